/*
 * Shows course search results and lets the user search again, pull to refresh or load more pages.
 * The query arrives as the "content" extra, is placed in etSearch and is searched at once.
 * CoursesSearchPresenter reports back through showCourse, notifyAdapter and stopRefresh. The
 * content field holds the last submitted query, which search, refresh and load-more all send.
 * Tapping a result opens CourseDetailActivity.
 */
package com.music.classroom.view.activity.main;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.adapter.main.CourseListAdapter;
import com.music.classroom.bean.main.CoursesBean;
import com.music.classroom.iView.main.CoursesIView;
import com.music.classroom.presenter.main.CoursesSearchPresenter;
import com.music.classroom.utils.Mutils;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.utils.ToastUtils;
import com.music.classroom.view.activity.base.BaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class SearchCourseActivity extends BaseActivity implements CoursesIView {

    private View viewBack;
    private EditText etSearch;
    private TextView tvSearch;
    private SmartRefreshLayout rl_refresh;
    private RecyclerView recyclerView;
    /**
     * The last query that was submitted; it is overwritten by each search and refresh, and
     * load-more reads it.
     */
    private String content;
    private CoursesSearchPresenter coursesPresenter;
    private CourseListAdapter courseListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_course);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Views must be bound before the incoming query is written into etSearch.
        initView();
        initListeners();
        content = getIntent().getStringExtra("content");
        etSearch.setText(content);
        coursesPresenter = new CoursesSearchPresenter();
        coursesPresenter.attachView(this);
        // The first search passes false, like both search-box paths; only pull-to-refresh passes
        // true.
        coursesPresenter.getCoursesList(content, false);
    }

    private void initView() {
        viewBack = findViewById(R.id.viewBack);
        etSearch = findViewById(R.id.etSearch);
        tvSearch = findViewById(R.id.tvSearch);
        rl_refresh = findViewById(R.id.rl_refresh);
        recyclerView = findViewById(R.id.recyclerView);
    }

    private void initListeners() {
        viewBack.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                finish();
            }
        });
        rl_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh re-reads the box, so edits typed since the last search are picked up.
                content = etSearch.getText().toString().trim();
                coursesPresenter.getCoursesList(content, true);
            }
        });
        rl_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Paging continues the last query that was searched or refreshed, not unsent
                // edits in the box.
                coursesPresenter.getCoursesListMore(content);
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 先隐藏键盘
                    Mutils.closeKeybord(etSearch,
                            SearchCourseActivity.this);
                    // 搜索功能
                    content = etSearch.getText().toString().trim();
                    // Unlike the button, the keyboard action searches even when the trimmed text
                    // is empty.
                    coursesPresenter.getCoursesList(content, false);
                    flag = true;
                }

                return flag;
            }
        });
        tvSearch.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // An empty query shows a prompt and keeps the previous content and results.
                if (etSearch.getText().toString().trim().equals("")) {
                    ToastUtils.show("请输入搜索内容");
                } else {
                    content = etSearch.getText().toString().trim();
                    coursesPresenter.getCoursesList(content, false);
                }
            }
        });
    }

    /**
     * 课程列表加载成功并显示
     */
    @Override
    public void showCourse(List<CoursesBean.DataBeanX.DataBean> list) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Each result list gets a new adapter, so the click listener below always indexes the list
        // it was given.
        courseListAdapter = new CourseListAdapter(this, list);
        recyclerView.setAdapter(courseListAdapter);
        recyclerView.setNestedScrollingEnabled(false);
        courseListAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Navigation needs a connection; otherwise only the no-network message is shown
                // and the user stays here.
                if (Mutils.isNetworkAvailable()){
                    Intent intent = new Intent(SearchCourseActivity.this, CourseDetailActivity.class);
                    // The course id is passed under the key "skuId".
                    intent.putExtra("skuId", list.get(position).getId());
                    startActivity(intent);
                }else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }
            }
        });
    }

    /**
     * 提醒适配器更改
     */
    @Override
    public void notifyAdapter() {
        // Redraws the rows of the adapter created by the latest showCourse.
        courseListAdapter.notifyDataSetChanged();
    }

    /**
     * 停止刷新
     */
    @Override
    public void stopRefresh() {
        // Both indicators are finished, so whichever gesture started the request stops spinning.
        rl_refresh.finishRefresh();
        rl_refresh.finishLoadMore();
    }
}
