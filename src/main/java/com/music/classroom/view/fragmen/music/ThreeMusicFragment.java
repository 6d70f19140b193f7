/*
 * Shows the sing service page. On creation and on each pull-to-refresh it requests the service
 * detail, and the is_buy flag in the reply decides what follows. With 1, the list is shown and the
 * AI sing list fills a vertical RecyclerView. With 0, the no-data panel is shown and three ad
 * requests fill a top long image, a rotating banner and a bottom image, whose clicks jump through
 * JumpActivityUtil. The three presenters reply through the view interfaces this class implements,
 * and the refresh spinner closes when the detail arrives or stopRefresh is called.
 */
package com.music.classroom.view.fragmen.music;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.music.classroom.R;
import com.music.classroom.adapter.sing.SingCollegeAdapter;
import com.music.classroom.bean.main.AdsenseAddressBean;
import com.music.classroom.bean.main.ServiceDetailBean;
import com.music.classroom.bean.sing.AiSingListBean;
import com.music.classroom.bean.sing.SingBannerBean;
import com.music.classroom.iView.main.ServiceDetailIView;
import com.music.classroom.iView.sing.AiSingListIView;
import com.music.classroom.iView.sing.SingTopIView;
import com.music.classroom.presenter.main.ServiceDetailPresenter;
import com.music.classroom.presenter.sing.AiSingListPresenter;
import com.music.classroom.presenter.sing.SingNoPayPresenter;
import com.music.classroom.utils.JumpActivityUtil;
import com.music.classroom.utils.Mutils;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;
import com.music.classroom.view.activity.login.LoginActivity;
import com.music.classroom.view.activity.main.AccompanyDetailActivity;
import com.music.classroom.view.fragmen.base.BaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.stx.xhb.androidx.XBanner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ThreeMusicFragment extends BaseFragment implements ServiceDetailIView, SingTopIView, AiSingListIView {


    /**
     * Bundle keys under which newInstance stores the two strings and initAllMembersView reads them
     * back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    private String mParam1;
    private String mParam2;
    private SmartRefreshLayout rl_refresh;
    private LinearLayout llNoData;
    private SubsamplingScaleImageView ivImage;
    private XBanner banner;
    private TextView tvGO;
    private ImageView ivGoCourse;
    private RecyclerView rvSing;
    /**
     * Each presenter is attached to this fragment in initView and answers through the matching
     * view callback below.
     */
    private ServiceDetailPresenter serviceDetailPresenter;
    private SingNoPayPresenter singNoPayPresenter;
    private AiSingListPresenter aiSingListPresenter;
    private SingCollegeAdapter singCollegeAdapter;

    /**
     * Puts both strings into the arguments bundle, which the framework keeps when it recreates the
     * fragment; null values are stored as they are.
     */
    public static ThreeMusicFragment newInstance(String param1, String param2) {
        ThreeMusicFragment fragment = new ThreeMusicFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        // Arguments are absent when the fragment was built without newInstance, and then both
        // fields stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

    }

    /**
     * Binds the views, creates and attaches the presenters, and sends the first detail request;
     * listeners are set last because they use the bound views and the presenters.
     */
    @Override
    protected void initView(View view) {

        rl_refresh = view.findViewById(R.id.rl_refresh);

        llNoData = view.findViewById(R.id.llNoData);

        ivImage = view.findViewById(R.id.ivImage);
        banner = view.findViewById(R.id.banner);
        tvGO = view.findViewById(R.id.tvGO);
        ivGoCourse = view.findViewById(R.id.ivGoCourse);
        rvSing = view.findViewById(R.id.rvSing);

        //声明页面成员
        serviceDetailPresenter = new ServiceDetailPresenter();
        serviceDetailPresenter.attachView(this);
        // The key "sing" selects the service; the refresh listener reuses it, and the button below
        // passes it on as the type extra.
        serviceDetailPresenter.getServiceDetail("sing");
        singNoPayPresenter = new SingNoPayPresenter();
        singNoPayPresenter.attachView(this);

        aiSingListPresenter = new AiSingListPresenter();
        aiSingListPresenter.attachView(this);

        //初始化监听
        initListeners();

    }


    private void initListeners() {

        tvGO.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Without a network only a toast appears; nothing is opened.
                if(Mutils.isNetworkAvailable()){

                    // A missing token reads as the empty default, so a logged-out user goes to
                    // login, while a logged-in user opens the sing accompany detail.
                    if(SpUtil.getInstance(getActivity()).getString("token","").equals("")){
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    }else{
                        Intent intentIns = new Intent(getActivity(), AccompanyDetailActivity.class);
                        intentIns.putExtra("type", "sing");
                        startActivity(intentIns);
                    }

                }else{
                    ToastUtils.show("请检查您的网络设置");
                }

            }
        });

        // Refresh re-requests only the detail; the rest of the page reloads from
        // showServiceDetail, which also ends the animation.
        rl_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                serviceDetailPresenter.getServiceDetail("sing");
            }
        });


    }


    @Override
    public void showServiceDetail(ServiceDetailBean.DataBean dataBean) {

        // Ends the animation before branching, so it stops whichever branch runs.
        rl_refresh.finishRefresh();

        // With 1 the purchased list is loaded; with 0 the not-purchased panel loads its three ad
        // slots; any other value leaves visibility and content unchanged.
        if(dataBean.getIs_buy()==1){
            llNoData.setVisibility(View.GONE);
            rvSing.setVisibility(View.VISIBLE);
            aiSingListPresenter.getAiSingList();
        }else if(dataBean.getIs_buy()==0){
            llNoData.setVisibility(View.VISIBLE);
            rvSing.setVisibility(View.GONE);
            singNoPayPresenter.getSingTop();
            singNoPayPresenter.getSingBanner();
            singNoPayPresenter.getSingBottom();
        }

    }

    @Override
    public void showSingTop(List<AdsenseAddressBean.DataBean> list) {
        // The reply is dropped once the fragment has no activity, since the Glide loads below are
        // tied to the fragment.
        if (getActivity() == null) {
            return;
        }


        // A null or empty list leaves the image as it was; otherwise only the first ad is used.
        if (list == null || list.size() == 0) {

        } else {

            // The image is downloaded to a file so the subsampling view can decode it from a file
            // URI, and zoom is then turned off so it shows as a plain picture.
            Glide.with(ThreeMusicFragment.this).download(list.get(0).getImg()).into(new SimpleTarget<File>() {
                @Override
                public void onResourceReady(File resource, Transition<? super File> transition) {
                    ivImage.setImage(ImageSource.uri(Uri.fromFile(resource)));
                    ivImage.setZoomEnabled(false);
                }
            });

        }

    }

    /**
     * Notice ads are not shown on this page, so the callback does nothing.
     */
    @Override
    public void showSingNotice(List<AdsenseAddressBean.DataBean> list) {

    }

    @Override
    public void showSingBottom(List<AdsenseAddressBean.DataBean> list) {
        if (getActivity() == null) {
            return;
        }


        if (list == null || list.size() == 0) {


        } else {
            // The placeholder image is shown both while loading and on error; the load runs at
            // high priority and caches both source and resized data on disk.
            RequestOptions options1 = new RequestOptions()

                    .placeholder(R.mipmap.zhanweitu)

                    .error(R.mipmap.zhanweitu)

                    .priority(Priority.HIGH)


                    .diskCacheStrategy(DiskCacheStrategy.ALL);

            Glide.with(ThreeMusicFragment.this)
                    .load(list.get(0).getImg())
                    .apply(options1)
                    .into(ivGoCourse);

            // The listener captures this reply's list, so a tap opens its first ad; each new reply
            // replaces the listener.
            ivGoCourse.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {

                    if(Mutils.isNetworkAvailable()){
                        JumpActivityUtil.jumpActivity(getActivity(), list.get(0));
                    }else{
                        ToastUtils.show("请检查您的网络设置");
                    }



                }
            });


        }


    }

    @Override
    public void showSingBanner(List<AdsenseAddressBean.DataBean> list) {


        if (list == null || list.size() == 0) {

        } else {

            // Copies each ad field by field into a SingBannerBean, keeping the same order so that
            // a banner position also indexes the original list.
            List<SingBannerBean> singBannerBeans = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                SingBannerBean singBannerBean = new SingBannerBean();
                singBannerBean.setId(list.get(i).getId());
                singBannerBean.setType(list.get(i).getType());
                singBannerBean.setParams(list.get(i).getParams());
                singBannerBean.setTitle(list.get(i).getTitle());
                singBannerBean.setImg(list.get(i).getImg());

                singBannerBeans.add(singBannerBean);

            }
            banner.loadImage(new XBanner.XBannerAdapter() {
                @Override
                public void loadBanner(XBanner banner, Object model, View view, int position) {
                    // Each page image gets corners rounded with a 20-pixel radius.
                    RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(20));

                    String img = ((SingBannerBean) model).getImg();

                    Glide.with(ThreeMusicFragment.this)
                            .load(img)
                            .apply(options)
                            .into((ImageView) view);


                }

            });
            banner.setBannerData(singBannerBeans);
            banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
                @Override
                public void onItemClick(XBanner banner, Object model, View view, int position) {

                    if(Mutils.isNetworkAvailable()){
                        // The position maps one-to-one to list, so a tap on the third page opens
                        // list.get(2).
                        JumpActivityUtil.jumpActivity(getActivity(), list.get(position));
                    }else{
                        ToastUtils.show("请检查您的网络设置");
                    }



                }
            });

        }

    }

    /**
     * Lets a presenter end the refresh animation without going through showServiceDetail.
     */
    @Override
    public void stopRefresh() {
        rl_refresh.finishRefresh();
    }


    /**
     * Auto-scroll runs only between resume and stop, so the banner does not rotate while the
     * fragment is not visible.
     */
    @Override
    public void onResume() {
        super.onResume();

        banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();

        banner.stopAutoPlay();
    }

    /**
     * Each call installs a new layout manager and adapter over the given list, so a refresh
     * replaces the earlier rows instead of appending to them.
     */
    @Override
    public void showAiSingList(List<AiSingListBean.DataBean> dataBeanList) {

        LinearLayoutManager layoutManagerRv = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        rvSing.setLayoutManager(layoutManagerRv);

        singCollegeAdapter = new SingCollegeAdapter(getActivity(), dataBeanList);
        rvSing.setAdapter(singCollegeAdapter);

        // Turned off so the list does not take part in nested scrolling with a scrolling parent.
        rvSing.setNestedScrollingEnabled(false);

    }


    /**
     * Layout whose views initView looks up by id.
     */
    @Override
    public int getContentViewId() {
        return R.layout.fragment_three_music;
    }




}
