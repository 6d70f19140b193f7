/*
 * Loads the distributor list through DistributorManagementPresenter, which answers through
 * showDistributorManagement for a full load and through notifyAdapter and stopRefresh after
 * refresh or paging. Row taps are checked for network and a login token, then open a subordinate
 * screen or a sales screen with the row id, or an edit popup. A popup submit goes through
 * EditDistributorPresenter, whose success callback closes the popup and reloads the list from the
 * start.
 */
package com.music.classroom.view.activity.agent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.music.classroom.R;
import com.music.classroom.adapter.agent.DistributorManagementAdapter;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.agent.DistributorManagementBean;
import com.music.classroom.iView.agent.DistributorManagementIView;
import com.music.classroom.iView.agent.EditDistributorIView;
import com.music.classroom.presenter.agent.DistributorManagementPresenter;
import com.music.classroom.presenter.agent.EditDistributorPresenter;
import com.music.classroom.utils.Mutils;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;
import com.music.classroom.view.activity.base.BaseActivity;
import com.music.classroom.view.activity.login.LoginActivity;
import com.music.classroom.view.widget.EditDistributorPopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * Lists distributors with pull-to-refresh and load-more. Each row links to subordinates and sales
 * details, and has an edit popup for the staff flag and level.
 */
public class DistributorManagementActivity extends BaseActivity implements DistributorManagementIView, EditDistributorIView {


    private View viewBack;
    private TextView tvTitle;
    private RecyclerView recyclerView;
    private SmartRefreshLayout rl_refresh;

    private DistributorManagementPresenter distributorManagementPresenter;
    /**
     * Attached in onCreate but only used when an edit popup submits.
     */
    private EditDistributorPresenter editDistributorPresenter;
    private DistributorManagementAdapter distributorManagementAdapter;
    /**
     * Holds only the most recent popup. showEditDistributor dismisses whichever popup this points
     * to when the edit succeeds.
     */
    private EditDistributorPopup editDistributorPopup;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distributor_management);
        initViews();
        initListeners();

        distributorManagementPresenter=new DistributorManagementPresenter();
        distributorManagementPresenter.attachView(this);
        // First load. The boolean is false here and in showEditDistributor, and true only from the
        // pull-to-refresh callback.
        distributorManagementPresenter.getDistributorManagement(false,0);

        editDistributorPresenter=new EditDistributorPresenter();
        editDistributorPresenter.attachView(this);
    }

    private void initViews() {
        viewBack =  findViewById(R.id.viewBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText("分销商管理");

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
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                distributorManagementPresenter.getDistributorManagement(true,0);
            }
        });
        rl_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Uses a separate presenter method from refresh. Both gestures are closed through
                // stopRefresh, which finishes refresh and load-more together.
                distributorManagementPresenter.getDistributorManagementMore(0);
            }
        });
    }


    @Override
    public void showDistributorManagement(List<DistributorManagementBean.DataBeanX.DataBean> list) {
        // Each call builds a new layout manager and a new adapter, so every full load replaces the
        // previous adapter and its click listener.
        LinearLayoutManager layoutManager=new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,
                false);
        recyclerView.setLayoutManager(layoutManager);

        distributorManagementAdapter=new DistributorManagementAdapter(this,list);
        recyclerView.setAdapter(distributorManagementAdapter);
        recyclerView.setNestedScrollingEnabled(false);

        // The listener captures this call's list, so position indexes the same list the adapter
        // was built with.
        distributorManagementAdapter.setOnChildClickListener(new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(View view, int position) {
                if (Mutils.isNetworkAvailable()) {
                    // An empty stored token counts as logged out. The login screen opens and the
                    // tapped action is dropped, not resumed after login.
                    if (SpUtil.getInstance(DistributorManagementActivity.this).getString("token", "").equals("")) {
                        Intent intent = new Intent(DistributorManagementActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        // Only these three child ids trigger anything; any other id the adapter
                        // reports falls through and does nothing.
                        if (view.getId()==R.id.tvNextAgent){
                            Intent intent = new Intent(DistributorManagementActivity.this, AgentSubordinateActivity.class);
                            intent.putExtra("id", list.get(position).getId());
                            startActivity(intent);
                        }else if (view.getId()==R.id.tvSaleDetail){
                            Intent intent = new Intent(DistributorManagementActivity.this, AgentSaleDetailActivity.class);
                            intent.putExtra("id", list.get(position).getId());
                            startActivity(intent);
                        }else if (view.getId()==R.id.tvAgentEdit){
                            // The row id is captured by the popup listener and sent with that
                            // popup's submit.
                            showEditPopup(list.get(position).getId());
                        }
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }
            }
        });
    }

    private void showEditPopup(int id) {
        // A new popup is built for every tap and replaces the field, so a later success callback
        // dismisses only the newest one.
        editDistributorPopup=new EditDistributorPopup(this);
        editDistributorPopup.setPopupWindowFullScreen(true);
        editDistributorPopup.showPopupWindow();
        editDistributorPopup.setModeListener(new EditDistributorPopup.IModeSelection() {
            @Override
            public void getMode(int mode, int isStaff, int levelId) {
                // Mode 1 closes the popup. Mode 2 submits. Any other mode is ignored.
                if (mode==1){
                    editDistributorPopup.dismiss();
                }else if (mode==2){
                    // A levelId of 0 means no level was chosen, so no request is sent and
                    // the popup stays open.
                    if (levelId==0){
                        ToastUtils.show("请选择分销等级");
                    }else {
                        editDistributorPresenter.editDistributor(id,isStaff,levelId);
                    }

                }
            }
        });
    }

    @Override
    public void notifyAdapter() {
        // Requires showDistributorManagement to have run first, because
        // distributorManagementAdapter is only assigned there and is null before that.
        distributorManagementAdapter.notifyDataSetChanged();
    }

    @Override
    public void stopRefresh() {
        // Both finish calls run together because this one callback serves both the pull-to-refresh
        // and the load-more gesture.
        rl_refresh.finishRefresh();
        rl_refresh.finishLoadMore();
    }

    @Override
    public void showEditDistributor() {
        ToastUtils.show("编辑成功");
        editDistributorPopup.dismiss();
        // Reloads the whole list rather than patching the edited row, which builds a fresh adapter
        // through showDistributorManagement.
        distributorManagementPresenter.getDistributorManagement(false,0);
    }
}
