/*
 * Re-pays an existing order after the user edits its class time, schedule and extra services. It
 * starts from the order_id extra and loads the saved order and the wallet balance. It then lays
 * out a weekday/time picker or a schedule picker according to the course's time mode, lets the
 * user toggle services and balance use, and shows the amount due. Presenter callbacks drive the
 * flow: showEditOrder fills the page and requests times, schedules or services, while
 * showScheduleList and setPrice request services again, and showServiceList rebuilds allPrice from
 * price plus the checked services. The chosen time_id, scheduleId, idSet, isSelect and couponId
 * live in fields shared by these callbacks and are read on submit. A WeChat prepay answer opens
 * the WeChat app, whose outcome comes back as a WeiXinEvent on EventBus.
 */
package com.music.classroom.view.activity.me;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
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
import com.music.classroom.bean.main.CourseTimeBean;
import com.music.classroom.bean.main.CourseWeekBean;
import com.music.classroom.bean.main.ScheduleListBean;
import com.music.classroom.bean.main.ServiceListBean;
import com.music.classroom.bean.main.WeChatPayBean;
import com.music.classroom.bean.me.EditOrderBean;
import com.music.classroom.bean.me.UserInfoBean;
import com.music.classroom.iView.main.CourseTimeIView;
import com.music.classroom.iView.main.ScheduleListIView;
import com.music.classroom.iView.main.ServiceListIView;
import com.music.classroom.iView.main.WeChatPayIView;
import com.music.classroom.iView.me.EditOrderDetailIView;
import com.music.classroom.iView.me.EditOrderIView;
import com.music.classroom.iView.me.UserInfoIView;
import com.music.classroom.presenter.main.CourseTimePresenter;
import com.music.classroom.presenter.main.ScheduleListPresenter;
import com.music.classroom.presenter.main.ServiceListPresenter;
import com.music.classroom.presenter.main.WeChatPayPresenter;
import com.music.classroom.presenter.me.EditOrderDetailPresenter;
import com.music.classroom.presenter.me.EditOrderPresenter;
import com.music.classroom.presenter.me.UserInfoPresenter;
import com.music.classroom.utils.JsonParseUtil;
import com.music.classroom.utils.Mutils;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;
import com.music.classroom.view.activity.base.BaseActivity;
import com.music.classroom.view.activity.login.LoginActivity;
import com.music.classroom.view.activity.main.CourseLiveActivity;
import com.music.classroom.view.activity.main.PayServiceActivity;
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
 * 编辑订单确认订单页
 */
public class ConfirmOrderEditActivity extends BaseActivity implements EditOrderDetailIView, CourseTimeIView,
        WeChatPayIView, EditOrderIView, ScheduleListIView, UserInfoIView, ServiceListIView {

    private View viewBack;
    private TextView tvTitle;
    private XCRoundRectImageView ivImage;
    private TextView tvTitleContent;
    private TextView tvTime;
    private TextView tvCount;
    private TextView tvSubmit;
    private TextView tvTeacher;
    private RecyclerView rvService;
    private LinearLayout llTime;
    private RecyclerView rvWeek;
    private RecyclerView rvTime;
    private LinearLayout llBiao;
    private RecyclerView rvBiao;
    private RelativeLayout rlYuE;
    private TextView tvWalletMoney;
    private ImageView ivYuE;
    /**
     * Shows only the course or selected schedule price; the amount due goes to tvAllMoney.
     */
    private TextView tvPrice;
    private RelativeLayout rlWeChat;
    private LinearLayout llService;
    private TextView tvTeacherName;
    private TextView tvAllMoney;
    private RelativeLayout rlPrice;
    private ImageView ivRight;
    private LinearLayout llCoupon; //优惠券选择
    private TextView tvCoupon; //优惠券金额

    /**
     * 0 while the page still restores the saved order's weekday and time. The first weekday tap
     * sets it to 1, after which week and time lists default to their first entry instead.
     */
    private int flag = 0;
    /**
     * Base price plus every checked service, kept without the coupon or balance; tvAllMoney shows
     * it after those are subtracted.
     */
    private BigDecimal allPrice = new BigDecimal("0.00"); //订单总价
    /**
     * Recomputed from zero on each showServiceList call; the service click handler adjusts
     * allPrice directly and leaves this untouched.
     */
    private BigDecimal servicePrice; //附加服务总价
    /**
     * Starts as the order's course price and is replaced by the chosen schedule's price in
     * schedule mode.
     */
    private BigDecimal price; //课程价格
    /**
     * Sent as a JSON array on submit; being a set, an id added both by the seeding loop and by a
     * click is still sent once.
     */
    private Set<Integer> idSet = new HashSet<>(); //已选附加服务id集合
    /**
     * Kept so the question service's own price can be put back after the learning service that
     * made it free is unchecked.
     */
    private String questionPrice; //答疑价格
    private boolean isCheck = false; //是否勾选辅导直播（或）答疑
    private boolean isYuCheck = false; //是否勾选余额
    /**
     * Decimal string from the user-info response, parsed with new BigDecimal at every comparison.
     */
    private String yuePrice; //余额
    /**
     * Sent to editOrder as 0 or 1, mirroring isYuCheck.
     */
    private int isSelect = 0; //是否用余额
    /**
     * Set true only when the user unchecks a learning service. It is reset to false when one is
     * checked or the service list reloads. When true, paySuccess and show206 offer the 1v1 service
     * popup instead of the plain result.
     */
    private boolean isShowPop = false; //1v1辅导服务弹窗
    /**
     * String form of the order's type, passed both to editOrder and to the schedule list request.
     */
    private String type;
    private int orderId;
    private int courseId;
    /**
     * Chosen class time: the saved value while flag is 0, otherwise the first or tapped entry, or
     * 0 when the time list is empty.
     */
    private int time_id;
    private int scheduleId;
    /**
     * When 1, service taps are ignored, so the saved service selection cannot change.
     */
    private int must_buy_services = 0;
    /**
     * Kept as a string and parsed at each use; the default "0" leaves totals unchanged when the
     * order has no coupon.
     */
    private String couponMoney = "0"; //优惠券金额
    private int couponId = 0;

    private EditOrderDetailPresenter editOrderDetailPresenter;
    private EditOrderBean.DataBean bean;
    private ScheduleListPresenter scheduleListPresenter;
    private CourseTimePresenter courseTimePresenter;
    private EditOrderPresenter editOrderPresenter;
    private WeChatPayPresenter weChatPayPresenter;
    private ConfirmTimeAdapter confirmTimeAdapter;
    private ConfirmWeekAdapter confirmWeekAdapter;
    private ScheduleAdapter scheduleAdapter;
    private UserInfoPresenter userInfoPresenter;
    private ServiceListPresenter serviceListPresenter;
    private ServiceListAdapter serviceListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Registration lets onEventMainThread receive the WeChat payment result; the check keeps a
        // second register call from running.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Defaults to 0 when the extra is missing; the same id is later used for the pay-result
        // request.
        orderId = getIntent().getIntExtra("order_id", 0);
        initViews();
        initListeners();
        editOrderDetailPresenter = new EditOrderDetailPresenter();
        editOrderDetailPresenter.attachView(this);
        // Only the order detail and the user info are requested up front; the time, schedule and
        // service requests wait for showEditOrder, because they need the order's course id and
        // saved choices.
        editOrderDetailPresenter.getEditOrder(orderId);
        // These presenters are first used from callbacks such as showEditOrder, so they are
        // attached here before any of those callbacks can use them.
        scheduleListPresenter = new ScheduleListPresenter();
        scheduleListPresenter.attachView(this);
        courseTimePresenter = new CourseTimePresenter();
        courseTimePresenter.attachView(this);
        editOrderPresenter = new EditOrderPresenter();
        editOrderPresenter.attachView(this);
        weChatPayPresenter = new WeChatPayPresenter();
        weChatPayPresenter.attachView(this);
        userInfoPresenter = new UserInfoPresenter();
        userInfoPresenter.attachView(this);
        userInfoPresenter.getUserInfo();
        serviceListPresenter = new ServiceListPresenter();
        serviceListPresenter.attachView(this);
    }

    private void initViews() {
        viewBack = findViewById(R.id.viewBack);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText("支付");
        ivImage = findViewById(R.id.ivImage);
        tvTitleContent = findViewById(R.id.tvTitleContent);
        tvTime = findViewById(R.id.tvTime);
        tvCount = findViewById(R.id.tvCount);
        tvAllMoney = findViewById(R.id.tvAllMoney);
        tvSubmit = findViewById(R.id.tvSubmit);
        tvTeacher = findViewById(R.id.tvTeacher);
        rvService = findViewById(R.id.rvService);
        llTime = findViewById(R.id.llTime);
        rvWeek = findViewById(R.id.rvWeek);
        rvTime = findViewById(R.id.rvTime);
        llBiao = findViewById(R.id.llBiao);
        rvBiao = findViewById(R.id.rvBiao);
        rlYuE = findViewById(R.id.rlYuE);
        tvWalletMoney = findViewById(R.id.tvWalletMoney);
        ivYuE = findViewById(R.id.ivYuE);
        tvPrice = findViewById(R.id.tvPrice);
        rlWeChat = findViewById(R.id.rlWeChat);
        llService = findViewById(R.id.llService);
        tvTeacherName = findViewById(R.id.tvTeacherName);
        rlPrice = findViewById(R.id.rlPrice);
        llCoupon = findViewById(R.id.llCoupon);
        tvCoupon = findViewById(R.id.tvCoupon);
        ivRight = findViewById(R.id.ivRight);
        // The right arrow is hidden on this screen.
        ivRight.setVisibility(View.GONE);
    }

    private void initListeners() {
        viewBack.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Leaves without setting a result, unlike the cancel and success paths, which set
                // 100.
                finish();
            }
        });
        tvSubmit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Offline taps only show a toast. Without a stored token the user is sent to
                // login. Otherwise the tap either opens the live room or submits the edited order.
                if (Mutils.isNetworkAvailable()) {
                    if (SpUtil.getInstance(ConfirmOrderEditActivity.this).getString("token", "").equals("")) {
                        Intent intent = new Intent(ConfirmOrderEditActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        // The button text doubles as state: setPrice writes 立即学习 when the chosen
                        // schedule is already bought, and then the tap opens the live room instead
                        // of paying.
                        if (tvSubmit.getText().toString().trim().equals("立即学习")) {
                            openLiveWithPermissions();
                        } else {
                            if (isYuCheck) {
                                //判断余额是否大于当前支付金额
                                if (new BigDecimal(yuePrice).compareTo(allPrice.subtract(new BigDecimal(couponMoney))) == -1) {
                                    final WeChatPopup popup = new WeChatPopup(ConfirmOrderEditActivity.this);
                                    popup.setPopupWindowFullScreen(true);
                                    popup.showPopupWindow();
                                    popup.setModeListener(new WeChatPopup.IModeSelection() {
                                        @Override
                                        public void getMode(int mode) {
                                            // Modes 0 and 1 only close the popup; mode 2 sends the
                                            // same editOrder request as the other branches, with
                                            // isSelect still 1.
                                            if (mode == 0) {
                                                popup.dismiss();
                                            } else if (mode == 1) {
                                                popup.dismiss();
                                            } else if (mode == 2) {
                                                // Every submit path sends the same fields: the order
                                                // id and sku from the saved order, plus the current
                                                // type, time, schedule, balance flag, coupon and
                                                // service ids.
                                                editOrderPresenter.editOrder(bean.getId(), type, bean.getSku_id(),
                                                        time_id,
                                                        scheduleId, isSelect, couponId, JsonParseUtil.toJsonArray(new ArrayList<Integer>(idSet)));
                                                popup.dismiss();
                                            }
                                        }
                                    });
                                } else {
                                    //余额支付
                                    editOrderPresenter.editOrder(bean.getId(), type,
                                            bean.getSku_id(), time_id, scheduleId, isSelect, couponId,
                                            JsonParseUtil.toJsonArray(new ArrayList<Integer>(idSet)));
                                }
                            } else {
                                //微信支付
                                editOrderPresenter.editOrder(bean.getId(), type,
                                        bean.getSku_id(), time_id, scheduleId, isSelect, couponId,
                                        JsonParseUtil.toJsonArray(new ArrayList<Integer>(idSet)));
                            }
                        }
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }
            }
        });
        rlYuE.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // A wallet showing exactly ￥0.00 cannot be toggled; any other text, including a
                // different zero format, lets the toggle run.
                if (tvWalletMoney.getText().toString().trim().equals("￥0.00")) {
                    ToastUtils.show("零钱空空如也...");
                } else {
                    if (isYuCheck) {
                        isSelect = 0;
                        isYuCheck = false;
                        ivYuE.setImageResource(R.mipmap.uncheck_icon);
                        // Unchecking goes back to the total minus the coupon, without the balance.
                        tvAllMoney.setText("￥" + allPrice.subtract(new BigDecimal(couponMoney)));
                    } else {
                        isSelect = 1;
                        isYuCheck = true;
                        ivYuE.setImageResource(R.mipmap.check_icon);
                        //判断余额是否大于当前支付金额
                        if (new BigDecimal(yuePrice).compareTo(allPrice.subtract(new BigDecimal(couponMoney))) == -1) {
                            tvAllMoney.setText("￥" + allPrice.subtract(new BigDecimal(yuePrice)).subtract(new BigDecimal(couponMoney)));
                        } else if (new BigDecimal(yuePrice).compareTo(allPrice.subtract(new BigDecimal(couponMoney))) == 0) {
                            tvAllMoney.setText("￥0.00");
                        } else if (new BigDecimal(yuePrice).compareTo(allPrice.subtract(new BigDecimal(couponMoney))) == 1) {
                            tvAllMoney.setText("￥0.00");
                        }
                    }
                }
            }
        });
    }

    //权限
    private void openLiveWithPermissions() {
        // RxPermissions' request emits one Boolean that is true only when all four permissions are
        // granted, so a single denial leads to the settings prompt.
        new RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            Intent intent = new Intent(ConfirmOrderEditActivity.this, CourseLiveActivity.class);
                            // The mode is sent as a string, while course_id comes from the order's
                            // course id field.
                            intent.putExtra("mode", bean.getCourse().getMode()+"");
                            intent.putExtra("course_id", courseId);
                            intent.putExtra("teacher_id", bean.getCourse().getTeacher_id());
                            startActivity(intent);
                        } else {
                            showAlert("请点击【去授权】打开相应权限！");
                        }
                    }
                });
    }

    public void showAlert(String msg) {
        // The positive button opens the system app-details settings page for this package, where
        // the user can grant the denied permissions.
        new AlertDialog.Builder(this).setMessage(msg)
                .setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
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

    //周
    private void getWeekData(String week) {
        // Splits the course's comma-separated weekdays. An empty string yields a single empty
        // element, not an empty list.
        final List<String> myList = Arrays.asList(week.split(","));
        // The check marks below are set by index, so weekList is expected to hold one entry per
        // element of myList, in the same order.
        final List<CourseWeekBean> weekList = Mutils.getNewWeekList(myList);
        // While restoring, the saved weekday is checked and its times are requested even if that
        // weekday is not in the list.
        if (flag == 0) {
            for (int i = 0; i < myList.size(); i++) {
                if (String.valueOf(bean.getWeek_day()).equals(myList.get(i))) {
                    weekList.get(i).setCheck(true);
                }
            }
            courseTimePresenter.getCourseTimeByWeek(courseId, String.valueOf(bean.getWeek_day()));
        } else {
            //默认选中第一个，并加载它的时间
            if (week.equals("")) {
                courseTimePresenter.getCourseTimeByDay(courseId);
            } else {
                weekList.get(0).setCheck(true);
                courseTimePresenter.getCourseTimeByWeek(courseId, myList.get(0));
            }
        }
        // A new adapter is built on each call, so earlier check marks are not carried over.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 5);
        rvWeek.setLayoutManager(layoutManager);
        confirmWeekAdapter = new ConfirmWeekAdapter(this, weekList);
        rvWeek.setAdapter(confirmWeekAdapter);
        rvWeek.setNestedScrollingEnabled(false);
        confirmWeekAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Single selection: the tapped day is checked and all others cleared. Setting flag
                // to 1 makes the next showCourseTime pick its first time instead of the saved one.
                for (int i = 0; i < weekList.size(); i++) {
                    if (position == i) {
                        flag = 1;
                        weekList.get(i).setCheck(true);
                        courseTimePresenter.getCourseTimeByWeek(courseId, myList.get(position));
                    } else {
                        weekList.get(i).setCheck(false);
                    }
                }
                confirmWeekAdapter.notifyDataSetChanged();
            }
        });
    }

    //默认界面数据
    @Override
    public void showEditOrder(final EditOrderBean.DataBean bean) {
        // An order that arrives after the screen was closed loads or requests nothing more.
        if (isFinishing()) return;
        // Stored for submit and for later callbacks, which read the saved time, schedule, service
        // ids and course data from it.
        this.bean = bean;
        must_buy_services = bean.getMust_buy_services();
        //优惠券
        if (bean.getCouponBean() != null) {
            couponId = bean.getCouponBean().getId();
            couponMoney = bean.getCouponBean().getMoney();
            tvCoupon.setText("已减￥" + couponMoney);
            tvCoupon.setTextColor(getResources().getColor(R.color.color_yellow));
            tvAllMoney.setText("￥" + allPrice.subtract(new BigDecimal(couponMoney)));
        } else {
            tvCoupon.setText("暂无优惠券");
            tvCoupon.setTextColor(getResources().getColor(R.color.color_66));
            tvAllMoney.setText("￥" + allPrice);
        }
        //课程金额
        tvPrice.setText("￥" + bean.getCourse_price());
        // Schedule mode later replaces this with the chosen schedule's price in showScheduleList.
        price = new BigDecimal(bean.getCourse_price());
        type = String.valueOf(bean.getType());
        courseId = bean.getCourse_id();
        scheduleId = bean.getSchedule_id();
        // The placeholder image is shown while loading and also on failure; HIGH priority and full
        // disk caching apply only to this cover image.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.nomal_img_icon)//图片加载出来前，显示的图片
                .error(R.mipmap.nomal_img_icon)//图片加载失败后，显示的图片
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this)
                .load(bean.getCourse().getSmall_mobile_img())
                .apply(options)
                .into(ivImage);
        tvTitleContent.setText(bean.getCourse().getTitle());
        tvTeacherName.setText("任课老师：" + bean.getCourse().getTeacher().getName());
        //time_id == -1，就不显示lltime 和 上课时间了
        if (bean.getTime_id() == -1) {
            llTime.setVisibility(View.GONE);
            tvTime.setVisibility(View.GONE);
        } else {
            llTime.setVisibility(View.VISIBLE);
            tvTime.setVisibility(View.VISIBLE);
            tvTime.setText(bean.getCourse().getStart_time() + "-" + bean.getCourse().getEnd_time()); //上课时间
        }
        // The time mode decides which picker is shown and which list is requested. "day" shows
        // times only, "week" shows weekdays and times, and "schedule" shows schedule cards. Any
        // other value leaves the pickers as the layout defines them.
        if (bean.getCourse().getTime_mode().equals("day")) {
            rvTime.setVisibility(View.VISIBLE);
            rvWeek.setVisibility(View.GONE);
            rvBiao.setVisibility(View.GONE);
            courseTimePresenter.getCourseTimeByDay(courseId);
        } else if (bean.getCourse().getTime_mode().equals("week")) {
            rvWeek.setVisibility(View.VISIBLE);
            rvTime.setVisibility(View.VISIBLE);
            rvBiao.setVisibility(View.GONE);
            getWeekData(bean.getCourse().getWeek_days());
        } else if (bean.getCourse().getTime_mode().equals("schedule")) {
            rvBiao.setVisibility(View.VISIBLE);
            rvTime.setVisibility(View.GONE);
            rvWeek.setVisibility(View.GONE);
            scheduleListPresenter.getScheduleList(courseId, type);
        }
        tvCount.setText(bean.getCourse().getPeriods() + "课时");
        tvTeacher.setText(bean.getCourse().getTeacher().getName());
        //附加服务
        if (bean.getCourse().getService_goods_ids() == null || bean.getCourse().getService_goods_ids().size() == 0) {
            allPrice = new BigDecimal(bean.getCourse_price());
            tvAllMoney.setText("￥" + allPrice.subtract(new BigDecimal(couponMoney)));
            llService.setVisibility(View.GONE);
            isShowPop = false;
        } else {
            llService.setVisibility(View.VISIBLE);
            serviceListPresenter.getServiceList(courseId);
        }
    }


    //支付失败
    private void payError() {
        // Popup type 2 is the failure variant; both of its buttons (modes 2 and 3) only close it,
        // and the user stays on the page to retry.
        final PayResultPopup popup = new PayResultPopup(this, 2);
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

    //支付成功
    private void paySuccess() {
        // After unchecking the learning service, success offers the 1v1 service page, which
        // replaces this screen. Otherwise popup type 1 shows the plain result and mode 1 closes
        // with result code 100.
        if (isShowPop) {
            final Service1V1Popup popup = new Service1V1Popup(ConfirmOrderEditActivity.this);
            popup.setPopupWindowFullScreen(true);
            popup.showPopupWindow();
            popup.setModeListener(new Service1V1Popup.IModeSelection() {
                @Override
                public void getMode(int mode) {
                    if (mode == 1) {
                        popup.dismiss();
                        Intent intent = new Intent(ConfirmOrderEditActivity.this, PayServiceActivity.class);
                        intent.putExtra("courseId", courseId);
                        startActivity(intent);
                        finish();
                    }
                }
            });
        } else {
            //判断支付结果
            final PayResultPopup popup = new PayResultPopup(this, 1);
            popup.setPopupWindowFullScreen(true);
            popup.showPopupWindow();
            popup.setModeListener(new PayResultPopup.IModeSelection() {
                @Override
                public void getMode(int mode) {
                    if (mode == 1) {
                        popup.dismiss();
                        // Result code 100 is also set when the payment is cancelled, so the caller
                        // gets the same code for both outcomes.
                        setResult(100);
                        finish();
                    }
                }
            });
        }
    }

    @Override
    public void showWeChatResult(WeChatPayBean.DataBean bean) {
        // Copies the server's prepay fields into a WeChat PayReq. The app id is registered with
        // the same string just before sendReq, so the request reaches the WeChat app.
        PayReq request = new PayReq();
        //调起微信app支付
        request.appId = "YOUR_WECHAT_APP_ID";
        request.nonceStr = bean.getNoncestr();
        request.packageValue = bean.getPackageX();
        request.sign = bean.getSign();
        request.partnerId = bean.getPartnerid();
        request.prepayId = bean.getPrepayid();
        request.timeStamp = bean.getTimestamp();
        //将应用的appId注册到微信
        MyApplication.mWxApi.registerApp("YOUR_WECHAT_APP_ID");
        MyApplication.mWxApi.sendReq(request);
    }

    @Subscribe
    public void onEventMainThread(WeiXinEvent event) {
        // Only type 3 events are handled here. Following the WeChat SDK codes, 0 is success and -2
        // is a user cancel; every other code shows the failure popup.
        if (event.getType() == 3) {
            Log.d("PayDebug", "微信支付返回" + event.getErrCode());
            if (event.getErrCode() == 0) {
                //支付成功
                paySuccess();
            } else if (event.getErrCode() == -2) {
                ToastUtils.show("支付取消");
                setResult(100);
                finish();
            } else {
                payError();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so a closed screen no longer receives payment
        // events.
        EventBus.getDefault().unregister(this);
    }

    //时间
    @Override
    public void showCourseTime(final List<CourseTimeBean.DataBean> list) {
        // While restoring, the saved time is checked and time_id takes the saved value, even if no
        // entry matches. Later lists select their first entry, or set 0 when empty. For example,
        // after a weekday tap a list of times 7 and 9 gives time_id 7.
        if (flag == 0) {
            for (int i = 0; i < list.size(); i++) {
                if (bean.getTime_id() == list.get(i).getId()) {
                    list.get(i).setCheck(true);
                }
            }
            time_id = bean.getTime_id();
        } else if (!list.isEmpty()) {
            //默认选中第一个
            list.get(0).setCheck(true);
            time_id = list.get(0).getId();
        } else {
            time_id = 0;
        }
        // Three columns; a new adapter replaces the previous one on every call.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        rvTime.setLayoutManager(layoutManager);
        confirmTimeAdapter = new ConfirmTimeAdapter(this, list);
        rvTime.setAdapter(confirmTimeAdapter);
        rvTime.setNestedScrollingEnabled(false);
        confirmTimeAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Single selection: only the tapped time stays checked and time_id follows it.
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
    public void showResult() {
        // The pay-result request uses the order id from the intent, not bean.getId().
        weChatPayPresenter.getPayResult(orderId);
    }

    @Override
    public void showUserInfo(UserInfoBean.DataBean dataBean) {
        //钱包余额
        yuePrice = dataBean.getBalance();
        tvWalletMoney.setText("￥" + dataBean.getBalance());
    }

    @Override
    public void show401() {
        // Clearing the token makes the next submit tap go to login as well.
        SpUtil.getInstance(this).putString("token", "");
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    @Override
    public void show206() {
        // Shows a success toast. When the learning service was unchecked it offers the 1v1 popup;
        // otherwise it closes without setting a result code.
        ToastUtils.show("支付成功");
        if (isShowPop) {
            final Service1V1Popup popup = new Service1V1Popup(ConfirmOrderEditActivity.this);
            popup.setPopupWindowFullScreen(true);
            popup.showPopupWindow();
            popup.setModeListener(new Service1V1Popup.IModeSelection() {
                @Override
                public void getMode(int mode) {
                    if (mode == 1) {
                        popup.dismiss();
                        Intent intent = new Intent(ConfirmOrderEditActivity.this, PayServiceActivity.class);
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


    @Override
    public void showScheduleList(final List<ScheduleListBean.DataBean> list) {
        // Checks the saved schedule and takes its price. setPrice then updates the button and
        // requests the services again, so allPrice is rebuilt on the schedule's price.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() == scheduleId) {
                list.get(i).setCheck(true);
                price = new BigDecimal(list.get(i).getPrice());
                setPrice(list.get(i).getPrice(), list.get(i).isIs_buy());
            }
        }
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        rvBiao.setLayoutManager(layoutManager);
        scheduleAdapter = new ScheduleAdapter(this, list);
        rvBiao.setAdapter(scheduleAdapter);
        rvBiao.setNestedScrollingEnabled(false);
        scheduleAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Single selection: the tapped schedule becomes scheduleId and the price source,
                // and its detail popup opens. setPrice reloads the services, so service toggles
                // the user made before are replaced by the order's saved ones.
                for (int i = 0; i < list.size(); i++) {
                    if (position == i) {
                        list.get(i).setCheck(true);
                        scheduleId = list.get(position).getId();
                        price = new BigDecimal(list.get(position).getPrice());
                        setPrice(list.get(position).getPrice(), list.get(position).isIs_buy());
                        SchedulePopup popup = new SchedulePopup(ConfirmOrderEditActivity.this, scheduleId, courseId);
                        popup.setPopupWindowFullScreen(true);
                        popup.showPopupWindow();
                    } else {
                        list.get(i).setCheck(false);
                    }
                }
                scheduleAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * An already-bought schedule hides the price row and turns the button into 立即学习, which the
     * submit handler checks by text. Either way the service list is requested again to recompute
     * the total.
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
    public void showServiceList(final List<ServiceListBean.DataBean> list) {
        // Marks the services already on the order and seeds idSet, which is what gets submitted.
        // idSet, isCheck and isShowPop are reset first, so running this again after setPrice keeps
        // only the saved ids.
        idSet.clear();
        isCheck = false;
        isShowPop = false;
        // Seeds the selection from the order's saved service ids; ids that are not in the returned
        // list are ignored.
        for (int i = 0; i < bean.getService_goods_ids().size(); i++) {
            for (int j = 0; j < list.size(); j++) {
                if (bean.getService_goods_ids().get(i) == list.get(j).getId()) {
                    list.get(j).setCheck(true);
                    idSet.add(list.get(j).getId());
                }
            }
        }
        servicePrice = new BigDecimal("0.00");
        // If several services are question services, the last one's price is kept.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isIs_question()) {
                questionPrice = list.get(i).getPrice();
            }
        }
        // A checked learning service makes every question service free: its price is set to "0.00"
        // before the sum below. For example, course 200 with learning 50 checked and question 20
        // sums to 200 + 50 + 0 = 250.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isIs_learning()) {
                if (list.get(i).isCheck()) {
                    for (int j = 0; j < list.size(); j++) {
                        if (list.get(j).isIs_question()) {
                            list.get(j).setPrice("0.00");
                        }
                        if (list.get(j).isCheck()) {
                            isCheck = true;
                        }
                    }
                }
            }

            if (list.get(i).isIs_question()) {
                if (list.get(i).isCheck()) {
                    for (int j = 0; j < list.size(); j++) {
                        if (list.get(j).isCheck()) {
                            isCheck = true;
                        }
                    }
                }
            }
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvService.setLayoutManager(layoutManager);
        serviceListAdapter = new ServiceListAdapter(this, list);
        rvService.setAdapter(serviceListAdapter);
        rvService.setNestedScrollingEnabled(false);
        // Sums only checked services, after any question price has been zeroed above.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isCheck()) {
                servicePrice = servicePrice.add(new BigDecimal(list.get(i).getPrice()));
            }
        }
        allPrice = price.add(servicePrice);
        // The coupon and a selected balance are only subtracted for display and are never stored
        // in allPrice.
        if (isYuCheck) {
            // Same balance logic as the wallet row, except that an equal balance falls into the
            // else branch and also shows ￥0.00.
            if (new BigDecimal(yuePrice).compareTo(allPrice.subtract(new BigDecimal(couponMoney))) == -1) {
                tvAllMoney.setText("￥" + allPrice.subtract(new BigDecimal(yuePrice)).subtract(new BigDecimal(couponMoney)));
            } else {
                tvAllMoney.setText("￥0.00");
            }
        } else {
            tvAllMoney.setText("￥" + allPrice.subtract(new BigDecimal(couponMoney)));
        }
        // Each tap adjusts allPrice by the tapped service's price instead of re-summing the list.
        // An item flagged as both learning and question matches none of the branches, so tapping
        // it only refreshes the list.
        serviceListAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                //当判断为是，则不可点击
                if (must_buy_services != 1) {
                    //判断：如果是辅导直播，
                    if (list.get(position).isIs_learning() && !list.get(position).isIs_question()) {
                        if (list.get(position).isCheck()) {
                            // Unchecking the learning service also unchecks every question-only
                            // service and restores its price. Their price was 0.00 while bundled,
                            // so allPrice only loses the learning price.
                            list.get(position).setCheck(false);
                            isCheck = false;
                            allPrice = allPrice.subtract(new BigDecimal(list.get(position).getPrice()));
                            idSet.remove(list.get(position).getId());
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).isIs_question() && (!list.get(i).isIs_learning())) {
                                    list.get(i).setCheck(false);
                                    list.get(i).setPrice(questionPrice);
                                    idSet.remove(list.get(i).getId());
                                }
                            }
                            isShowPop = true;
                        } else {
                            // Checking the learning service checks every question-only service and
                            // makes it free. If a question was already paid for (isCheck), its
                            // price is taken back out. For example, 220 with question 20 checked,
                            // plus learning 50, gives 270 − 20 = 250.
                            list.get(position).setCheck(true);
                            allPrice = allPrice.add(new BigDecimal(list.get(position).getPrice()));
                            idSet.add(list.get(position).getId());
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).isIs_question() && (!list.get(i).isIs_learning())) {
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
                        // Plain services simply add or subtract their own price.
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
                            // A question service priced "0.00" is bundled with the learning
                            // service and ignores taps while checked. Only a paid one can be
                            // unchecked on its own.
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

                    // The amount due is redrawn from the adjusted allPrice with the same balance
                    // and coupon rules as the wallet row.
                    serviceListAdapter.notifyDataSetChanged();
                    if (isYuCheck) {
                        //判断余额是否大于当前支付金额
                        if (new BigDecimal(yuePrice).compareTo(allPrice.subtract(new BigDecimal(couponMoney))) == -1) {
                            tvAllMoney.setText("￥" + allPrice.subtract(new BigDecimal(yuePrice)).subtract(new BigDecimal(couponMoney)));
                        } else if (new BigDecimal(yuePrice).compareTo(allPrice.subtract(new BigDecimal(couponMoney))) == 0) {
                            tvAllMoney.setText("￥0.00");
                        } else if (new BigDecimal(yuePrice).compareTo(allPrice.subtract(new BigDecimal(couponMoney))) == 1) {
                            tvAllMoney.setText("￥0.00");
                        }
                    } else {
                        tvAllMoney.setText("￥" + allPrice.subtract(new BigDecimal(couponMoney)));
                    }
                }
            }
        });

        serviceListAdapter.setOnChildClickListener(new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(View view, int position) {
                // The child view opens the detail popup for that service's id without changing the
                // selection.
                ServiceDetailPopup popup = new ServiceDetailPopup(ConfirmOrderEditActivity.this, list.get(position).getId());
                popup.setPopupWindowFullScreen(true);
                popup.showPopupWindow();
            }
        });
    }
}
