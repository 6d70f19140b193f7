/*
 * Shows the order confirmation screen for one course and places and pays its order. onCreate reads
 * the course id, sku id, type and price from the launching intent and asks presenters for course
 * detail and the wallet balance. showCourseDetail then starts the time-slot, week-day, schedule or
 * service requests, each answered through one of the IView callbacks. Those callbacks and the
 * click handlers share allPrice, couponMoney, yuePrice and idSet to compute the amount due.
 * Submitting calls addOrder, showOrderId fetches WeChat Pay parameters and showWeChatResult sends
 * the request. The payment outcome returns as a WeiXinEvent over EventBus, which is registered in
 * onCreate and unregistered in onDestroy.
 */
package com.music.classroom.view.activity.main;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.permissions.RxPermissions;
import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.adapter.main.ConfirmTimeAdapter;
import com.music.classroom.adapter.main.ConfirmWeekAdapter;
import com.music.classroom.adapter.main.ScheduleAdapter;
import com.music.classroom.adapter.main.ServiceListAdapter;
import com.music.classroom.app.MyApplication;
import com.music.classroom.bean.main.CourseDetailBean;
import com.music.classroom.bean.main.CourseTimeBean;
import com.music.classroom.bean.main.CourseWeekBean;
import com.music.classroom.bean.main.ScheduleListBean;
import com.music.classroom.bean.main.ServiceListBean;
import com.music.classroom.bean.main.WeChatPayBean;
import com.music.classroom.bean.me.UserInfoBean;
import com.music.classroom.iView.main.CourseDetailIView;
import com.music.classroom.iView.main.CourseTimeIView;
import com.music.classroom.iView.main.OrderIView;
import com.music.classroom.iView.main.ScheduleListIView;
import com.music.classroom.iView.main.ServiceListIView;
import com.music.classroom.iView.main.WeChatPayIView;
import com.music.classroom.iView.me.UserInfoIView;
import com.music.classroom.presenter.main.AddOrderPresenter;
import com.music.classroom.presenter.main.CourseDetailPresenter;
import com.music.classroom.presenter.main.CourseTimePresenter;
import com.music.classroom.presenter.main.ScheduleListPresenter;
import com.music.classroom.presenter.main.ServiceListPresenter;
import com.music.classroom.presenter.main.WeChatPayPresenter;
import com.music.classroom.presenter.me.UserInfoPresenter;
import com.music.classroom.utils.JsonParseUtil;
import com.music.classroom.utils.Mutils;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;
import com.music.classroom.view.activity.base.BaseActivity;
import com.music.classroom.view.activity.login.LoginActivity;
import com.music.classroom.view.activity.me.MyCourseActivity;
import com.music.classroom.view.activity.me.MyOrderActivity;
import com.music.classroom.view.event.WeiXinEvent;
import com.music.classroom.view.widget.XCRoundRectImageView;
import com.music.classroom.view.widget.dialog.PayResultPopup;
import com.music.classroom.view.widget.dialog.SchedulePopup;
import com.music.classroom.view.widget.dialog.Service1V1Popup;
import com.music.classroom.view.widget.dialog.ServiceDetailPopup;
import com.music.classroom.view.widget.dialog.WeChatPopup;
import com.tencent.mm.opensdk.modelpay.PayReq;

import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 确认订单页
 */
public class ConfirmOrderActivity extends BaseActivity implements CourseDetailIView, CourseTimeIView, OrderIView, WeChatPayIView, ScheduleListIView, ServiceListIView, UserInfoIView {

    /**
     * Used both as the PayReq app id and in registerApp, so both calls always see the same value.
     */
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

    private View viewBack;
    private TextView tvTitle;
    private TextView tvSubmit, tvTeacher, tvCount, tvAllMoney, tvTime, tvTitleContent, tvPrice;
    private XCRoundRectImageView ivImage;
    private RecyclerView rvTime, rvBiao, rvService, rvWeek;
    private ConfirmTimeAdapter confirmTimeAdapter;
    private ConfirmWeekAdapter confirmWeekAdapter;
    /**
     * Stays 0 until showCourseTime or a slot click sets it, and it is sent as-is in every addOrder
     * call.
     */
    private int time_id = 0;
    private int sku_id;//规格ID
    private ScheduleAdapter scheduleAdapter;
    private LinearLayout llBiao, llCoupon;

    /**
     * Raw price string from the intent, parsed into price in onCreate, so it must be a decimal
     * string such as "199.00".
     */
    private String coursePrice;
    /**
     * Starts as the intent price and is replaced by the chosen schedule's price in
     * showScheduleList and on schedule clicks.
     */
    private BigDecimal price;
    private BigDecimal servicePrice;
    /**
     * Ids of the checked services; the set drops duplicate adds, and a copy is sent to addOrder as
     * a JSON array.
     */
    private Set<Integer> idSet = new HashSet<>();
    /**
     * Course price plus checked service prices, before coupon and wallet. It is set in
     * showCourseDetail or showServiceList and then moved up or down by each service click.
     */
    private BigDecimal allPrice = new BigDecimal("0.00");
    private List<ServiceListBean.DataBean> list;
    private ServiceListAdapter serviceListAdapter;
    /**
     * Sent to addOrder as the wallet flag: 1 while the wallet row is checked, 0 otherwise.
     */
    private int isSelect = 0;
    private TextView tvWalletMoney;
    private RelativeLayout rlWeChat;
    private ImageView ivWeChat;
    private RelativeLayout rlYuE;
    private ImageView ivYuE;
    private boolean isYuCheck = false;
    /**
     * True after a click that checked the learning service or a question service. Checking the
     * learning service then subtracts the question service's current price before zeroing it, so
     * that price is not counted twice.
     */
    private boolean isCheck = false;
    private TextView tvTeacherName;
    /**
     * Raw wallet balance string from showUserInfo, parsed into a BigDecimal at each wallet
     * comparison.
     */
    private String yuePrice;
    /**
     * Original price of the question service, kept so it can be restored after the learning
     * service zeroes it.
     */
    private String questionPrice;

    /**
     * Chooses the popup after payment. It is true only after the learning service has been
     * unchecked, and any fresh service list resets it to false.
     */
    private boolean isShowPop = false;
    /**
     * When 1, service clicks are ignored, so every service stays checked as loaded.
     */
    private int must_buy_services = 0;
    private RelativeLayout rlPrice;
    /**
     * Defaults to "0" so subtracting it leaves the total unchanged until a coupon comes back in
     * onActivityResult.
     */
    private String couponMoney = "0";
    private TextView tvCoupon;
    private int couponId = 0;

    private UserInfoPresenter userInfoPresenter;
    private CourseDetailPresenter courseDetailPresenter;
    private CourseTimePresenter courseTimePresenter;
    private ServiceListPresenter serviceListPresenter;
    private AddOrderPresenter addOrderPresenter;
    private WeChatPayPresenter weChatPayPresenter;
    private ScheduleListPresenter scheduleListPresenter;

    private String type;
    private int courseId;
    private int scheduleId;
    private CourseDetailBean.DataBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);
        //竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The guard keeps a second register call from failing if this instance is already
        // subscribed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // type, courseId and sku_id are passed straight through to addOrder and the schedule
        // request.
        type = getIntent().getStringExtra("type");
        courseId = getIntent().getIntExtra("courseId", 0);
        sku_id = getIntent().getIntExtra("skuId", 0);
        coursePrice = getIntent().getStringExtra("price");

        //初始化视图
        initViews();
        initListeners();
        // Needs coursePrice from the intent above; tvPrice on the next line needs initViews to
        // have run first.
        price = new BigDecimal(coursePrice);
        tvPrice.setText("￥" + coursePrice);

        courseDetailPresenter = new CourseDetailPresenter();
        courseDetailPresenter.attachView(this);
        // The course detail answer drives the rest: showCourseDetail decides which time, schedule
        // and service requests to make.
        courseDetailPresenter.getCourseDetail(courseId);

        // The time and schedule presenters are attached here but only called once the course
        // detail has arrived.
        courseTimePresenter = new CourseTimePresenter();
        courseTimePresenter.attachView(this);
        scheduleListPresenter = new ScheduleListPresenter();
        scheduleListPresenter.attachView(this);
        userInfoPresenter = new UserInfoPresenter();
        userInfoPresenter.attachView(this);
        // The balance arrives in showUserInfo and fills yuePrice, which the wallet toggle and
        // submit check read.
        userInfoPresenter.getUserInfo();

        serviceListPresenter = new ServiceListPresenter();
        serviceListPresenter.attachView(this);

        addOrderPresenter = new AddOrderPresenter();
        addOrderPresenter.attachView(this);
        weChatPayPresenter = new WeChatPayPresenter();
        weChatPayPresenter.attachView(this);
    }

    private void initViews() {
        viewBack = findViewById(R.id.viewBack);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText("确认订单");

        ivImage = findViewById(R.id.ivImage);
        tvTitleContent = findViewById(R.id.tvTitleContent);
        tvTime = findViewById(R.id.tvTime);
        tvCount = findViewById(R.id.tvCount);
        tvAllMoney = findViewById(R.id.tvAllMoney);
        rlPrice = findViewById(R.id.rlPrice);
        tvSubmit = findViewById(R.id.tvSubmit);

        tvTeacher = findViewById(R.id.tvTeacher);
        rvService = findViewById(R.id.rvService);

        rvWeek = findViewById(R.id.rvWeek);
        rvTime = findViewById(R.id.rvTime);

        llBiao = findViewById(R.id.llBiao);
        rvBiao = findViewById(R.id.rvBiao);

        tvPrice = findViewById(R.id.tvPrice);
        tvWalletMoney = findViewById(R.id.tvWalletMoney);

        rlWeChat = findViewById(R.id.rlWeChat);
        ivWeChat = findViewById(R.id.ivWeChat);
        rlYuE = findViewById(R.id.rlYuE);
        ivYuE = findViewById(R.id.ivYuE);
        tvTeacherName = findViewById(R.id.tvTeacherName);

        llCoupon = findViewById(R.id.llCoupon);
        tvCoupon = findViewById(R.id.tvCoupon);
    }

    private void initListeners() {
        viewBack.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                finish();
            }
        });
        // Checks the network and the saved token first. Without a token it opens login instead of
        // submitting.
        tvSubmit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (Mutils.isNetworkAvailable()) {
                    String token = SpUtil.getInstance(ConfirmOrderActivity.this).getString("token", "");
                    if (token.equals("")) {//未登录，跳转登录
                        Intent intent = new Intent(ConfirmOrderActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {//已登录，请求接口提交信息
                        // setPrice changes the button label to this text for a schedule the user
                        // already bought, so the button opens the live class instead of ordering.
                        if (tvSubmit.getText().toString().trim().equals("立即学习")) {
                            openLiveWithPermissions();
                        } else {
                            // With the wallet chosen and a balance below the amount after coupon,
                            // a WeChatPopup is shown first and the order is placed only when it
                            // reports mode 2. Otherwise the order is placed at once.
                            if (isYuCheck) {
                                if (new BigDecimal(yuePrice).compareTo(allPrice.subtract(new BigDecimal(couponMoney))) == -1) {
                                    WeChatPopup popup = new WeChatPopup(ConfirmOrderActivity.this);
                                    popup.setPopupWindowFullScreen(true);
                                    popup.showPopupWindow();
                                    popup.setModeListener(new WeChatPopup.IModeSelection() {
                                        @Override
                                        public void getMode(int mode) {
                                            if (mode == 0) {
                                                popup.dismiss();
                                            } else if (mode == 1) {
                                                popup.dismiss();
                                            } else if (mode == 2) {
                                                addOrderPresenter.addOrder(courseId, type, sku_id, time_id, scheduleId, isSelect,couponId, JsonParseUtil.toJsonArray(new ArrayList<>(idSet)));
                                                popup.dismiss();
                                            }
                                        }
                                    });
                                } else {
                                    addOrderPresenter.addOrder(courseId, type, sku_id, time_id, scheduleId, isSelect, couponId,JsonParseUtil.toJsonArray(new ArrayList<>(idSet)));
                                }
                            } else {
                                addOrderPresenter.addOrder(courseId, type, sku_id, time_id, scheduleId, isSelect,couponId, JsonParseUtil.toJsonArray(new ArrayList<>(idSet)));
                            }

                        }
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }
            }
        });
        rlWeChat.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // Only swaps the icon; no field changes, and WeChat is used for whatever the
                // wallet does not cover.
                ivWeChat.setImageResource(R.mipmap.check_icon);
            }
        });
        rlYuE.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // Compares the balance label text, so only a label reading exactly "￥0.00" counts
                // as an empty wallet.
                if (tvWalletMoney.getText().toString().trim().equals("￥0.00")) {
                    ToastUtils.show("零钱空空如也...");
                } else {
                    if (isYuCheck) {
                        isSelect = 0;
                        isYuCheck = false;
                        ivYuE.setImageResource(R.mipmap.uncheck_icon);
                        // Unchecking the wallet shows the total minus the coupon again.
                        tvAllMoney.setText("￥" + allPrice.subtract(new BigDecimal(couponMoney)));
                    } else {
                        isSelect = 1;
                        isYuCheck = true;
                        ivYuE.setImageResource(R.mipmap.check_icon);

                        // For example, allPrice 249.00, coupon 20 and balance 100 show "￥129.00".
                        // A balance of 300 falls into the later branches and shows "￥0.00".
                        if (new BigDecimal(yuePrice).compareTo(allPrice.subtract(new BigDecimal(couponMoney))) == -1) {//余额不足
                            tvAllMoney.setText("￥" + allPrice.subtract(new BigDecimal(yuePrice)).subtract(new BigDecimal(couponMoney)));
                        } else if (new BigDecimal(yuePrice).compareTo(allPrice.subtract(new BigDecimal(couponMoney))) == 0) {//余额刚好
                            tvAllMoney.setText("￥0.00");
                        } else if (new BigDecimal(yuePrice).compareTo(allPrice.subtract(new BigDecimal(couponMoney))) == 1) {//余额充足
                            tvAllMoney.setText("￥0.00");
                        }
                    }
                }
            }
        });

        // Opens the coupon list for this course with request code 1000; the chosen coupon returns
        // in onActivityResult.
        llCoupon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (Mutils.isNetworkAvailable()) {
                    String token = SpUtil.getInstance(ConfirmOrderActivity.this).getString("token", "");
                    if (token.equals("")) {//未登录，跳转登录
                        Intent intent = new Intent(ConfirmOrderActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {//跳转优惠券列表
                        Intent intent = new Intent(ConfirmOrderActivity.this, SelectCouponActivity.class);
                        intent.putExtra("course_id",courseId);
                        startActivityForResult(intent, 1000);
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must be 1000, so any other result leaves the
        // coupon unchanged.
        if (resultCode == 1000 && requestCode == 1000) {
            couponMoney = data.getStringExtra("data");
            couponId = data.getIntExtra("couponId",0);
            tvCoupon.setText("已减￥" + couponMoney);
            tvCoupon.setTextColor(getResources().getColor(R.color.color_yellow));

            // Recomputes the amount due with the new coupon, using the same three-way wallet
            // comparison as the wallet toggle.
            if (isYuCheck){
                if (new BigDecimal(yuePrice).compareTo(allPrice.subtract(new BigDecimal(couponMoney))) == -1) {//余额不足
                    tvAllMoney.setText("￥" + allPrice.subtract(new BigDecimal(yuePrice)).subtract(new BigDecimal(couponMoney)));
                } else if (new BigDecimal(yuePrice).compareTo(allPrice.subtract(new BigDecimal(couponMoney))) == 0) {//余额刚好
                    tvAllMoney.setText("￥0.00");
                } else if (new BigDecimal(yuePrice).compareTo(allPrice.subtract(new BigDecimal(couponMoney))) == 1) {//余额充足
                    tvAllMoney.setText("￥0.00");
                }
            }else {
                tvAllMoney.setText("￥" + allPrice.subtract(new BigDecimal(couponMoney)));
            }

        }
    }

    private void openLiveWithPermissions() {
        RxPermissions rxPermissions = new RxPermissions(ConfirmOrderActivity.this);
        // RxPermissions emits a single true only when all four permissions are granted, and false
        // if any is denied.
        rxPermissions
                .request(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean grant) throws Exception {
                        if (grant) {
                            Intent intent = new Intent(ConfirmOrderActivity.this, CourseLiveActivity.class);
                            // Reads the course detail stored by showCourseDetail for the live
                            // screen's mode and teacher id.
                            intent.putExtra("mode", String.valueOf(bean.getMode()));
                            intent.putExtra("course_id", courseId);
                            intent.putExtra("teacher_id", bean.getTeacher_id());
                            startActivity(intent);
                        } else {
                            showAlert("请点击【去授权】打开相应权限！");
                        }
                    }
                });
    }

    public void showAlert(String msg) {//未授权时提示去设置页授权
        new AlertDialog.Builder(this)
                .setMessage(msg)
                .setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens this app's system settings page, built from the package name, so
                        // the user can grant the denied permissions.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(true)
                .show();
    }

    /**
     * week_days is a comma-separated list. For "1,3,5" the raw list has three entries; the first
     * week item is checked and its slots are requested.
     */
    private void getWeekData(String week_days) {
        final List<String> getWeekList = Arrays.asList(week_days.split(","));
        final List<CourseWeekBean> weekList = Mutils.getNewWeekList(getWeekList);
        weekList.get(0).setCheck(true);
        courseTimePresenter.getCourseTimeByWeek(courseId, getWeekList.get(0));

        // Five week items per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 5);
        rvWeek.setLayoutManager(layoutManager);
        confirmWeekAdapter = new ConfirmWeekAdapter(this, weekList);
        rvWeek.setAdapter(confirmWeekAdapter);
        rvWeek.setNestedScrollingEnabled(false);
        // A click position indexes both weekList and the raw getWeekList, so the request uses the
        // raw value at the same position. Only one item stays checked.
        confirmWeekAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                for (int i = 0; i < weekList.size(); i++) {
                    if (position == i) {
                        weekList.get(i).setCheck(true);
                        courseTimePresenter.getCourseTimeByWeek(courseId, getWeekList.get(position));

                    } else {
                        weekList.get(i).setCheck(false);
                    }
                }
                confirmWeekAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Shows the failure result popup; modes 2 and 3 both just dismiss it, so the user stays on
     * this screen.
     */
    private void payError() {
        PayResultPopup popup = new PayResultPopup(this, 2);
        popup.setPopupWindowFullScreen(true);
        popup.showPopupWindow();
        popup.setModeListener(new PayResultPopup.IModeSelection() {
            @Override
            public void getMode(int mode) {
                if (mode == 2) {
                    popup.dismiss();
                } else if (mode == 3) {
                    popup.dismiss();
                }
            }
        });
    }

    /**
     * After a WeChat payment, isShowPop picks the next step. Either the service upsell popup opens
     * PayServiceActivity, or the result popup finishes with result code 100.
     */
    private void paySuccess() {
        if (isShowPop) {
            Service1V1Popup popup1 = new Service1V1Popup(this);
            popup1.setPopupWindowFullScreen(true);
            popup1.showPopupWindow();
            popup1.setModeListener(new Service1V1Popup.IModeSelection() {
                @Override
                public void getMode(int mode) {
                    if (mode == 1) {
                        popup1.dismiss();

                        Intent intent1 = new Intent(ConfirmOrderActivity.this, PayServiceActivity.class);
                        intent1.putExtra("courseId", courseId);
                        startActivity(intent1);
                        finish();
                    }
                }
            });

        } else {
            PayResultPopup popup = new PayResultPopup(this, 1);
            popup.setPopupWindowFullScreen(true);
            popup.showPopupWindow();
            popup.setModeListener(new PayResultPopup.IModeSelection() {
                @Override
                public void getMode(int mode) {
                    if (mode == 1) {
                        popup.dismiss();
                        setResult(100);
                        finish();
                    }
                }
            });
        }
    }

    @Override
    public void showWeChatResult(WeChatPayBean.DataBean bean) {
        // Every field except the app id comes from the server's pay data; the app is registered
        // before sendReq, and the outcome arrives later as a WeiXinEvent.
        PayReq req = new PayReq();
        req.appId = WX_APP_ID;
        req.nonceStr = bean.getNoncestr();
        req.packageValue = bean.getPackageX();
        req.sign = bean.getSign();
        req.partnerId = bean.getPartnerid();
        req.prepayId = bean.getPrepayid();
        req.timeStamp = bean.getTimestamp();

        MyApplication.mWxApi.registerApp(WX_APP_ID);
        MyApplication.mWxApi.sendReq(req);//IWXAPI 是第三方app和微信通信的openapi接口
    }

    @Override
    public void show206() {//支付成功
        ToastUtils.show("支付成功");
        if (isShowPop) {//弹出付费服务窗口
            Service1V1Popup popup = new Service1V1Popup(this);
            popup.setPopupWindowFullScreen(true);
            popup.showPopupWindow();
            popup.setModeListener(new Service1V1Popup.IModeSelection() {
                @Override
                public void getMode(int mode) {
                    if (mode == 1) {
                        popup.dismiss();

                        Intent intent = new Intent(ConfirmOrderActivity.this, PayServiceActivity.class);
                        intent.putExtra("courseId", courseId);
                        startActivity(intent);
                        finish();
                    }
                }
            });
        } else {
            finish();
        }
    }

    @Subscribe
    public void onEventMainThread(WeiXinEvent event) {
        // Only type 3 events are handled here. Error code 0 means success and -2 means the user
        // cancelled, as in the WeChat SDK; every other code is shown as a failure.
        if (event.getType() == 3) {
            Log.d("ConfirmOrder", "微信支付返回" + event.getErrCode());
            if (event.getErrCode() == 0) {
                paySuccess();
            } else if (event.getErrCode() == -2) {
                ToastUtils.show("支付取消");
            } else {
                payError();
            }
        }
    }

    @Override
    public void showCourseDetail(final CourseDetailBean.DataBean bean) {
        // A course that arrives after the screen was closed loads or requests nothing more.
        if (isFinishing()) return;
        this.bean = bean;
        // Stored so that service clicks can be locked when the course requires its services.
        must_buy_services = bean.getMust_buy_services();

        // Only mode 2 courses pick a time UI, and time_mode decides which: daily slots, week days
        // plus slots, or a schedule list. The schedule path replaces the price passed in with the
        // schedule's, through showScheduleList.
        if (bean.getMode() == 2) {
            if (bean.getTime_mode().equals("day")) {
                rvTime.setVisibility(View.VISIBLE);
                rvWeek.setVisibility(View.GONE);
                rvBiao.setVisibility(View.GONE);
                courseTimePresenter.getCourseTimeByDay(courseId);
            } else if (bean.getTime_mode().equals("week")) {
                rvWeek.setVisibility(View.VISIBLE);
                rvTime.setVisibility(View.VISIBLE);
                rvBiao.setVisibility(View.GONE);
                getWeekData(bean.getWeek_days());
            } else if (bean.getTime_mode().equals("schedule")) {
                rvBiao.setVisibility(View.VISIBLE);
                rvTime.setVisibility(View.GONE);
                rvWeek.setVisibility(View.GONE);
                scheduleListPresenter.getScheduleList(courseId, type);
            }
        }

        // The placeholder and error image are the same, so a failed load looks like a missing
        // image.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.nomal_img_icon)
                .error(R.mipmap.nomal_img_icon)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this).load(bean.getSmall_mobile_img()).apply(options).into(ivImage);
        tvTitleContent.setText(bean.getTitle());
        // Mode 1 hides the time line; mode 2 shows start and end time. Any other mode leaves
        // tvTime as laid out.
        if (bean.getMode() == 1) {
            tvTime.setVisibility(View.GONE);
        } else if (bean.getMode() == 2) {
            tvTime.setVisibility(View.VISIBLE);
            tvTime.setText(bean.getStart_time() + "-" + bean.getEnd_time());
        }
        tvCount.setText(bean.getPeriods() + "课时");
        tvTeacher.setText(bean.getTeacher().getName());
        tvTeacherName.setText("任课老师：" + bean.getTeacher().getName());
        //没有附加服务时，总价即课程价格
        if (bean.getService_goods_ids() == null) {
            // With no services, the total is the course price and no upsell popup follows payment.
            allPrice = price;
            tvAllMoney.setText("￥" + allPrice);
            rvService.setVisibility(View.GONE);
            isShowPop = false;
        } else {
            rvService.setVisibility(View.VISIBLE);
            // With services, the total is left to showServiceList, which adds their prices to
            // price.
            serviceListPresenter.getServiceList(courseId);
        }
    }

    @Override
    public void showCourseTime(final List<CourseTimeBean.DataBean> list) {//返回课程时间列表
        // The first slot is preselected so time_id always matches a slot of the current list; an
        // empty list leaves no slot chosen.
        time_id = 0;
        if (!list.isEmpty()) {
            list.get(0).setCheck(true);
            time_id = list.get(0).getId();
        }
        //设置日上课时间适配器
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        // Three slots per row; a new adapter replaces the old one each time a week day is chosen.
        rvTime.setLayoutManager(layoutManager);
        confirmTimeAdapter = new ConfirmTimeAdapter(this, list);
        rvTime.setAdapter(confirmTimeAdapter);
        rvTime.setNestedScrollingEnabled(false);
        // A click checks only the tapped slot and moves time_id to it, so the order always sends
        // the visible choice.
        confirmTimeAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                for (int i = 0; i < list.size(); i++) {
                    if (position == i) {
                        list.get(i).setCheck(true);
                        time_id = list.get(position).getId();
                    } else {
                        list.get(i).setCheck(false);
                    }
                }
                confirmTimeAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void showOrderId(int order_id) {
        // Once the order exists, its id is used to fetch WeChat Pay parameters, which arrive in
        // showWeChatResult.
        weChatPayPresenter.getPayResult(order_id);
    }

    @Override
    public void show208() {
        // Opens the user's order list and closes this screen.
        Intent intent = new Intent(this, MyOrderActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void show209() {
        // Opens the user's course list and closes this screen.
        Intent intent = new Intent(this, MyCourseActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void showUserInfo(UserInfoBean.DataBean bean) {
        // Kept as the raw string so later BigDecimal math uses the server's exact digits.
        yuePrice = bean.getBalance();
        tvWalletMoney.setText("￥" + bean.getBalance());
    }

    @Override
    public void showScheduleList(final List<ScheduleListBean.DataBean> list) {//班期列表
        // The first schedule is preselected and its price replaces the intent price before the
        // total is rebuilt.
        scheduleId = list.get(0).getId();
        list.get(0).setCheck(true);
        price = new BigDecimal(list.get(0).getPrice());

        // setPrice also re-requests the service list, so showServiceList recomputes allPrice from
        // the new price.
        setPrice(list.get(0).getPrice(), list.get(0).isIs_buy());

        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        rvBiao.setLayoutManager(layoutManager);
        scheduleAdapter = new ScheduleAdapter(this, list);
        rvBiao.setAdapter(scheduleAdapter);
        rvBiao.setNestedScrollingEnabled(false);

        // A click selects that schedule, swaps in its price and reloads services through setPrice,
        // then opens a popup for it. The popup's mode listener does nothing.
        scheduleAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                for (int i = 0; i < list.size(); i++) {
                    if (position == i) {
                        list.get(i).setCheck(true);
                        scheduleId = list.get(i).getId();
                        price = new BigDecimal(list.get(position).getPrice());
                        setPrice(list.get(position).getPrice(), list.get(position).isIs_buy());

                        SchedulePopup popup = new SchedulePopup(ConfirmOrderActivity.this, scheduleId, courseId);
                        popup.setPopupWindowFullScreen(true);
                        popup.showPopupWindow();
                        popup.setModeListener(new SchedulePopup.IModeSelection() {
                            @Override
                            public void getMode(int mode) {

                            }
                        });
                    } else {
                        list.get(i).setCheck(false);
                    }
                }
                scheduleAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * The submit button label set here is what the submit handler checks to choose between opening
     * the live class and paying.
     */
    private void setPrice(String price, boolean is_buy) {
        tvPrice.setText("￥" + price);
        if (is_buy) {
            rlPrice.setVisibility(View.GONE);
            tvSubmit.setText("立即学习");
        } else {
            rlPrice.setVisibility(View.VISIBLE);
            tvSubmit.setText("确认付款");
        }

        serviceListPresenter.getServiceList(courseId);
    }

    @Override
    public void showServiceList(List<ServiceListBean.DataBean> list) {
        this.list = list;
        // If several services are question services, the last one's price is the one kept.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isIs_question()) {
                questionPrice = list.get(i).getPrice();
            }
        }

        // Every service starts checked with its id in idSet. When a learning service is present,
        // each question service's price is set to "0.00", so it is included free.
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setCheck(true);
            idSet.add(list.get(i).getId());

            if (list.get(i).isIs_learning()) {
                if (list.get(i).isCheck()) {
                    for (int j = 0; j < list.size(); j++) {
                        if (list.get(j).isIs_question()) {
                            list.get(j).setPrice("0.00");
                        }
                    }
                }
            }
        }
        // For example, price 199.00, a learning service at 50.00 and a question service zeroed to
        // 0.00 give servicePrice 50.00 and allPrice 249.00. BigDecimal keeps the two-decimal
        // scale, so with no coupon or wallet the label reads "￥249.00".
        servicePrice = new BigDecimal("0.00");
        for (int i = 0; i < list.size(); i++) {
            servicePrice = servicePrice.add(new BigDecimal(list.get(i).getPrice()));
        }
        allPrice = price.add(servicePrice);
        // A fresh list starts with everything checked, so the upsell popup is off again.
        isShowPop = false;
        // With the wallet chosen, a balance equal to or above the amount after coupon shows
        // "￥0.00".
        if (isYuCheck) {
            if (new BigDecimal(yuePrice).compareTo(allPrice.subtract(new BigDecimal(couponMoney))) == -1) {//余额不足
                tvAllMoney.setText("￥" + allPrice.subtract(new BigDecimal(yuePrice)).subtract(new BigDecimal(couponMoney)));
            } else {
                tvAllMoney.setText("￥0.00");
            }
        } else {
            tvAllMoney.setText("￥" + allPrice.subtract(new BigDecimal(couponMoney)));
        }

        //设置服务列表适配器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvService.setLayoutManager(layoutManager);
        serviceListAdapter = new ServiceListAdapter(this, list);
        rvService.setAdapter(serviceListAdapter);
        rvService.setNestedScrollingEnabled(false);
        serviceListAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // When services are mandatory the click is swallowed and nothing changes.
                if (must_buy_services == 1) {
                } else {
                    // For example, course 199, learning 50, question 30 start at 249.00.
                    // Unchecking learning gives 199 and restores the question price to 30,
                    // unchecked. Checking the question adds 30 to reach 229. Checking learning
                    // again adds 50 and then subtracts 30 before zeroing the question, back to
                    // 249.00.
                    if (list.get(position).isIs_learning() && !list.get(position).isIs_question()) {
                        if (list.get(position).isCheck()) {
                            list.get(position).setCheck(false);
                            isCheck = false;

                            allPrice = allPrice.subtract(new BigDecimal(list.get(position).getPrice()));
                            idSet.remove(list.get(position).getId());

                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).isIs_question()) {
                                    list.get(i).setCheck(false);
                                    list.get(i).setPrice(questionPrice);
                                    idSet.remove(list.get(i).getId());
                                }
                            }
                            isShowPop = true;
                        } else {//未选中
                            list.get(position).setCheck(true);
                            allPrice = allPrice.add(new BigDecimal(list.get(position).getPrice()));
                            idSet.add(list.get(position).getId());
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).isIs_question() && !list.get(i).isIs_learning()) {
                                    list.get(i).setCheck(true);

                                    if (isCheck) {
                                        allPrice = allPrice.subtract(new BigDecimal(list.get(i).getPrice()));
                                    }

                                    list.get(i).setPrice("0.00");
                                    idSet.add(list.get(i).getId());
                                }
                            }
                            isShowPop = false;
                            isCheck = true;
                        }
                    } else if (!list.get(position).isIs_learning() && !list.get(position).isIs_question()) {
                        if (list.get(position).isCheck()) {
                            list.get(position).setCheck(false);
                            allPrice = allPrice.subtract(new BigDecimal(list.get(position).getPrice()));
                            idSet.remove(list.get(position).getId());
                        } else {
                            list.get(position).setCheck(true);
                            allPrice = allPrice.add(new BigDecimal(list.get(position).getPrice()));
                            idSet.add(list.get(position).getId());
                        }
                    } else if (list.get(position).isIs_question() && !list.get(position).isIs_learning()) {
                        if (list.get(position).isCheck()) {
                            if (!list.get(position).getPrice().equals("0.00")) {
                                isCheck = false;

                                list.get(position).setCheck(false);
                                allPrice = allPrice.subtract(new BigDecimal(list.get(position).getPrice()));
                                idSet.remove(list.get(position).getId());
                            }

                        } else {
                            list.get(position).setCheck(true);
                            allPrice = allPrice.add(new BigDecimal(list.get(position).getPrice()));
                            idSet.add(list.get(position).getId());

                            isCheck = true;
                        }
                    }

                    serviceListAdapter.notifyDataSetChanged();
                    // Recomputes the amount due with the same wallet and coupon rules as the other
                    // handlers.
                    if (isYuCheck) {
                        if (new BigDecimal(yuePrice).compareTo(allPrice.subtract(new BigDecimal(couponMoney))) == -1) {//余额不足
                            tvAllMoney.setText("￥" + allPrice.subtract(new BigDecimal(yuePrice)).subtract(new BigDecimal(couponMoney)));
                        } else if (new BigDecimal(yuePrice).compareTo(allPrice.subtract(new BigDecimal(couponMoney))) == 0) {//余额刚好
                            tvAllMoney.setText("￥0.00");
                        } else if (new BigDecimal(yuePrice).compareTo(allPrice.subtract(new BigDecimal(couponMoney))) == 1) {//余额充足
                            tvAllMoney.setText("￥0.00");
                        }
                    } else {
                        tvAllMoney.setText("￥" + allPrice.subtract(new BigDecimal(couponMoney)));
                    }
                }
            }
        });

        // The child view opens the detail popup for that service's id without changing the
        // selection.
        serviceListAdapter.setOnChildClickListener(new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(View child, int position) {
                ServiceDetailPopup popup = new ServiceDetailPopup(ConfirmOrderActivity.this, list.get(position).getId());
                popup.setPopupWindowFullScreen(true);
                popup.showPopupWindow();
            }
        });
    }

    @Override
    public void show401() {//token过期，重新登录
        // Clears the saved token so the next submit or coupon tap also goes to login; this screen
        // stays open underneath.
        SpUtil.getInstance(this).putString("token", "");
        Intent intent1 = new Intent(this, LoginActivity.class);
        startActivity(intent1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only when registered, pairing with the guarded register in onCreate so pay
        // events stop reaching a destroyed screen.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
