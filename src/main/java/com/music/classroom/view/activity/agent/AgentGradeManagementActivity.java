/*
 * Shows a pageable list of agent levels that can be refreshed, and lets a logged-in user add, edit
 * or delete levels. onCreate attaches AgentLevelsPresenter and asks it for the first load. The
 * presenter answers through showAgentLevels with the list, notifyAdapter when that list changes,
 * and stopRefresh to end a pull or load gesture. Add and edit open AgentAddGradeActivity with
 * request code 1000, and the list reloads when the editor returns result code 1000. Delete goes
 * through a confirmation popup to DeleteAgentLevelsPresenter, whose showResult callback also
 * reloads the list.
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
import com.music.classroom.adapter.agent.AgentGradeManagementAdapter;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.agent.AgentLevelsBean;
import com.music.classroom.iView.agent.AgentLevelsIView;
import com.music.classroom.iView.agent.DeleteAgentLevelsIView;
import com.music.classroom.presenter.agent.AgentLevelsPresenter;
import com.music.classroom.presenter.agent.DeleteAgentLevelsPresenter;
import com.music.classroom.utils.Mutils;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;
import com.music.classroom.view.activity.base.BaseActivity;
import com.music.classroom.view.activity.login.LoginActivity;
import com.music.classroom.view.widget.DeleteGradePopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

//代理等级列表页面
public class AgentGradeManagementActivity extends BaseActivity implements AgentLevelsIView, DeleteAgentLevelsIView {
    private View viewBack;
    private TextView right_icon_text;
    private SmartRefreshLayout rl_refresh;
    private RecyclerView recyclerView;

    /**
     * Created in showAgentLevels, so notifyAdapter relies on showAgentLevels having run at least
     * once.
     */
    private AgentGradeManagementAdapter agentGradeManagementAdapter;
    private AgentLevelsPresenter agentLevelsPresenter;
    /**
     * Holds the most recent popup only; each delete click builds a new one, and the mode listener
     * dismisses that one.
     */
    private DeleteGradePopup deleteGradePopup;
    private DeleteAgentLevelsPresenter deleteAgentLevelsPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_grade_management);

        initViews();
        initListeners();
        agentLevelsPresenter = new AgentLevelsPresenter();
        agentLevelsPresenter.attachView(this);
        // The first load passes false and pull-to-refresh passes true. The presenter decides what
        // the flag changes.
        agentLevelsPresenter.getAgentLevels(false);

        // Attached here and used only when a delete is confirmed in the popup.
        deleteAgentLevelsPresenter = new DeleteAgentLevelsPresenter();
        deleteAgentLevelsPresenter.attachView(this);
    }

    private void initViews() {
        viewBack = findViewById(R.id.viewBack);
        right_icon_text = (TextView) findViewById(R.id.right_icon_text);
        rl_refresh = (SmartRefreshLayout) findViewById(R.id.rl_refresh);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    private void initListeners() {
        //返回键
        viewBack.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });

        //新增
        right_icon_text.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    // A missing or empty "token" entry sends the user to LoginActivity instead of
                    // the editor. Row clicks make the same check.
                    if (SpUtil.getInstance(AgentGradeManagementActivity.this).getString("token", "").equals("")) {
                        Intent intent = new Intent(AgentGradeManagementActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(AgentGradeManagementActivity.this, AgentAddGradeActivity.class);
                        // flag 0 with id 0 asks the editor for a new level. The edit branch below
                        // passes flag 1 with the row's own id instead.
                        intent.putExtra("flag", 0);
                        intent.putExtra("id", 0);
                        // Request code 1000 is matched in onActivityResult together with result
                        // code 1000 before the list reloads.
                        startActivityForResult(intent, 1000);
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }
            }
        });

        //下拉刷新
        rl_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Reloads from the start with the refresh flag set. stopRefresh later ends the
                // gesture.
                agentLevelsPresenter.getAgentLevels(true);
            }
        });

        //加载更多
        rl_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Asks for the next page. The presenter is expected to append to the shown list
                // and call notifyAdapter.
                agentLevelsPresenter.getAgentLevelsMore();
            }
        });
    }

    //显示代理等级列表
    @Override
    public void showAgentLevels(List<AgentLevelsBean.DataBeanX.DataBean> list) {
        // Each call builds a new layout manager and adapter around the given list, so the row
        // click handler below indexes that same list by position.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        agentGradeManagementAdapter = new AgentGradeManagementAdapter(this, list);
        recyclerView.setAdapter(agentGradeManagementAdapter);
        recyclerView.setNestedScrollingEnabled(false);

        //子条目点击事件
        agentGradeManagementAdapter.setOnChildClickListener(new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(View view, int position) {
                // Network and token checks come first, so neither delete nor edit runs offline or
                // without a stored token.
                if (Mutils.isNetworkAvailable()) {
                    if (SpUtil.getInstance(AgentGradeManagementActivity.this).getString("token", "").equals("")) {
                        Intent intent = new Intent(AgentGradeManagementActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        //删除
                        if (view.getId() == R.id.tvDelete) {
                            // Passes the id of the clicked row, not its position, so the popup
                            // deletes that record even if the list is reloaded meanwhile.
                            showDeletePopup(list.get(position).getId());
                        }

                        //编辑
                        else if (view.getId() == R.id.tvEdit) {
                            Intent intent = new Intent(AgentGradeManagementActivity.this, AgentAddGradeActivity.class);
                            intent.putExtra("id", list.get(position).getId());
                            intent.putExtra("flag", 1);
                            startActivityForResult(intent, 1000);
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
        // Refreshes rows from the list object that was handed to the adapter in showAgentLevels.
        agentGradeManagementAdapter.notifyDataSetChanged();
    }

    @Override
    public void stopRefresh() {
        // Both gestures are finished on every call, so one callback serves refresh and load-more
        // alike.
        rl_refresh.finishRefresh();
        rl_refresh.finishLoadMore();
    }

    /**
     * 显示删除弹窗
     */
    private void showDeletePopup(int id) {
        deleteGradePopup = new DeleteGradePopup(this);
        deleteGradePopup.setPopupWindowFullScreen(true);
        deleteGradePopup.showPopupWindow();
        // Mode 1 only closes the popup. Mode 2 closes it and then sends the captured id to the
        // delete presenter. Any other mode does nothing.
        deleteGradePopup.setModeListener(new DeleteGradePopup.IModeSelection() {
            @Override
            public void getMode(int mode) {
                //取消
                if (mode == 1) {
                    deleteGradePopup.dismiss();
                }
                //删除
                else if (mode == 2) {
                    deleteGradePopup.dismiss();
                    deleteAgentLevelsPresenter.deleteLevels(id);
                }
            }
        });
    }

    @Override
    public void showResult() {
        ToastUtils.show("删除成功");
        // Reloads with false, as on first load, so the deleted row disappears without a pull
        // gesture.
        agentLevelsPresenter.getAgentLevels(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 1000. For example, leaving the editor without setting result 1000
        // leaves the list unchanged.
        if (resultCode == 1000 && requestCode == 1000) {
            agentLevelsPresenter.getAgentLevels(false);
        }
    }
}
