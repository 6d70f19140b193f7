/*
 * Binds one chip from a CourseWeekBean list, showing its name and styling it with the same
 * selected and unselected drawables and colours as the time-slot chips. Clicks are forwarded with
 * the bound position to the OnItemClickListener passed to the constructor.
 */
package com.music.classroom.holder.main;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.main.CourseWeekBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.utils.NoDoubleClickListener;

import java.util.List;

public class ConfirmWeekViewHolder extends BaseViewHolder {

    private Activity activity;
    private View itemView;
    private TextView tvName;

    /**
     * Held as given, not copied; init reads each entry's check flag at bind time, so changes made
     * through this list appear once the row is rebound.
     */
    private List<CourseWeekBean> weekList;
    private BaseAdapter.OnItemClickListener onItemClickListener;
    public ConfirmWeekViewHolder(Activity activity,View itemView,BaseAdapter.OnItemClickListener onItemClickListener,List<CourseWeekBean> weekList) {
        super(itemView);
        this.itemView=itemView;
        this.activity=activity;
        this.weekList=weekList;
        this.onItemClickListener=onItemClickListener;
    }

    @Override
    public void init(final int position) {
        tvName=itemView.findViewById(R.id.tvName);
        tvName.setText(weekList.get(position).getName());
        if(weekList.get(position).isCheck()){
            tvName.setBackgroundResource(R.drawable.shape_course_yes);
            tvName.setTextColor(activity.getResources().getColor(R.color.color_select));
        }else{
            tvName.setBackgroundResource(R.drawable.shape_course_no);
            tvName.setTextColor(activity.getResources().getColor(R.color.color_66));
        }
        itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {

                // position is the value captured when this listener was set; each bind replaces
                // the listener with one for the new position.
                onItemClickListener.onItemClick(itemView,position);

            }
        });
    }
}
