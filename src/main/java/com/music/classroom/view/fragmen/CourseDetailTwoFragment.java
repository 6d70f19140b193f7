/*
 * Shows a course's teacher profile in two chained steps. The first argument is parsed as the id
 * for the detail request, and the detail's teacher id then drives the synopsis request. Together
 * they fill the follow button, portrait, name, description, QR link and an embedded teacher web
 * page. A follow tap sends a follow change, toasts based on the follow state saved from the last
 * detail, and refetches the detail, which requests the synopsis and reloads the page again. Taps
 * on the follow button and the synopsis row need a stored login token, and otherwise open the
 * login screen.
 */
package com.music.classroom.view.fragmen;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.permissions.RxPermissions;
import com.music.classroom.R;
import com.music.classroom.bean.main.SkuDetailBean;
import com.music.classroom.bean.music.TeacherSynopsisBean;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.main.SkuDetailIView;
import com.music.classroom.iView.me.FollowChangeIView;
import com.music.classroom.iView.music.TeacherSynopsisIView;
import com.music.classroom.presenter.main.SkuDetailPresenter;
import com.music.classroom.presenter.main.TeacherSynopsisPresenter;
import com.music.classroom.presenter.me.FollowChangePresenter;
import com.music.classroom.utils.Mutils;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.utils.ScreenshotUtil;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;
import com.music.classroom.view.activity.login.LoginActivity;
import com.music.classroom.view.fragmen.base.BaseFragment;
import com.music.classroom.view.widget.LollipopFixedWebView;
import com.music.classroom.view.widget.dialog.QRCodePopup;

import io.reactivex.functions.Consumer;

//简介
public class CourseDetailTwoFragment extends BaseFragment implements SkuDetailIView ,FollowChangeIView, TeacherSynopsisIView {

    /**
     * Bundle keys shared by newInstance and initAllMembersView; the first one carries the numeric
     * id used for the detail request, stored as a string.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private WebSettings webSettings;
    private SkuDetailPresenter skuDetailPresenter;
    private LollipopFixedWebView webView;
    private ImageView ivImage;
    private TextView tvFollow,tvTeacherName,tv_content;
    private ImageView ivImage1;
    /**
     * Holds the value of data.getKefu() from the teacher synopsis; it stays null until
     * showTeacherSynopsis runs and is handed to the QR popup as is.
     */
    private String qrCodeUrl;
    private LinearLayout llSynopsis;
    private NestedScrollView scrollView;

    private String mParam1;
    private String mParam2;
    private FollowChangePresenter followChangePresenter;
    private TeacherSynopsisPresenter teacherSynopsisPresenter;
    /**
     * Follow state copied from the latest detail; showFollowChangeResult reads it to choose its
     * toast before the refetch overwrites it.
     */
    private boolean is_subscribe=false;
    /**
     * Teacher id from the latest detail; 0 means no detail has arrived yet, and the follow tap
     * checks for that value.
     */
    private int teacherId=0;
    /**
     * WebView height captured at the first full page load and kept, so later reloads subtract the
     * scroll view height from the same base instead of from an already shrunk height.
     */
    private int webViewBaseHeight=0;

    /**
     * Arguments go into the fragment's Bundle so they are restored when the fragment is
     * re-created; initAllMembersView reads them back.
     */
    public static CourseDetailTwoFragment newInstance(String param1, String param2) {
        CourseDetailTwoFragment fragment = new CourseDetailTwoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        // Without arguments both params stay null, and the parseInt in initView then throws
        // NumberFormatException.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }
    @Override
    protected void initView(View view) {
        ivImage=view.findViewById(R.id.ivImage);
        tvFollow=view.findViewById(R.id.tvFollow);
        tvTeacherName=view.findViewById(R.id.tvTeacherName);
        tv_content=view.findViewById(R.id.tv_content);
        webView=view.findViewById(R.id.webView);
        llSynopsis=view.findViewById(R.id.llSynopsis);
        scrollView=view.findViewById(R.id.scrollView);
        ivImage1 = view.findViewById(R.id.ivImage1);

        // Starts the chain: the detail arrives in showSkuDetail, which requests the synopsis.
        // mParam1 must be a decimal integer string or parseInt throws.
        skuDetailPresenter = new SkuDetailPresenter();
        skuDetailPresenter.attachView(this);
        skuDetailPresenter.getSkuDetail(Integer.parseInt(mParam1));

        // The follow and synopsis presenters are only attached here; their requests come later,
        // from the follow tap and from showSkuDetail.
        followChangePresenter = new FollowChangePresenter();
        followChangePresenter.attachView(this);

        teacherSynopsisPresenter = new TeacherSynopsisPresenter();
        teacherSynopsisPresenter.attachView(this);

        initListeners();
    }
    private void initListeners() {
        llSynopsis.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // A missing or empty stored token counts as logged out and opens LoginActivity
                // instead of the QR popup.
                if(SpUtil.getInstance(getActivity()).getString("token","").equals("")){
                    Intent intent=new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);

                }else {
                   // The popup gets whatever qrCodeUrl holds at tap time, which is null if the
                   // synopsis has not arrived yet.
                   final QRCodePopup popup = new QRCodePopup(getActivity(),qrCodeUrl);
                    popup.setPopupWindowFullScreen(true);
                    popup.showPopupWindow();
                    popup.setModeListener(new QRCodePopup.IModeSelection() {
                        @Override
                        public void getMode(int mode, ImageView qrImage) {
                            // Mode 1 only closes the popup. Mode 2 saves the shown QR image, but
                            // only once the storage permission is granted.
                            if(mode==1){
                                popup.dismiss();
                            }else if(mode==2){
                                saveQrCodeWithPermission(qrImage);
                            }
                        }
                    });
                }
            }
        });
        tvFollow.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Checks run in order: network, then login token, then whether a teacher id has
                // arrived. While teacherId is still 0 the tap shows the no-network message and
                // sends nothing.
                if(Mutils.isNetworkAvailable()) {
                    if(SpUtil.getInstance(getActivity()).getString("token","").equals("")){
                        Intent intent=new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);

                    }else {
                        if(teacherId==0){
                            ToastUtils.show(getResources().getString(R.string.no_network));
                        }else {
                            // The result of this request comes back in showFollowChangeResult.
                            followChangePresenter.followChange(teacherId,0);
                        }
                    }

                }else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }

            }


        });
    }
    /**
     * Shown after a refused permission. The positive button opens the system details page for this
     * app's package, where the permission can be granted. The negative button only dismisses, and
     * the dialog can also be cancelled by tapping outside.
     */
    public void showAlert(String message) {
        new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package",
                                getActivity().getPackageName(), null));
                        startActivity(intent);


                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(true).show();
    }

    @SuppressLint("CheckResult")
    private void saveQrCodeWithPermission(final ImageView ivQRcode) {
        // RxPermissions passes true only when the storage permission is granted. A refusal shows
        // the settings prompt instead of saving.
        new RxPermissions(getActivity())
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            ScreenshotUtil.saveScreenshotFromView(ivQRcode,getActivity());
                        }else {
                            showAlert("请点击【去授权】打开相应权限！");
                        }

                    }
                });

    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_detail_two;
    }

    /**
     * is_subscribe still holds the state from before the change, so true means the user just
     * unfollowed. Example: following with is_subscribe false shows the follow-success toast, then
     * the refetch sets the flag to true.
     */
    @Override
    public void showFollowChangeResult(int path) {
        if(is_subscribe){
            ToastUtils.show("取消关注成功");
        }else {
            ToastUtils.show("关注成功");
        }

            // Refetching the detail updates is_subscribe and the button style, and also
            // re-requests the synopsis, which reloads the web page.
            skuDetailPresenter.getSkuDetail(Integer.parseInt(mParam1));

    }

    @Override
    public void showSkuDetail(SkuDetailBean.DataBean data) {
        // Both values are saved before the synopsis request so the follow tap and the next result
        // toast see this detail's state.
        is_subscribe=data.isIs_subscribe();
        teacherId=data.getCourse().getTeacher_id();
        teacherSynopsisPresenter.getTeacherSynopsis(teacherId);

        // Followed gets the outlined style with main-colour text; not followed gets the filled
        // main button with white text.
        if(data.isIs_subscribe()){
            tvFollow.setText("已关注");
            tvFollow.setBackground(getResources().getDrawable(R.drawable.main_line));
            tvFollow.setTextColor(getResources().getColor(R.color.colorMain));
        }else {
            tvFollow.setText("关注");
            tvFollow.setBackground(getResources().getDrawable(R.drawable.button_main));
            tvFollow.setTextColor(getResources().getColor(R.color.white));
        }

    }

    @Override
    public void showTeacherSynopsis(TeacherSynopsisBean.DataBean data) {
        // Drops the response once the fragment is detached, since Glide.with(this) and
        // getResources need an attached fragment.
        if (getActivity() == null) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.zhanweitu)//图片加载出来前，显示的图片
                .error(R.mipmap.zhanweitu) //图片加载失败后，显示的图片
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL); //缓存全尺寸

        Glide.with(this)
                .load(data.getThumb())
                .apply(options)
                .into(ivImage);
        tvTeacherName.setText(data.getName());
        tv_content.setText(data.getDesc());
        qrCodeUrl=data.getKefu();
        // Each synopsis response reconfigures the same WebView and reloads the page formed from
        // UrlConfig.getTeacherF followed by the teacher id.
        webSettings = webView.getSettings();
        //关闭缩放
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        // The software layer type makes this WebView render without hardware acceleration.
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        String url = UrlConfig.getTeacherF+data.getTeacher_id();
        webView.loadUrl(url);

        // Each synopsis response installs a new WebChromeClient, replacing the one set by the
        // previous response.
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Below 100 the placeholder image stays visible over the loading page; at 100 it
                // is hidden and the WebView is resized.
                if (newProgress == 100)
                {
                    //加载完成，隐藏占位图并调整WebView尺寸
                    ivImage1.setVisibility(View.GONE);
                    ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
                    // Width is set to the full display width in pixels.
                    layoutParams.width =getResources().getDisplayMetrics().widthPixels;
                    // The height is computed from the WebView's height as first measured. For
                    // example, a 2400 px WebView in a 1600 px scroll view gets 800 px.
                    if (webViewBaseHeight == 0) {
                        webViewBaseHeight = webView.getHeight();
                    }
                    layoutParams.height=webViewBaseHeight- scrollView.getHeight() ;
                    webView.setLayoutParams(layoutParams);
                }else {
                    ivImage1.setVisibility(View.VISIBLE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });


    }

    @Override
    public void onDestroyView() {
        // Stops any pending load and destroys the WebView before the base class tears down the
        // view, so no page work continues after the view is gone.
        webView.stopLoading();
        webView.destroy();
        super.onDestroyView();
    }

}
