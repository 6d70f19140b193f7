/*
 * Draws one cell of a day grid from a ClockInBean. The cell shows either the day number or the
 * fmBg image, chosen by whether that day is marked as clocked. Cells whose day is 0 show neither
 * and leave a blank slot.
 */
package com.music.classroom.holder.main;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.music.classroom.R;
import com.music.classroom.bean.main.ClockInBean;
import com.music.classroom.holder.base.BaseViewHolder;

import java.util.List;

public class DayViewHolder extends BaseViewHolder {
    private Activity activity;
    private View itemView;
    private List<ClockInBean> list;
    private TextView tvWeek;
    private ImageView fmBg;

    public DayViewHolder(Activity activity, View itemView, List<ClockInBean> list) {
        super(itemView);
        this.activity = activity;
        this.itemView = itemView;
        this.list = list;
    }

    @Override
    public void init(int i) {
        tvWeek = (TextView) itemView.findViewById(R.id.tvWeek);
        fmBg = (ImageView) itemView.findViewById(R.id.fmBg);
        // The text is set before visibility is decided, so a day of 0 still writes "0" into the
        // hidden view.
        tvWeek.setText(list.get(i).getDay() + "");
        // A day of 0 hides the number and the fmBg image.
        if (list.get(i).getDay() == 0) {
            tvWeek.setVisibility(View.GONE);
            fmBg.setVisibility(View.GONE);
        } else {
            // For a real day the two views are exclusive. For example, day 5 with isClock true
            // shows fmBg and hides the number, while day 5 with isClock false shows the number
            // only.
            if (list.get(i).isClock()) {
                fmBg.setVisibility(View.VISIBLE);
                tvWeek.setVisibility(View.GONE);
            } else {
                fmBg.setVisibility(View.GONE);
                tvWeek.setVisibility(View.VISIBLE);
            }
        }
    }
}
