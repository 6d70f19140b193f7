/*
 * Binds one row of a wrong-question summary. init shows the getClassX() name and the getNum()
 * count of the list entry at position, and hands row clicks to the OnItemClickListener with that
 * position.
 */
package com.music.classroom.holder.music;

import android.view.View;
import android.widget.TextView;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.music.MoNiQuestionErrorBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.utils.NoDoubleClickListener;

import java.util.List;

public class ErrorTopicViewHolder extends BaseViewHolder {

    private View itemView;
    private List<MoNiQuestionErrorBean.DataBeanX.DataBean> list;
    private BaseAdapter.OnItemClickListener onItemClickListener;
    private TextView tvErrorName;
    private TextView tvErrorCount;

    public ErrorTopicViewHolder(View itemView, List<MoNiQuestionErrorBean.DataBeanX.DataBean> list, BaseAdapter.OnItemClickListener onItemClickListener) {
        super(itemView);
        this.itemView = itemView;
        this.list = list;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void init(int position) {
        tvErrorName = itemView.findViewById(R.id.tvErrorName);
        tvErrorCount = itemView.findViewById(R.id.tvErrorCount);
        tvErrorName.setText(list.get(position).getClassX());
        // Concatenating with "" makes the argument a String, so the CharSequence overload of
        // setText is used whatever numeric type getNum returns.
        tvErrorCount.setText("" + list.get(position).getNum());
        // The listener is replaced on every bind and captures the position passed to this call, so
        // a click always reports the row as last bound.
        itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                onItemClickListener.onItemClick(itemView,position);
            }
        });
    }
}
