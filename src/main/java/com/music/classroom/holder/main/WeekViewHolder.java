/*
 * Shows one weekday label per row by copying list.get(position) into tvWeek. It registers no click
 * handling, and position must index into the stored list.
 */
package com.music.classroom.holder.main;

import android.view.View;
import android.widget.TextView;

import com.music.classroom.R;
import com.music.classroom.holder.base.BaseViewHolder;

import java.util.List;

public class WeekViewHolder extends BaseViewHolder {

    private View itemView;
    private List<String> list;

    private TextView tvWeek;

    public WeekViewHolder(View itemView, List<String> list) {
        super(itemView);
        this.itemView = itemView;
        this.list = list;
    }

    @Override
    public void init(int position) {
        tvWeek = (TextView) itemView.findViewById(R.id.tvWeek);
        tvWeek.setText(list.get(position));
    }
}
