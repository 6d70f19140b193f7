/*
 * Shows the user's past sight-singing attempts in a pull-to-refresh list and opens the result
 * screen for a chosen attempt. MySingListPresenter is attached in onCreate and loads with
 * getMySingList(false). Pull-down calls getMySingList(true) and pull-up calls getMySingListMore.
 * The presenter hands the list and page number to showPointList, which builds the adapter, and
 * later calls notifyAdapter and stopRefresh.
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
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.adapter.me.MySingListAdapter;
import com.music.classroom.bean.me.MySingListBean;
import com.music.classroom.iView.me.MySingListIView;
import com.music.classroom.presenter.me.MySingListPresenter;
import com.music.classroom.utils.Mutils;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;
import com.music.classroom.view.activity.base.BaseActivity;
import com.music.classroom.view.activity.login.LoginActivity;
import com.music.classroom.view.activity.sing.MusicSingResultActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class MySingListActivity extends BaseActivity implements MySingListIView {
    private View viewBack;
    private TextView tvTitle;
    private SmartRefreshLayout rl_refresh;
    private RecyclerView recyclerView;
    /**
     * Set only by showPointList; notifyAdapter uses it, so a list must be shown first.
     */
    private MySingListAdapter mySingListAdapter;
    private MySingListPresenter mySingListPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_sing_list);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initViews();
        initListeners();

        mySingListPresenter = new MySingListPresenter();
        mySingListPresenter.attachView(this);
        mySingListPresenter.getMySingList(false);
    }

    private void initViews(){
        viewBack = findViewById(R.id.viewBack);
        tvTitle = (TextView)findViewById(R.id.tvTitle);
        tvTitle.setText("我的视唱");
        rl_refresh = (SmartRefreshLayout)findViewById(R.id.rl_refresh);
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
    }

    private void initListeners(){
        viewBack.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                finish();
            }
        });

        rl_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mySingListPresenter.getMySingList(true);
            }
        });

        rl_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mySingListPresenter.getMySingListMore();
            }
        });
    }

    @Override
    public void stopRefresh() {
        // Ends both the refresh and the load-more animation, since this one callback closes
        // whichever gesture is running.
        rl_refresh.finishRefresh();
        rl_refresh.finishLoadMore();
    }

    @Override
    public void showPointList(List<MySingListBean.DataBeanX.DataBean> list, int page) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        mySingListAdapter = new MySingListAdapter(this, list, page);
        recyclerView.setAdapter(mySingListAdapter);
        // With no item animator, notifyDataSetChanged redraws rows without the default change
        // animation.
        recyclerView.setItemAnimator(null);
        mySingListAdapter.setOnChildClickListener(new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(View view, int pos) {
                // Only the tvGo button reacts. It needs a network connection and a saved token;
                // without them the no-network toast or the login screen appears.
                if (view.getId() == R.id.tvGo){
                    if (Mutils.isNetworkAvailable()){
                        if (SpUtil.getInstance(MySingListActivity.this).getString("token", "").equals("")) {
                            Intent intent = new Intent(MySingListActivity.this, LoginActivity.class);
                            startActivity(intent);
                        } else {
                            // The result screen gets its values from the tapped row: the
                            // question's id, title image and background sound, the attempt's score
                            // and recorded tone, and the comment.
                            Intent intent = new Intent(MySingListActivity.this, MusicSingResultActivity.class);
                            intent.putExtra("id", list.get(pos).getQuestion().getId());//题目id
                            intent.putExtra("fraction", list.get(pos).getLog().getScore());
                            intent.putExtra("image", list.get(pos).getQuestion().getTitle_img());
                            intent.putExtra("successSing", list.get(pos).getQuestion().getBg_sound());
                            intent.putExtra("comment", list.get(pos).getComment());
                            intent.putExtra("mySing", list.get(pos).getLog().getIn_std_tone());
                            startActivity(intent);
                        }
                    } else {
                        ToastUtils.show(getResources().getString(R.string.no_network));
                    }
                }
            }
        });
    }


    @Override
    public void notifyAdapter(int page) {
        // Redraws every row of the adapter that showPointList created.
        mySingListAdapter.notifyDataSetChanged();
    }
}
