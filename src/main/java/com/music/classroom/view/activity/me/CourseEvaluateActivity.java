/*
 * Shows the reviews of one course, whose id comes from the "course_id" extra (0 if missing). The
 * first page loads on open and again on pull-to-refresh, and load-more asks the presenter for the
 * next page. The presenter drives the view in turn: it calls showCourseEvaluateList to install the
 * list, notifyAdapter after the list changes, and stopRefresh to end the loading indicators.
 */
package com.music.classroom.view.activity.me;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.music.classroom.R;
import com.music.classroom.adapter.me.CourseEvaluateAdapter;
import com.music.classroom.bean.me.CourseEvaluateBean;
import com.music.classroom.iView.me.CourseEvaluateIView;
import com.music.classroom.presenter.me.CourseEvaluateListPresenter;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.view.activity.base.BaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * description: 课程评价
 */
public class CourseEvaluateActivity extends BaseActivity implements CourseEvaluateIView {

    private TextView tvTitle;
    private View viewBack;
    private SmartRefreshLayout rl_refresh;
    private RecyclerView recyclerView;
    private int courseId;
    private CourseEvaluateListPresenter courseEvaluateListPresenter;
    private CourseEvaluateAdapter courseEvaluateAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_evaluate);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        courseId = getIntent().getIntExtra("course_id", 0);
        initViews();
        initListeners();
        courseEvaluateListPresenter = new CourseEvaluateListPresenter();
        courseEvaluateListPresenter.attachView(this);
        // This is the same call the refresh gesture makes, so opening the screen and refreshing
        // give the same first page.
        courseEvaluateListPresenter.getCourseEvaluateList(courseId, false);
    }

    private void initViews() {
        viewBack = findViewById(R.id.viewBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText("课程评价");
        rl_refresh = (SmartRefreshLayout) findViewById(R.id.rl_refresh);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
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
                courseEvaluateListPresenter.getCourseEvaluateList(courseId, false);
            }
        });
        rl_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Paging state for load-more is kept by the presenter; only the course id is
                // passed.
                courseEvaluateListPresenter.getCourseEvaluateListMore(courseId);
            }
        });
    }

    @Override
    public void showCourseEvaluateList(List<CourseEvaluateBean.DataBeanX.DataBean> dataList) {
        // Each call installs a new adapter over the given list, replacing whatever was shown
        // before.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        courseEvaluateAdapter = new CourseEvaluateAdapter(this, dataList);
        recyclerView.setAdapter(courseEvaluateAdapter);
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public void notifyAdapter() {
        // Redraws the adapter created in showCourseEvaluateList. That call has to come first,
        // because courseEvaluateAdapter is null until then.
        courseEvaluateAdapter.notifyDataSetChanged();
    }

    @Override
    public void stopRefresh() {
        // Both indicators are finished, so whichever gesture started the request stops spinning.
        rl_refresh.finishRefresh();
        rl_refresh.finishLoadMore();
    }
}
