/*
 * Shows one refused withdrawal request, using the same entry type as the pending-request holder.
 * The row displays the applicant's avatar, name and phone, the amount, the request time and the
 * refusal reason, each with a fixed label. It has no tap actions, so the constructor takes no
 * listener.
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

public class JuWithdrawalViewHolder extends BaseViewHolder {

    private Activity activity;
    private View itemView;
    private CircleImageView ivImage;
    private TextView tvName, tvPhone, tvMoney, tvTime, tvReason;
    /**
     * Read only by position, so the adapter must keep it in step with its item count.
     */
    private List<WithdrawsListBean.DataBeanX.DataBean> list;

    public JuWithdrawalViewHolder(Activity activity, View itemView, List<WithdrawsListBean.DataBeanX.DataBean> list) {
        super(itemView);
        this.itemView = itemView;
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void init(int position) {
        ivImage = (CircleImageView) itemView.findViewById(R.id.ivImage);
        tvName = (TextView) itemView.findViewById(R.id.tvName);
        tvPhone = (TextView) itemView.findViewById(R.id.tvPhone);
        tvMoney = (TextView) itemView.findViewById(R.id.tvMoney);
        tvTime = (TextView) itemView.findViewById(R.id.tvTime);
        tvReason = (TextView) itemView.findViewById(R.id.tvReason);

        // The same image is used as the placeholder and as the fallback on failure, so a missing
        // or broken avatar URL still shows an image.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.mipmap.nomal_img_icon)
                .error(R.mipmap.nomal_img_icon)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // getUser() must not return null, since the avatar, name and phone are read from it.
        Glide.with(activity).load(list.get(position).getUser().getAvatar()).apply(requestOptions).into(ivImage);
        tvName.setText(list.get(position).getUser().getName());
        tvPhone.setText(list.get(position).getUser().getPhone());
        // For example, money "100" displays "申请提现金额：￥100".
        tvMoney.setText("申请提现金额：￥" + list.get(position).getMoney());
        tvTime.setText("申请时间：" + list.get(position).getCreated_at());
        // A null reason is concatenated as the text "null" rather than hiding the view, unlike the
        // withdrawal record holder, which shows or hides its reason view by status.
        tvReason.setText("拒绝原因：" + list.get(position).getRefuse_reason());
    }
}
