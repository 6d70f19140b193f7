/*
 * Binds one row of a question-category list. init shows the name of the list entry at position and
 * forwards clicks on the whole row to the OnItemClickListener with that position.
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

public class FreeExperienceViewHolder extends BaseViewHolder {
    private View itemView;
    private List<QuestionClassBean.DataBean> list;
    private BaseAdapter.OnItemClickListener onItemClickListener;
    private TextView tvName;

    /**
     * The argument order here puts the listener before the list, unlike the other list-based
     * holders, so callers must pass them in this order.
     */
    public FreeExperienceViewHolder(View itemView, BaseAdapter.OnItemClickListener onItemClickListener, List<QuestionClassBean.DataBean> list) {
        super(itemView);
        this.itemView = itemView;
        this.list = list;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void init(int position) {
        tvName = itemView.findViewById(R.id.tvName);
        tvName.setText(list.get(position).getName());
        itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // The position captured is the one given to this init call, so it indexes the same
                // list entry whose name is shown.
                onItemClickListener.onItemClick(itemView, position);
            }
        });
    }
}
