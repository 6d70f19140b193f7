/*
 * Pays for a service order whose id arrives in the orderId extra. onCreate registers with the
 * default EventBus, builds the views and listeners, asks ServiceOrderDetailPresenter for the order
 * and readies WeChatPayPresenter; showDetail later fills the summary. A submit tap with WeChat
 * selected asks the pay presenter for payment parameters, and showWeChatResult forwards them to
 * the WeChat SDK. The SDK's outcome comes back as a WeiXinEvent posted on the bus, which opens a
 * success or failure popup. Registration in onCreate is paired with unregistration in onDestroy.
 */
package com.music.classroom.view.activity.me;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.music.classroom.R;
import com.music.classroom.app.MyApplication;
import com.music.classroom.bean.main.WeChatPayBean;
import com.music.classroom.bean.me.ServiceOrderDetailBean;
import com.music.classroom.iView.main.WeChatPayIView;
import com.music.classroom.iView.me.ServiceOrderDetailIView;
import com.music.classroom.presenter.main.WeChatPayPresenter;
import com.music.classroom.presenter.me.ServiceOrderDetailPresenter;
import com.music.classroom.utils.Mutils;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;
import com.music.classroom.view.activity.base.BaseActivity;
import com.music.classroom.view.activity.login.LoginActivity;
import com.music.classroom.view.event.WeiXinEvent;
import com.music.classroom.view.widget.XCRoundRectImageView;
import com.music.classroom.view.widget.dialog.PayResultPopup;
import com.tencent.mm.opensdk.modelpay.PayReq;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ServiceOrderDetailActivity extends BaseActivity implements ServiceOrderDetailIView, WeChatPayIView {
    private int orderId;
    private View viewBack;
    private TextView tvTitle;
    private XCRoundRectImageView ivImage;
    private TextView tvTitleContent;
    private TextView tvSelect;
    private TextView tvTime;
    private TextView tvService;
    private RelativeLayout rlWeChat;
    private ImageView ivWeChat;
    private RelativeLayout rlAliPay;
    private ImageView ivAliPay;
    private TextView tvAllMoney;
    private TextView tvSubmit;
    /**
     * Starts at 0, so WeChat stays the chosen method until the Alipay row is tapped.
     */
    private int flag = 0; //0:微信，1:支付宝
    private ServiceOrderDetailPresenter serviceOrderDetailPresenter;
    private WeChatPayPresenter weChatPayPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_service);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        orderId = getIntent().getIntExtra("orderId", 0);
        // The isRegistered guard avoids EventBus throwing when register is called twice for the
        // same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initViews();
        initListeners();
        serviceOrderDetailPresenter = new ServiceOrderDetailPresenter();
        serviceOrderDetailPresenter.attachView(this);
        // The detail request is fired at once; its answer arrives later through showDetail.
        serviceOrderDetailPresenter.getServiceOrderDetail(orderId);
        weChatPayPresenter = new WeChatPayPresenter();
        weChatPayPresenter.attachView(this);
    }

    private void initViews() {
        viewBack = findViewById(R.id.viewBack);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText("支付");
        ivImage = findViewById(R.id.ivImage);
        tvTitleContent = findViewById(R.id.tvTitleContent);
        tvSelect = findViewById(R.id.tvSelect);
        tvTime = findViewById(R.id.tvTime);
        tvService = findViewById(R.id.tvService);
        rlWeChat = findViewById(R.id.rlWeChat);
        ivWeChat = findViewById(R.id.ivWeChat);
        rlAliPay = findViewById(R.id.rlAliPay);
        ivAliPay = findViewById(R.id.ivAliPay);
        tvAllMoney = findViewById(R.id.tvAllMoney);
        tvSubmit = findViewById(R.id.tvSubmit);
    }

    private void initListeners() {
        viewBack.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
        rlWeChat.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Each row sets flag and swaps both check icons together, so after a tap only the
                // tapped row shows the check icon.
                flag = 0;
                ivWeChat.setImageResource(R.mipmap.check_icon);
                ivAliPay.setImageResource(R.mipmap.uncheck_icon);
            }
        });
        rlAliPay.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                flag = 1;
                ivWeChat.setImageResource(R.mipmap.uncheck_icon);
                ivAliPay.setImageResource(R.mipmap.check_icon);
            }
        });
        tvSubmit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    if (SpUtil.getInstance(ServiceOrderDetailActivity.this).getString("token", "").equals("")) {
                        Intent intent = new Intent(ServiceOrderDetailActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else if (flag == 0) {
                        weChatPayPresenter.getPayResultService(orderId);
                    } else if (flag == 1) {
                        ToastUtils.show("支付宝支付");
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }
            }
        });
    }

    @Override
    public void showDetail(ServiceOrderDetailBean.DataBean data) {
        // An order that arrives after the screen was closed loads nothing on it.
        if (isFinishing()) return;
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.mipmap.zhanweitu)
                .error(R.mipmap.zhanweitu)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this)
                .load(data.getGoods().getSmall_mobile_image())
                .apply(requestOptions)
                .into(ivImage);
        tvAllMoney.setText("￥" + data.getAmount());
        tvTitleContent.setText(data.getGoods().getTitle());
        // College and rank names are joined as name(rank); a null field prints as the text null
        // through string concatenation.
        tvSelect.setText("已选择：" + data.getCollege_name() + "(" + data.getRank_name() + ")");
        // The per-day figure divides the total by the validity days and rounds up. For example,
        // amount "100" over 30 days gives 3.33…, shown as "4.0" because Math.ceil returns a
        // double. A non-numeric amount makes parseDouble throw NumberFormatException.
        double all = Double.parseDouble(data.getAmount());
        double day = data.getGoods().getStudy_expiry();
        String price = "有效时间：" + data.getGoods().getStudy_expiry() + "天每天仅" + Math.ceil(all / day);
        tvTime.setText(price);
        tvService.setText(data.getGoods().getMark());
    }

    @Override
    public void showWeChatResult(WeChatPayBean.DataBean data) {
        // Copies the server's prepay fields one for one into a PayReq. registerApp is called with
        // the same app id placed in req.appId before sendReq hands the request to the WeChat
        // client.
        PayReq req = new PayReq();
        String appId = "YOUR_WECHAT_APP_ID";
        req.appId = appId;
        req.nonceStr = data.getNoncestr();
        req.packageValue = data.getPackageX();
        req.sign = data.getSign();
        req.partnerId = data.getPartnerid();
        req.prepayId = data.getPrepayid();
        req.timeStamp = data.getTimestamp();
        MyApplication.mWxApi.registerApp(appId);
        MyApplication.mWxApi.sendReq(req);
    }

    @Subscribe
    public void onEventMainThread(WeiXinEvent event) {
        // Only events of type 3 are handled; other events on the bus are ignored. Error code 0 is
        // success and -2 is the user cancelling, as the WeChat SDK reports them; every other code
        // is treated as a failure.
        if (event.getType() == 3) {
            if (event.getErrCode() == 0) {
                paySuccess();
            } else if (event.getErrCode() == -2) {
                ToastUtils.show("支付取消");
            } else {
                payError();
            }
        }
    }

    private void payError() {
        // The failure popup is built with mode 2. Both choices it reports, 2 and 3, only dismiss
        // it, leaving the user on this screen to try again.
        final PayResultPopup payResultPopup = new PayResultPopup(this, 2);
        payResultPopup.setPopupWindowFullScreen(true);
        payResultPopup.showPopupWindow();
        payResultPopup.setModeListener(new PayResultPopup.IModeSelection() {
            @Override
            public void getMode(int mode) {
                if (mode == 2) {
                    payResultPopup.dismiss();
                } else if (mode == 3) {
                    payResultPopup.dismiss();
                }
            }
        });
    }

    private void paySuccess() {
        // In the success popup only mode 1 is acted on: it dismisses the popup, sets result code
        // 10000 for the caller and closes the screen. Other modes are not handled here.
        final PayResultPopup payResultPopup = new PayResultPopup(this, 1);
        payResultPopup.setPopupWindowFullScreen(true);
        payResultPopup.showPopupWindow();
        payResultPopup.setModeListener(new PayResultPopup.IModeSelection() {
            @Override
            public void getMode(int mode) {
                if (mode == 1) {
                    payResultPopup.dismiss();
                    setResult(10000);
                    finish();
                }
            }
        });
    }

    @Override
    public void show206() {
        ToastUtils.show("支付成功");
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the register call in onCreate, so the bus stops holding
        // and calling this destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
