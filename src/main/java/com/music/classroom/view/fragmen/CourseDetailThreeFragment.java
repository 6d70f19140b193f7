/*
 * Shows a course's outline as a list with an expand/collapse toggle below it. initAllMembersView
 * reads the sku id from newInstance's Bundle, and initView parses it, starts the
 * SkuDetailPresenter request and wires the toggle. showSkuDetail stores the returned data, builds
 * the list in mode 1 and shows the toggle only when there are more than three items. Each toggle
 * click rebuilds the adapter from the stored data in the other mode and swaps the label and arrow
 * rotation, while flag keeps the toggle state between clicks.
 */
package com.music.classroom.view.fragmen;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.music.classroom.R;
import com.music.classroom.adapter.main.CourseOutlineAdapter;
import com.music.classroom.bean.main.SkuDetailBean;
import com.music.classroom.iView.main.SkuDetailIView;
import com.music.classroom.presenter.main.SkuDetailPresenter;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.view.fragmen.base.BaseFragment;

/**
 *  功能作用：课程提纲的Fragment
 */

public class CourseDetailThreeFragment extends BaseFragment implements SkuDetailIView{

    // 表示传入的 SkuId
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    // 课程提纲内容
    private RecyclerView rvCourseOutline;
    // 提纲框中 展开收起 的文字、布局和图标
    private TextView tvState;
    private LinearLayout llMoreText;
    private ImageView ivMoreIcon;
    // 请求数据
    private SkuDetailPresenter skuDetailPresenter;

    private CourseOutlineAdapter courseOutlineAdapter;

    /**
     * Saved by showSkuDetail so that the toggle can rebuild the list later without another
     * request.
     */
    private SkuDetailBean.DataBean dataBean;


    /**
     * 2 means collapsed (label 展开, arrow at 270 degrees) and 1 means expanded. The adapter
     * receives the opposite number: 1 when collapsed and 2 when expanded.
     */
    private int flag=2;


    // 获取当前课程的Id
    public static CourseDetailThreeFragment newInstance(String param1, String param2) {
        CourseDetailThreeFragment fragment = new CourseDetailThreeFragment();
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
    protected void initView(View rootView) {

        rvCourseOutline=rootView.findViewById(R.id.rvCourseOutline);
        tvState=rootView.findViewById(R.id.tvState);
        llMoreText=rootView.findViewById(R.id.llMoreText);
        ivMoreIcon=rootView.findViewById(R.id.ivMoreIcon);

        // The arrow starts at 270 degrees to match the collapsed state that flag starts in.
        ivMoreIcon.setRotation(270);

        skuDetailPresenter=new SkuDetailPresenter();
        skuDetailPresenter.attachView(this);
        // mParam1 must be a decimal integer string for Integer.parseInt; the toggle's visibility
        // is settled only once the reply reaches showSkuDetail.
        skuDetailPresenter.getSkuDetail(Integer.parseInt(mParam1));

        llMoreText.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // flag starts at 2, so the first click takes the else branch: adapter mode 2,
                // label 收起, arrow at 90. A second click restores mode 1, 展开 and 270.
                if (flag==1){
                    flag=2;
                    // Uses the dataBean that showSkuDetail saved; that same call decides whether
                    // this toggle is visible at all.
                    setCourseOutlineAdapter(dataBean,1);
                    tvState.setText("展开");
                    ivMoreIcon.setRotation(270);
                }else {
                    setCourseOutlineAdapter(dataBean,2);
                    flag=1;
                    tvState.setText("收起");
                    ivMoreIcon.setRotation(90);
                }
            }
        });
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_detail_three;
    }

    /**
     * 得到所有课程数据，将课程提纲放在RecyclerView中
     */
    private void setCourseOutlineAdapter(SkuDetailBean.DataBean dataBean,int flag) {
        // A new layout manager and adapter are set on every call, so each toggle rebuilds the
        // whole list instead of updating the previous adapter.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        rvCourseOutline.setLayoutManager(layoutManager);
        courseOutlineAdapter=new CourseOutlineAdapter(flag,getActivity(), dataBean.getCourse().getItems());
        rvCourseOutline.setAdapter(courseOutlineAdapter);

        rvCourseOutline.setNestedScrollingEnabled(true);
    }

    @Override
    public void showSkuDetail(SkuDetailBean.DataBean dataBean) {

        this.dataBean=dataBean;
        setCourseOutlineAdapter(dataBean,1);
        // With four or more items the toggle is shown; with three or fewer it is hidden and the
        // list stays in mode 1.
        if (dataBean.getCourse().getItems().size()>3){
            llMoreText.setVisibility(View.VISIBLE);
        }else {
            llMoreText.setVisibility(View.GONE);
        }
    }

}
