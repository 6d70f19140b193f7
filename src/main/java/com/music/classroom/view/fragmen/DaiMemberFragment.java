/*
 * Shows a paged list of agent members and lets the user claim one. The member presenter loads the
 * first page at start, on pull-to-refresh and after a successful claim, and loads further pages
 * when the list is scrolled to the end. It calls back showMemberList to set the list,
 * notifyAdapter to redraw the current adapter, and stopRefresh to end the spinners. A claim tap
 * passes network and login checks and then sends the member's id to the claim presenter, whose
 * success reloads the list.
 */
package com.music.classroom.view.fragmen;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.music.classroom.R;
import com.music.classroom.adapter.agent.DaiMemberAdapter;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.agent.AgentMemberBean;
import com.music.classroom.iView.agent.AgentMemberIView;
import com.music.classroom.iView.agent.RenLingIView;
import com.music.classroom.presenter.agent.AgentMemberPresenter;
import com.music.classroom.presenter.agent.RenLingMemberPresenter;
import com.music.classroom.utils.Mutils;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;
import com.music.classroom.view.activity.login.LoginActivity;
import com.music.classroom.view.fragmen.base.BaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class DaiMemberFragment extends BaseFragment implements AgentMemberIView, RenLingIView {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private RecyclerView recyclerView;

    private String mParam1;
    private String mParam2;
    private AgentMemberPresenter agentMemberPresenter;
    private DaiMemberAdapter daiMemberAdapter;
    private RenLingMemberPresenter renLingMemberPresenter;
    private SmartRefreshLayout rl_refresh;

    public static DaiMemberFragment newInstance(String param1, String param2) {
        DaiMemberFragment fragment = new DaiMemberFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }
    @Override
    protected void initView(View view) {
        rl_refresh = view.findViewById(R.id.rl_refresh);
        recyclerView=view.findViewById(R.id.recyclerView);
        agentMemberPresenter = new AgentMemberPresenter();
        agentMemberPresenter.attachView(this);
        // The initial load passes false with "no"; pull-to-refresh passes true with the same
        // second value.
        agentMemberPresenter.getAgentMember(false,"no");

        renLingMemberPresenter = new RenLingMemberPresenter();
        renLingMemberPresenter.attachView(this);

        rl_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                agentMemberPresenter.getAgentMember(true,"no");

            }
        });
        rl_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more uses a separate presenter call, with the same second argument as the
                // other loads.
                agentMemberPresenter.getAgentMemberMore("no");

            }
        });
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_agent_member;
    }

    @Override
    public void showMemberList(final List<AgentMemberBean.DataBeanX.DataBean> list) {
        // Each call builds a new adapter around the given list, and the click listener captures
        // that list, so a tapped position indexes into it.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        daiMemberAdapter = new DaiMemberAdapter(getActivity(),list);
        recyclerView.setAdapter(daiMemberAdapter);
        // Nested scrolling is turned off, so this RecyclerView does not pass its scroll to a
        // nested-scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        daiMemberAdapter.setOnChildClickListener(new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(View view, int position) {
                if(Mutils.isNetworkAvailable()){
                    // A missing or empty stored token counts as logged out and opens LoginActivity
                    // instead of sending a claim.
                    if(SpUtil.getInstance(getActivity()).getString("token","").equals("")){
                        Intent intent=new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);

                    }else {
                        // Only taps on the tvRenLing child send a claim; other child clicks do
                        // nothing once the checks pass.
                        if(view.getId()==R.id.tvRenLing){
                            renLingMemberPresenter.renLing(list.get(position).getId());

                        }
                    }

                }else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }


            }
        });

    }

    @Override
    public void notifyAdapter() {
        // Requires showMemberList to have run first, because daiMemberAdapter is null until then.
        daiMemberAdapter.notifyDataSetChanged();
    }

    @Override
    public void stopRefresh() {
        // Both finish calls run, so whichever of refresh or load-more is active ends.
        rl_refresh.finishRefresh();
        rl_refresh.finishLoadMore();
    }

    @Override
    public void showRenLingResult() {
        ToastUtils.show("认领成功");
        // Reloads the list with the same arguments as the initial load.
        agentMemberPresenter.getAgentMember(false,"no");
    }
}
