/*
 * Shows a read-only, refreshable list of withdrawal requests loaded with filter argument 4, the
 * same code DaiWithdrawalFragment sends when refusing a request. initView attaches a
 * WithdrawsListPresenter and loads the first page, and pull-to-refresh and load-more call it again
 * with 4. The presenter answers through showWithdrawalList, notifyAdapter and stopRefresh. Rows
 * get no click listener, so no status can be changed here.
 */
package com.music.classroom.view.fragmen;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.music.classroom.R;
import com.music.classroom.adapter.agent.JuWithdrawalAdapter;
import com.music.classroom.bean.agent.WithdrawsListBean;
import com.music.classroom.iView.agent.WithdrawsListIView;
import com.music.classroom.presenter.agent.WithdrawsListPresenter;
import com.music.classroom.view.fragmen.base.BaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class JuWithdrawalFragment extends BaseFragment implements WithdrawsListIView{

    // TODO: Rename parameter arguments, choose names that match
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    // TODO: Rename and change types of parameters
    private String mParam1;
    private String mParam2;

    private SmartRefreshLayout rl_refresh;
    private RecyclerView recyclerView;
    private JuWithdrawalAdapter juWithdrawalAdapter;

    private WithdrawsListPresenter withdrawsListPresenter;

    public JuWithdrawalFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment JuWithdrawalFragment.
     */
    // TODO: Rename and change types and number of parameters
    public static JuWithdrawalFragment newInstance(String param1, String param2) {
        // Arguments travel in the Bundle so a fragment recreated through the empty constructor can
        // still read them in initAllMembersView.
        JuWithdrawalFragment fragment = new JuWithdrawalFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContentViewId() {
        // This is the same layout as DaiWithdrawalFragment, and it must contain rl_refresh and
        // recyclerView for initView.
        return R.layout.fragment_agent_member;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        // getArguments is null when the fragment was built with the constructor, and both fields
        // then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    protected void initView(View view) {
        rl_refresh = view.findViewById(R.id.rl_refresh);
        recyclerView = view.findViewById(R.id.recyclerView);

        withdrawsListPresenter = new WithdrawsListPresenter();
        withdrawsListPresenter.attachView(this);
        // All three list calls pass 4, so the first load, refresh and paging stay on one filter.
        withdrawsListPresenter.getWithdrawsList(false,4);

        initListeners();
    }

    private void initListeners(){
        rl_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // true flags a pull-to-refresh, and stopRefresh ends its indicator.
                withdrawsListPresenter.getWithdrawsList(true,4);
            }
        });
        rl_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                withdrawsListPresenter.getWithdrawsListMore(4);
            }
        });
    }

    @Override
    public void showWithdrawalList(List<WithdrawsListBean.DataBeanX.DataBean> list) {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        juWithdrawalAdapter = new JuWithdrawalAdapter(getActivity(),list);
        recyclerView.setAdapter(juWithdrawalAdapter);
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public void notifyAdapter() {
        juWithdrawalAdapter.notifyDataSetChanged();
    }

    @Override
    public void stopRefresh() {
        // Both indicators are finished because this one callback ends either a refresh or a
        // load-more.
        rl_refresh.finishRefresh();
        rl_refresh.finishLoadMore();
    }
}
