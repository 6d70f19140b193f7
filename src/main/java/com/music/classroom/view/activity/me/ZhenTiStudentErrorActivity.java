/*
 * Shows one student's list of past exam papers for a given user_id and rank_id, both read from the
 * launching intent, and lets the viewer open a chosen item's error details. Data flows through
 * ZhenTiStudentErrorPresenter: onCreate asks it for the first page, and pull-to-refresh and
 * load-more ask it again. The presenter calls back through the ZhenTiStudentErrorIView methods.
 * showList builds the adapter, notifyAdapter redraws it, and stopRefresh ends the spinners.
 * Opening an item needs a network connection and a stored token; without a token the user goes to
 * LoginActivity instead.
 */
package com.music.classroom.view.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.adapter.me.ZhenTiWork1Adapter;
import com.music.classroom.bean.me.ZhenTiStudentErrorBean;
import com.music.classroom.iView.me.ZhenTiStudentErrorIView;
import com.music.classroom.presenter.me.ZhenTiStudentErrorPresenter;
import com.music.classroom.utils.Mutils;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;
import com.music.classroom.view.activity.base.BaseActivity;
import com.music.classroom.view.activity.login.LoginActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class ZhenTiStudentErrorActivity extends BaseActivity implements ZhenTiStudentErrorIView {

    private View view_back_icon;
    private TextView actionbar_title;
    private SmartRefreshLayout rl_refresh;
    private RecyclerView recyclerView;

    private ZhenTiStudentErrorPresenter zhenTiStudentErrorPresenter;
    private ZhenTiWork1Adapter zhenTiWork1Adapter;
    /**
     * Both come from intent extras and may be null if the caller omitted them; they are passed
     * unchanged to every presenter request.
     */
    private String rank_id, user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhenti_student_error);
        rank_id = getIntent().getStringExtra("rank_id");
        user_id = getIntent().getStringExtra("user_id");

        initView();
        initListeners();

        // The listeners set up just above read this field only when they fire, so creating the
        // presenter after initListeners works as long as no refresh or load-more event fires
        // before this line.
        zhenTiStudentErrorPresenter = new ZhenTiStudentErrorPresenter();
        zhenTiStudentErrorPresenter.attachView(this);
        // The first load passes false here, while pull-to-refresh passes true; the presenter
        // decides what that flag changes.
        zhenTiStudentErrorPresenter.getZhenTiList(false, user_id,rank_id);
    }

    private void initView() {
        view_back_icon = findViewById(R.id.view_back_icon);
        actionbar_title = findViewById(R.id.actionbar_title);
        actionbar_title.setText("实战真题");
        rl_refresh = findViewById(R.id.rl_refresh);
        recyclerView = findViewById(R.id.recyclerView);
    }

    private void initListeners() {
        view_back_icon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });

        rl_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                zhenTiStudentErrorPresenter.getZhenTiList(true, user_id,rank_id);
            }
        });

        rl_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more uses a separate presenter method that takes no flag, with the same ids
                // as the first load.
                zhenTiStudentErrorPresenter.getZhenTiListMore(user_id,rank_id);
            }
        });
    }

    @Override
    public void showList(List<ZhenTiStudentErrorBean.DataBeanX.DataBean> dataList) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        zhenTiWork1Adapter = new ZhenTiWork1Adapter(this, dataList);
        recyclerView.setAdapter(zhenTiWork1Adapter);
        recyclerView.setFocusable(false);

        zhenTiWork1Adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (Mutils.isNetworkAvailable()) {
                    // SpUtil falls back to an empty string when no token is stored, so a missing
                    // token and an empty one both send the user to login.
                    if (SpUtil.getInstance( ZhenTiStudentErrorActivity.this).getString("token", "").equals("")) {
                        Intent intent = new Intent(ZhenTiStudentErrorActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(ZhenTiStudentErrorActivity.this, StudentErrorActivity.class);
                        // Passes the clicked item's id, plus a flag of 2, to StudentErrorActivity.
                        intent.putExtra("id", dataList.get(position).getId());
                        intent.putExtra("flag",2);
                        startActivity(intent);
                    }
                } else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });
    }

    @Override
    public void stopRefresh() {
        rl_refresh.finishLoadMore();
        rl_refresh.finishRefresh();
    }

    @Override
    public void notifyAdapter() {
        zhenTiWork1Adapter.notifyDataSetChanged();
    }
}
