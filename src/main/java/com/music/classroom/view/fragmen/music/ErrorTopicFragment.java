/*
 * Shows the wrong-question record for the id held in mParam1. ErrorQuestionPresenter supplies a
 * header with avatar, name and total count. MoNiQuestionErrorPresenter supplies a list that
 * supports paging. Both requests start in initView. Pull-to-refresh asks for the list again with
 * true, and load-more asks for the next page. The list presenter calls back showQuestion to set
 * the list, notifyAdapter after it changes that list, and stopRefresh to end the indicators.
 * Tapping a row opens ErrorActivity with that question's id.
 */
package com.music.classroom.view.fragmen.music;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.adapter.music.ErrorTopicAdapter;
import com.music.classroom.bean.music.ErrorQuestionHeadBean;
import com.music.classroom.bean.music.MoNiQuestionErrorBean;
import com.music.classroom.iView.music.ErrorQuestionIView;
import com.music.classroom.iView.music.MoNiQuestionErrorIView;
import com.music.classroom.presenter.music.ErrorQuestionPresenter;
import com.music.classroom.presenter.music.MoNiQuestionErrorPresenter;
import com.music.classroom.utils.Mutils;
import com.music.classroom.utils.ToastUtils;
import com.music.classroom.view.activity.music.ErrorActivity;
import com.music.classroom.view.fragmen.base.BaseFragment;
import com.music.classroom.view.widget.CircleImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;
import java.util.Objects;

public class ErrorTopicFragment extends BaseFragment implements ErrorQuestionIView, MoNiQuestionErrorIView {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private RecyclerView recyclerView;
    private SmartRefreshLayout rl_refresh;

    private ErrorTopicAdapter errorTopicAdapter;
    private ErrorQuestionPresenter errorQuestionPresenter;
    private MoNiQuestionErrorPresenter moNiQuestionErrorPresenter;
    private CircleImageView ivImage;
    private TextView tvName, tvCount;

    public static ErrorTopicFragment newInstance(String param1, String param2) {
        ErrorTopicFragment fragment = new ErrorTopicFragment();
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
        recyclerView = view.findViewById(R.id.recyclerView);
        rl_refresh = view.findViewById(R.id.rl_refresh);
        ivImage = view.findViewById(R.id.ivImage);
        tvName = view.findViewById(R.id.tvName);
        tvCount = view.findViewById(R.id.tvCount);
        errorQuestionPresenter = new ErrorQuestionPresenter();
        errorQuestionPresenter.attachView(this);
        // The header request and the first-page request are sent one after the other. Their
        // answers can come back in either order, since each updates different views.
        errorQuestionPresenter.errorQuestionHead(mParam1);
        moNiQuestionErrorPresenter = new MoNiQuestionErrorPresenter();
        moNiQuestionErrorPresenter.attachView(this);
        // The first load passes false, while the pull-to-refresh listener below passes true for
        // the same id.
        moNiQuestionErrorPresenter.getMoNiError(mParam1, false);
        rl_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                moNiQuestionErrorPresenter.getMoNiError(mParam1, true);
            }
        });
        rl_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more only needs the id. The list presenter works out which page comes next.
                moNiQuestionErrorPresenter.getMoNiErrorMore(mParam1);
            }
        });
    }

    @Override
    public void showErrorHead(ErrorQuestionHeadBean.DataBean data) {
        if (getActivity() == null) {
            return;
        }
        // The logo is both placeholder and error image, so a failed avatar load also shows the
        // logo. DiskCacheStrategy.ALL caches both the source and the transformed image.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.logo)
                .error(R.mipmap.logo)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // equals is called on the avatar and name, so the header bean must carry non-null strings.
        // An empty avatar loads the bundled logo instead of a URL.
        if (data.getAvatar().equals("")) {
            // A response that arrives after the fragment has left its activity returns early
            // above, so getActivity() is non-null here.
            Glide.with(Objects.requireNonNull(getActivity())).load(R.mipmap.logo).apply(options).into(ivImage);
        } else {
            Glide.with(Objects.requireNonNull(getActivity())).load(data.getAvatar()).apply(options).into(ivImage);
        }
        // An empty name falls back to a fixed member label.
        if (data.getName().equals("")) {
            tvName.setText("蓝鲸学堂会员");
        } else {
            tvName.setText(data.getName());
        }
        // For example, a total of 12 puts 12 between the fixed prefix and the suffix of the count
        // label.
        tvCount.setText("全部错题：" + data.getTotal() + "道");
    }

    @Override
    public void showQuestion(List<MoNiQuestionErrorBean.DataBeanX.DataBean> data) {
        // Each call builds a new layout manager and adapter. Later changes to the same list go
        // through notifyAdapter instead.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        errorTopicAdapter = new ErrorTopicAdapter(getActivity(), data);
        recyclerView.setAdapter(errorTopicAdapter);
        errorTopicAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (Mutils.isNetworkAvailable()) {
                    Intent errorActivity = new Intent(getActivity(), ErrorActivity.class);
                    // The id comes from the list given to this call of showQuestion, which is the
                    // list the adapter shows.
                    errorActivity.putExtra("id", data.get(position).getId());
                    startActivity(errorActivity);
                } else {
                    ToastUtils.show("请检查您的网路设置");
                }
            }
        });
    }

    @Override
    public void notifyAdapter() {
        // errorTopicAdapter is only set in showQuestion, so that must have run before this is
        // called.
        errorTopicAdapter.notifyDataSetChanged();
    }

    @Override
    public void stopRefresh() {
        // Both indicators are finished because the same callback ends a refresh and a load-more.
        rl_refresh.finishRefresh();
        rl_refresh.finishLoadMore();
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_error_topic;
    }


}
