/*
 * Shows the info page for the "learning" service: a fixed top image, a course banner and one
 * action button whose label reflects whether the user has bought the service. onCreate binds the
 * views first, then attaches two presenters and starts three requests. Their answers come back
 * through show1v1Top, show1v1Bottom and showServiceDetail, which fill those views. The action
 * button chooses its target from the login token and from the text it shows when tapped, and that
 * text is set by showServiceDetail. A detail screen opened for request code 100 that returns
 * result 100 closes this page as well.
 */
package com.music.classroom.view.activity.main;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.music.classroom.R;
import com.music.classroom.bean.main.AdsenseAddressBean;
import com.music.classroom.bean.main.ServiceDetailBean;
import com.music.classroom.iView.main.ServiceDetailIView;
import com.music.classroom.iView.sing.Pei1v1IView;
import com.music.classroom.presenter.main.ServiceDetailPresenter;
import com.music.classroom.presenter.sing.LearningPresenter;
import com.music.classroom.utils.JumpActivityUtil;
import com.music.classroom.utils.Mutils;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;
import com.music.classroom.view.activity.base.BaseActivity;
import com.music.classroom.view.activity.login.LoginActivity;
import com.music.classroom.view.activity.me.MyServiceActivity;

import java.io.File;
import java.util.List;

public class AccompanyInfoActivity extends BaseActivity implements Pei1v1IView, ServiceDetailIView {
    private View viewBack;
    private SubsamplingScaleImageView ivImage;
    private TextView tvGO, tvTitle;
    private ImageView ivGoCourse;
    private LearningPresenter learningPresenter;
    private ServiceDetailPresenter serviceDetailPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accompany_info);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 强制为竖屏
        initViews();
        initListeners();
        // Views and listeners are bound before any request starts, because each response callback
        // writes straight into them.
        learningPresenter = new LearningPresenter();
        learningPresenter.attachView(this);
        learningPresenter.getLearningTop();
        learningPresenter.getLearningBottom();
        serviceDetailPresenter = new ServiceDetailPresenter();
        serviceDetailPresenter.attachView(this);
        // "learning" is the same type string handed to AccompanyDetailActivity, so both screens
        // describe the same service.
        serviceDetailPresenter.getServiceDetail("learning");
    }

    private void initViews() {
        viewBack = findViewById(R.id.viewBack);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText("星河陪学");
        tvGO = findViewById(R.id.tvGO);
        ivGoCourse = findViewById(R.id.ivGoCourse);
        ivImage = findViewById(R.id.ivImage);
        // With quick scale, zoom and pan all off, the subsampling view only displays the image and
        // ignores gestures.
        ivImage.setQuickScaleEnabled(false);
        ivImage.setZoomEnabled(false);
        ivImage.setPanEnabled(false);
    }

    private void initListeners() {
        viewBack.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
        tvGO.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    // An empty or missing token counts as logged out; the login screen is started
                    // plainly, so this page is not told the result.
                    if (SpUtil.getInstance(AccompanyInfoActivity.this).getString("token", "").equals("")) {
                        Intent intent = new Intent(AccompanyInfoActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        // The button text doubles as the purchase flag: showServiceDetail writes
                        // "立享服务" only when is_buy is non-zero, and any other label leads to the
                        // detail screen.
                        if (tvGO.getText().toString().trim().equals("立享服务")) {
                            Intent intent = new Intent(AccompanyInfoActivity.this, MyServiceActivity.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(AccompanyInfoActivity.this, AccompanyDetailActivity.class);
                            intent.putExtra("type", "learning");
                            // Request code 100 pairs with the check in onActivityResult.
                            startActivityForResult(intent, 100);
                        }
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }
            }
        });
        // This listener applies only until a banner arrives; show1v1Bottom replaces it.
        ivGoCourse.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {

                if (Mutils.isNetworkAvailable()) {
                    Intent intent = new Intent(AccompanyInfoActivity.this, CourseListActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 100; any other result, including a cancel, leaves this page open.
        if (requestCode == 100 && resultCode == 100) {
            finish();
        }
    }

    @Override
    public void show1v1Bottom(List<AdsenseAddressBean.DataBean> data) {
        // A banner that arrives after the page was closed loads nothing on it.
        if (isFinishing()) return;
        if (data != null) {
            if (data.size() != 0) {
                RequestOptions requestOptions = new RequestOptions()
                        .placeholder(R.mipmap.zhanweitu)
                        .error(R.mipmap.zhanweitu)
                        .priority(Priority.HIGH)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                // Only the first entry is used and the rest are ignored; the placeholder shows
                // while loading and also when loading fails.
                Glide.with(this).load(data.get(0).getImg()).apply(requestOptions).into(ivGoCourse);
                // Replaces the listener from initListeners, so once a banner is shown a tap goes
                // through JumpActivityUtil with that banner's entry instead of straight to
                // CourseListActivity.
                ivGoCourse.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        if (Mutils.isNetworkAvailable()) {
                            JumpActivityUtil.jumpActivity(AccompanyInfoActivity.this, data.get(0));
                        } else {
                            ToastUtils.show("请检查您的网络设置");
                        }

                    }
                });

            }
        }

    }

    @Override
    public void show1v1Top(List<AdsenseAddressBean.DataBean> data) {
        // A top image that arrives after the page was closed loads nothing on it.
        if (isFinishing()) return;
        if (data != null) {
            if (data.size() != 0) {
                // The subsampling view takes an ImageSource built from a local file URI, so Glide
                // is asked for the downloaded file rather than a decoded image.
                Glide.with(this)
                        .download(data.get(0).getImg())
                        .into(new SimpleTarget<File>() {
                            @Override
                            public void onResourceReady(File resource, Transition<? super File> transition) {
                                ivImage.setImage(ImageSource.uri(Uri.fromFile(resource)));
                            }
                        });
            }
        }

    }

    @Override
    public void showServiceDetail(ServiceDetailBean.DataBean data) {
        // With is_buy 0 and a price of 99 the button reads "99 起  立即体验"; any non-zero is_buy gives
        // "立享服务".
        if (data.getIs_buy() == 0) {
            tvGO.setText(data.getPrice() + " 起  立即体验");
        } else {
            tvGO.setText("立享服务");
        }
    }


}
