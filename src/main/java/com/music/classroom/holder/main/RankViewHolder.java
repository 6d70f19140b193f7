/*
 * Binds one filter group of a course search. The row shows the group's attribute name and nests a
 * three-column grid of its values, both taken from bean.getAttrs() at the bound position. A click
 * on a value checks it, unchecks the others in that group, updates the search terms held by
 * SearchSingle, and refreshes the grid. The bean is shared by every group row, so the check flags
 * written here persist across rebinds.
 */
package com.music.classroom.holder.main;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.adapter.main.CourseTypeAdapter;
import com.music.classroom.bean.main.CourseInfoBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.view.single.SearchSingle;

public class RankViewHolder extends BaseViewHolder {

    private Activity activity;
    private View itemView;
    private RecyclerView rvType;
    private TextView tvType;
    private CourseTypeAdapter courseTypeAdapter;
    /**
     * Shared data for all groups, and position selects one entry of getAttrs().
     */
    private CourseInfoBean.DataBean bean;
    private BaseAdapter.OnItemClickListener onItemClickListener;


    public RankViewHolder(Activity activity, View itemView, BaseAdapter.OnItemClickListener onItemClickListener, CourseInfoBean.DataBean bean) {
        super(itemView);
        this.activity = activity;
        this.itemView = itemView;
        this.bean = bean;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void init(final int position) {
        rvType = itemView.findViewById(R.id.rvType);
        tvType = itemView.findViewById(R.id.tvType);
        tvType.setText(bean.getAttrs().get(position).getAttr_name());
        // A fresh layout manager and CourseTypeAdapter are created on each bind, so the nested
        // grid shows the values of the group bound now, even when the row view is reused.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3);
        rvType.setLayoutManager(gridLayoutManager);
        courseTypeAdapter = new CourseTypeAdapter(activity, bean.getAttrs().get(position).getAttr_value_format());
        rvType.setAdapter(courseTypeAdapter);
        // Nested scrolling is turned off so the grid moves with the outer list instead of
        // scrolling on its own.
        rvType.setNestedScrollingEnabled(false);
        courseTypeAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int positionx) {
                // Only this group's terms change, so picks in other groups stay. The loop adds the
                // clicked title (once, even when it is clicked again) and deletes the rest. The
                // result is one checked value and one search term from this group, as long as
                // positionx is within the value list.
                for (int i=0; i<bean.getAttrs().get(position).getAttr_value_format().size(); i++) {
                    if (positionx == i) {
                        bean.getAttrs().get(position).getAttr_value_format().get(i).setCheck(true);
                        SearchSingle.getInstance().deleteSearch(bean.getAttrs().get(position).getAttr_value_format().get(i).getTitle());
                        SearchSingle.getInstance().addSearch(bean.getAttrs().get(position).getAttr_value_format().get(i).getTitle());
                    }else {
                        bean.getAttrs().get(position).getAttr_value_format().get(i).setCheck(false);
                        SearchSingle.getInstance().deleteSearch(bean.getAttrs().get(position).getAttr_value_format().get(i).getTitle());
                    }
                }
                // The grid redraws from the updated check flags, and only this nested adapter is
                // notified, not the outer list.
                courseTypeAdapter.notifyDataSetChanged();
            }
        });
    }
}
