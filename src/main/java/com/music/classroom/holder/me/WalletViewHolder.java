/*
 * Binds one wallet record row: its remark as the title, the creation time, and the amount with a
 * fullwidth currency sign. It only displays values from list.get(position) and registers no click
 * handling.
 */
package com.music.classroom.holder.me;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.music.classroom.R;
import com.music.classroom.bean.me.MyWalletBean;
import com.music.classroom.holder.base.BaseViewHolder;

import java.util.List;

public class WalletViewHolder extends BaseViewHolder {
    private View itemView;
    private Activity activity;
    private TextView tvTitle;
    private TextView tvTime;

    private TextView tvMoney;
    private List<MyWalletBean.DataBeanX.DataBean> list;

    public WalletViewHolder(View itemView, List<MyWalletBean.DataBeanX.DataBean> list) {
        super(itemView);
        this.itemView = itemView;
        this.list = list;
    }

    @Override
    public void init(final int position) {
        tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
        tvTime = (TextView) itemView.findViewById(R.id.tvTime);
        tvMoney = (TextView) itemView.findViewById(R.id.tvMoney);
        tvTitle.setText(list.get(position).getRemark());
        tvTime.setText(list.get(position).getCreated_at());
        // The amount is appended to the sign unchanged, so any minus sign or decimals come from
        // the bean's value.
        tvMoney.setText("\uffe5"+list.get(position).getAccount_data());
    }
}
