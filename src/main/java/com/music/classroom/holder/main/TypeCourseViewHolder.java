/*
 * Binds one course-type chip whose label is the entry's type string. Checked entries get the
 * main-colored small shape and text color, and unchecked entries get the gray outline and a muted
 * color. Row clicks go to the item listener with the bound position.
 */
package com.music.classroom.holder.main;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.main.CourseTypeBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.utils.NoDoubleClickListener;

import java.util.List;

public class TypeCourseViewHolder extends BaseViewHolder {
    private Activity activity;
    private View itemView;
    private BaseAdapter.OnItemClickListener onItemClickListener;
    private List<CourseTypeBean.DataBean> list;

    private TextView tvName;


    public TypeCourseViewHolder(Activity activity, View itemView, BaseAdapter.OnItemClickListener onItemClickListener, List<CourseTypeBean.DataBean> list) {
        super(itemView);
        this.activity = activity;
        this.itemView = itemView;
        this.onItemClickListener = onItemClickListener;
        this.list = list;
    }

    /**
     * Both branches set the background and the text color, so a reused chip never keeps the other
     * state's look. position must index into list.
     */
    @Override
    public void init(final int position) {
        tvName = itemView.findViewById(R.id.tvName);
        tvName.setText(list.get(position).getType());
        if (list.get(position).isCheck()) {
            tvName.setBackground(activity.getResources().getDrawable(R.drawable.shape_main_small));
            tvName.setTextColor(activity.getResources().getColor(R.color.colorMain));
        } else {
            tvName.setBackground(activity.getResources().getDrawable(R.drawable.shape_gray_line_small));
            tvName.setTextColor(activity.getResources().getColor(R.color.color_9a));
        }
        // The listener captures this init's final position. Binding again replaces it, so clicks
        // report the latest position.
        itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                onItemClickListener.onItemClick(itemView, position);
            }
        });

    }
}
