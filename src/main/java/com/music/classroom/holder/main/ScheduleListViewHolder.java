/*
 * Shows one schedule list entry as a chip: the title text, plus a yes or no background with a
 * matching text colour chosen by the item's check flag. A row click is passed to the shared
 * listener with the bound position.
 */
package com.music.classroom.holder.main;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.main.ScheduleListBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.utils.NoDoubleClickListener;

import java.util.List;

public class ScheduleListViewHolder extends BaseViewHolder {

    private TextView tvName;
    private Activity activity;
    private View itemView;
    private List<ScheduleListBean.DataBean> list;
    private BaseAdapter.OnItemClickListener onItemClickListener;

    public ScheduleListViewHolder(Activity activity, View itemView, List<ScheduleListBean.DataBean> list, BaseAdapter.OnItemClickListener onItemClickListener) {
        super(itemView);
        this.activity = activity;
        this.itemView = itemView;
        this.list = list;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void init(final int position) {
        tvName = itemView.findViewById(R.id.tvName);
        tvName.setText(list.get(position).getTitle());
        // Both styles are set in full on each bind, so a recycled chip never carries over the
        // selection look of another item.
        if (list.get(position).isCheck()) {
            tvName.setBackgroundResource(R.drawable.shape_course_yes);
            tvName.setTextColor(activity.getResources().getColor(R.color.color_select));
        }else {
            tvName.setBackgroundResource(R.drawable.shape_course_no);
            tvName.setTextColor(activity.getResources().getColor(R.color.color_66));
        }
        // Replacing the listener on every bind keeps the captured position in step with the item
        // shown. The holder does not change the check flag itself.
        itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                onItemClickListener.onItemClick(itemView, position);
            }
        });
    }
}
