/*
 * Shows the user's points total and a list of point entries that only grows by loading more, with
 * a header link to the points explanation screen. Two presenters are attached and started in
 * onCreate. MyPointListPresenter fills the list through showPointList, notifyAdapter and
 * stopRefresh. MyPointPresenter fills the total through showMyPoint. Each presenter writes to
 * different views, so neither result depends on the other.
 */
package com.music.classroom.view.activity.me;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.music.classroom.R;
import com.music.classroom.adapter.me.MyPointsAdapter;
import com.music.classroom.bean.me.MyPointBean;
import com.music.classroom.bean.me.MyPointListBean;
import com.music.classroom.iView.me.MyPointIView;
import com.music.classroom.iView.me.MyPointListIView;
import com.music.classroom.presenter.me.MyPointListPresenter;
import com.music.classroom.presenter.me.MyPointPresenter;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.view.activity.base.BaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.List;

public class MyPointsActivity extends BaseActivity implements MyPointListIView, MyPointIView {

    private SmartRefreshLayout rl_refresh;
    private RecyclerView recyclerView;

    private View viewBack;
    /**
     * right_icon_text is the header link to the explanation screen, and tvJiFenCount shows the
     * points total.
     */
    private TextView tvTitle, right_icon_text, tvJiFenCount;
    private MyPointsAdapter myPointsAdapter;
    private MyPointListPresenter myPointListPresenter;
    private MyPointPresenter myPointPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_points);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initViews();
        initListeners();
        myPointListPresenter = new MyPointListPresenter();
        myPointListPresenter.attachView(this);
        // The list request is sent once at creation; the screen does not request it again on
        // resume.
        myPointListPresenter.getMyPointList();

        myPointPresenter = new MyPointPresenter();
        myPointPresenter.attachView(this);
        myPointPresenter.getPoint();
    }

    private void initViews() {
        viewBack = findViewById(R.id.viewBack);
        right_icon_text = (TextView) findViewById(R.id.right_icon_text);
        right_icon_text.setVisibility(View.VISIBLE);
        right_icon_text.setText("积分说明");
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText("我的积分");
        tvJiFenCount = (TextView) findViewById(R.id.tvJiFenCount);

        rl_refresh = (SmartRefreshLayout) findViewById(R.id.rl_refresh);
        // Refresh is switched off and no refresh listener is registered, so load-more is the only
        // gesture that reaches the presenter.
        rl_refresh.setEnableRefresh(false);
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

        rl_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Asks for the next batch. The presenter is expected to call notifyAdapter and
                // then stopRefresh to end the spinner.
                myPointListPresenter.getMyPointListMore();
            }
        });
        // Opens PointsExplainActivity. The NoDoubleClickListener guards against rapid repeat taps.
        right_icon_text.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(MyPointsActivity.this,PointsExplainActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void notifyAdapter() {
        // This assumes showPointList has already created the adapter; otherwise myPointsAdapter is
        // still null.
        myPointsAdapter.notifyDataSetChanged();
    }

    @Override
    public void stopRefresh() {
        // Only load-more needs finishing, because refresh is disabled in initViews.
        rl_refresh.finishLoadMore();
    }


    @Override
    public void showPointList(List<MyPointListBean.DataBeanX.DataBean> list) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        myPointsAdapter = new MyPointsAdapter(this, list);
        recyclerView.setAdapter(myPointsAdapter);
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public void showMyPoint(MyPointBean.DataBean dataBeanX) {
        // Concatenating with an empty string turns the value into text. A bare int passed to
        // setText would be read as a string resource id.
        tvJiFenCount.setText("" + dataBeanX.getPoints());
    }
}
