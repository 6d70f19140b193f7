/*
 * Binds one day of a schedule. The date string of the item at the bound position fills the date
 * view, and DateUtils.getWeekOfDate turns the same string into the weekday text. The day's hours
 * list feeds a nested vertical list through a new ScheduleHoursAdapter, with a divider drawn
 * between its rows.
 */
package com.music.classroom.holder.main;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.music.classroom.R;
import com.music.classroom.adapter.main.ScheduleHoursAdapter;
import com.music.classroom.bean.main.ScheduleDetailBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.utils.DateUtils;
import com.music.classroom.view.widget.RecycleViewDivider;

import java.util.List;

public class ScheduleDetailViewHolder extends BaseViewHolder {

    private Activity activity;
    private View itemView;
    private TextView tvDate, tvWeek;
    private RecyclerView rvHours;
    private ScheduleHoursAdapter scheduleHoursAdapter;
    private List<ScheduleDetailBean.DataBean> list;

    public ScheduleDetailViewHolder(Activity activity, View itemView, List<ScheduleDetailBean.DataBean> list) {
        super(itemView);
        this.activity = activity;
        this.itemView = itemView;
        this.list = list;
    }

    @Override
    public void init(final int position) {
        tvDate = itemView.findViewById(R.id.tvDate);
        tvWeek = itemView.findViewById(R.id.tvWeek);
        rvHours = itemView.findViewById(R.id.rvHours);
        tvDate.setText(list.get(position).getDate());
        tvWeek.setText(DateUtils.getWeekOfDate(list.get(position).getDate()));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rvHours.setLayoutManager(linearLayoutManager);
        // A new adapter on each bind makes the nested list show this day's hours, even when the
        // row view is reused for another day.
        scheduleHoursAdapter = new ScheduleHoursAdapter(activity, list.get(position).getHours());
        rvHours.setAdapter(scheduleHoursAdapter);
        // With nested scrolling off, the outer list does all the scrolling.
        rvHours.setNestedScrollingEnabled(false);
        rvHours.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        // A divider object is built on every bind but added only when the list has none. Each
        // addItemDecoration call would stack another divider on the same RecyclerView each time
        // the row is rebound.
        RecycleViewDivider divider = new RecycleViewDivider(activity, LinearLayoutManager.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(activity, R.drawable.divider));
        if (rvHours.getItemDecorationCount() == 0) {
            rvHours.addItemDecoration(divider);
        }
    }
}
