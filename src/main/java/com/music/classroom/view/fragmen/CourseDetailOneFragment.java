/*
 * Shows a course's introduction: an optional preview video on top and a web page below, both
 * filled from one SkuDetailPresenter request. The sku id arrives through newInstance's argument
 * Bundle, is read in initAllMembersView and parsed in initView. initView also configures the
 * WebView before requesting data. showSkuDetail hides the video frame when the course has no test
 * path; otherwise it builds the GSY player and routes its fullscreen button to resolveFullBtn, and
 * in both cases it then loads the detail page. orientationUtils is shared between resolveFullBtn
 * and onDestroyView, which releases it and destroys the WebView when the view goes away.
 */
package com.music.classroom.view.fragmen;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.FrameLayout;

import com.music.classroom.R;
import com.music.classroom.bean.main.SkuDetailBean;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.main.SkuDetailIView;
import com.music.classroom.presenter.main.SkuDetailPresenter;
import com.music.classroom.view.fragmen.base.BaseFragment;
import com.music.classroom.view.widget.LollipopFixedWebView;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.HashMap;
import java.util.Map;

/**
 *  功能作用：课程介绍的Fragment
 */

public class CourseDetailOneFragment extends BaseFragment implements SkuDetailIView{

    /**
     * Passed to the video option builder as the player's play tag.
     */
    private static final String TAG = "CourseDetailOneFragment";
    // 表示传入的 SkuId
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    // GsyVideoPlayer的显示内容
    private GSYVideoOptionBuilder gsyVideoOptionBuilder;
    private String mParam1;
    private String mParam2;
    // 课程介绍介绍文字 WebView显示
    private LollipopFixedWebView webView;
    // 课程的视频播放
    private StandardGSYVideoPlayer vpVideo;
    private WebSettings webSettings;
    // 请求获取数据
    private SkuDetailPresenter skuDetailPresenter;

    // 课程介绍视频的父布局
    private FrameLayout fl;
    // 全屏旋转工具，每次点击新建，旧的先释放
    private OrientationUtils orientationUtils;


    // 获取当前课程的Id
    public static CourseDetailOneFragment newInstance(String param1, String param2) {
        CourseDetailOneFragment fragment = new CourseDetailOneFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }



    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        // mParam1 must hold a decimal integer string, because initView parses it with
        // Integer.parseInt; without arguments it stays null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    protected void initView(View rootView) {

        webView=rootView.findViewById(R.id.webView);
        fl=rootView.findViewById(R.id.fl);
        vpVideo=rootView.findViewById(R.id.vpVideo);

        // The settings are applied here, before any loadUrl, so they are already in place when
        // showSkuDetail later loads the detail page.
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setUseWideViewPort(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        //缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        //5.0以上开启混合模式加载
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(0);
        }
        webView.getSettings().setUseWideViewPort(true);
        // Colour 0 is fully transparent, which lets the layout behind the WebView show through the
        // page.
        webView.setBackgroundColor(0);


        skuDetailPresenter=new SkuDetailPresenter();
        skuDetailPresenter.attachView(this);
        // The video and the web page both wait for this request; nothing is shown until
        // showSkuDetail is called back.
        skuDetailPresenter.getSkuDetail(Integer.parseInt(mParam1));


    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_detail_one;
    }

    /**
     * 得到所有课程数据——课程图片和视频的展示
     * @param dataBean
     */
    @Override
    public void showSkuDetail(SkuDetailBean.DataBean dataBean) {

        // An empty test path means there is no preview video, so the whole frame is hidden and no
        // player is built or set up.
        if (dataBean.getCourse().getTest_path().equals("")){
            fl.setVisibility(View.GONE);
        }else {
            fl.setVisibility(View.VISIBLE);

            // Extra request headers are handed to the player through setMapHeadData below.
            Map<String, String> header = new HashMap<>();
            header.put("ee", "33");
            gsyVideoOptionBuilder = new GSYVideoOptionBuilder();
            // Touch gestures, caching while playing, auto rotation and landscape lock are all
            // switched off; build(vpVideo) applies these options to the inline player.
            gsyVideoOptionBuilder
                    .setIsTouchWiget(false)
                    .setUrl(dataBean.getCourse().getTest_path())
                    .setVideoTitle("")
                    .setCacheWithPlay(false)
                    .setRotateViewAuto(false)
                    .setLockLand(false)
                    .setPlayTag(TAG)
                    .setMapHeadData(header)
                    .setShowFullAnimation(false)
                    .setNeedLockFull(false)
                    .setVideoAllCallBack(new GSYSampleCallBack() {
                        @Override
                        public void onPrepared(String url, Object... objects) {
                            super.onPrepared(url, objects);

                            vpVideo.isIfCurrentIsFullscreen();

                        }

                        @Override
                        public void onQuitFullscreen(String url, Object... objects) {
                            super.onQuitFullscreen(url, objects);
                        }

                        @Override
                        public void onEnterFullscreen(String url, Object... objects) {
                            super.onEnterFullscreen(url, objects);
                            // objects[0] is cast to String and shown as the title of the player
                            // that getCurrentPlayer returns once fullscreen has been entered.
                            vpVideo.getCurrentPlayer().getTitleTextView().setText((String) objects[0]);
                        }
                    }).build(vpVideo);

            // The inline player hides its title and back button, and its title is set to an empty
            // string anyway.
            vpVideo.getTitleTextView().setVisibility(View.GONE);
            vpVideo.getBackButton().setVisibility(View.GONE);
            // 设置播放地址和标题
            vpVideo.setUp(dataBean.getCourse().getTest_path(), true, "");

            // The player's own fullscreen handling is replaced by resolveFullBtn, so the screen
            // rotates before the fullscreen window opens.
            vpVideo.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //直接横屏
                    resolveFullBtn(vpVideo);
                }
            });

        }


        // 课程介绍
        // The page URL is UrlConfig.getDetail followed by the data id; for example, id 12 appends
        // "12". It loads whether or not there is a video.
        webView.loadUrl(UrlConfig.getDetail+dataBean.getId());

    }

    /**
     * 视频播放器的全屏功能
     */
    private void resolveFullBtn(final StandardGSYVideoPlayer standardGSYVideoPlayer) {
        // A new OrientationUtils is made on each click; the previous one's listener is released.
        // resolveByClick rotates first, then startWindowFullscreen opens fullscreen with both
        // action bar and status bar hidden.
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
        // The only caller passes vpVideo, so the orientation helper and the fullscreen call below
        // act on the same player.
        orientationUtils = new OrientationUtils(getActivity(), vpVideo);
        orientationUtils.resolveByClick();
        standardGSYVideoPlayer.startWindowFullscreen(getActivity(), true, true);
    }

    @Override
    public void onDestroyView() {
        // Releasing and nulling the field here means a later resolveFullBtn has no old helper left
        // to release again.
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
            orientationUtils = null;
        }
        // stopLoading runs before destroy to halt any page load started in showSkuDetail. The
        // WebView cannot be used afterwards, and the next initView finds a new one.
        webView.stopLoading();
        webView.destroy();
        super.onDestroyView();
    }


}
