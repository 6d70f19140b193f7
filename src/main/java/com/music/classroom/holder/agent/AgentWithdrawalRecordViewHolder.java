/*
 * Shows one of the user's withdrawal records: the amount with a minus sign, the time, and a status
 * label and colour picked from the numeric status. The refusal reason is shown only for rejected
 * records. Each branch sets the label, the colour and the reason's visibility together, so a
 * recycled row does not keep another record's state.
 */
package com.music.classroom.holder.agent;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.music.classroom.R;
import com.music.classroom.bean.agent.AgentWithdrawalRecordBean;
import com.music.classroom.holder.base.BaseViewHolder;

import java.util.List;

public class AgentWithdrawalRecordViewHolder extends BaseViewHolder {

    private Activity activity;
    private View itemView;
    private TextView tvMoney, tvTime, tvState, tvWhy;
    private List<AgentWithdrawalRecordBean.DataBeanX.DataBean> list;

    public AgentWithdrawalRecordViewHolder(Activity activity, View itemView, List<AgentWithdrawalRecordBean.DataBeanX.DataBean> list) {
        super(itemView);
        this.itemView = itemView;
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void init(int position) {
        tvMoney = (TextView) itemView.findViewById(R.id.tvMoney);
        tvTime = (TextView) itemView.findViewById(R.id.tvTime);
        tvState = (TextView) itemView.findViewById(R.id.tvState);
        tvWhy = (TextView) itemView.findViewById(R.id.tvWhy);

        // Prefixes a minus sign to the amount string; for example, "50.00" displays "-50.00".
        tvMoney.setText("-" + list.get(position).getMoney());
        tvTime.setText(list.get(position).getCreated_at());
        // Statuses 0 and 2 both map to the same pending label.
        if (list.get(position).getStatus() == 0 || list.get(position).getStatus() == 2) {
            tvState.setText("待审核");
            tvState.setTextColor(activity.getResources().getColor(R.color.color_66));
            // The reason view is hidden for every non-rejected status, so a recycled row that last
            // showed a refusal does not keep showing it.
            tvWhy.setVisibility(View.GONE);
        } else if (list.get(position).getStatus() == 1) {
            tvState.setText("提现中");
            tvState.setTextColor(activity.getResources().getColor(R.color.color_66));
            tvWhy.setVisibility(View.GONE);
        } else if (list.get(position).getStatus() == 3) {
            tvState.setText("提现成功");
            tvState.setTextColor(activity.getResources().getColor(R.color.color_66));
            tvWhy.setVisibility(View.GONE);
        } else if (list.get(position).getStatus() == 4) {
            tvState.setText("已拒绝");
            // Only the rejected state uses the red colour resource; all the other states share
            // color_66.
            tvState.setTextColor(activity.getResources().getColor(R.color.color_jujue_red));
            tvWhy.setVisibility(View.VISIBLE);
            tvWhy.setText(list.get(position).getRefuse_reason());
        }
    }
}
