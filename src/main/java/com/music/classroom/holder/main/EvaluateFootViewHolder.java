/*
 * Footer row that shows one of two fixed "see all" labels and forwards a tap on the row to the
 * adapter's item listener.
 */
package com.music.classroom.holder.main;

import android.view.View;
import android.widget.TextView;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.utils.NoDoubleClickListener;

public class EvaluateFootViewHolder extends BaseViewHolder {
    /**
     * Chooses the label. 1 selects the all-courses text, and any other value selects the
     * all-feedback text.
     */
    private int flag;
    private View itemView;
    private TextView tvSeeAll;
    private BaseAdapter.OnItemClickListener onItemClickListener;

    public EvaluateFootViewHolder(int flag, View itemView, BaseAdapter.OnItemClickListener onItemClickListener) {
        super(itemView);
        this.flag = flag;
        this.itemView = itemView;
        this.onItemClickListener = onItemClickListener;
    }


    @Override
    public void init(int position) {
        tvSeeAll = (TextView) itemView.findViewById(R.id.tvSeeAll);
        // Only the exact value 1 picks the course label; 0, 2 or any other flag falls through to
        // the feedback label.
        if (flag == 1) {
            tvSeeAll.setText("查看全部课程");
        } else {
            tvSeeAll.setText("查看全部效果反馈");
        }

        // The listener receives the footer's own adapter position rather than an item's, with the
        // whole row as the view.
        itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                onItemClickListener.onItemClick(itemView, position);
            }
        });
    }
}
