/*
 * Shows the user's saved courses with pull-to-refresh and load-more, and lets a row's cancel
 * button remove that course from the collection. MyCollectionPresenter supplies the list through
 * ShowMyCollectionList, notifyAdapter and stopRefresh. CollectsChangePresenter sends each cancel
 * and reports success through showChangeResult. Each cancel is tracked by a fresh int key stored
 * in pendingCancels with its row. showChangeResult uses that key to find and remove the row in
 * newList. It reloads the list when the row is not found or when fewer than five rows remain.
 */
package com.music.classroom.view.activity.me;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.adapter.me.MyCollectionAdapter;
import com.music.classroom.bean.me.MyCollectionListBean;
import com.music.classroom.iView.me.CollectsChangeIView;
import com.music.classroom.iView.me.MyCollectionIView;
import com.music.classroom.presenter.me.CollectsChangePresenter;
import com.music.classroom.presenter.me.MyCollectionPresenter;
import com.music.classroom.utils.Mutils;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;
import com.music.classroom.view.activity.base.BaseActivity;
import com.music.classroom.view.activity.login.LoginActivity;
import com.music.classroom.view.activity.main.CourseDetailActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class MyCollectionActivity extends BaseActivity implements MyCollectionIView, CollectsChangeIView {
    /**
     * 导航条的文字
     */
    private TextView tvTitle;
    /**
     * 导航条返回图标
     */
    private View viewBack;
    /**
     * 刷新控件
     */
    private SmartRefreshLayout rl_refresh;
    private RecyclerView recyclerView;
    /**
     * 展现我的收藏列表
     */
    private MyCollectionPresenter myCollectionPresenter;
    private MyCollectionAdapter myCollectionAdapter;
    /**
     * 取消收藏
     */
    private CollectsChangePresenter collectsChangePresenter;
    /**
     * This is the list handed to the adapter. showChangeResult removes the cancelled row from it.
     */
    private List<MyCollectionListBean.DataBeanX.DataBean> newList;
    /**
     * Maps each cancel's key to the row it targets. An entry is put when the cancel is sent and
     * removed when showChangeResult handles its result.
     */
    private final SparseArray<MyCollectionListBean.DataBeanX.DataBean> pendingCancels = new SparseArray<>();
    /**
     * Incremented for each cancel, so keys start at 0 and each request in this activity gets a
     * different one.
     */
    private int nextCancelKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//强制为竖屏
        initViews();
        initListeners();
        //获取我的收藏列表
        myCollectionPresenter = new MyCollectionPresenter();
        myCollectionPresenter.attachView(this);
        // The first load and the reloads in showChangeResult pass false; pull-to-refresh passes
        // true.
        myCollectionPresenter.getMyCollectionList(false);
        //取消收藏
        collectsChangePresenter = new CollectsChangePresenter();
        // Only attached here; its requests are sent when a cancel button is tapped.
        collectsChangePresenter.attachView(this);
    }


    /**
     * 初始化控件
     */
    private void initViews() {
        viewBack = findViewById(R.id.viewBack);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText("我的收藏");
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
                MyCollectionActivity.this.finish();
            }
        });
        rl_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                myCollectionPresenter.getMyCollectionList(true);
            }
        });
        rl_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                myCollectionPresenter.getMyCollectionListMore();
            }
        });
    }

    @Override
    public void ShowMyCollectionList(List<MyCollectionListBean.DataBeanX.DataBean> dataBeanX) {
        newList = dataBeanX;
        LinearLayoutManager recyclerViewLayoutManagerComment = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(recyclerViewLayoutManagerComment);
        myCollectionAdapter = new MyCollectionAdapter(this, newList);
        recyclerView.setAdapter(myCollectionAdapter);
        recyclerView.setNestedScrollingEnabled(false);
        myCollectionAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Opening a row needs a network and a non-empty saved "token". With no token it
                // opens LoginActivity; otherwise it opens the course by the row's sku_id rather
                // than the row id.
                if (Mutils.isNetworkAvailable()) {
                    if (SpUtil.getInstance(MyCollectionActivity.this).getString("token", "").equals("")) {
                        Intent intent = new Intent(MyCollectionActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(MyCollectionActivity.this, CourseDetailActivity.class);
                        intent.putExtra("skuId", dataBeanX.get(position).getSku_id());
                        startActivity(intent);
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }
            }
        });
        myCollectionAdapter.setOnChildClickListener(new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(View view, int position) {
                if (Mutils.isNetworkAvailable()) {
                    // Only the cancel view is handled; taps on other child views do nothing.
                    switch (view.getId()) {
                        case R.id.tvCancel://取消收藏
                            if (SpUtil.getInstance(MyCollectionActivity.this).getString("token", "").equals("")) {
                                Intent intent = new Intent(MyCollectionActivity.this, LoginActivity.class);
                                startActivity(intent);
                            } else {
                                // A key for the row is sent along so showChangeResult can find
                                // the entry to remove.
                                int key = nextCancelKey++;
                                pendingCancels.put(key, dataBeanX.get(position));
                                collectsChangePresenter.collectsChange(dataBeanX.get(position).getSku_id(), key);
                            }
                            break;
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }
            }
        });
    }

    @Override
    public void notifyAdapter() {
        // Relies on ShowMyCollectionList having created the adapter.
        myCollectionAdapter.notifyDataSetChanged();
    }

    @Override
    public void stopRefresh() {
        rl_refresh.finishRefresh();
        // Both are finished because refresh and load-more share this callback.
        rl_refresh.finishLoadMore();
    }

    @Override
    public void showChangeResult(int position) {
        // The toast is shown before the row lookup, so it appears even when the method falls back
        // to a reload.
        ToastUtils.show("取消收藏成功");
        // The row is removed locally after the server confirms. It is looked up by the key sent
        // with the request, since rows may have moved in the meantime.
        MyCollectionListBean.DataBeanX.DataBean bean = pendingCancels.get(position);
        // The entry is dropped at once, so the map keeps only cancels whose result has not been
        // handled.
        pendingCancels.remove(position);
        int index = newList.indexOf(bean);
        // If the row is not in newList, for example because ShowMyCollectionList has since
        // installed a different list, the first page is fetched again instead.
        if (index < 0) {
            myCollectionPresenter.getMyCollectionList(false);
            return;
        }
        newList.remove(index);
        // With 12 rows, cancelling one leaves 11, and the list is only redrawn. Cancelling from 5
        // leaves 4, which is below the threshold and triggers a reload.
        if (newList.size() < 5) {
            myCollectionPresenter.getMyCollectionList(false);
        } else {
            myCollectionAdapter.notifyDataSetChanged();
            myCollectionAdapter.notifyItemChanged(index, "");
        }
    }
}
