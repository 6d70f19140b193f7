/*
 * Shows a header with a max value and a total count, and a pull-to-refresh list of exams, all fed
 * by MyExamsPresenter through the MyExamsIView callbacks here. initView attaches the presenter and
 * requests the header and the list with mParam1. Pull-down reloads the list and pull-up calls
 * getExamsFootMore. The presenter answers through showExamsHead, showExamsFoot, notifyAdapter and
 * stopRefresh. Tapping a row opens ErrorExamActivity for that row's id, but only when the network
 * check passes.
 */
package com.music.classroom.view.fragmen.music;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.adapter.music.ExamsAdapter;
import com.music.classroom.holder.music.MyExamsFootBean;
import com.music.classroom.holder.music.MyExamsHeadBean;
import com.music.classroom.iView.music.MyExamsIView;
import com.music.classroom.presenter.music.MyExamsPresenter;
import com.music.classroom.utils.Mutils;
import com.music.classroom.utils.ToastUtils;
import com.music.classroom.view.activity.music.ErrorExamActivity;
import com.music.classroom.view.fragmen.base.BaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * A simple {@link BaseFragment} subclass.
 * Use the {@link MyExamsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MyExamsFragment extends BaseFragment implements MyExamsIView {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private String mParam3;


    private TextView tvName, tvScore;
    private MyExamsPresenter myExamsPresenter;
    private SmartRefreshLayout rl_refresh;
    private RecyclerView recyclerView;
    private ExamsAdapter examsAdapter;


    public MyExamsFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MyExamsFragment.
     */
    public static MyExamsFragment newInstance(String param1, String param2) {
        MyExamsFragment fragment = new MyExamsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        // Without arguments, mParam1 stays null and is passed as null to every presenter request
        // below.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    protected void initView(View view) {
        tvScore = view.findViewById(R.id.tvScore);
        tvName = view.findViewById(R.id.tvName);
        rl_refresh = view.findViewById(R.id.rl_refresh);
        recyclerView = view.findViewById(R.id.recyclerView);
        myExamsPresenter = new MyExamsPresenter();
        myExamsPresenter.attachView(this);
        myExamsPresenter.getMyExamsHead(mParam1);
        myExamsPresenter.getExamsFoot(mParam1, false);


        rl_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Passes true, unlike the first load in initView, which passes false for the same
                // request.
                myExamsPresenter.getExamsFoot(mParam1, true);

            }
        });
        rl_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                myExamsPresenter.getExamsFootMore(mParam1);
            }
        });
    }

    @Override
    public void showExamsHead(MyExamsHeadBean.DataBean dataBean) {
        // The concatenation makes the argument a String, so if getMax returns an int, setText
        // shows the number instead of picking the resource-id overload.
        tvScore.setText(dataBean.getMax() + "");
        tvName.setText("累计考试：" + dataBean.getTotal() + "次");
    }

    @Override
    public void showExamsFoot(List<MyExamsFootBean.DataBeanX.DataBean> dataBeanList) {
        // Each call builds a new layout manager and adapter over the delivered list, so a reload
        // replaces all rows rather than merging into the old ones.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        examsAdapter = new ExamsAdapter(getActivity(), dataBeanList);
        recyclerView.setAdapter(examsAdapter);
        examsAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // The activity opens only when Mutils.isNetworkAvailable() returns true; otherwise
                // a network-settings toast is shown and nothing opens.
                if(Mutils.isNetworkAvailable()){
                    Intent intent = new Intent(getActivity(), ErrorExamActivity.class);
                    // position indexes the list passed to this call, the same list the adapter was
                    // built from, and that row's id travels under the "id" key.
                    intent.putExtra("id",dataBeanList.get(position).getId());
                    startActivity(intent);
                }else{
                    ToastUtils.show("请检查您的网络设置");
                }

    }
});
    }

    @Override
    public void notifyAdapter() {
        // examsAdapter is assigned only in showExamsFoot, so this callback needs that method to
        // have run at least once.
        examsAdapter.notifyDataSetChanged();
    }

    @Override
    public void stopRefresh() {
        // Both indicators are closed, so whichever gesture started the request, pull-down refresh
        // or pull-up load more, gets its animation ended.
        rl_refresh.finishRefresh();
        rl_refresh.finishLoadMore();
    }


    @Override
    public int getContentViewId() {
        return R.layout.fragment_my_exams;
    }
}
