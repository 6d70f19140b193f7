package com.music.classroom.adapter.main;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.music.classroom.R;
import com.music.classroom.bean.main.ScheduleListBean;

import java.util.List;

/**
 * Spinner rows for the schedule popup: one row per schedule, showing its title. Positions match
 * the list, so the popup reads the chosen schedule by index.
 */
public class MySpinnerAdapter extends BaseAdapter {
    private Activity activity;
    private List<ScheduleListBean.DataBean> list;

    public MySpinnerAdapter(Activity activity, List<ScheduleListBean.DataBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The same row serves the closed spinner and its drop-down list.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_my_spinner, parent, false);
        }
        TextView tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
        tvTitle.setText(list.get(position).getTitle());
        return convertView;
    }
}
