/*
 * Builds a screen with a rounded auto-playing banner, a single tappable image, a vertical list, a
 * clock-in button and a search bar. Two presenters feed it. MusicHomePresenter's getMemberCenter
 * is issued on every onResume and on each pull-down. AdsenseAddressPresenter's getQuestionBanner
 * and getQuestionMiddle are issued once in initView and again on each pull-down. Results come back
 * through the implemented view callbacks, which rebuild the list, restart the banner or reload the
 * image, and stopRefresh ends the pull-down indicator. Click targets for the banner and image come
 * from the most recent data lists, and every navigation first checks Mutils.isNetworkAvailable().
 */
package com.music.classroom.view.fragmen.music;

import android.content.Intent;
import android.graphics.Outline;
import android.os.Bundle;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.music.classroom.R;
import com.music.classroom.adapter.music.SchoolListAdapter;
import com.music.classroom.bean.main.AdsenseAddressBean;
import com.music.classroom.bean.music.MusicHomeBean;
import com.music.classroom.iView.main.AdsenseAddressIView;
import com.music.classroom.iView.music.MusicHomeIView;
import com.music.classroom.presenter.main.AdsenseAddressPresenter;
import com.music.classroom.presenter.music.MusicHomePresenter;
import com.music.classroom.utils.GlideImageLoader;
import com.music.classroom.utils.JumpActivityUtil;
import com.music.classroom.utils.Mutils;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;
import com.music.classroom.view.activity.login.LoginActivity;
import com.music.classroom.view.activity.main.ClockInActivity;
import com.music.classroom.view.activity.main.SearchActivity;
import com.music.classroom.view.fragmen.base.BaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class OneMusicFragment extends BaseFragment implements MusicHomeIView, AdsenseAddressIView{
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private ImageView ivImage;
    private LinearLayout llSearch;

    private String mParam1;
    private String mParam2;
    /**
     * Raw list of the banner items' image values; rebuilt on each showQuestionBanner call and
     * handed to the banner.
     */
    private List images;

    private SchoolListAdapter schoolListAdapter;


    private SmartRefreshLayout rl_refresh;
    private RecyclerView recyclerView;
    private Banner mBanner;
    private ImageView tvClockIn;


    private MusicHomePresenter musicHomePresenter;
    private AdsenseAddressPresenter adsenseAddressPresenter;

    public OneMusicFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment OneMusicFragment.
     */
    public static OneMusicFragment newInstance(String param1, String param2) {
        OneMusicFragment fragment = new OneMusicFragment();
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
        recyclerView = view.findViewById(R.id.recyclerView);
        mBanner = view.findViewById(R.id.banner);
        ivImage = view.findViewById(R.id.ivImage);
        tvClockIn = view.findViewById(R.id.tvClockIn);
        llSearch = view.findViewById(R.id.llSearch);

        // The outline is computed from the view's current width and height with a corner radius of
        // 30 pixels, so it follows size changes. setClipToOutline(true) below is what actually
        // clips the banner content to this rounded shape instead of only shaping its shadow.
        mBanner.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 30);
            }
        });
        mBanner.setClipToOutline(true);

        musicHomePresenter = new MusicHomePresenter();
        musicHomePresenter.attachView(this);
        adsenseAddressPresenter = new AdsenseAddressPresenter();
        adsenseAddressPresenter.attachView(this);
        // Banner and image data are requested once here. The list is not requested here, because
        // onResume issues getMemberCenter each time the fragment resumes.
        adsenseAddressPresenter.getQuestionBanner();
        adsenseAddressPresenter.getQuestionMiddle();

        initListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from another screen reloads the list; it depends on
        // musicHomePresenter having been created in initView.
        musicHomePresenter.getMemberCenter();
    }

    private void initListeners() {
        tvClockIn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if(Mutils.isNetworkAvailable()){
                    // A missing token reads as the default "", which routes to LoginActivity. Any
                    // stored value opens ClockInActivity, since the token is not checked further.
                    String token = SpUtil.getInstance(getActivity()).getString("token", "");
                    if (token.equals("")) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    } else {

                        Intent intent = new Intent(getActivity(), ClockInActivity.class);
                        startActivity(intent);
                    }
                }else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }
            }
        });

        rl_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull-down reissues all three requests; only stopRefresh ends the refresh
                // indicator.
                musicHomePresenter.getMemberCenter();
                adsenseAddressPresenter.getQuestionBanner();
                adsenseAddressPresenter.getQuestionMiddle();
            }
        });

        llSearch.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if( Mutils.isNetworkAvailable() ){
                    Intent intent = new Intent(getActivity(), SearchActivity.class);
                    intent.putExtra("flag","1");
                    startActivity(intent);
                }else{
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }
            }
        });
    }

    @Override
    public void showMemberCenter(List<MusicHomeBean.DataBean> dataBeans) {
        // The newest response fully replaces the old rows. Nested scrolling is disabled so the
        // list does not dispatch nested-scroll events to its parent.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        schoolListAdapter = new SchoolListAdapter(getActivity(), dataBeans);
        recyclerView.setAdapter(schoolListAdapter);
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public void showQuestionBanner(List<AdsenseAddressBean.DataBean> dataBeanList) {
        // A null or empty response returns before touching the banner, so whatever it showed
        // before stays in place.
        if (dataBeanList == null || dataBeanList.size() == 0) {
            return;
        }
        //设置自动轮播
        mBanner.isAutoPlay(true);
        //设置banner样式
        mBanner.setBannerStyle(1);
        //设置指示器位置
        mBanner.setIndicatorGravity(6);
        images = new ArrayList();
        // Collects each item's getImg() in order, so banner image i corresponds to dataBeanList
        // index i, which the click listener below relies on.
        for (int i = 0; i < dataBeanList.size(); i++) {
            images.add(dataBeanList.get(i).getImg());
        }
        // Slides change every 3000 milliseconds.
        mBanner.setDelayTime(3000);
        mBanner.setImageLoader(new GlideImageLoader());
        mBanner.setImages(images);
        //banner设置方法全部调用完毕时最后调用
        mBanner.start();
        // The listener is attached after start(), and the clicked position is used directly as an
        // index into this call's dataBeanList.
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                if( Mutils.isNetworkAvailable() ){
                    // jumpActivity receives the whole clicked item and decides the destination
                    // from it.
                    JumpActivityUtil.jumpActivity(getActivity(), dataBeanList.get(position));
                }else{
                    ToastUtils.show("请检查您的网络设置");
                }

            }
        });
    }

    @Override
    public void showQuestionImg(List<AdsenseAddressBean.DataBean> dataBeanList) {
        if (dataBeanList == null || dataBeanList.size() == 0) {
            return;
        }
        // Glide.with(getActivity()) needs a live Activity, and a response that arrives after the
        // fragment is detached would have none.
        if (getActivity() == null) {
            return;
        }
        // The same placeholder image shows while loading and on failure. DiskCacheStrategy.ALL
        // keeps both the downloaded data and the decoded result in the disk cache.
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.zhanweitu)
                .error(R.mipmap.zhanweitu)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // Only the first item is shown, however long the list is.
        Glide.with(getActivity()).load(dataBeanList.get(0).getImg()).apply(options).into(ivImage);



        // The listener is replaced on each call, so a tap always uses the first item of the most
        // recent list.
        ivImage.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if( Mutils.isNetworkAvailable() ){
                    JumpActivityUtil.jumpActivity(getActivity(), dataBeanList.get(0));
                }else{
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });
    }

    @Override
    public void stopRefresh() {
        // Only the refresh indicator is closed; this screen registers no load-more listener.
        rl_refresh.finishRefresh();

    }


    @Override
    public int getContentViewId() {
        return R.layout.fragment_one_music;
    }

    /**
     * The remaining AdsenseAddressIView callbacks are no-ops on this screen.
     */
    @Override
    public void showBanner(List<AdsenseAddressBean.DataBean> dataBeanList) {

    }

    @Override
    public void showService(List<AdsenseAddressBean.DataBean> dataBeanList) {

    }

    @Override
    public void showOptimization(List<AdsenseAddressBean.DataBean> dataBeanList) {

    }

    @Override
    public void showMainIcon(List<AdsenseAddressBean.DataBean> dataBeanList) {

    }

    @Override
    public void showMainImg(List<AdsenseAddressBean.DataBean> dataBeanList) {

    }

    @Override
    public void showMainMiddle(List<AdsenseAddressBean.DataBean> dataBeanList) {

    }

}
