/*
 * Fills one coupon row from a shared list with the amount, title, expiry text, description and a
 * check icon, then passes row clicks to the adapter's item listener. The holder keeps the list
 * reference it was given and reads the entry when init runs.
 */
package com.music.classroom.holder.main;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.me.MyCouponBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.utils.Mutils;
import com.music.classroom.utils.NoDoubleClickListener;

import java.text.ParseException;
import java.util.List;

public class SelectCouponViewHolder extends BaseViewHolder {

    private View itemView;
    private Activity activity;
    private BaseAdapter.OnItemClickListener onItemClickListener;
    private List<MyCouponBean.DataBeanX.DataBean> list;

    private TextView tvMoney;
    private TextView tvMan;
    private ImageView ivCheck;
    private TextView tvTime;
    private TextView tvContent;

    public SelectCouponViewHolder(Activity activity, View itemView, BaseAdapter.OnItemClickListener onItemClickListener, List<MyCouponBean.DataBeanX.DataBean> list) {
        super(itemView);
        this.itemView = itemView;
        this.activity = activity;
        this.onItemClickListener = onItemClickListener;
        this.list = list;
    }

    /**
     * Looks the child views up again on every call and fills them from list.get(position), so
     * position must be a valid index into list.
     */
    @Override
    public void init(final int position) {
        tvMoney = (TextView) itemView.findViewById(R.id.tvMoney);
        tvMan = (TextView) itemView.findViewById(R.id.tvMan);
        ivCheck = (ImageView) itemView.findViewById(R.id.ivCheck);
        tvTime = (TextView) itemView.findViewById(R.id.tvTime);
        tvContent = (TextView) itemView.findViewById(R.id.tvContent);

        tvMoney.setText(list.get(position).getMoney());
        tvMan.setText(list.get(position).getTitle());

        // An empty end_time shows the fixed "permanently valid" label. Otherwise
        // Mutils.getLongTime1 turns end_time into a long, Mutils.getDate formats it, and the
        // expiry suffix is appended. A ParseException only prints its trace, so this call sets no
        // text on tvTime.
        try {
            if (list.get(position).getEnd_time().equals("")) {
                tvTime.setText("永久有效");
            } else {
                tvTime.setText(Mutils.getDate(Mutils.getLongTime1(list.get(position).getEnd_time())) + "到期");
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        tvContent.setText(list.get(position).getDesc());

        // The icon only reflects the entry's check flag, which this class reads but never changes.
        if (list.get(position).isCheck()) {
            ivCheck.setImageResource(R.mipmap.coupon_select_icon);
        } else {
            ivCheck.setImageResource(R.mipmap.coupon_unselect_icon);
        }
        // The listener captures this call's final position. A later init on the same holder
        // replaces the listener, so a click always reports the most recently bound position.
        itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                onItemClickListener.onItemClick(itemView, position);
            }
        });
    }
}
