/*
 * Binds one service option row showing its title and a price with the yuan suffix. The entry's
 * check flag switches between two style sets: checked gives a highlighted title on a red tag with
 * white price text, and unchecked gives a plain title on a pink tag with price text in the select
 * color. Row clicks are forwarded to the adapter's item listener with the bound position.
 */
package com.music.classroom.holder.main;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.main.AllServiceBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.utils.NoDoubleClickListener;

import java.util.List;

public class ServiceViewHolder extends BaseViewHolder {

    private Activity activity;
    private View itemView;
    private List<AllServiceBean.DataBean> list;
    private List<String> courseServiceList;
    private BaseAdapter.OnItemClickListener onItemClickListener;

    private TextView tvName;
    private RelativeLayout rlTuiJian;
    private TextView tvPrice;

    /**
     * Holds the activity for resource lookups, together with the caller's lists and listener. The
     * list is read again on every init, so edits the caller makes show up on the next bind.
     */
    public ServiceViewHolder(Activity activity, View itemView, BaseAdapter.OnItemClickListener onItemClickListener, List<AllServiceBean.DataBean> list, List<String> courseServiceList) {
        super(itemView);
        this.activity = activity;
        this.itemView = itemView;
        this.list = list;
        this.onItemClickListener = onItemClickListener;
        this.courseServiceList = courseServiceList;
    }

    @Override
    public void init(final int position) {
        tvName = (TextView) itemView.findViewById(R.id.tvName);
        rlTuiJian = (RelativeLayout) itemView.findViewById(R.id.rlTuiJian);
        tvPrice = (TextView) itemView.findViewById(R.id.tvPrice);

        tvName.setText(list.get(position).getTitle());
        // Concatenation turns whatever getPrice returns into text, so a price of 99 shows as
        // "99元".
        tvPrice.setText(list.get(position).getPrice() + "元");
        // Every branch sets all four styles: background, text color, tag image and price color.
        // This keeps a previous bind on the same views from leaving mixed styling.
        if (list.get(position).isCheck()) {
            tvName.setBackgroundResource(R.drawable.shape_course_yes);
            tvName.setTextColor(activity.getResources().getColor(R.color.color_select));
            rlTuiJian.setBackgroundResource(R.mipmap.shape_bg_red);
            tvPrice.setTextColor(activity.getResources().getColor(R.color.white));
        } else {
            tvName.setBackgroundResource(R.drawable.shape_course_no);
            tvName.setTextColor(activity.getResources().getColor(R.color.color_66));
            rlTuiJian.setBackgroundResource(R.mipmap.shape_bg_pink);
            tvPrice.setTextColor(activity.getResources().getColor(R.color.color_select));
        }

        // The click passes itemView and the captured position. Handling the selection is left to
        // the listener.
        itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                onItemClickListener.onItemClick(itemView, position);
            }
        });
    }
}
