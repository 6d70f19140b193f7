/*
 * Fills one withdrawal request row. The holder keeps the activity, row view and request list.
 * init(position) looks up the row's views and loads the requesting user's avatar with Glide. It
 * shows the user's name and phone, and formats the requested amount and the request time behind
 * fixed labels. No click handling is attached.
 */
package com.music.classroom.holder.agent;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.music.classroom.R;
import com.music.classroom.bean.agent.WithdrawsListBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.view.widget.CircleImageView;

import java.util.List;

public class TongWithdrawalViewHolder extends BaseViewHolder {

    private Activity activity;
    private View itemView;

    private CircleImageView ivImage;
    private TextView tvName, tvPhone, tvMoney, tvTime,tvState;

    private List<WithdrawsListBean.DataBeanX.DataBean> list;

    public TongWithdrawalViewHolder(Activity activity, View itemView, List<WithdrawsListBean.DataBeanX.DataBean> list) {
        super(itemView);
        this.itemView = itemView;
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void init(int position) {
        ivImage = itemView.findViewById(R.id.ivImage);
        tvName = itemView.findViewById(R.id.tvName);
        tvPhone = itemView.findViewById(R.id.tvPhone);
        tvMoney = itemView.findViewById(R.id.tvMoney);
        tvTime = itemView.findViewById(R.id.tvTime);
        tvState = itemView.findViewById(R.id.tvState);

        RequestOptions options=new RequestOptions()
                .placeholder(R.mipmap.nomal_img_icon)
                .error(R.mipmap.nomal_img_icon)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // Glide.with(activity) ties the image request to the activity's lifecycle. The placeholder
        // covers both the loading state and a failed load.
        Glide.with(activity).load(list.get(position).getUser().getAvatar()).apply(options).into(ivImage);
        tvName.setText(list.get(position).getUser().getName());
        tvPhone.setText(list.get(position).getUser().getPhone());
        // The amount is joined to a fixed label and a currency sign by string concatenation. The
        // time line below is built the same way from the record's creation time.
        tvMoney.setText("申请提现金额：￥"+list.get(position).getMoney());
        tvTime.setText("申请时间："+list.get(position).getCreated_at());
    }
}
