/*
 * Shows a course's evaluations in a vertical list, fetched once per view through
 * SkuDetailPresenter. The sku id travels in the argument Bundle that newInstance fills.
 * initAllMembersView reads it into mParam1, and initView parses it as an integer and starts the
 * request, so initAllMembersView must run first. When the presenter calls back showSkuDetail, the
 * list gets a fresh EvaluateAdapter. When exactly three evaluations arrive, a footer row is added;
 * clicking it opens the full evaluation screen or the login screen.
 */
package com.music.classroom.view.fragmen;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.adapter.main.EvaluateAdapter;
import com.music.classroom.bean.main.SkuDetailBean;
import com.music.classroom.holder.main.EvaluateFootViewHolder;
import com.music.classroom.iView.main.SkuDetailIView;
import com.music.classroom.presenter.main.SkuDetailPresenter;
import com.music.classroom.utils.Mutils;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;
import com.music.classroom.view.activity.login.LoginActivity;
import com.music.classroom.view.activity.me.CourseEvaluateActivity;
import com.music.classroom.view.fragmen.base.BaseFragment;

/**
 *  功能作用：课程评论的Fragment
 */

public class CourseDetailFourFragment extends BaseFragment implements SkuDetailIView {

    // 表示传入的 SkuId
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    // 课程评论内容——RecyclerView
    private RecyclerView rvEvaluate;

    /**
     * Created anew on each showSkuDetail call, and the footer row is attached to that new
     * instance.
     */
    private EvaluateAdapter evaluateAdapter;



    // 请求数据
    private SkuDetailPresenter skuDetailPresenter;

    // 获取当前课程的Id
    public static CourseDetailFourFragment newInstance(String param1, String param2) {
        // The ids go into the arguments Bundle rather than straight into fields, so the platform
        // can restore them when it recreates the fragment.
        CourseDetailFourFragment fragment = new CourseDetailFourFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }



    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {

        // Without arguments both fields stay null. mParam1 must hold a decimal integer such as
        // "12", because initView passes it to Integer.parseInt.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    protected void initView(View rootView) {

        rvEvaluate=rootView.findViewById(R.id.rvEvaluate);

        // The fragment attaches itself as the view, so the presenter can call showSkuDetail on it
        // once the sku detail has loaded.
        skuDetailPresenter=new SkuDetailPresenter();
        skuDetailPresenter.attachView(this);
        skuDetailPresenter.getSkuDetail(Integer.parseInt(mParam1));
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_detail_four;
    }

    /**
     * 得到所有课程数据——课程评论内容的展示
     * @param dataBean
     */
    @Override
    public void showSkuDetail(SkuDetailBean.DataBean dataBean) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        rvEvaluate.setLayoutManager(layoutManager);
        evaluateAdapter=new EvaluateAdapter(getActivity(), dataBean.getCourse().getEvaluates());
        rvEvaluate.setAdapter(evaluateAdapter);

        // Nested scrolling stays on, so the list scrolls together with any scrolling parent in the
        // detail layout.
        rvEvaluate.setNestedScrollingEnabled(true);

        // The footer is added only when the list has exactly three entries; with 2 or 4
        // evaluations no footer appears.
        if (dataBean.getCourse().getEvaluates().size()==3){
            evaluateAdapter.addFootView(new EvaluateFootViewHolder(2, LayoutInflater.from(getActivity()).inflate(R.layout.item_evaluate_footer,rvEvaluate,false),
                    new BaseAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View v, int pos) {

                            // The network is checked first; when offline, the click only shows the
                            // no-network toast and starts no screen.
                            if (Mutils.isNetworkAvailable()) {
                                // 判断token是否为空，为空就进入请求登录界面页面，否则直接进入课程评论界面
                                if (SpUtil.getInstance(getActivity()).getString("token", "").equals("")) {
                                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(getActivity(), CourseEvaluateActivity.class);
                                    // course_id comes from the same dataBean the listener
                                    // captured, so the evaluation screen opens for the course
                                    // shown in this list.
                                    intent.putExtra("course_id", dataBean.getCourse_id());
                                    startActivity(intent);
                                }
                            } else {
                                ToastUtils.show(getResources().getString(R.string.no_network));
                            }
                        }
                    }));
        }
    }
}
