/*
 * Fills one sales-detail row from the list entry at the given position: buyer name and phone,
 * referrer, purchase time, amount and title, with fixed label prefixes on three of them. The row
 * has no tap handling.
 */
package com.music.classroom.holder.agent;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.music.classroom.R;
import com.music.classroom.bean.agent.SaleDetailListBean;
import com.music.classroom.holder.base.BaseViewHolder;

import java.util.List;

public class AgentSaleDetailViewHolder extends BaseViewHolder {

    private Activity activity;
    private View itemView;
    private TextView tvName, tvPhone, tvAgentName, tvMoney, tvTime, tvContent;
    private List<SaleDetailListBean.DataBeanX.DataBean> list;

    public AgentSaleDetailViewHolder(Activity activity, View itemView, List<SaleDetailListBean.DataBeanX.DataBean> list) {
        super(itemView);
        this.activity = activity;
        this.itemView = itemView;
        this.list = list;
    }

    @Override
    public void init(int position) {
        tvName = (TextView) itemView.findViewById(R.id.tvName);
        tvPhone = (TextView) itemView.findViewById(R.id.tvPhone);
        tvAgentName = (TextView) itemView.findViewById(R.id.tvAgentName);
        tvMoney = (TextView) itemView.findViewById(R.id.tvMoney);
        tvTime = (TextView) itemView.findViewById(R.id.tvTime);
        tvContent = (TextView) itemView.findViewById(R.id.tvContent);

        // Every field is read through list.get(position), so position must be below the list size
        // or an IndexOutOfBoundsException is thrown.
        tvName.setText(list.get(position).getName());
        tvPhone.setText(list.get(position).getPhone());
        // String concatenation turns a null value into the text "null", so a missing referrer
        // shows as "推荐人：null".
        tvAgentName.setText("推荐人：" + list.get(position).getFenxiao_name());
        tvTime.setText("购买时间：" + list.get(position).getCreated_at());
        // The amount is shown exactly as returned, after the yuan sign; for example, "19.9"
        // displays "￥19.9".
        tvMoney.setText("￥" + list.get(position).getAmount());
        tvContent.setText(list.get(position).getTitle());
    }
}
