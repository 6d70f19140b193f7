/*
 * Shows one course SKU and lets the user favourite, sign up for, study, or share it. onCreate
 * reads skuId from the launching intent, attaches three presenters and builds four tab fragments
 * keyed by that id, and each onResume requests the detail again. showSkuDetail then fills the
 * header, prices, favourite state and group-buy countdown, and writes the labels of the action
 * buttons from order status and group-buy flag. The tvGo, tvOne, tvTwo and tvState click handlers
 * pick their action by comparing their own current label against those strings, so the labels are
 * the state shared between rendering and clicks. Signups open ConfirmOrderActivity with a type and
 * price, studying opens CourseLiveActivity after runtime permissions, and shares call
 * ShareImagePresenter.shareImage with a flag that showImageShare later uses to pick popup or
 * share.
 */
package com.music.classroom.view.activity.main;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.tabs.TabLayout;
import com.luck.picture.lib.permissions.RxPermissions;
import com.music.classroom.R;
import com.music.classroom.adapter.TabAdapter;
import com.music.classroom.adapter.main.ImageAdapter;
import com.music.classroom.bean.main.SkuDetailBean;
import com.music.classroom.iView.main.ShareImageIView;
import com.music.classroom.iView.main.SkuDetailIView;
import com.music.classroom.iView.me.CollectsChangeIView;
import com.music.classroom.presenter.main.ShareImagePresenter;
import com.music.classroom.presenter.main.SkuDetailPresenter;
import com.music.classroom.presenter.me.CollectsChangePresenter;
import com.music.classroom.push.MyReceiver;
import com.music.classroom.utils.AppShortCutUtil;
import com.music.classroom.utils.Mutils;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.utils.ShareDialogUtils;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;
import com.music.classroom.view.activity.base.BaseActivity;
import com.music.classroom.view.activity.login.LoginActivity;
import com.music.classroom.view.fragmen.CourseDetailFourFragment;
import com.music.classroom.view.fragmen.CourseDetailOneFragment;
import com.music.classroom.view.fragmen.CourseDetailThreeFragment;
import com.music.classroom.view.fragmen.CourseDetailTwoFragment;
import com.music.classroom.view.widget.dialog.ImagePopup;
import com.music.classroom.view.widget.dialog.SharePinPopup;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the three view callbacks through which the attached presenters hand back sku details,
 * favourite-toggle results and share images; the handlers all work against fields filled by the
 * most recent showSkuDetail.
 */
public class CourseDetailActivity extends BaseActivity implements SkuDetailIView, CollectsChangeIView, ShareImageIView {
    private View viewBack;
    private TextView tvTitle;
    private View viewShare;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TabAdapter tabAdapter;
    /**
     * Titles and fragments are kept in parallel order, so the title at index i labels the fragment
     * at index i in TabAdapter; both lists are filled once in onCreate.
     */
    private List<String> tabList = new ArrayList<>();
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    /**
     * Read from the "skuId" intent extra, 0 when absent; it keys the detail request, the four
     * fragments, favourite toggles and the share link.
     */
    private int skuId;

    private ImageView ivImage,ivCollectionIcon;
    private TextView tvCourseTitle, tvTime, tvCount, tvMoney, tvLongTime, tvCollectionText, tvOne, tvTwo, tvState, tvGo,tvTMoney, tvContent;
    private SkuDetailPresenter mPresenter;
    /**
     * Last detail rendered; the signup handlers read the course id, sku id and prices from it, so
     * it stays null until the first showSkuDetail.
     */
    private SkuDetailBean.DataBean dataBean;
    private LinearLayout llCollection, llState, llTime;
    private CollectsChangePresenter collectsChangePresenter;
    /**
     * Favourite state as of the last detail load, read by showChangeResult to choose its toast
     * before the refreshed detail arrives.
     */
    private boolean is_collect = false;
    /**
     * Group-buy deadline countdown, replaced on each detail load and cancelled in onDestroy.
     */
    private TimeCount time;
    private RecyclerView rvImage;
    private LinearLayout llTuanGou;//引导分享团购
    /**
     * teacherId, mode and courseId are copied from each detail and passed to CourseLiveActivity;
     * they stay 0 until a detail has loaded.
     */
    private int teacherId = 0;//老师ID
    private int mode = 0;
    private int courseId;//课程ID
    private ImageAdapter imageAdapter;
    private ShareImagePresenter shareImagePresenter;
    /**
     * Overwritten right before each ConfirmOrderActivity launch, so its value only matters for the
     * intent built just after.
     */
    private String type = "1";//1 普通报名 3团购报名
    /**
     * Splits milliseconds into days, hours, minutes and seconds with integer division and
     * remainders. Example: 90061000 ms gives 1 day (86400000), remainder 3661000 gives 1 hour,
     * 90061000 % 3600000 = 61000 gives 1 minute, and 61000 % 60000 = 1000 gives 1 second.
     */
    public static String formatDuring(long mss) {
        return "距离团购结束还有：" + mss / (1000 * 60 * 60 * 24) + "天" + mss % (1000 * 60 * 60 * 24) / (1000 * 60 * 60) + "小时" + mss % (1000 * 60 * 60) / (1000 * 60) + "分钟" + mss % (1000 * 60) / 1000 + "秒";
    }

    /**
     * Holds the animated share icon loaded once in initViews.
     */
    private ImageView ivGIF;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_course_detail);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // initViews must run before initListeners, which attaches handlers to the views it looks
        // up; the presenters are attached here so they are ready when onResume issues the first
        // request.
        skuId = getIntent().getIntExtra("skuId", 0);
        initViews();
        initListeners();
        mPresenter = new SkuDetailPresenter();
        mPresenter.attachView(this);

        shareImagePresenter=new ShareImagePresenter();
        shareImagePresenter.attachView(this);

        collectsChangePresenter = new CollectsChangePresenter();
        collectsChangePresenter.attachView(this);
        // Colour 0 is fully transparent in ARGB, so the title bar shows whatever lies behind it.
        tvTitle.setBackgroundColor(0);
        tabList.add("课程详情");
        tabList.add("授课老师");
        tabList.add("课程大纲");
        tabList.add("课程评价");

        // Each fragment gets the sku id as a string and an empty second argument; the order
        // matches the four titles added above.
        mFragments.add(CourseDetailOneFragment.newInstance("" + skuId, ""));
        mFragments.add(CourseDetailTwoFragment.newInstance("" + skuId, ""));
        mFragments.add(CourseDetailThreeFragment.newInstance("" + skuId, ""));
        mFragments.add(CourseDetailFourFragment.newInstance("" + skuId, ""));
        tabAdapter = new TabAdapter(mFragments, tabList, getSupportFragmentManager(), this);
        viewPager.setAdapter(tabAdapter);
        viewPager.setCurrentItem(0);
        // The limit of 4 keeps all four pages, so every fragment stays alive once created and
        // is not rebuilt when switching tabs.
        viewPager.setOffscreenPageLimit(4);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requesting here rather than in onCreate reloads the detail whenever the screen comes
        // back to the front, such as after LoginActivity or ConfirmOrderActivity, so the buttons
        // follow the new order status.
        mPresenter.getSkuDetail(skuId);
        // Resets the shared receiver counter and passes the zero to AppShortCutUtil.setCount;
        // nothing is done when the counter is already zero.
        if (MyReceiver.count != 0) {
            MyReceiver.count = 0;
            AppShortCutUtil.setCount(MyReceiver.count, this);
        }
    }

    /**
     * Looks up each view once; the handlers and showSkuDetail use these fields directly, so this
     * has to run after setContentView and before anything touches them.
     */
    private void initViews() {
        viewBack = findViewById(R.id.viewBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        viewShare = findViewById(R.id.viewShare);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tvTitle.setText("课程详情");
        ivImage = (ImageView) findViewById(R.id.ivImage);
        tvCourseTitle = (TextView) findViewById(R.id.tvCourseTitle);
        tvTime = (TextView) findViewById(R.id.tvTime);
        tvCount = (TextView) findViewById(R.id.tvCount);
        tvMoney = (TextView) findViewById(R.id.tvMoney);
        llCollection = (LinearLayout) findViewById(R.id.llCollection);
        ivCollectionIcon = (ImageView) findViewById(R.id.ivCollectionIcon);
        tvCollectionText = (TextView) findViewById(R.id.tvCollectionText);
        tvOne = (TextView) findViewById(R.id.tvOne);
        tvTwo = (TextView) findViewById(R.id.tvTwo);
        llState = (LinearLayout) findViewById(R.id.llState);
        llTime = (LinearLayout) findViewById(R.id.llTime);
        rvImage = (RecyclerView) findViewById(R.id.rvImage);
        llTuanGou = (LinearLayout) findViewById(R.id.llTuanGou);
        tvContent = (TextView) findViewById(R.id.tvContent);
        tvState = (TextView) findViewById(R.id.tvState);
        tvGo = (TextView) findViewById(R.id.tvGo);
        tvTMoney = (TextView) findViewById(R.id.tvTMoney);
        ivGIF = (ImageView) findViewById(R.id.ivGIF);
        tvLongTime=(TextView)findViewById(R.id.tvLongTime);
        // Glide loads the share drawable as an animated GIF into ivGIF.
        Glide.with(this).asGif().load(R.drawable.share_icon).into(ivGIF);

    }

    /**
     * Apart from back, each handler uses the same gate: with no network it shows a toast, with an
     * empty stored token it opens LoginActivity, and only then does it act.
     */
    private void initListeners() {
        viewBack.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                finish();
            }
        });
        llCollection.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (Mutils.isNetworkAvailable()) {
                    if (SpUtil.getInstance(CourseDetailActivity.this).getString("token", "").equals("")) {
                        Intent intent = new Intent(CourseDetailActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        // Passes the sku id with a second argument of 0; the outcome comes back in
                        // showChangeResult.
                        collectsChangePresenter.collectsChange(skuId, 0);
                    }

                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }

            }
        });

        tvGo.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (Mutils.isNetworkAvailable()) {
                    if (SpUtil.getInstance(CourseDetailActivity.this).getString("token", "").equals("")) {
                        Intent intent = new Intent(CourseDetailActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        // The label written by showSkuDetail picks the action: order status 1 sets
                        // the study label, an unregistered non-group course sets the signup label,
                        // and any other text does nothing.
                        if (tvGo.getText().toString().trim().equals("立即学习")) {
                            openLiveWithPermissions();
                        } else if (tvGo.getText().toString().trim().equals("立即报名")) {
                            Intent intent = new Intent(CourseDetailActivity.this, ConfirmOrderActivity.class);
                            intent.putExtra("courseId",dataBean.getCourse_id());
                            intent.putExtra("skuId", dataBean.getId());
                            // "1" marks an ordinary signup, paid at the plain price.
                            type = "1";
                            intent.putExtra("type", type);
                            // Uses the detail's plain price, unlike the group-buy branches, which
                            // read prices from the group-buy sub-bean.
                            intent.putExtra("price", dataBean.getPrice());
                            startActivity(intent);
                        }
                    }


                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }

            }
        });
        tvOne.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (Mutils.isNetworkAvailable()) {
                    if (SpUtil.getInstance(CourseDetailActivity.this).getString("token", "").equals("")) {
                        Intent intent = new Intent(CourseDetailActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        // In a group-buy course tvOne carries either the single-price signup label
                        // (status 0) or the copy-link label (status 2); the signup charges the
                        // group bean's single price under type 1.
                        if (tvOne.getText().toString().trim().equals("立即报名")) {
                            type = "1";
                            Intent intent = new Intent(CourseDetailActivity.this, ConfirmOrderActivity.class);
                            intent.putExtra("courseId",dataBean.getCourse_id());
                            intent.putExtra("skuId", dataBean.getId());
                            intent.putExtra("type", type);
                            intent.putExtra("price", dataBean.getGroupBuySkuBean().getSingle_price());
                            startActivity(intent);
                        } else if (tvOne.getText().toString().trim().equals("复制分享链接")) {
                            // The share link carries the sku id and the stored user id, 0 when
                            // none is saved; each share path in this screen builds this same link.
                            String url = "https://classroom.example/wap.html#/pages/manage/CourseDetails?id=" + skuId + "&user_id=" + SpUtil.getInstance(CourseDetailActivity.this).getInt("user_id", 0);
                            Mutils.copyContentToClipboard(url, CourseDetailActivity.this);

                        }
                    }


                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }

            }
        });
        tvTwo.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {

                if (Mutils.isNetworkAvailable()) {
                    if (SpUtil.getInstance(CourseDetailActivity.this).getString("token", "").equals("")) {
                        Intent intent = new Intent(CourseDetailActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        // The group signup sends type 3 with the group price, while the invite
                        // label hands the unencoded link and the sku id to ShareImageActivity.
                        if (tvTwo.getText().toString().trim().equals("团购报名")) {
                            type = "3";
                            Intent intent = new Intent(CourseDetailActivity.this, ConfirmOrderActivity.class);
                            intent.putExtra("courseId",dataBean.getCourse_id());
                            intent.putExtra("skuId", dataBean.getId());
                            intent.putExtra("type", type);
                            intent.putExtra("price", dataBean.getGroupBuySkuBean().getGroup_price());
                            startActivity(intent);
                        } else if (tvTwo.getText().toString().trim().equals("邀请好友参团")) {
                            String url = "https://classroom.example/wap.html#/pages/manage/CourseDetails?id=" + skuId + "&user_id=" + SpUtil.getInstance(CourseDetailActivity.this).getInt("user_id", 0);
                            Intent intent = new Intent(CourseDetailActivity.this, ShareImageActivity.class);
                            intent.putExtra("url",url);
                            intent.putExtra("skuId",skuId);
                            startActivity(intent);
                        }
                    }

                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }

            }
        });
        tvState.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (Mutils.isNetworkAvailable()) {
                    if (SpUtil.getInstance(CourseDetailActivity.this).getString("token", "").equals("")) {
                        Intent intent = new Intent(CourseDetailActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {

                        // Branches on tvState's label; showSkuDetail writes the share label when
                        // order status is 1.
                        if (tvState.getText().toString().trim().equals("去拼团")) {
                            type = "3";
                            Intent intent = new Intent(CourseDetailActivity.this, ConfirmOrderActivity.class);
                            intent.putExtra("courseId",dataBean.getCourse_id());
                            intent.putExtra("skuId", dataBean.getId());
                            intent.putExtra("type", type);
                            intent.putExtra("price", dataBean.getGroupBuySkuBean().getGroup_price());
                            startActivity(intent);
                        } else if (tvState.getText().toString().trim().equals("去分享")) {
                            String url = "https://classroom.example/wap.html#/pages/manage/CourseDetails?id=" + skuId + "&user_id=" + SpUtil.getInstance(CourseDetailActivity.this).getInt("user_id", 0);


                            try {
                                // URLEncoder percent-encodes the link, so for example & becomes
                                // %26 and # becomes %23; the checked UnsupportedEncodingException
                                // from the UTF-8 String constructor is only printed.
                                String shareUrl = URLEncoder.encode(new String(url.getBytes(), "UTF-8"));
                                // The flag comes back in showImageShare, where showOrShareImageWithPermissions
                                // treats 1 as showing the image popup and 2 as the WeChat share.
                                shareImagePresenter.shareImage(skuId,shareUrl,2);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }

            }
        });
        // The popup reports the chosen option through getMode, and each option branch dismisses it
        // after acting.
        viewShare.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {

                if (Mutils.isNetworkAvailable()) {
                    if (SpUtil.getInstance(CourseDetailActivity.this).getString("token", "").equals("")) {
                        Intent intent = new Intent(CourseDetailActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        SharePinPopup sharePopup = new SharePinPopup(CourseDetailActivity.this);
                        sharePopup.setPopupWindowFullScreen(true);
                        sharePopup.showPopupWindow();
                        sharePopup.setModeListener(new SharePinPopup.IModeSelection() {
                            @Override
                            public void getMode(int mode) {
                                // Mode 0 only closes, modes 1 and 2 request a share image with
                                // that same number as flag, and mode 3 copies the raw, unencoded
                                // link.
                                if (mode == 0) {
                                    sharePopup.dismiss();
                                } else if (mode == 1) {//分享图片

                                    String url = "https://classroom.example/wap.html#/pages/manage/CourseDetails?id=" + skuId + "&user_id=" + SpUtil.getInstance(CourseDetailActivity.this).getInt("user_id", 0);


                                    try {
                                        String shareUrl = URLEncoder.encode(new String(url.getBytes(), "UTF-8"));

                                        shareImagePresenter.shareImage(skuId, shareUrl,1);

                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }


                                    sharePopup.dismiss();
                                } else if (mode == 2) {//微信分享
                                    String url = "https://classroom.example/wap.html#/pages/manage/CourseDetails?id=" + skuId + "&user_id=" + SpUtil.getInstance(CourseDetailActivity.this).getInt("user_id", 0);

                                    try {
                                        String shareUrl = URLEncoder.encode(new String(url.getBytes(), "UTF-8"));
                                        shareImagePresenter.shareImage(skuId,shareUrl,2);

                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }

                                    sharePopup.dismiss();
                                } else if (mode == 3) {//复制链接

                                    String url = "https://classroom.example/wap.html#/pages/manage/CourseDetails?id=" + skuId + "&user_id=" + SpUtil.getInstance(CourseDetailActivity.this).getInt("user_id", 0);
                                    Mutils.copyContentToClipboard(url, CourseDetailActivity.this);

                                    sharePopup.dismiss();
                                }
                            }
                        });
                    }

                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }

            }
        });
    }


    /**
     * RxPermissions emits a single Boolean that is true only when all four permissions are
     * granted; CourseLiveActivity then starts with mode as a string plus the course and teacher
     * ids from the last detail.
     */
    private void openLiveWithPermissions() {
        //请求权限
        RxPermissions rxPermission = new RxPermissions(this);
        rxPermission.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .subscribe(new io.reactivex.functions.Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            Intent intent = new Intent(CourseDetailActivity.this, CourseLiveActivity.class);
                            intent.putExtra("mode", String.valueOf(mode));
                            intent.putExtra("course_id", courseId);
                            intent.putExtra("teacher_id", teacherId);
                            startActivity(intent);
                        } else {
                            showAlert("请点击【去授权】打开相应权限！");
                        }
                    }
                });

    }

    /**
     * The positive button opens this app's system details page, addressed by a package URI built
     * from getPackageName(), where permissions can be granted by hand; the back key also closes
     * the dialog.
     */
    public void showAlert(String msg) {
        new AlertDialog.Builder(this).setMessage(msg).setPositiveButton("去授权", (dialog, which) -> {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
        }).setNegativeButton("取消", (dialog, which) -> {
            dialog.dismiss();
        }).setCancelable(true).show();
    }

    @Override
    public void showChangeResult(int skuId) {
        if (is_collect == true) {
            ToastUtils.show("取消收藏成功");
        } else {
            ToastUtils.show("收藏成功");
        }
        mPresenter.getSkuDetail(this.skuId);
    }

    @Override
    public void showSkuDetail(SkuDetailBean.DataBean data) {
        // A detail that arrives after the screen was closed loads and starts nothing on it.
        if (isFinishing()) return;
        if (data.isIs_group_buy()) {
            tvLongTime.setVisibility(View.VISIBLE);
            try {
                // The first text comes from Mutils.getEndTime on the converted end time; the
                // timer's ticks then overwrite it with formatDuring text.
                tvLongTime.setText(Mutils.getEndTime(Mutils.getNowTime(data.getGroup_end_at())));
                long endAt = Mutils.getNowTime(data.getGroup_end_at());
                long now = Mutils.getTimeStame();
                long remaining = endAt - now;

                // Remaining time is the server end time minus the current time, and CountDownTimer
                // expects it in milliseconds. If it is zero or negative, start() calls onFinish at
                // once and the label is hidden. This runs on every detail load, and each load
                // cancels the previous TimeCount and starts a new one stored in time.
                if (time != null) {
                    time.cancel();
                }
                time = new TimeCount(remaining, 1000);
                time.start();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            tvLongTime.setVisibility(View.GONE);
        }
        // Stored for openLiveWithPermissions, and dataBean for the signup handlers.
        teacherId = data.getCourse().getTeacher_id();
        courseId = data.getCourse_id();
        mode = data.getMode();
        dataBean = data;
        // Mode 1 hides the state row and mode 2 shows it; any other mode keeps the row's previous
        // visibility.
        if (data.getMode() == 1) {
            llState.setVisibility(View.GONE);
        } else if (data.getMode() == 2) {
            llState.setVisibility(View.VISIBLE);
        }
        // The same image serves as placeholder and error image, so a slow or failed cover shows
        // it; DiskCacheStrategy.ALL caches both the source and the resized image on disk.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.zhanweitu)
                .error(R.mipmap.zhanweitu)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this).load(data.getCourse().getMobile_img()).apply(options).into(ivImage);
        tvCourseTitle.setText(data.getCourse().getTitle());
        // The schedule row is hidden only when the start time is empty and the period count is 0;
        // INVISIBLE keeps its space. A start time with 0 periods still shows the row with a count
        // of 0.
        if (data.getCourse().getStart_time().equals("") && data.getCourse().getPeriods() == 0) {
            llTime.setVisibility(View.INVISIBLE);
        } else {
            llTime.setVisibility(View.VISIBLE);
            tvTime.setText(data.getCourse().getStart_time());
            tvCount.setText("共" + data.getCourse().getPeriods() + "课时");
        }
        is_collect = data.isIs_collect();
        if (data.isIs_collect()) {
            ivCollectionIcon.setImageResource(R.mipmap.collection_main_icon);
            tvCollectionText.setText("已收藏");
            tvCollectionText.setTextColor(getResources().getColor(R.color.colorMain));
        } else {
            ivCollectionIcon.setImageResource(R.mipmap.collection_gray_icon);
            tvCollectionText.setText("课程收藏");
            tvCollectionText.setTextColor(getResources().getColor(R.color.color_999));
        }

        //是否拼团
        if (data.isIs_group_buy()) {
            tvMoney.setVisibility(View.VISIBLE);
            tvTMoney.setVisibility(View.VISIBLE);
            tvMoney.setText("原价："+data.getGroupBuySkuBean().getSingle_price());
            tvTMoney.setText("团购价：" + data.getGroupBuySkuBean().getGroup_price());
        } else {
            tvMoney.setVisibility(View.GONE);
            tvTMoney.setVisibility(View.VISIBLE);
            tvTMoney.setText("￥" + data.getPrice());
        }

        //是否需要报名
        if (data.getOrder_status() == 0) {//未报名
            if (data.isIs_group_buy()) {
                tvOne.setVisibility(View.VISIBLE);
                tvTwo.setVisibility(View.VISIBLE);
                tvGo.setVisibility(View.GONE);
                tvOne.setText("立即报名");
                tvTwo.setText("团购报名");
            } else {
                tvOne.setVisibility(View.GONE);
                tvTwo.setVisibility(View.GONE);
                tvGo.setVisibility(View.VISIBLE);
                tvGo.setText("立即报名");
            }
        } else if (data.getOrder_status() == 1) {//1 成功报名
            tvOne.setVisibility(View.GONE);
            tvTwo.setVisibility(View.GONE);
            tvGo.setVisibility(View.VISIBLE);
            tvGo.setText("立即学习");
            tvState.setText("去分享");
        } else if (data.getOrder_status() == 2) {//2 拼团中
            tvOne.setVisibility(View.VISIBLE);
            tvTwo.setVisibility(View.VISIBLE);
            tvGo.setVisibility(View.GONE);
            tvOne.setText("复制分享链接");
            tvTwo.setText("邀请好友参团");
        }

    }

    @Override
    public void showImageShare(String data,int flag) {
        showOrShareImageWithPermissions(data,flag);
    }

    /**
     * Requests read and write storage; on grant, flag 1 shows the data in a full-screen
     * ImagePopup, flag 2 calls shareWeChatImg with 1 as first argument, other flags do nothing,
     * and a refusal brings up the settings prompt.
     */
    private void showOrShareImageWithPermissions(String data,int flag) {
        //请求权限
        RxPermissions rxPermission = new RxPermissions(this);
        rxPermission.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new io.reactivex.functions.Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            if (flag==1){
                                ImagePopup imagePopup = new ImagePopup(CourseDetailActivity.this, data);
                                imagePopup.setPopupWindowFullScreen(true);
                                imagePopup.showPopupWindow();
                            }else if (flag==2){
                                ShareDialogUtils.shareWeChatImg(1,data,CourseDetailActivity.this);
                            }

                        } else {
                            showAlert("请点击【去授权】打开相应权限！");
                        }
                    }
                });

    }


    /**
     * As an inner class it holds the activity and writes tvLongTime directly; it is not tied to
     * the lifecycle, which is why showSkuDetail and onDestroy cancel it.
     */
    class TimeCount extends CountDownTimer {
        TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {//计时完毕时触发
            tvLongTime.setVisibility(View.GONE);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            try{
                // Called about every 1000 ms, the interval set in showSkuDetail, and rewrites the
                // label from the remaining milliseconds.
                tvLongTime.setText(formatDuring(millisUntilFinished));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from writing to a destroyed screen's views;
        // releaseAllVideos then frees every video the shared GSYVideoManager still holds.
        if (time != null) {
            time.cancel();
        }
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void showImage(String data) {
    }
}
