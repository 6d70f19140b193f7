/*
 * Binds one time-slot chip from a CourseTimeBean list, showing start time, a hyphen and end time,
 * e.g. 09:00 and 10:00 give "09:00-10:00". The entry's check flag picks between the selected and
 * unselected background and text colour, and a tap reports the item view and position to the
 * OnItemClickListener given to the constructor.
 */
package com.music.classroom.holder.main;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.main.CourseTimeBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.utils.NoDoubleClickListener;

import java.util.List;

public class ConfirmTimeViewHolder extends BaseViewHolder {

    private Activity activity;
    private View itemView;
    private TextView tvName;

    private List<CourseTimeBean.DataBean> list;
    private BaseAdapter.OnItemClickListener onItemClickListener;
    public ConfirmTimeViewHolder(Activity activity, View itemView, BaseAdapter.OnItemClickListener onItemClickListener,List<CourseTimeBean.DataBean> list) {
        super(itemView);
        this.activity=activity;
        this.itemView=itemView;
        this.onItemClickListener=onItemClickListener;
        this.list=list;
    }

    @Override
    public void init(final int position) {
        tvName=itemView.findViewById(R.id.tvName);

        tvName.setText(list.get(position).getStart_time()+"-"+list.get(position).getEnd_time());
        // Both branches restyle background and text, so a recycled chip shows only this entry's
        // state; the holder never flips the flag itself.
        if(list.get(position).isCheck()){
            tvName.setBackgroundResource(R.drawable.shape_course_yes);
            tvName.setTextColor(activity.getResources().getColor(R.color.color_select));
        }else{
            tvName.setBackgroundResource(R.drawable.shape_course_no);
            tvName.setTextColor(activity.getResources().getColor(R.color.color_66));
        }
        itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {

                onItemClickListener.onItemClick(itemView,position);

            }
        });
    }
}
