/*
 * Shows a refreshable list of withdrawal requests loaded with filter argument 0, and lets the user
 * approve or refuse each one. In initView a WithdrawsListPresenter loads the first page;
 * pull-to-refresh and load-more call it again, and it answers through showWithdrawalList,
 * notifyAdapter and stopRefresh. A WithdrawsStatePresenter sends approve (1) or refuse (4) and
 * answers through showStateResult, which reloads the list. Both presenters are created in
 * initView, so every listener and callback that uses them needs initView to have run first.
 */
package com.music.classroom.view.fragmen;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.music.classroom.R;
import com.music.classroom.adapter.agent.DaiWithdrawalAdapter;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.agent.WithdrawsListBean;
import com.music.classroom.iView.agent.WithdrawsListIView;
import com.music.classroom.iView.agent.WithdrawsStateIView;
import com.music.classroom.presenter.agent.WithdrawsListPresenter;
import com.music.classroom.presenter.agent.WithdrawsStatePresenter;
import com.music.classroom.utils.Mutils;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;
import com.music.classroom.view.activity.login.LoginActivity;
import com.music.classroom.view.fragmen.base.BaseFragment;
import com.music.classroom.view.widget.WithdrawalRefusePopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class DaiWithdrawalFragment extends BaseFragment implements WithdrawsListIView,WithdrawsStateIView{

    // TODO: Rename parameter arguments, choose names that match
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    // TODO: Rename and change types of parameters
    private String mParam1;
    private String mParam2;

    private SmartRefreshLayout rl_refresh;
    private RecyclerView recyclerView;
    private DaiWithdrawalAdapter daiWithdrawalAdapter;

    private WithdrawsListPresenter withdrawsListPresenter;

    private WithdrawalRefusePopup withdrawalRefusePopup;
    private WithdrawsStatePresenter withdrawsStatePresenter;

    public DaiWithdrawalFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment DaiWithdrawalFragment.
     */
    // TODO: Rename and change types and number of parameters
    public static DaiWithdrawalFragment newInstance(String param1, String param2) {
        // Arguments travel in the Bundle so the framework can recreate the fragment through the
        // empty constructor and still restore them in initAllMembersView.
        DaiWithdrawalFragment fragment = new DaiWithdrawalFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContentViewId() {
        // JuWithdrawalFragment uses the same layout, and initView expects it to contain rl_refresh
        // and recyclerView.
        return R.layout.fragment_agent_member;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        // getArguments is null when the fragment was built with the constructor instead of
        // newInstance, so both fields then stay null.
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
        // The first load passes false and filter 0, and refresh and load-more below also pass 0,
        // so every page comes from the same filter.
        withdrawsListPresenter.getWithdrawsList(false,0);

        withdrawsStatePresenter = new WithdrawsStatePresenter();
        // This presenter is attached before any row can be clicked, because the click listener and
        // the refuse popup both call it.
        withdrawsStatePresenter.attachView(this);

        initListeners();
    }

    private void initListeners(){
        rl_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // true marks a pull-to-refresh request, and stopRefresh later ends the indicator.
                withdrawsListPresenter.getWithdrawsList(true,0);
            }
        });
        rl_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                withdrawsListPresenter.getWithdrawsListMore(0);
            }
        });
    }

    @Override
    public void showWithdrawalList(List<WithdrawsListBean.DataBeanX.DataBean> list) {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        daiWithdrawalAdapter = new DaiWithdrawalAdapter(getActivity(),list);
        recyclerView.setAdapter(daiWithdrawalAdapter);
        recyclerView.setNestedScrollingEnabled(false);
        daiWithdrawalAdapter.setOnChildClickListener(new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(View view, int position) {
                // Checks run in order: network first, then the stored token. A missing token (read
                // as the default "") opens LoginActivity and drops the click.
                if(Mutils.isNetworkAvailable()){
                    String token = SpUtil.getInstance(getActivity()).getString("token","");
                    if(token.equals("")){
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    }else {
                        // position indexes the list captured by this call. For example, tapping
                        // tvAgree on row 2 sends withdrawsState(list.get(2).getId(), 1, ""). Child
                        // views other than tvRefuse and tvAgree do nothing.
                        if(view.getId() == R.id.tvRefuse){
                            showRefusePopup(list.get(position).getId());
                        }else if(view.getId() == R.id.tvAgree){
                            withdrawsStatePresenter.withdrawsState(list.get(position).getId(),1,"");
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
        daiWithdrawalAdapter.notifyDataSetChanged();
    }

    @Override
    public void stopRefresh() {
        rl_refresh.finishRefresh();
        rl_refresh.finishLoadMore();
    }

    /**
     * A new popup replaces withdrawalRefusePopup on each call, so showStateResult dismisses the
     * latest one. Mode 1 only dismisses it. Mode 2 sends status 4 with the entered text as the
     * reason and leaves the popup open until showStateResult closes it.
     */
    private void showRefusePopup(int id){
        withdrawalRefusePopup = new WithdrawalRefusePopup(getActivity());
        withdrawalRefusePopup.setPopupWindowFullScreen(true);
        withdrawalRefusePopup.showPopupWindow();
        withdrawalRefusePopup.setModeListener(new WithdrawalRefusePopup.IModeSelection() {
            @Override
            public void getMode(int mode,String content) {
                if(mode == 1){
                    withdrawalRefusePopup.dismiss();
                }else if(mode == 2){
                    withdrawsStatePresenter.withdrawsState(id,4,content);
                }
            }
        });
    }

    /**
     * Runs after a status change. It closes any refuse popup and shows a message for 1 (approved)
     * or 4 (refused); any other state shows no message. It then reloads the first page.
     */
    @Override
    public void showStateResult(int state) {
        // the popup only exists once a refusal has been started
        if(withdrawalRefusePopup != null){
            withdrawalRefusePopup.dismiss();
        }
        if(state == 1){
            ToastUtils.show("提现已同意");
        }else if(state == 4){
            ToastUtils.show("提现已拒绝");
        }
        // The reload uses the same arguments as initView, false and 0, instead of the refresh
        // path, so no refresh indicator is involved.
        withdrawsListPresenter.getWithdrawsList(false,0);
    }
}
