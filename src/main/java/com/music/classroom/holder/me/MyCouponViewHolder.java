/*
 * Binds one coupon row. init(position) shows the money, title and description of the entry at that
 * index, turns its end time into an expiry line, and sends taps on tvGo to the child listener with
 * the bound position. No whole-row click is wired, so the adapter hears only about tvGo.
 */
package com.music.classroom.holder.me;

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

public class MyCouponViewHolder extends BaseViewHolder {
    private TextView tvMoney, tvMan, tvTime, tvGo, tvContent;
    private ImageView ivTime;
    private Activity activity;
    private View itemView;
    private BaseAdapter.OnChildClickListener onChildClickListener;
    private List<MyCouponBean.DataBeanX.DataBean> list;

    public MyCouponViewHolder(Activity activity, View itemView, BaseAdapter.OnChildClickListener onChildClickListener, List<MyCouponBean.DataBeanX.DataBean> list) {
        super(itemView);
        this.itemView = itemView;
        this.activity = activity;
        this.onChildClickListener = onChildClickListener;
        this.list = list;
    }

    @Override
    public void init(int position) {
        tvMoney = itemView.findViewById(R.id.tvMoney);
        tvMan = itemView.findViewById(R.id.tvMan);
        ivTime = itemView.findViewById(R.id.ivTime);
        tvTime = itemView.findViewById(R.id.tvTime);
        tvGo = itemView.findViewById(R.id.tvGo);
        tvContent = itemView.findViewById(R.id.tvContent);
        tvMoney.setText(list.get(position).getMoney());
        tvMan.setText(list.get(position).getTitle());
        try {
            // An empty end time means no expiry and shows 永久有效. Otherwise the string goes through
            // Mutils.getLongTime1 and then Mutils.getDate before 到期 is appended.
            if (list.get(position).getEnd_time().equals("")) {
                tvTime.setText("永久有效");
            } else {
                tvTime.setText(Mutils.getDate(Mutils.getLongTime1(list.get(position).getEnd_time())) + "到期");
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        tvContent.setText(list.get(position).getDesc());
        tvGo.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                onChildClickListener.onChildClick(tvGo, position);
            }
        });
    }
}
