/*
 * Lists hot courses in a RecyclerView inside a SmartRefreshLayout, with the data loaded by
 * HotCoursePresenter. The first load passes false, pull-to-refresh passes true, and loading more
 * calls getHotCourseListMore. The presenter answers through showHotCourse, notifyAdapter and
 * stopRefresh. Tapping a course opens CourseDetailActivity with its id as "skuId", but only when
 * the network is up.
 */
package com.music.classroom.view.activity.main;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.adapter.main.HotCourseAdapter;
import com.music.classroom.bean.main.HotCourseBean;
import com.music.classroom.iView.main.HotCourseIView;
import com.music.classroom.presenter.main.HotCoursePresenter;
import com.music.classroom.utils.Mutils;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.utils.ToastUtils;
import com.music.classroom.view.activity.base.BaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class HotCourseActivity extends BaseActivity implements HotCourseIView {

    // 控件声明
    private View viewBack;
    private TextView tvTitle;
    private SmartRefreshLayout rl_refresh;
    private RecyclerView recyclerView;
    private HotCourseAdapter hotCourseAdapter;
    private HotCoursePresenter hotCoursePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_hot);
        // The screen is locked to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initViews();
        initListeners();

        hotCoursePresenter = new HotCoursePresenter();
        hotCoursePresenter.attachView(this);
        // First load; the flag is true only for pull-to-refresh below.
        hotCoursePresenter.getHotCourseList(false);
    }

    private void initViews() {
        viewBack = findViewById(R.id.viewBack);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText("热门课程");
        rl_refresh = findViewById(R.id.rl_refresh);
        recyclerView = findViewById(R.id.recyclerView);
    }

    private void initListeners() {
        viewBack.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
        rl_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                hotCoursePresenter.getHotCourseList(true);
            }
        });
        rl_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                hotCoursePresenter.getHotCourseListMore();
            }
        });
    }

    /**
     * Builds a new layout manager and adapter over the given list on every call, replacing the old
     * ones. The click handler indexes into this same list, so a tap at position 2 sends
     * data.get(2).getId().
     */
    @Override
    public void showHotCourse(List<HotCourseBean.DataBeanX.DataBean> data) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(HotCourseActivity.this, OrientationHelper.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        hotCourseAdapter=new HotCourseAdapter(this,data);
        recyclerView.setAdapter(hotCourseAdapter);
        recyclerView.setNestedScrollingEnabled(false);
        hotCourseAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Without a network, a no_network toast is shown and nothing opens.
                if (Mutils.isNetworkAvailable()) {
                    Intent intent = new Intent(HotCourseActivity.this, CourseDetailActivity.class);
                    intent.putExtra("skuId", data.get(position).getId());
                    startActivity(intent);
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }
            }
        });
    }

    /**
     * Redraws from the adapter's current list; showHotCourse must have run first, since the
     * adapter is created there.
     */
    @Override
    public void notifyAdapter() {
        hotCourseAdapter.notifyDataSetChanged();
    }

    /**
     * Ends both the refresh and load-more animations, whichever one is running.
     */
    @Override
    public void stopRefresh() {
        rl_refresh.finishRefresh();
        rl_refresh.finishLoadMore();
    }

}
