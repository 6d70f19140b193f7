/*
 * Binds one purchasable service card: a Glide-loaded image, the title, a price or a purchased
 * label, a mark text, and a selection border with a check mark. Row clicks go to the item listener
 * and clicks on tvDetail go to the separate child listener, both with the bound position. The
 * entry's is_buy flag decides whether the row itself stays clickable, and its check flag decides
 * the selected look.
 */
package com.music.classroom.holder.main;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.main.ServiceListBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.utils.NoDoubleClickListener;

import java.util.List;

public class ServiceListViewHolder extends BaseViewHolder {

    private View itemView;
    private Activity activity;
    private List<ServiceListBean.DataBean> list;
    private BaseAdapter.OnItemClickListener onItemClickListener;
    private BaseAdapter.OnChildClickListener onChildClickListener;

    private RelativeLayout llBg;
    private ImageView ivImage;
    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvMoney;
    private TextView tvDetail;
    private ImageView ivCheck;

    /**
     * Stores both listeners and the caller's list reference. Each init reads from them, so all of
     * them must be non-null before the first bind.
     */
    public ServiceListViewHolder(Activity activity, View itemView, BaseAdapter.OnItemClickListener onItemClickListener, BaseAdapter.OnChildClickListener onChildClickListener, List<ServiceListBean.DataBean> list) {
        super(itemView);
        this.itemView = itemView;
        this.activity = activity;
        this.onItemClickListener = onItemClickListener;
        this.onChildClickListener = onChildClickListener;
        this.list = list;
    }

    @Override
    public void init(final int position) {
        llBg = (RelativeLayout) itemView.findViewById(R.id.llBg);
        ivImage = itemView.findViewById(R.id.ivImage);
        tvTitle = itemView.findViewById(R.id.tvTitle);
        tvContent = itemView.findViewById(R.id.tvContent);
        tvMoney = itemView.findViewById(R.id.tvMoney);
        tvDetail = itemView.findViewById(R.id.tvDetail);
        ivCheck = itemView.findViewById(R.id.ivCheck);


        // The same drawable serves as placeholder and error image. DiskCacheStrategy.ALL caches
        // both the fetched source and the resized result, and HIGH priority ranks this load ahead
        // of lower-priority Glide requests.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.zhanweitu)
                .error(R.mipmap.zhanweitu)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // Glide.with(activity) ties the request to the activity's lifecycle, so the load is
        // dropped when the activity is destroyed.
        Glide.with(activity).load(list.get(position).getSmall_mobile_image()).apply(options).into(ivImage);
        tvTitle.setText(list.get(position).getTitle());

        // A bought entry disables itemView, which stops it from delivering clicks to onItemClick.
        // tvDetail keeps its own enabled state, so details stay reachable. Both branches set the
        // enabled state so a value from an earlier bind on this holder does not carry over.
        if (list.get(position).isIs_buy()) {
            itemView.setEnabled(false);
            tvMoney.setText("已购买");
        } else {
            itemView.setEnabled(true);
            tvMoney.setText("￥" + list.get(position).getPrice());
        }
        tvContent.setText(list.get(position).getMark());
        // Checked entries get the main-colored border and a visible check mark. Unchecked entries
        // get the gray border, and GONE also removes the check mark from layout.
        if (list.get(position).isCheck()) {
            llBg.setBackgroundResource(R.drawable.main_line1);
            ivCheck.setVisibility(View.VISIBLE);
        } else {
            llBg.setBackgroundResource(R.drawable.gray_line1);
            ivCheck.setVisibility(View.GONE);
        }
        itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                onItemClickListener.onItemClick(itemView, position);
            }
        });
        // Reports tvDetail, not itemView, as the clicked view, so the child listener can tell the
        // two targets apart.
        tvDetail.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                onChildClickListener.onChildClick(tvDetail, position);
            }
        });
    }
}
