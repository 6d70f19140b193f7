/*
 * Fills one time-slot row by joining the slot's start and end times with a hyphen and showing its
 * title as the content, so "09:00" and "10:00" give "09:00-10:00"; the holder sets no click
 * handling.
 */
package com.music.classroom.holder.main;

import android.view.View;
import android.widget.TextView;

import com.music.classroom.R;
import com.music.classroom.bean.main.ScheduleDetailBean;
import com.music.classroom.holder.base.BaseViewHolder;

import java.util.List;

public class ScheduleHoursViewHolder extends BaseViewHolder {

    private View itemView;
    private List<ScheduleDetailBean.DataBean.HoursBean> list;
    private TextView tvTime, tvContent;

    public ScheduleHoursViewHolder(View itemView, List<ScheduleDetailBean.DataBean.HoursBean> list) {
        super(itemView);
        this.itemView = itemView;
        this.list = list;
    }

    @Override
    public void init(final int position) {
        tvTime = itemView.findViewById(R.id.tvTime);
        tvContent = itemView.findViewById(R.id.tvContent);
        tvTime.setText(list.get(position).getStart_time()+"-"+list.get(position).getEnd_time());
        tvContent.setText(list.get(position).getTitle());
    }
}
