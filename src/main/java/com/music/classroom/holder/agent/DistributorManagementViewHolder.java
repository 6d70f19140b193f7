/*
 * Binds one distributor row in the management list. Each bind loads the avatar with Glide and
 * fills the identity fields from the nested user object, the agent number, the staff flag, the
 * level title, two counts and three amounts. Three actions — next level, sale detail and edit —
 * each report the tapped view and this row's position to the adapter's child-click listener. The
 * list is shared with the adapter, so position must index the list currently being shown.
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
import com.music.classroom.bean.agent.DistributorManagementBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.view.widget.CircleImageView;

import java.util.List;

public class DistributorManagementViewHolder extends BaseViewHolder {

    private Activity activity;
    private View itemView;
    private CircleImageView ivImage;
    /**
     * Display-only views, refilled from the entry on every bind.
     */
    private TextView tvName, tvPhone, tvAgentNumber, tvEmployee, tvGrade, tvTeamCount, tvRecommendCount, tvAllMoney, tvMoney, tvTeamMoney;
    /**
     * Action views whose taps are forwarded to the adapter rather than handled here.
     */
    private TextView tvNextAgent, tvSaleDetail, tvAgentEdit;
    private BaseAdapter.OnChildClickListener onChildClickListener;
    private List<DistributorManagementBean.DataBeanX.DataBean> list;

    public DistributorManagementViewHolder(Activity activity, View itemView, BaseAdapter.OnChildClickListener onChildClickListener, List<DistributorManagementBean.DataBeanX.DataBean> list) {
        super(itemView);
        this.itemView = itemView;
        this.activity = activity;
        this.onChildClickListener = onChildClickListener;
        this.list = list;
    }

    @Override
    public void init(int position) {
        // All fourteen views are looked up on each bind, so the holder can be reused for any
        // position.
        ivImage = (CircleImageView) itemView.findViewById(R.id.ivImage);
        tvName = (TextView) itemView.findViewById(R.id.tvName);
        tvPhone = (TextView) itemView.findViewById(R.id.tvPhone);
        tvAgentNumber = (TextView) itemView.findViewById(R.id.tvAgentNumber);
        tvEmployee = (TextView) itemView.findViewById(R.id.tvEmployee);
        tvGrade = (TextView) itemView.findViewById(R.id.tvGrade);
        tvTeamCount = (TextView) itemView.findViewById(R.id.tvTeamCount);
        tvRecommendCount = (TextView) itemView.findViewById(R.id.tvRecommendCount);
        tvAllMoney = (TextView) itemView.findViewById(R.id.tvAllMoney);
        tvMoney = (TextView) itemView.findViewById(R.id.tvMoney);
        tvTeamMoney = (TextView) itemView.findViewById(R.id.tvTeamMoney);
        tvNextAgent = (TextView) itemView.findViewById(R.id.tvNextAgent);
        tvSaleDetail = (TextView) itemView.findViewById(R.id.tvSaleDetail);
        tvAgentEdit = (TextView) itemView.findViewById(R.id.tvAgentEdit);

        // The same image is used as the placeholder and as the fallback on failure, with high
        // priority and full disk caching.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.mipmap.nomal_img_icon)
                .error(R.mipmap.nomal_img_icon)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // getUser() must not return null; the avatar, name and phone all come from it.
        Glide.with(activity).load(list.get(position).getUser().getAvatar()).apply(requestOptions).into(ivImage);
        tvName.setText(list.get(position).getUser().getName());
        tvPhone.setText(list.get(position).getUser().getPhone());
        tvAgentNumber.setText(list.get(position).getFenxiao_no());
        // Only 0 and 1 are mapped; any other value sets no text, so a recycled row keeps the
        // previous distributor's staff label.
        if (list.get(position).getIs_staff() == 0) {
            tvEmployee.setText("否");
        } else if (list.get(position).getIs_staff() == 1) {
            tvEmployee.setText("是");
        }
        // getFenxiao_level() must not return null, or binding throws a NullPointerException.
        tvGrade.setText(list.get(position).getFenxiao_level().getTitle());
        // Concatenating with a string turns the count into text. If the getter returns an int,
        // this keeps TextView.setText(int) from treating the count as a string resource id.
        tvTeamCount.setText(list.get(position).getChild_num() + "");
        tvRecommendCount.setText(list.get(position).getOrder_num() + "");
        // The three amount fields are shown as returned, with no currency sign or formatting.
        tvAllMoney.setText(list.get(position).getSingle_amount());
        tvMoney.setText(list.get(position).getBonus_amount());
        tvTeamMoney.setText(list.get(position).getTeam_amount());

        // The listener is replaced on each bind, so a recycled row reports its current position.
        tvNextAgent.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                onChildClickListener.onChildClick(tvNextAgent, position);
            }
        });
        // Reports tvSaleDetail, which lets the shared handler route this tap differently from the
        // other two actions at the same position.
        tvSaleDetail.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                onChildClickListener.onChildClick(tvSaleDetail, position);
            }
        });
        // Reports tvAgentEdit, the third action that shares the single child-click listener.
        tvAgentEdit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                onChildClickListener.onChildClick(tvAgentEdit, position);
            }
        });
    }
}
