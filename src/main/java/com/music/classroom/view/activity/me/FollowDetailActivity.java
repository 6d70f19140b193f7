/*
 * Shows one teacher's profile and course list for the "teacher_id" extra, which falls back to 0
 * when absent. onCreate binds the views and listeners first. It then creates and attaches one
 * presenter per data set before starting its request, so each presenter has this view when results
 * come back. Results arrive through the view callbacks: showTeacherDetail fills the header,
 * showTeacherCourseList builds the list, notifyAdapter redraws it, and stopRefresh ends the
 * refresh and load-more animations. Pull-to-refresh and load-more reuse the same teacherId for
 * their course requests.
 */
package com.music.classroom.view.activity.me;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.adapter.me.TeacherCourseAdapter;
import com.music.classroom.bean.me.TeacherCourseBean;
import com.music.classroom.bean.me.TeacherDetailBean;
import com.music.classroom.iView.me.TeacherCourseIView;
import com.music.classroom.iView.me.TeacherDetailIView;
import com.music.classroom.presenter.me.TeacherCoursePresenter;
import com.music.classroom.presenter.me.TeacherDetailPresenter;
import com.music.classroom.utils.Mutils;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.utils.StatusBarUtil;
import com.music.classroom.utils.ToastUtils;
import com.music.classroom.view.activity.base.BaseActivity;
import com.music.classroom.view.activity.main.CourseDetailActivity;
import com.music.classroom.view.widget.XCRoundRectImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class FollowDetailActivity extends BaseActivity implements TeacherDetailIView, TeacherCourseIView {
    /**
     * 导航条返回图标
     */
    private View viewBack;
    private TextView tvName;
    private TextView tvContent;
    private XCRoundRectImageView ivImage;
    private RecyclerView recyclerView;
    /**
     * 刷新控件
     */
    private SmartRefreshLayout rl_refresh;
    /**
     * 老师详情
     */
    private TeacherDetailPresenter teacherDetailPresenter;
    /**
     * 老师的课程列表
     */
    private TeacherCoursePresenter teacherCoursePresenter;
    /**
     * Read once in onCreate from the launching Intent and reused for the detail, refresh and
     * load-more requests; 0 when the extra is missing.
     */
    private int teacherId;
    /**
     * Created in showTeacherCourseList, so notifyAdapter depends on that call having run first.
     */
    private TeacherCourseAdapter teacherCourseAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_detail);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//强制为竖屏
        //让布局向上移来显示状态栏
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
        teacherId = getIntent().getIntExtra("teacher_id", 0);
        initViews();
        initListeners();
        //获取老师详情
        teacherDetailPresenter = new TeacherDetailPresenter();
        teacherDetailPresenter.attachView(this);
        teacherDetailPresenter.getTeacherDetail(teacherId);
        //获取老师的课程列表
        teacherCoursePresenter = new TeacherCoursePresenter();
        teacherCoursePresenter.attachView(this);
        // The first course request passes false, while a pull-to-refresh passes true for the same
        // teacher.
        teacherCoursePresenter.getTeacherCourse(false, teacherId);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        viewBack = findViewById(R.id.viewBack);
        tvName = findViewById(R.id.tvName);
        tvContent = findViewById(R.id.tvContent);
        ivImage = findViewById(R.id.ivImage);
        rl_refresh = findViewById(R.id.rl_refresh);
        recyclerView = findViewById(R.id.recyclerView);
    }

    /**
     * 初始化事件监听器
     */
    private void initListeners() {
        viewBack.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                FollowDetailActivity.this.finish();
            }
        });
        rl_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                teacherCoursePresenter.getTeacherCourse(true, teacherId);
            }
        });
        rl_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more goes through getTeacherCourseMore rather than getTeacherCourse, still
                // keyed only by teacherId.
                teacherCoursePresenter.getTeacherCourseMore(teacherId);
            }
        });
    }

    @Override
    public void showTeacherCourseList(List<TeacherCourseBean.DataBeanX.DataBean> dataBeanX) {
        // Each call builds a fresh layout manager and adapter over the given list, replacing
        // whatever the RecyclerView showed before.
        LinearLayoutManager recyclerViewLayoutManagerComment = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(recyclerViewLayoutManagerComment);
        teacherCourseAdapter = new TeacherCourseAdapter(this, dataBeanX);
        recyclerView.setAdapter(teacherCourseAdapter);
        recyclerView.setNestedScrollingEnabled(false);
        teacherCourseAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tap opens the course only when Mutils reports a network; otherwise it shows
                // the no-network string. The position indexes dataBeanX, the list given to this
                // call, and that row's id is sent as "skuId".
                if (Mutils.isNetworkAvailable()) {
                    Intent intent = new Intent(FollowDetailActivity.this, CourseDetailActivity.class);
                    intent.putExtra("skuId", dataBeanX.get(position).getId());
                    startActivity(intent);
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }
            }
        });
    }

    @Override
    public void notifyAdapter() {
        // Redraws the adapter created by showTeacherCourseList, so it must not run before the
        // first list has arrived.
        teacherCourseAdapter.notifyDataSetChanged();
    }

    @Override
    public void stopRefresh() {
        // Both finish calls are made because this one callback ends a pull-to-refresh and a
        // load-more alike.
        rl_refresh.finishRefresh();
        rl_refresh.finishLoadMore();
    }

    @Override
    public void showTeacherDetail(TeacherDetailBean.DataBean dataBean) {
        // A teacher detail that arrives after the screen was closed loads nothing on it.
        if (isFinishing()) return;
        tvName.setText(dataBean.getName());
        // An empty major hides the subtitle row instead of leaving a blank line. Otherwise the row
        // is made visible again, since an earlier call may have hidden it.
        if (dataBean.getMajor().equals("")) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(dataBean.getMajor());
        }
        // The same default icon serves as the placeholder while loading and as the fallback when
        // the avatar fails to load; ALL keeps both the source and the resized image in Glide's
        // disk cache.
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.nomal_img_icon)
                .error(R.mipmap.nomal_img_icon).priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this).load(dataBean.getAvatar()).apply(options).into(ivImage);
    }
}
