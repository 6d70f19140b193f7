/*
 * Lists the teachers the user follows, with pull-to-refresh and load-more, opens a teacher's page
 * on tap, and lets the user unfollow from a row. MyFollowPresenter loads pages into the list shown
 * by showMyFollowList. FollowChangePresenter sends unfollow requests and reports back through
 * showFollowChangeResult. Each unfollow tap stores its row under a new key in pendingUnfollow and
 * sends that key with the request, so the reply removes the tapped row even if other rows have
 * moved meanwhile.
 */
package com.music.classroom.view.activity.me;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.adapter.me.MyFollowAdapter;
import com.music.classroom.bean.me.MyFollowBean;
import com.music.classroom.iView.me.FollowChangeIView;
import com.music.classroom.iView.me.MyFollowIView;
import com.music.classroom.presenter.me.FollowChangePresenter;
import com.music.classroom.presenter.me.MyFollowPresenter;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyFollowActivity extends BaseActivity implements MyFollowIView, FollowChangeIView {
    private MyFollowPresenter myFollowPresenter;
    private FollowChangePresenter followChangePresenter;
    private View viewBack;
    private TextView tvTitle;
    private SmartRefreshLayout rl_refresh;
    private RecyclerView recyclerView;
    private MyFollowAdapter myFollowAdapter;
    /**
     * Holds the same list object the adapter shows, so removing a row from it here changes what
     * the adapter draws.
     */
    private List<MyFollowBean.DataBeanX.DataBean> newList = new ArrayList<>();
    /**
     * Row clicked for each pending unfollow request, keyed by the number sent to the presenter.
     */
    private final Map<Integer, MyFollowBean.DataBeanX.DataBean> pendingUnfollow = new HashMap<>();
    /**
     * Goes up by one on each unfollow tap, starting at 0, so every pending request gets its own
     * key.
     */
    private int nextUnfollowKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_follow);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initViews();
        initListeners();
        myFollowPresenter = new MyFollowPresenter();
        myFollowPresenter.attachView(this);
        myFollowPresenter.getMyFollow(false);
        followChangePresenter = new FollowChangePresenter();
        // followChangePresenter is attached here but not called until the user taps unfollow.
        followChangePresenter.attachView(this);
    }

    private void initViews() {
        viewBack = findViewById(R.id.viewBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText("我的关注");
        rl_refresh = (SmartRefreshLayout) findViewById(R.id.rl_refresh);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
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
                myFollowPresenter.getMyFollow(true);
            }
        });
        rl_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                myFollowPresenter.getMyFollowMore();
            }
        });
    }

    @Override
    public void showMyFollowList(List<MyFollowBean.DataBeanX.DataBean> list) {
        // newList and the list captured by both click listeners are the same object. Later
        // removals through newList are therefore seen by the position lookups in both listeners.
        newList = list;
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        myFollowAdapter = new MyFollowAdapter(this, newList);
        recyclerView.setAdapter(myFollowAdapter);
        recyclerView.setNestedScrollingEnabled(false);
        myFollowAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (Mutils.isNetworkAvailable()) {
                    if (SpUtil.getInstance(MyFollowActivity.this).getString("token", "").equals("")) {
                        Intent intent = new Intent(MyFollowActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(MyFollowActivity.this, FollowDetailActivity.class);
                        intent.putExtra("teacher_id", list.get(position).getTeacher_id());
                        startActivity(intent);
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }
            }
        });
        myFollowAdapter.setOnChildClickListener(new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(View view, int position) {
                if (Mutils.isNetworkAvailable()) {
                    if (SpUtil.getInstance(MyFollowActivity.this).getString("token", "").equals("")) {
                        Intent intent = new Intent(MyFollowActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        if (view.getId() == R.id.tvCancel) {
                            // A key for the row goes to the presenter so showFollowChangeResult
                            // can remove the matching row.
                            int key = nextUnfollowKey++;
                            pendingUnfollow.put(key, list.get(position));
                            followChangePresenter.followChange(list.get(position).getTeacher_id(), key);
                        }
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }
            }
        });
    }

    @Override
    public void notifyAdapter() {
        myFollowAdapter.notifyDataSetChanged();
    }

    @Override
    public void stopRefresh() {
        rl_refresh.finishRefresh();
        rl_refresh.finishLoadMore();
    }

    @Override
    public void showFollowChangeResult(int position) {
        ToastUtils.show("取消关注成功");
        MyFollowBean.DataBeanX.DataBean bean = pendingUnfollow.remove(position);
        // indexOf uses the row's equals. The result is -1 when the key is unknown or the row is
        // gone from newList, for example after a reload replaced the list, and then nothing else
        // changes.
        int index = bean == null ? -1 : newList.indexOf(bean);
        if (index < 0) {
            return;
        }
        newList.remove(index);
        // Below 5 rows the first page is reloaded instead of just redrawing. For example, removing
        // one of 5 rows leaves 4 and starts a reload, while removing one of 6 leaves 5 and only
        // redraws.
        if (newList.size()<5){
            myFollowPresenter.getMyFollow(false);
        }else {
            myFollowAdapter.notifyDataSetChanged();
            myFollowAdapter.notifyItemChanged(index, "");
        }
    }
}
