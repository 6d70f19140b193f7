/*
 * Binds one home-page section with three parts: a heading from the item's class title, a nested
 * vertical RecyclerView of that section's skus, and an llMore area. A tap on a course in the
 * nested list opens CourseDetailActivity with that sku's id when Mutils reports a network, and
 * shows a toast otherwise. A tap on llMore goes to the outer adapter's child listener with the
 * section position. A new CourseHomeAdapter and layout manager are built on every bind, so the
 * nested list always shows the current item's skus.
 */
package com.music.classroom.holder.main;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.adapter.main.CourseHomeAdapter;
import com.music.classroom.bean.main.FloorsListBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.utils.Mutils;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.utils.ToastUtils;
import com.music.classroom.view.activity.main.CourseDetailActivity;

import java.util.List;

public class HomeCourseViewHolder extends BaseViewHolder {
    private Activity activity;
    private View itemView;
    private TextView tvCollegeName;
    private RecyclerView rvCourse;
    private LinearLayout llMore;
    /**
     * Rebuilt in each init; nothing in it carries over from the previous section bound to this
     * holder.
     */
    private CourseHomeAdapter courseHomeAdapter;
    private List<FloorsListBean.DataBean> list;
    private BaseAdapter.OnItemClickListener onItemClickListener;
    private BaseAdapter.OnChildClickListener onChildClickListener;

    public HomeCourseViewHolder(Activity activity, View itemView, BaseAdapter.OnItemClickListener onItemClickListener, BaseAdapter.OnChildClickListener onChildClickListener, List<FloorsListBean.DataBean> list) {
        super(itemView);
        this.itemView = itemView;
        this.activity = activity;
        this.onItemClickListener = onItemClickListener;
        this.onChildClickListener = onChildClickListener;
        this.list = list;
    }

    @Override
    public void init(int position) {
        tvCollegeName = (TextView) itemView.findViewById(R.id.tvCollegeName);
        rvCourse = (RecyclerView) itemView.findViewById(R.id.rvCourse);
        llMore = (LinearLayout) itemView.findViewById(R.id.llMore);

        // getClassX() is dereferenced directly, so every section item needs a class object for the
        // heading.
        tvCollegeName.setText(list.get(position).getClassX().getTitle());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        rvCourse.setLayoutManager(linearLayoutManager);
        // The adapter gets the section's own sku list, which is the same list later indexed by
        // childPosition.
        courseHomeAdapter = new CourseHomeAdapter(activity, list.get(position).getSkus());
        rvCourse.setAdapter(courseHomeAdapter);
        // With nested scrolling off, the inner list does not take part in nested scroll dispatch,
        // so flings are left to the enclosing scroll parent.
        rvCourse.setNestedScrollingEnabled(false);
        courseHomeAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int childPosition) {
                // Two indices are combined: position selects the section and childPosition selects
                // the sku within it. For example, position 2 with childPosition 0 opens the first
                // sku of the third section. Without a network, the detail screen is not started
                // and only the no_network toast appears.
                if (Mutils.isNetworkAvailable()) {
                    Intent intent = new Intent(activity, CourseDetailActivity.class);
                    intent.putExtra("skuId", list.get(position).getSkus().get(childPosition).getId());
                    activity.startActivity(intent);
                } else {
                    ToastUtils.show(activity.getResources().getString(R.string.no_network));
                }
            }
        });

        // The llMore tap is reported as a child click, with llMore as the view, rather than
        // through the item listener.
        llMore.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                onChildClickListener.onChildClick(llMore, position);
            }
        });
    }
}
