/*
 * Binds one sku row of a nested list: it loads the course's small image with Glide and shows the
 * course title, start time and the sku price prefixed with a yuan sign. Taps on tvTuiJian go to
 * the OnChildClickListener passed to the constructor together with the row's position, so what a
 * tap does is decided by whoever supplies that listener.
 */
package com.music.classroom.holder.main;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.main.ShareMoneyBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.view.widget.XCRoundRectImageView;

import java.util.List;

public class ActiveCourseTwoViewHolder extends BaseViewHolder {
    private Activity activity;
    private View itemView;
    private XCRoundRectImageView ivImage;
    private TextView tvTitle;
    private TextView tvTime;
    private TextView tvMoney;
    private TextView tvTuiJian;



    private List<ShareMoneyBean.DataBean.SkusBean> list;
    /**
     * Called from every tvTuiJian tap with no null check, so the creator must pass a non-null
     * listener.
     */
    private BaseAdapter.OnChildClickListener onChildClickListener;

    public ActiveCourseTwoViewHolder(Activity activity, View itemView,BaseAdapter.OnChildClickListener onChildClickListener, List<ShareMoneyBean.DataBean.SkusBean> list) {
        super(itemView);
        this.activity=activity;
        this.itemView=itemView;
        this.list=list;
        this.onChildClickListener=onChildClickListener;
    }

    @Override
    public void init(final int position) {
        ivImage=itemView.findViewById(R.id.ivImage);
        tvTitle=itemView.findViewById(R.id.tvTitle);
        tvTime=itemView.findViewById(R.id.tvTime);
        tvMoney=itemView.findViewById(R.id.tvMoney);
        tvTuiJian=itemView.findViewById(R.id.tvTuiJian);

        // The same placeholder drawable is shown while loading and when loading fails;
        // DiskCacheStrategy.ALL caches both the fetched source and the resized result.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.zhanweitu)
                .error(R.mipmap.zhanweitu)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(activity).load(list.get(position).getCourse().getSmall_mobile_img())
                .apply(options).into(ivImage);
        tvTitle.setText(list.get(position).getCourse().getTitle());
        tvTime.setText(list.get(position).getCourse().getStart_time());
        tvMoney.setText("￥"+list.get(position).getPrice());

        tvTuiJian.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // Reports tvTuiJian and the position captured when init ran, not the view
                // argument; each bind replaces this listener with one for the new position.
                onChildClickListener.onChildClick(tvTuiJian,position);

            }
        });
    }
}
