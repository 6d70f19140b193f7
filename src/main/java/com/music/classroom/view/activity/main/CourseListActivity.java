/*
 * Course list screen. It loads courses for the class id and type passed in the intent, shows them
 * in a vertical list with pull-to-refresh and load-more, and opens a course's detail page on tap.
 * The current filters are kept in class_id, rank and typeKey. The filter popup overwrites all
 * three and reloads, and refresh and load-more reuse them, so paging stays on the chosen filter.
 * showCourse, notifyAdapter and stopRefresh are the view callbacks that rebuild the list, redraw
 * it and end the refresh gestures.
 */
package com.music.classroom.view.activity.main;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.adapter.main.CourseListAdapter;
import com.music.classroom.bean.main.CoursesBean;
import com.music.classroom.iView.main.CoursesIView;
import com.music.classroom.presenter.main.CoursesListPresenter;
import com.music.classroom.utils.Mutils;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.utils.ToastUtils;
import com.music.classroom.view.activity.base.BaseActivity;
import com.music.classroom.view.widget.ScreenPopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * @Description 课程列表
 */
public class CourseListActivity extends BaseActivity implements CoursesIView {
    private View viewBack;
    private TextView tvTitle, right_icon_text;
    private CoursesListPresenter coursesListPresenter;
    private RecyclerView recyclerView;
    private CourseListAdapter courseListAdapter;
    private int class_id;
    /**
     * Sort or search key taken from the filter popup's searchKeys; empty until a filter is
     * applied.
     */
    private String rank = "";
    private String typeKey = "";
    private SmartRefreshLayout rl_refresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_list);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//屏幕强制竖屏

        // class_id falls back to 0 when the extra is absent. getStringExtra returns null for a
        // missing type, so typeKey is set to empty before it reaches the presenter.
        class_id = getIntent().getIntExtra("class_id", 0);
        typeKey = getIntent().getStringExtra("type");
        if (typeKey == null) {
            typeKey = "";
        }

        initViews();
        initListeners();

        coursesListPresenter = new CoursesListPresenter();
        coursesListPresenter.attachView(this);
        // The first load sends an empty rank and false as the first argument, unlike
        // pull-to-refresh, which sends true.
        coursesListPresenter.getCoursesList(false, class_id, "", typeKey);
    }

    private void initViews() {
        viewBack = findViewById(R.id.viewBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText("课程");
        rl_refresh = (SmartRefreshLayout) findViewById(R.id.rl_refresh);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        right_icon_text = (TextView) findViewById(R.id.right_icon_text);
    }

    private void initListeners() {
        viewBack.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });

        right_icon_text.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    showScreenPopup();
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }
            }
        });

        rl_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                coursesListPresenter.getCoursesList(true, class_id, rank, typeKey);
            }
        });

        rl_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more sends the same three filters as refresh, so the next page follows the
                // current filter.
                coursesListPresenter.getCoursesListMore(class_id, rank, typeKey);
            }
        });
    }

    @Override
    public void showCourse(List<CoursesBean.DataBeanX.DataBean> list) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // A new adapter is built around each list passed to showCourse. The click listener reads
        // from that same list, so each position maps to the item shown.
        courseListAdapter = new CourseListAdapter(this, list);
        recyclerView.setAdapter(courseListAdapter);
        recyclerView.setNestedScrollingEnabled(false);
        courseListAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (Mutils.isNetworkAvailable()) {
                    //进入课程详情
                    Intent intent = new Intent(CourseListActivity.this, CourseDetailActivity.class);
                    // The course id is passed to CourseDetailActivity as the skuId extra.
                    intent.putExtra("skuId", list.get(position).getId());
                    startActivity(intent);
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }
            }
        });
    }

    @Override
    public void notifyAdapter() {
        // Relies on showCourse having created courseListAdapter first; it only redraws that
        // adapter's current list.
        courseListAdapter.notifyDataSetChanged();
    }

    @Override
    public void stopRefresh() {
        // Both are finished because the same callback ends either a refresh or a load-more.
        rl_refresh.finishRefresh();
        rl_refresh.finishLoadMore();
    }

    //筛选弹窗
    private void showScreenPopup() {
        ScreenPopup screenPopup = new ScreenPopup(this);
        screenPopup.setPopupWindowFullScreen(true);
        screenPopup.showPopupWindow(viewBack);
        screenPopup.showPopupWindow();
        screenPopup.setModeListener(new ScreenPopup.IModeSelection() {
            @Override
            public void getMode(int classID, String searchKeys,String type) {
                // All three filters are stored before reloading so that later refresh and
                // load-more requests keep them; searchKeys is stored as rank.
                class_id = classID;
                rank = searchKeys;
                typeKey = type;
                coursesListPresenter.getCoursesList(false, classID, searchKeys, type);
                screenPopup.dismiss();
            }
        });
    }
}
