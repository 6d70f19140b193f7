/*
 * Fills one row of a course outline from the item at the bound position, choosing the icon,
 * labels, colours and visible time views from the mode string. Mode "1" gives a plain row with the
 * time and state views hidden. Mode "2" compares the current time with the item's start and end
 * times and shows the row as live now, ended with replay, or not yet started. Any other mode sets
 * only the title. Every mode then sends a row click to the shared item listener with the bound
 * position.
 */
package com.music.classroom.holder.main;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.main.CourseOutlineBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.utils.Mutils;
import com.music.classroom.utils.NoDoubleClickListener;

import java.util.List;

public class OutLineViewHolder  extends BaseViewHolder {

    private TextView tvTitle, tvPlayState, tvPlayTime, tvLiveState;
    private LinearLayout llState;
    private ImageView ivPlayIcon;
    private Activity activity;
    private View itemView;
    private List<CourseOutlineBean.DataBeanX.DataBean> list;
    private String mode;//1点播，2直播
    /**
     * Shared with the adapter, and receives the row view and the position on each click.
     */
    private BaseAdapter.OnItemClickListener onItemClickListener;

    public OutLineViewHolder(Activity activity, View itemView, BaseAdapter.OnItemClickListener onItemClickListener, List<CourseOutlineBean.DataBeanX.DataBean> list, String mode) {
        super(itemView);
        this.itemView = itemView;
        this.activity = activity;
        this.list = list;
        this.mode = mode;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void init(final int position) {
        tvTitle = itemView.findViewById(R.id.tvTitle);
        ivPlayIcon = itemView.findViewById(R.id.ivPlayIcon);
        tvPlayState = itemView.findViewById(R.id.tvPlayState);
        tvLiveState = itemView.findViewById(R.id.tvLiveState);
        tvPlayTime = itemView.findViewById(R.id.tvPlayTime);
        llState = itemView.findViewById(R.id.llState);

        tvTitle.setText(list.get(position).getTitle());
        // The literal comes first in "1".equals(mode), so a null mode matches neither branch and
        // throws nothing.
        if ("1".equals(mode)) {
            ivPlayIcon.setImageResource(R.mipmap.nomal_play_icon);
            tvPlayState.setText("点播");
            tvPlayTime.setVisibility(View.GONE);
            tvLiveState.setVisibility(View.GONE);
            llState.setVisibility(View.GONE);
        }else if ("2".equals(mode)) {
            // The live checks run inside this try. Any exception from the time lookups is printed,
            // and the views keep whatever this call set before it.
            try {
                // A row counts as live when start <= now < end. For example, with start 10:00, end
                // 11:00 and now 10:30, the row is highlighted as live; at 11:00 exactly, the row
                // falls to the else branch.
                if (Mutils.getSystemTime() >= Mutils.getNowTime(list.get(position).getStart_time())
                        && Mutils.getSystemTime() < Mutils.getNowTime(list.get(position).getEnd_time())) {

                    ivPlayIcon.setImageResource(R.mipmap.live_play_icon);
                    tvPlayState.setText("直播");
                    tvPlayState.setTextColor(activity.getResources().getColor(R.color.colorMain));
                    tvPlayTime.setVisibility(View.VISIBLE);
                    tvPlayTime.setText(list.get(position).getStart_time());
                    tvPlayTime.setTextColor(activity.getResources().getColor(R.color.colorMain));
                    tvLiveState.setVisibility(View.VISIBLE);
                    tvLiveState.setText("正在直播");
                    tvLiveState.setTextColor(activity.getResources().getColor(R.color.colorMain));
                    llState.setVisibility(View.VISIBLE);
                }else {

                    // In this branch the row is not live, so it is greyed. The two checks below
                    // then pick the label: ended when the end is before now, or not yet started
                    // when now is before the start.
                    ivPlayIcon.setImageResource(R.mipmap.nomal_play_icon);
                    tvPlayState.setTextColor(activity.getResources().getColor(R.color.color_999));
                    tvPlayTime.setVisibility(View.VISIBLE);
                    tvPlayTime.setText(list.get(position).getStart_time());
                    tvPlayTime.setTextColor(activity.getResources().getColor(R.color.color_999));
                    tvLiveState.setVisibility(View.VISIBLE);
                    llState.setVisibility(View.VISIBLE);
                    if (Mutils.getNowTime(list.get(position).getEnd_time()) < Mutils.getSystemTime()) {
                        tvLiveState.setText("回放");
                        tvPlayState.setText("直播(已结束)");
                    }else if (Mutils.getSystemTime() < Mutils.getNowTime(list.get(position).getStart_time())) {
                        tvLiveState.setText("直播未开始");
                        tvPlayState.setText("直播");
                    }
                    tvLiveState.setTextColor(activity.getResources().getColor(R.color.color_999));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // The listener captures the position given to init, so it is replaced on each bind to
        // report the newest position.
        itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                onItemClickListener.onItemClick(itemView, position);
            }
        });
    }
}
