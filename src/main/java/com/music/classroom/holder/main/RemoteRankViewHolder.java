/*
 * Renders one practice option as a chip that shows the item's name, styled by its check flag. Row
 * clicks go to the shared item listener with the bound position. The holder reads the flag but
 * never writes it.
 */
package com.music.classroom.holder.main;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.music.SpecialPracticeBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.utils.NoDoubleClickListener;

import java.util.List;

public class RemoteRankViewHolder extends BaseViewHolder {

    private TextView tvName;
    private Activity activity;
    private View itemView;
    private List<SpecialPracticeBean.DataBean> list;
    private BaseAdapter.OnItemClickListener onItemClickListener;

    public RemoteRankViewHolder(Activity activity, View itemView, List<SpecialPracticeBean.DataBean> list, BaseAdapter.OnItemClickListener onItemClickListener) {
        super(itemView);
        this.itemView = itemView;
        this.list = list;
        this.activity = activity;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void init(final int position) {
        tvName = itemView.findViewById(R.id.tvName);
        tvName.setText(list.get(position).getName());
        // A checked item gets the shape_new_main_small background and the main text colour, and an
        // unchecked one gets the grey outline. Both branches set both values, so a reused row
        // shows only its own state.
        if (list.get(position).isCheck()) {

            tvName.setBackground(activity.getResources().getDrawable(R.drawable.shape_new_main_small));
            tvName.setTextColor(activity.getResources().getColor(R.color.color_new_main));
        }else {

            tvName.setBackground(activity.getResources().getDrawable(R.drawable.shape_gray_line_small));
            tvName.setTextColor(activity.getResources().getColor(R.color.color_9a));
        }
        // The listener is set anew on each bind so that the captured position matches the item now
        // shown.
        itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                onItemClickListener.onItemClick(itemView, position);
            }
        });
    }
}
