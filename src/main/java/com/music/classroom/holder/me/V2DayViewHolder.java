/*
 * Binds one cell of a clock-in calendar grid from a ClockInBean list, choosing visibility and text
 * color from the bean's day, clock and next flags. A day value of 0 marks an empty cell, which
 * hides both views. The color rules run in order, and later ones override earlier ones. Every
 * cell, empty ones included, reports taps through OnItemClickListener.
 */
package com.music.classroom.holder.me;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.main.ClockInBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.utils.DateUtils;
import com.music.classroom.utils.NoDoubleClickListener;

import java.util.List;

/**
 * Binds one day cell of a clock-in calendar; monthOffset (months from the current one, 0 = this
 * month) decides whether today's marker may show.
 */
public class V2DayViewHolder extends BaseViewHolder {
    private View itemView;
    private Activity activity;
    private TextView tvWeek;
    private TextView thisDay;
    private BaseAdapter.OnItemClickListener onItemClickListener;
    private List<ClockInBean> list;
    private int monthOffset;

    public V2DayViewHolder(Activity activity, View itemView, List<ClockInBean> list,int monthOffset,
                           BaseAdapter.OnItemClickListener onItemClickListener) {
        super(itemView);
        this.activity = activity;
        this.itemView = itemView;
        this.list = list;
        this.monthOffset = monthOffset;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void init(final int position) {
        tvWeek = (TextView) itemView.findViewById(R.id.tvWeek);
        thisDay = (TextView) itemView.findViewById(R.id.thisDay);
        // The day text is set before the day-0 check, so empty cells get "0" written to a view
        // that is then hidden.
        tvWeek.setText(list.get(position).getDay()+"");
        if (list.get(position).getDay()==0){
            tvWeek.setVisibility(View.GONE);
            thisDay.setVisibility(View.GONE);
        }else {
            tvWeek.setVisibility(View.VISIBLE);
            // Clocked days get color_yellow and other days get color_aaa; the today rule and the
            // next rule below may override this.
            if (list.get(position).isClock()){
                tvWeek.setTextColor(activity.getResources().getColor(R.color.color_yellow));
            }else {
                tvWeek.setTextColor(activity.getResources().getColor(R.color.color_aaa));
            }
            // Today's marker and white text show only when monthOffset is 0; in any other month
            // today looks like any other day.
            if (list.get(position).getDay()==DateUtils.getDay().intValue()){
                if (monthOffset==0){
                    thisDay.setVisibility(View.VISIBLE);
                    tvWeek.setTextColor(activity.getResources().getColor(R.color.white));
                }else {
                    thisDay.setVisibility(View.GONE);
                }
            }else {
                thisDay.setVisibility(View.GONE);
            }
        }
        // This runs last, so a day flagged next always ends up with color_66, even when it is
        // clocked or is today; for day-0 cells it only recolors a hidden view.
        if (list.get(position).isNext()){
            tvWeek.setTextColor(activity.getResources().getColor(R.color.color_66));
        }
        // Empty day-0 cells get the same tap listener because itemView itself stays visible, so
        // the receiver must handle positions of empty cells.
        itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                onItemClickListener.onItemClick(itemView,position);
            }
        });
    }
}
