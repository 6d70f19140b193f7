/*
 * Binds one group row of a share list: it shows the group's title and fills a nested vertical
 * RecyclerView with that group's skus through ActiveCourseTwoAdapter. A tap reported by the inner
 * adapter becomes a ShareEvent carrying the tapped sku's id, posted on the default EventBus so any
 * subscriber registered there receives it.
 */
package com.music.classroom.holder.main;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.adapter.main.ActiveCourseTwoAdapter;
import com.music.classroom.bean.main.ShareMoneyBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.view.event.ShareEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ActiveCourseOneViewHolder extends BaseViewHolder {
    private Activity activity;
    private View itemView;
    private TextView tvTitle;
    private RecyclerView rvActiveCourse;
    private ActiveCourseTwoAdapter activeCourseAdapter;


    /**
     * The outer list handed in by the constructor; position in init indexes it, and each entry's
     * skus feed the inner list.
     */
    private List<ShareMoneyBean.DataBean> list;

    public ActiveCourseOneViewHolder(Activity activity, View itemView, List<ShareMoneyBean.DataBean> list) {
        super(itemView);
        this.activity=activity;
        this.itemView=itemView;
        this.list=list;
    }

    @Override
    public void init(final int position) {
        tvTitle=itemView.findViewById(R.id.tvTitle);
        rvActiveCourse=itemView.findViewById(R.id.rvActiveCourse);
        tvTitle.setText(list.get(position).getTitle());
        // A fresh layout manager and adapter are built on every bind, so a recycled row never
        // keeps the previous group's skus.
        LinearLayoutManager layoutManager=new LinearLayoutManager(activity,RecyclerView.VERTICAL,false);
        rvActiveCourse.setLayoutManager(layoutManager);
        activeCourseAdapter=new ActiveCourseTwoAdapter(activity,list.get(position).getSkus());
        rvActiveCourse.setAdapter(activeCourseAdapter);
        rvActiveCourse.setNestedScrollingEnabled(false);
        activeCourseAdapter.setOnChildClickListener(new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(View view, int nextPosition) {
                // position is the outer group index captured when init ran, and nextPosition
                // indexes the same skus list given to the adapter; e.g. group 2, sku 0 posts the
                // id of list.get(2).getSkus().get(0).
                EventBus.getDefault().post(new ShareEvent(list.get(position).getSkus().get(nextPosition).getId()));
            }
        });
    }
}
