/*
 * Binds one points-history row from the entry at the given index: a signed amount, the source
 * alias and the creation time, with no image or click handling.
 */
package com.music.classroom.holder.me;

import android.view.View;
import android.widget.TextView;

import com.music.classroom.R;
import com.music.classroom.bean.me.MyPointListBean;
import com.music.classroom.holder.base.BaseViewHolder;

import java.util.List;

public class MyPointsViewHolder extends BaseViewHolder {

    private TextView tvName, tvTime, tvState;
    private View itemView;
    private List<MyPointListBean.DataBeanX.DataBean> list;

    public MyPointsViewHolder(View itemView, List<MyPointListBean.DataBeanX.DataBean> list) {
        super(itemView);
        this.itemView = itemView;
        this.list = list;
    }

    @Override
    public void init(int i) {
        tvName = itemView.findViewById(R.id.tvName);
        tvTime = itemView.findViewById(R.id.tvTime);
        tvState = itemView.findViewById(R.id.tvState);
        // isIncr picks the sign written before getNum. For example, isIncr false with getNum 20
        // shows -20, and isIncr true shows +20.
        if (list.get(i).isIncr()) {
            tvState.setText("+" + list.get(i).getNum());
        } else {
            tvState.setText("-" + list.get(i).getNum());
        }
        tvName.setText(list.get(i).getSource_alias());
        tvTime.setText(list.get(i).getCreated_at());
    }
}
