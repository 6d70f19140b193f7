/*
 * Binds one pending withdrawal request. Each bind shows the applicant's avatar, name and phone
 * from the nested user object, plus the requested amount and request time with fixed labels. Two
 * actions, refuse and agree, each report the tapped view and this row's position to the adapter's
 * child-click listener, which uses the view to choose the action.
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
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.agent.WithdrawsListBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.view.widget.CircleImageView;

import java.util.List;

public class DaiWithdrawalViewHolder extends BaseViewHolder {

    private Activity activity;
    private View itemView;
    private CircleImageView ivImage;
    private TextView tvName, tvPhone, tvMoney, tvTime, tvRefuse, tvAgree;
    private List<WithdrawsListBean.DataBeanX.DataBean> list;
    /**
     * Must be non-null before either action is tapped, because both handlers call it directly.
     */
    private BaseAdapter.OnChildClickListener onChildClickListener;

    public DaiWithdrawalViewHolder(Activity activity, View itemView, BaseAdapter.OnChildClickListener onChildClickListener, List<WithdrawsListBean.DataBeanX.DataBean> list) {
        super(itemView);
        this.itemView = itemView;
        this.activity = activity;
        this.onChildClickListener = onChildClickListener;
        this.list = list;
    }

    @Override
    public void init(int position) {
        ivImage = (CircleImageView) itemView.findViewById(R.id.ivImage);
        tvName = (TextView) itemView.findViewById(R.id.tvName);
        tvPhone = (TextView) itemView.findViewById(R.id.tvPhone);
        tvMoney = (TextView) itemView.findViewById(R.id.tvMoney);
        tvTime = (TextView) itemView.findViewById(R.id.tvTime);
        tvRefuse = (TextView) itemView.findViewById(R.id.tvRefuse);
        tvAgree = (TextView) itemView.findViewById(R.id.tvAgree);

        // The same image is used as the placeholder and as the fallback on failure, with high
        // priority and full disk caching, matching the other holders in this package.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.mipmap.nomal_img_icon)
                .error(R.mipmap.nomal_img_icon)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // getUser() must not return null, since the avatar, name and phone are all read from it.
        Glide.with(activity).load(list.get(position).getUser().getAvatar()).apply(requestOptions).into(ivImage);
        tvName.setText(list.get(position).getUser().getName());
        tvPhone.setText(list.get(position).getUser().getPhone());
        // The amount is appended after a fixed label and the yuan sign; for example, money "100"
        // shows "申请提现金额：￥100".
        tvMoney.setText("申请提现金额：￥" + list.get(position).getMoney());
        tvTime.setText("申请时间：" + list.get(position).getCreated_at());

        // Tapping refuse reports tvRefuse and the position; the adapter's handler decides what
        // follows.
        tvRefuse.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                onChildClickListener.onChildClick(tvRefuse, position);
            }
        });
        // Tapping agree reports tvAgree, so both actions share a single listener and are told
        // apart only by the view passed in.
        tvAgree.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                onChildClickListener.onChildClick(tvAgree, position);
            }
        });
    }
}
