/*
 * Binds one selectable attribute-value chip of a course to a list row. The chip shows the item's
 * title and a highlighted or grey look chosen by the item's check flag, and a tap reports the row
 * position to the adapter's item listener. The holder keeps no selection state of its own. For the
 * look to change, the owner of the shared list must flip the flags and rebind.
 */
package com.music.classroom.holder.main;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.main.CourseInfoBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.utils.NoDoubleClickListener;

import java.util.List;

public class CourseTypeViewHolder extends BaseViewHolder {
    private Activity activity;
    private View itemView;
    private TextView tvName;
    /**
     * Shared with the adapter and read by index in init, so the position passed in must be within
     * its current size.
     */
    private List<CourseInfoBean.DataBean.AttrsBean.AttrValueFormatBean> list;
    private BaseAdapter.OnItemClickListener onItemClickListener;

    public CourseTypeViewHolder(Activity activity, View itemView, BaseAdapter.OnItemClickListener onItemClickListener, List<CourseInfoBean.DataBean.AttrsBean.AttrValueFormatBean> list) {
        super(itemView);
        this.itemView = itemView;
        this.activity = activity;
        this.list = list;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void init(int position) {
        // Views are looked up on every bind rather than in the constructor, so tvName is only set
        // once init has run.
        tvName = (TextView) itemView.findViewById(R.id.tvName);
        tvName.setText(list.get(position).getTitle());

        // Both branches set background and text colour, so a recycled row never keeps the look of
        // the item it showed before.
        if (list.get(position).isCheck()) {
            tvName.setBackground(activity.getResources().getDrawable(R.drawable.shape_main_small));
            tvName.setTextColor(activity.getResources().getColor(R.color.colorMain));
        } else {
            tvName.setBackground(activity.getResources().getDrawable(R.drawable.shape_gray_line_small));
            tvName.setTextColor(activity.getResources().getColor(R.color.color_9a));
        }

        // Each bind replaces the earlier listener. The position captured here is the one given to
        // this init call.
        itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                onItemClickListener.onItemClick(itemView, position);
            }
        });
    }
}
