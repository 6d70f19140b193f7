/*
 * Binds one row of an exam history list. The title is always the fixed text 实战真题, the time is the
 * entry's created_at passed through Mutils.dealDate, and the count is its score. Row clicks go to
 * the OnItemClickListener with the row's position.
 */
package com.music.classroom.holder.music;

import android.view.View;
import android.widget.TextView;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.utils.Mutils;
import com.music.classroom.utils.NoDoubleClickListener;

import java.text.ParseException;
import java.util.List;

public class ExamsViewHolder extends BaseViewHolder {
    private View itemView;
    private BaseAdapter.OnItemClickListener onItemClickListener;
    private List<MyExamsFootBean.DataBeanX.DataBean> list;
    private TextView tvRank;
    private TextView tvTime;
    private TextView tvCount;

    public ExamsViewHolder(View itemView, List<MyExamsFootBean.DataBeanX.DataBean> list, BaseAdapter.OnItemClickListener onItemClickListener) {
        super(itemView);
        this.itemView = itemView;
        this.list = list;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void init(int position) {
        tvRank = itemView.findViewById(R.id.tvRank);
        tvTime = itemView.findViewById(R.id.tvTime);
        tvCount = itemView.findViewById(R.id.tvCount);
        tvRank.setText("实战真题");
        // If dealDate throws ParseException, the stack trace is printed and tvTime keeps whatever
        // text it already had. The score and the click listener below are still set.
        try {
            tvTime.setText(Mutils.dealDate(list.get(position).getCreated_at()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        tvCount.setText(""+list.get(position).getScore());
        itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                onItemClickListener.onItemClick(itemView,position);
            }
        });
    }
}
