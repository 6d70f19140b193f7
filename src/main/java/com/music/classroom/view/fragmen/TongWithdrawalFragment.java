package com.music.classroom.view.fragmen;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.music.classroom.R;
import com.music.classroom.adapter.agent.TongWithdrawalAdapter;
import com.music.classroom.bean.agent.WithdrawsListBean;
import com.music.classroom.iView.agent.WithdrawsListIView;
import com.music.classroom.presenter.agent.WithdrawsListPresenter;
import com.music.classroom.view.fragmen.base.BaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link TongWithdrawalFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class TongWithdrawalFragment extends BaseFragment implements WithdrawsListIView {
    // TODO: Rename parameter arguments, choose names that match
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    // TODO: Rename and change types of parameters
    private String mParam1;
    private String mParam2;

    /**
     * The framework recreates fragments through this public no-argument constructor, so any input
     * has to travel in the arguments bundle, as newInstance does.
     */
    public TongWithdrawalFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment TongWithdrawalFragment.
     */
    // TODO: Rename and change types and number of parameters
    public static TongWithdrawalFragment newInstance(String param1, String param2) {
        TongWithdrawalFragment fragment = new TongWithdrawalFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        // Arguments are null when the fragment was built directly rather than through newInstance,
        // and both fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    protected void initView(View view) {
        rl_refresh = view.findViewById(R.id.rl_refresh);
        recyclerView = view.findViewById(R.id.recyclerView);

        // The presenter is attached to this view before the first request, so its callbacks have a
        // target.
        withdrawsListPresenter = new WithdrawsListPresenter();
        withdrawsListPresenter.attachView(this);

        // The first load passes false and pull-to-refresh passes true. All three requests,
        // including load-more, share the argument 3, so keep them in step.
        withdrawsListPresenter.getWithdrawsList(false, 3);
        //下拉刷新，上拉加载更多
        initListeners();
    }

    private void initListeners() {
        rl_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                withdrawsListPresenter.getWithdrawsList(true, 3);
            }
        });
        rl_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                withdrawsListPresenter.getWithdrawsListMore(3);
            }
        });
    }

    private WithdrawsListPresenter withdrawsListPresenter;
    private SmartRefreshLayout rl_refresh;
    private RecyclerView recyclerView;

    @Override
    public void showWithdrawalList(List<WithdrawsListBean.DataBeanX.DataBean> list) {
        // Each call builds a new layout manager and adapter over the given list, replacing the
        // previous ones. notifyAdapter redraws only the adapter made by the latest call.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        tongWithdrawalAdapter = new TongWithdrawalAdapter(getActivity(), list);
        recyclerView.setAdapter(tongWithdrawalAdapter);
        // The list stops dispatching nested scroll events to its parent layout.
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public void notifyAdapter() {
        tongWithdrawalAdapter.notifyDataSetChanged();
    }

    @Override
    public void stopRefresh() {
        // One stop callback serves both gestures, so it ends the refresh and the load-more alike.
        rl_refresh.finishRefresh();
        rl_refresh.finishLoadMore();
    }

    private TongWithdrawalAdapter tongWithdrawalAdapter;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_agent_member;
    }
}
