/*
 * Shows one order fetched by id and lets the user pay for it, start studying it, share it, or act
 * on services bought with it. onCreate reads the "orderId" extra, binds views and listeners and
 * attaches three presenters. onResume asks the order presenter for the order each time the screen
 * becomes visible, and showOrderShowDetail stores the result in bean and rebuilds the layout from
 * the order's type and status. The click handlers read bean and the current label of tvGoStudy, so
 * what a tap does depends on the last order shown. Payment goes from the pay presenter to
 * showWeChatResult, which sends a WeChat pay request; the outcome returns as a WeiXinEvent on
 * EventBus, which is registered in onCreate and unregistered in onDestroy.
 */
package com.music.classroom.view.activity.me;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.permissions.RxPermissions;
import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.adapter.main.ImageAdapter;
import com.music.classroom.adapter.me.BoughtServiceAdapter;
import com.music.classroom.app.MyApplication;
import com.music.classroom.bean.main.WeChatPayBean;
import com.music.classroom.bean.me.OrderShowBean;
import com.music.classroom.iView.main.ShareImageIView;
import com.music.classroom.iView.main.WeChatPayIView;
import com.music.classroom.iView.me.OrderShowIView;
import com.music.classroom.presenter.main.ShareImagePresenter;
import com.music.classroom.presenter.main.WeChatPayPresenter;
import com.music.classroom.presenter.me.OrderShowPresenter;
import com.music.classroom.utils.ImageUtils;
import com.music.classroom.utils.Mutils;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.utils.ShareDialogUtils;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;
import com.music.classroom.view.activity.base.BaseActivity;
import com.music.classroom.view.activity.login.LoginActivity;
import com.music.classroom.view.activity.main.CourseLiveActivity;
import com.music.classroom.view.activity.main.MusicQuestionActivity;
import com.music.classroom.view.activity.sing.SingListActivity;
import com.music.classroom.view.event.WeiXinEvent;
import com.music.classroom.view.widget.XCRoundRectImageView;
import com.music.classroom.view.widget.dialog.ImagePopup;
import com.music.classroom.view.widget.dialog.PayResultPopup;
import com.music.classroom.view.widget.dialog.TeacherWeChatPopup;
import com.tencent.mm.opensdk.modelpay.PayReq;

import io.reactivex.functions.Consumer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/*订单详情*/
public class OrderDetailActivity extends BaseActivity implements OrderShowIView, ShareImageIView, WeChatPayIView {
    private View viewBack;
    private TextView tvTitle, tvYE;
    private RelativeLayout rlSuccess;//拼团成功
    private LinearLayout llPin, llTuanGou, llState, llCoupon, llAllService;//拼团
    private OrderShowPresenter orderShowPresenter;
    private ShareImagePresenter shareImagePresenter;
    private RecyclerView rvService, rvImage, rvImage1;
    private XCRoundRectImageView ivImage;
    private TextView tvCourseTitle, tvTime, tvCount, tvTeacherName, tvYuanPrice, tvXianPrice, tvOrderNumber,
            tvOrderTime, tvPayCode, tvTimes, tvGoStudy, tvContent, tvTwo, tvOne, tvCoupon;
    private TextView tvShare;
    /**
     * Order id from the launching intent, 0 when the extra is absent; used both to reload the
     * order in onResume and to request payment.
     */
    private int orderId;
    /**
     * Rebuilt on every order load that has service orders, and given the whole order rather than
     * only its service list.
     */
    private BoughtServiceAdapter boughtServiceAdapter;
    /**
     * Shared by both avatar lists, the ongoing-group list in rvImage and the completed-group list
     * in rvImage1; each load replaces it with a new adapter.
     */
    private ImageAdapter imageAdapter;
    /**
     * Last order delivered by the presenter; null until the first load returns, and read by every
     * click handler to build links, intents and popups.
     */
    private OrderShowBean.DataBean bean;
    private WeChatPayPresenter weChatPayPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // call harmless; registration must happen before any pay request so the result event can
        // reach onEventMainThread.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);//注册EventBus
        }
        // Read once here; the order itself is not fetched in onCreate but in onResume, which
        // always runs after onCreate.
        orderId = getIntent().getIntExtra("orderId", 0);
        initViews();
        initListeners();
        // Presenters are created after the views and listeners exist, so a callback from any of
        // them finds every field it writes already bound.
        orderShowPresenter = new OrderShowPresenter();
        orderShowPresenter.attachView(this);
        shareImagePresenter = new ShareImagePresenter();
        shareImagePresenter.attachView(this);
        weChatPayPresenter = new WeChatPayPresenter();
        weChatPayPresenter.attachView(this);
    }

    /**
     * Binds each view once; every later setText, setVisibility and listener call assumes the
     * layout defines these ids.
     */
    private void initViews() {
        viewBack = findViewById(R.id.viewBack);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText("订单详情");

        rlSuccess = findViewById(R.id.rlSuccess);
        llPin = findViewById(R.id.llPin);
        tvYE = findViewById(R.id.tvYE);
        rvImage1 = findViewById(R.id.rvImage1);

        llTuanGou = findViewById(R.id.llTuanGou);
        rvImage = findViewById(R.id.rvImage);
        tvContent = findViewById(R.id.tvContent);
        tvShare = findViewById(R.id.tvShare);

        ivImage = findViewById(R.id.ivImage);
        tvCourseTitle = findViewById(R.id.tvCourseTitle);
        llState = findViewById(R.id.llState);
        tvTime = findViewById(R.id.tvTime);
        tvCount = findViewById(R.id.tvCount);
        tvTeacherName = findViewById(R.id.tvTeacherName);
        tvYuanPrice = findViewById(R.id.tvYuanPrice);
        tvXianPrice = findViewById(R.id.tvXianPrice);
        tvOrderNumber = findViewById(R.id.tvOrderNumber);
        tvPayCode = findViewById(R.id.tvPayCode);
        tvOrderTime = findViewById(R.id.tvOrderTime);
        tvTimes = findViewById(R.id.tvTimes);
        tvGoStudy = findViewById(R.id.tvGoStudy);
        tvOne = findViewById(R.id.tvOne);
        tvTwo = findViewById(R.id.tvTwo);
        rvService = findViewById(R.id.rvService);
        llAllService = findViewById(R.id.llAllService);

        llCoupon = findViewById(R.id.llCoupon);
        tvCoupon = findViewById(R.id.tvCoupon);
    }

    private void initListeners() {
        // Back arrow only closes the screen; no result code is set on this path, unlike after a
        // successful payment.
        viewBack.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                finish();
            }
        });
        // Requires a network, then a non-empty stored token, otherwise opens the login screen;
        // with both, it builds the course link from the order's sku id and the stored user id (0
        // when none is stored) and asks for a share image of type 2, which showImageShare turns
        // into a WeChat share.
        tvShare.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (Mutils.isNetworkAvailable()) {
                    if (SpUtil.getInstance(OrderDetailActivity.this).getString("token", "").equals("")) {
                        Intent intent = new Intent(OrderDetailActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        String src = "https://courses.example/wap.html#/pages/manage/CourseDetails?id=" + bean.getSku_id() + "&user_id=" +
                                SpUtil.getInstance(OrderDetailActivity.this).getInt("user_id", 0);
                        try {
                            // The whole link is percent-escaped so it travels as one parameter
                            // with its ?, & and = kept intact; the one-argument URLEncoder.encode
                            // uses the platform default charset.
                            String encode = URLEncoder.encode(new String(src.getBytes(), "UTF-8"));
                            shareImagePresenter.shareImage(bean.getSku_id(), encode, 2);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }
            }
        });
        // Copies the same course link to the clipboard without escaping it, and, unlike the share
        // buttons, with no network or login check.
        tvOne.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                String src = "https://courses.example/wap.html#/pages/manage/CourseDetails?id=" + bean.getSku_id() + "&user_id=" +
                        SpUtil.getInstance(OrderDetailActivity.this).getInt("user_id", 0);
                Mutils.copyContentToClipboard(src, OrderDetailActivity.this);
            }
        });
        // Same flow as tvShare: network check, login check, then a type 2 share-image request for
        // the escaped course link.
        tvTwo.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (Mutils.isNetworkAvailable()) {
                    if (SpUtil.getInstance(OrderDetailActivity.this).getString("token", "").equals("")) {
                        Intent intent = new Intent(OrderDetailActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        String src = "https://courses.example/wap.html#/pages/manage/CourseDetails?id=" + bean.getSku_id() + "&user_id=" +
                                SpUtil.getInstance(OrderDetailActivity.this).getInt("user_id", 0);
                        try {
                            String encode = URLEncoder.encode(new String(src.getBytes(), "UTF-8"));
                            shareImagePresenter.shareImage(bean.getSku_id(), encode, 2);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }
            }
        });
        // The action is picked by the button's current label, which showOrderShowDetail sets:
        // "立即学习" opens the live course after permissions, "去支付" starts payment for orderId, and
        // any other label such as "已退款" or "拼团失败" makes the tap do nothing.
        tvGoStudy.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (Mutils.isNetworkAvailable()) {
                    if (SpUtil.getInstance(OrderDetailActivity.this).getString("token", "").equals("")) {
                        Intent intent = new Intent(OrderDetailActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        if (tvGoStudy.getText().toString().trim().equals("立即学习")) {
                            openLiveWithPermissions();
                        } else if (tvGoStudy.getText().toString().trim().equals("去支付")) {
                            //使用微信支付
                            weChatPayPresenter.getPayResult(orderId);
                        }
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }
            }
        });
    }

    /**
     * Asks for storage, camera and audio permissions together; RxPermissions emits one Boolean
     * that is true only when every requested permission is granted, so one denial shows the
     * settings alert instead of opening the course.
     */
    private void openLiveWithPermissions() {
        //获取相应权限
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            //直播页面
                            Intent intent = new Intent(OrderDetailActivity.this, CourseLiveActivity.class);
                            // The course mode is passed as a String, while course_id and
                            // teacher_id go as the getter's own types.
                            intent.putExtra("mode", String.valueOf(bean.getCourse().getMode()));
                            intent.putExtra("course_id", bean.getCourse().getId());
                            intent.putExtra("teacher_id", bean.getCourse().getTeacher_id());
                            startActivity(intent);
                        } else {
                            showAlert("请点击【去授权】打开相应权限！");
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        //请求数据
        orderShowPresenter.getOrderShow(orderId);
    }

    @Override
    public void showOrderShowDetail(OrderShowBean.DataBean bean) {
        // An order that arrives after the screen was closed loads nothing on it.
        if (isFinishing()) return;
        this.bean = bean;
        //订单-状态
        if (bean.getType() == 1 || bean.getType() == 2) {
            llPin.setVisibility(View.GONE);
            // Status 0 is unpaid: only the pay button shows, with the amount labelled as due
            // rather than paid.
            if (bean.getStatus() == 0) {
                //未支付 0
                tvGoStudy.setVisibility(View.VISIBLE);
                tvOne.setVisibility(View.GONE);
                tvTwo.setVisibility(View.GONE);
                tvGoStudy.setText("去支付");
                tvXianPrice.setText("应付：￥" + bean.getAmount());
                tvTimes.setText("等待付款");
                tvPayCode.setText("未支付");
            } else if (bean.getStatus() == 1 || bean.getStatus() == 5) {
                //已支付 1
                tvGoStudy.setVisibility(View.VISIBLE);
                tvOne.setVisibility(View.GONE);
                tvTwo.setVisibility(View.GONE);
                tvGoStudy.setText("立即学习");
                tvXianPrice.setText("实付：￥" + bean.getAmount());
                tvTimes.setText(bean.getPaid_at());
                // Maps the payment method key to a label; a key outside the four cases leaves
                // tvPayCode with its previous text, and switching on a String needs a non-null
                // value.
                switch (bean.getPayment_method()) {
                    case "wechat":
                        tvPayCode.setText("微信支付");
                        break;
                    case "alipay":
                        tvPayCode.setText("支付宝支付");
                        break;
                    case "balance":
                        tvPayCode.setText("余额支付");
                        break;
                    case "exchange_code":
                        tvPayCode.setText("激活码兑换");
                        break;
                }
            } else {
                //已退款
                tvGoStudy.setVisibility(View.VISIBLE);
                tvOne.setVisibility(View.GONE);
                tvTwo.setVisibility(View.GONE);
                tvGoStudy.setText("已退款");
            }
        } else if (bean.getType() == 3) {
            //拼团
            llPin.setVisibility(View.VISIBLE);
            // A group order with no group object is treated as not yet paid and falls to the pay
            // branch below.
            if (bean.getGroup() != null) {
                if (bean.getGroup().getStatus() == 0) {
                    //正在拼团
                    tvGoStudy.setVisibility(View.GONE);
                    tvOne.setVisibility(View.VISIBLE);
                    tvTwo.setVisibility(View.VISIBLE);
                    // Missing members are the group size minus the orders placed; for example a
                    // size of 3 with 1 order gives "还差2人成团".
                    int count = bean.getGroup().getGroup_size() - bean.getGroup().getOrder_count();
                    tvContent.setText("正在拼团，还差" + count + "人成团！");
                    // Avatars are taken in the order the group's orders list them and shown in a
                    // horizontal row.
                    List<String> images = new ArrayList<>();
                    images.clear();
                    for (int i = 0; i < bean.getGroup().getOrders().size(); i++) {
                        images.add(bean.getGroup().getOrders().get(i).getAvatar());
                    }
                    // An ongoing group fills rvImage while a completed group fills rvImage1, so
                    // each state has its own avatar row in the layout.
                    LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
                    rvImage.setLayoutManager(layoutManager);
                    imageAdapter = new ImageAdapter(this, images);
                    rvImage.setAdapter(imageAdapter);

                    tvXianPrice.setText("实付：￥" + bean.getAmount());
                    switch (bean.getPayment_method()) {
                        case "wechat":
                            tvPayCode.setText("微信支付");
                            break;
                        case "alipay":
                            tvPayCode.setText("支付宝支付");
                            break;
                        case "balance":
                            tvPayCode.setText("余额支付");
                            break;
                        case "exchange_code":
                            tvPayCode.setText("激活码兑换");
                            break;
                    }
                    tvTimes.setText("等待拼团成功");
                } else if (bean.getGroup().getStatus() == 1) {
                    //拼团成功
                    tvGoStudy.setVisibility(View.VISIBLE);
                    tvGoStudy.setText("立即学习");
                    tvOne.setVisibility(View.GONE);
                    tvTwo.setVisibility(View.GONE);
                    List<String> images = new ArrayList<>();
                    images.clear();
                    for (int i = 0; i < bean.getGroup().getOrders().size(); i++) {
                        images.add(bean.getGroup().getOrders().get(i).getAvatar());
                    }
                    LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
                    rvImage1.setLayoutManager(layoutManager);
                    imageAdapter = new ImageAdapter(this, images);
                    rvImage1.setAdapter(imageAdapter);

                    tvXianPrice.setText("实付：￥" + bean.getAmount());
                    switch (bean.getPayment_method()) {
                        case "wechat":
                            tvPayCode.setText("微信支付");
                            break;
                        case "alipay":
                            tvPayCode.setText("支付宝支付");
                            break;
                        case "balance":
                            tvPayCode.setText("余额支付");
                            break;
                        case "exchange_code":
                            tvPayCode.setText("激活码兑换");
                            break;
                    }
                    tvTimes.setText(bean.getPaid_at());
                } else {
                    //拼团失败
                    llPin.setVisibility(View.GONE);
                    tvGoStudy.setVisibility(View.VISIBLE);
                    tvGoStudy.setText("拼团失败");
                    tvOne.setVisibility(View.GONE);
                    tvTwo.setVisibility(View.GONE);

                    tvXianPrice.setText("实付：" + bean.getAmount());
                }
            } else {
                //待支付
                llPin.setVisibility(View.GONE);
                tvOne.setVisibility(View.GONE);
                tvTwo.setVisibility(View.GONE);
                tvGoStudy.setVisibility(View.VISIBLE);
                tvGoStudy.setText("去支付");
                tvTimes.setText("等待付款");
                tvPayCode.setText("未支付");
                tvXianPrice.setText("应付：￥" + bean.getAmount());
            }
        }

        // The placeholder image shows both while loading and when loading fails;
        // DiskCacheStrategy.ALL keeps both the original and the resized image on disk.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.zhanweitu)
                .error(R.mipmap.zhanweitu)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this)
                .load(bean.getCourse().getSmall_mobile_img())
                .apply(options)
                .into(ivImage);
        tvCourseTitle.setText(bean.getCourse().getTitle());
        // Mode 1 courses have no start-time row; every other mode shows the course start time.
        if (bean.getCourse().getMode() == 1) {
            llState.setVisibility(View.GONE);
        } else {
            llState.setVisibility(View.VISIBLE);
            tvTime.setText(bean.getCourse().getStart_time());
        }
        // An empty coupon amount hides the coupon row; the check expects a non-null string.
        if (bean.getCoupon_amount().equals("")) {
            llCoupon.setVisibility(View.GONE);
        } else {
            llCoupon.setVisibility(View.VISIBLE);
            tvCoupon.setText(bean.getCoupon_amount());
        }
        // The course, its teacher and the amount fields are read without null checks, so the order
        // must always carry a course with a teacher.
        tvCount.setText(bean.getCourse().getPeriods() + "课时");
        tvTeacherName.setText("讲师：" + bean.getCourse().getTeacher().getName());
        tvYuanPrice.setText("原价：￥" + bean.getTotal_amount());
        tvYE.setText("余额：￥" + bean.getBalance_amount());
        tvOrderNumber.setText(bean.getOrder_sn());
        tvOrderTime.setText(bean.getCreate_at());
        // The service section shows only when the order has at least one service order; otherwise
        // it is hidden.
        if (bean.getServiceOrders() != null && bean.getServiceOrders().size() != 0) {
            llAllService.setVisibility(View.VISIBLE);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
            rvService.setLayoutManager(linearLayoutManager);
            boughtServiceAdapter = new BoughtServiceAdapter(this, bean);
            rvService.setAdapter(boughtServiceAdapter);
            rvService.setNestedScrollingEnabled(false);
            // One listener serves every row; the clicked view's id picks between the refund action
            // on tvState and the go action on tvGo.
            boughtServiceAdapter.setOnChildClickListener(new BaseAdapter.OnChildClickListener() {
                @Override
                public void onChildClick(View v, int position) {
                    if (Mutils.isNetworkAvailable()) {
                        if (SpUtil.getInstance(OrderDetailActivity.this).getString("token", "").equals("")) {
                            Intent intent = new Intent(OrderDetailActivity.this, LoginActivity.class);
                            startActivity(intent);
                        } else {
                            if (v.getId() == R.id.tvState) {
                                // Refund opens only for a service order that allows refunds and
                                // has status 1; in any other case a tap on tvState does nothing.
                                if (bean.getServiceOrders().get(position).isCan_refund() && bean.getServiceOrders().get(position).getStatus() == 1) {
                                    Intent intent = new Intent(OrderDetailActivity.this, ServiceRefundActivity.class);
                                    intent.putExtra("orderId", bean.getServiceOrders().get(position).getId());
                                    startActivity(intent);
                                }
                            } else if (v.getId() == R.id.tvGo) {
                                // Learning services need an assigned teacher id above 0 to show
                                // the teacher popup; without one the button is disabled.
                                if (bean.getServiceOrders().get(position).getGoods_type().equals("learning")) {
                                    if (bean.getServiceOrders().get(position).getLearn_teacher_id() > 0) {
                                        v.setEnabled(true);
                                        TeacherWeChatPopup popup = new TeacherWeChatPopup(OrderDetailActivity.this, bean.getServiceOrders().get(position).getLearn_teacher().getName(),
                                                bean.getServiceOrders().get(position).getLearn_teacher().getQrcode(), bean.getUser_no());
                                        popup.setPopupWindowFullScreen(true);
                                        popup.showPopupWindow();
                                        // Mode 0 only closes, mode 1 copies the user number, mode
                                        // 2 downloads the teacher's QR image; the popup is
                                        // dismissed after every mode.
                                        popup.setModeListener(new TeacherWeChatPopup.IModeSelection() {
                                            @Override
                                            public void getMode(int mode) {
                                                if (mode == 0) {
                                                    popup.dismiss();
                                                } else if (mode == 1) {
                                                    Mutils.copyContentToClipboard(bean.getUser_no(), OrderDetailActivity.this);
                                                } else if (mode == 2) {
                                                    ImageUtils.donwloadImg(OrderDetailActivity.this, bean.getServiceOrders().get(position).getLearn_teacher().getQrcode());
                                                }
                                                popup.dismiss();
                                            }
                                        });
                                    } else {
                                        v.setEnabled(false);
                                    }
                                } else {
                                    v.setEnabled(true);
                                    // Question services open the question screen for the college,
                                    // sing services open the song list for the college and rank;
                                    // any other goods type does nothing.
                                    if (bean.getServiceOrders().get(position).getGoods_type().equals("question")) {
                                        Intent intent = new Intent(OrderDetailActivity.this, MusicQuestionActivity.class);
                                        intent.putExtra("college_id", bean.getServiceOrders().get(position).getCollege_id());
                                        startActivity(intent);
                                    } else if (bean.getServiceOrders().get(position).getGoods_type().equals("sing")) {
                                        Intent intent = new Intent(OrderDetailActivity.this, SingListActivity.class);
                                        intent.putExtra("college_id", bean.getServiceOrders().get(position).getCollege_id());
                                        intent.putExtra("rank_id", bean.getServiceOrders().get(position).getRank_id());
                                        startActivity(intent);
                                    }
                                }
                            }
                        }
                    } else {
                        ToastUtils.show(getResources().getString(R.string.no_network));
                    }
                }
            });
        } else {
            // Hiding the section on an empty list also clears a service list left by an earlier
            // load of the order.
            llAllService.setVisibility(View.GONE);
        }
    }

    @Override
    public void show206() {

    }

    @Override
    public void showImage(String image) {

    }

    @Override
    public void showImageShare(String image, int type) {
        //type:1显示图片弹窗，type:2分享到微信
        showOrShareImageWithPermissions(image, type);
    }

    /**
     * Storage permission is asked first because both the popup and the share work on the image; a
     * flag other than 1 or 2 does nothing even when permission is granted.
     */
    private void showOrShareImageWithPermissions(String image, int flag) {
        //获取相应权限
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            if (flag == 1) {
                                ImagePopup popup = new ImagePopup(OrderDetailActivity.this, image);
                                popup.setPopupWindowFullScreen(true);
                                popup.showPopupWindow();
                            } else if (flag == 2) {
                                ShareDialogUtils.shareWeChatImg(1, image, OrderDetailActivity.this);
                            }
                        } else {
                            showAlert("请点击【去授权】打开相应权限！");
                        }
                    }
                });
    }

    /**
     * The positive button opens this app's system settings page so permissions denied earlier can
     * be granted there; the negative button and a tap outside only close the dialog.
     */
    public void showAlert(String message) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //打开应用设置页
                        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                        // Builds a package:<name> URI, which the settings intent needs to open
                        // this app's own page.
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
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

    @Override
    public void showWeChatResult(WeChatPayBean.DataBean bean) {
        // Copies the server-signed fields into the request unchanged; the app id is registered
        // with the shared API before sending, and the payment outcome arrives later as a
        // WeiXinEvent.
        PayReq request = new PayReq();
        request.appId = "YOUR_WECHAT_APP_ID";
        request.nonceStr = bean.getNoncestr();
        request.packageValue = bean.getPackageX();
        request.sign = bean.getSign();
        request.partnerId = bean.getPartnerid();
        request.prepayId = bean.getPrepayid();
        request.timeStamp = bean.getTimestamp();
        MyApplication.mWxApi.registerApp("YOUR_WECHAT_APP_ID");
        MyApplication.mWxApi.sendReq(request);
    }

    /**
     * With no threadMode given, EventBus delivers the event on the thread that posts it.
     */
    @Subscribe
    public void onEventMainThread(WeiXinEvent event) {
        // Only type 3 events are payment results; other types are ignored here. An error code of 0
        // means success and -2 means the user cancelled; any other code is a failure.
        if (event.getType() == 3) {
            //微信支付返回
            Log.d("payLog", "微信支付返回" + event.getErrCode());
            if (event.getErrCode() == 0) {
                //成功
                paySuccess();
            } else if (event.getErrCode() == -2) {
                ToastUtils.show("支付取消");
            } else {
                //失败
                payError();
            }
        }
    }

    /**
     * Modes 2 and 3 both just close the popup; the screen stays open and still shows the pay
     * button, so the user can try again.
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
     * Only mode 1 closes the popup; it also sets result code 100 and finishes, so a caller that
     * started this screen for a result learns that payment succeeded, and other modes leave the
     * popup open.
     */
    private void paySuccess() {
        PayResultPopup popup = new PayResultPopup(this, 1);
        popup.setPopupWindowFullScreen(true);
        popup.showPopupWindow();
        popup.setModeListener(new PayResultPopup.IModeSelection() {
            @Override
            public void getMode(int mode) {
                if (mode == 1) {
                    //关闭
                    popup.dismiss();
                    setResult(100);
                    finish();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        /*与EventBus有关 解除注册*/
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
