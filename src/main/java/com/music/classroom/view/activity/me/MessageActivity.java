/*
 * Shows the user's message list with pull-to-refresh and load-more, reusing the collection
 * screen's layout with the title set to the message-center text. onCreate binds the views and
 * listeners, then attaches MessageListPresenter and requests the first list. The presenter answers
 * through ShowMyCollectionList, notifyAdapter and stopRefresh.
 */
package com.music.classroom.view.activity.me;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.music.classroom.R;
import com.music.classroom.adapter.me.MessageAdapter;
import com.music.classroom.bean.me.MessageBean;
import com.music.classroom.iView.me.MessageIView;
import com.music.classroom.presenter.me.MessageListPresenter;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.view.activity.base.BaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class MessageActivity extends BaseActivity implements MessageIView {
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
     * 消息列表
     */
    private MessageListPresenter messageListPresenter;
    /**
     * Exists only after ShowMyCollectionList has run; notifyAdapter uses it.
     */
    private MessageAdapter messageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is the same one MyCollectionActivity uses, so only the title text set in
        // initViews tells the two screens apart.
        setContentView(R.layout.activity_my_collection);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//强制为竖屏
        initViews();
        initListeners();
        //获取消息列表
        messageListPresenter = new MessageListPresenter();
        messageListPresenter.attachView(this);
        // The first load passes false; pull-to-refresh passes true.
        messageListPresenter.getMessageList(false);
    }


    /**
     * 初始化控件
     */
    private void initViews() {
        viewBack = findViewById(R.id.viewBack);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText("消息中心");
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
                MessageActivity.this.finish();
            }
        });
        rl_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                messageListPresenter.getMessageList(true);
            }
        });
        rl_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                messageListPresenter.getMessageListMore();
            }
        });
    }

    @Override
    public void ShowMyCollectionList(List<MessageBean.DataBeanXX.DataBeanX> dataBeanX) {
        // Each call replaces the layout manager and adapter with new ones over the given list.
        // This screen sets no item click listener on the adapter.
        LinearLayoutManager recyclerViewLayoutManagerComment = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(recyclerViewLayoutManagerComment);
        messageAdapter = new MessageAdapter(this, dataBeanX);
        recyclerView.setAdapter(messageAdapter);
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public void notifyAdapter() {
        // Relies on ShowMyCollectionList having created the adapter first.
        messageAdapter.notifyDataSetChanged();
    }

    @Override
    public void stopRefresh() {
        // Ends both animations because this callback follows either a refresh or a load-more.
        rl_refresh.finishRefresh();
        rl_refresh.finishLoadMore();
    }
}
