/*
 * Fragment that shows a pull-to-refresh, load-more list of members, using the fixed "my" argument
 * for every presenter request. initView attaches itself to AgentMemberPresenter and fires the
 * first request. The presenter then calls back through AgentMemberIView: showMemberList to build
 * the list, notifyAdapter to redraw it, and stopRefresh to end the loading animations. Tapping a
 * child view in a row opens the phone dialer with that member's number.
 */
package com.music.classroom.view.fragmen;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.music.classroom.R;
import com.music.classroom.adapter.agent.YiMemberAdapter;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.agent.AgentMemberBean;
import com.music.classroom.iView.agent.AgentMemberIView;
import com.music.classroom.presenter.agent.AgentMemberPresenter;
import com.music.classroom.view.fragmen.base.BaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link YiMemberFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class YiMemberFragment extends BaseFragment implements AgentMemberIView {
    // TODO: Rename parameter arguments, choose names that match
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    // TODO: Rename and change types of parameters
    private String mParam1;
    private String mParam2;

    public YiMemberFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment YiMemberFragment.
     */
    // TODO: Rename and change types and number of parameters
    public static YiMemberFragment newInstance(String param1, String param2) {
        // The values go into the arguments Bundle rather than fields, so the framework can hand
        // them back when it recreates the fragment through the empty constructor.
        YiMemberFragment fragment = new YiMemberFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        // Arguments are null when the fragment was built with the constructor instead of
        // newInstance; mParam1 and mParam2 then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    protected void initView(View view) {
        // Both ids must exist in fragment_agent_member, the layout returned by getContentViewId.
        rl_refresh = view.findViewById(R.id.rl_refresh);
        recyclerView = view.findViewById(R.id.recyclerView);

        //数据处理逻辑
        agentMemberPresenter = new AgentMemberPresenter();
        // The view is attached before the first request so the presenter has a target for its
        // callbacks.
        agentMemberPresenter.attachView(this);

        //没有下拉刷新的网络请求
        agentMemberPresenter.getAgentMember(false, "my");
        //下拉刷新，上拉加载更多
        rl_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh sends true, while the first load sent false; both use the same "my"
                // argument.
                agentMemberPresenter.getAgentMember(true, "my");
            }
        });
        rl_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                agentMemberPresenter.getAgentMemberMore("my");
            }
        });
    }

    private AgentMemberPresenter agentMemberPresenter;
    private SmartRefreshLayout rl_refresh;
    private RecyclerView recyclerView;

    @Override
    public void showMemberList(List<AgentMemberBean.DataBeanX.DataBean> list) {
        // Each call builds a new layout manager and adapter, replacing any earlier ones.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        yiMemberAdapter = new YiMemberAdapter(getActivity(), list);
        recyclerView.setAdapter(yiMemberAdapter);
        recyclerView.setNestedScrollingEnabled(false);

        // The click position indexes the same list given to the adapter, so the rows on screen and
        // this lookup stay in step.
        yiMemberAdapter.setOnChildClickListener(new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(View view, int position) {
                callPhone(list.get(position).getPhone());
            }
        });
    }

    @Override
    public void notifyAdapter() {
        // Requires showMemberList to have run first, since that is where the adapter is created.
        yiMemberAdapter.notifyDataSetChanged();
    }

    @Override
    public void stopRefresh() {
        // Both animations are ended, so one callback covers refresh and load-more alike.
        rl_refresh.finishRefresh();
        rl_refresh.finishLoadMore();
    }

    private YiMemberAdapter yiMemberAdapter;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_agent_member;
    }

    public void callPhone(String phoneNum) {
        // ACTION_DIAL opens the dialer with the number filled in, for example "tel:123" for "123",
        // without placing the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        startActivity(intent);
    }
}
