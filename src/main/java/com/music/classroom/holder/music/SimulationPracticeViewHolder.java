/*
 * Binds one row of a name list and passes taps on the whole row to the listener supplied by the
 * owning adapter.
 */
package com.music.classroom.holder.music;

import android.view.View;
import android.widget.TextView;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.music.QuestionClassBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.utils.NoDoubleClickListener;

import java.util.List;

public class SimulationPracticeViewHolder extends BaseViewHolder {
    private View itemView;
    private List<QuestionClassBean.DataBean> list;
    private BaseAdapter.OnItemClickListener onItemClickListener;
    private TextView tvName;

    /**
     * The listener is stored without a null check, and every tap calls it directly, so a caller
     * must always supply one.
     */
    public SimulationPracticeViewHolder(View itemView, BaseAdapter.OnItemClickListener onItemClickListener, List<QuestionClassBean.DataBean> list) {
        super(itemView);
        this.itemView = itemView;
        this.onItemClickListener = onItemClickListener;
        this.list = list;
    }

    @Override
    public void init(final int position) {
        tvName = itemView.findViewById(R.id.tvName);
        tvName.setText(list.get(position).getName());
        // Set again on every bind so the reported position is the one from the latest init; the
        // row view itself is passed to the listener.
        itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                onItemClickListener.onItemClick(itemView, position);
            }
        });
    }
}
