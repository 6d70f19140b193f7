/*
 * Checkout screen for a service: it shows the item and price taken from the Intent, lets the user
 * choose between two payment options and runs a WeChat payment. Submit checks the network and the
 * stored token, then, with the first option chosen, asks ServicePayPresenter to create the order.
 * The order id returns through showOrderId, WeChatPayPresenter fetches payment parameters, and
 * showWeChatResult sends them as a PayReq through MyApplication.mWxApi. The outcome comes back as
 * a WeiXinEvent over EventBus, so the activity registers in onCreate and unregisters in onDestroy.
 * A type of "sing" switches to a per-unit sku order.
 */
package com.music.classroom.view.activity.main;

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
import com.music.classroom.bean.main.ServiceDetailBean;
import com.music.classroom.bean.main.WeChatPayBean;
import com.music.classroom.iView.main.AddOrderIView;
import com.music.classroom.iView.main.WeChatPayIView;
import com.music.classroom.presenter.main.ServicePayPresenter;
import com.music.classroom.presenter.main.WeChatPayPresenter;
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

import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PayActivity extends BaseActivity implements AddOrderIView, WeChatPayIView {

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
    private ServiceDetailBean.DataBean dataBean;
    /**
     * Total price text from the Intent, shown as is when type is not "sing".
     */
    private String price;
    private int collegeId;
    private int rankId;
    /**
     * Chosen payment option: 0 for the rlWeChat row, 1 for the rlAliPay row; it starts at 0, so
     * the first option applies until the other row is tapped.
     */
    private int flag = 0;
    private ServicePayPresenter servicePayPresenter;
    private WeChatPayPresenter weChatPayPresenter;
    /**
     * When equal to "sing", the order is priced and submitted per sku and quantity using sku_id,
     * num and singlePrice; any other value uses the plain service order.
     */
    private String type;

    private int sku_id;
    private int num;
    /**
     * Unit price as a decimal string, multiplied by num in setData.
     */
    private String singlePrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_service);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The guard avoids EventBus throwing on a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // setData reads dataBean and type directly, so the caller must supply both extras.
        dataBean = (ServiceDetailBean.DataBean) getIntent().getSerializableExtra("dataBean");
        price = getIntent().getStringExtra("price");
        collegeId = getIntent().getIntExtra("collegeId", 0);
        rankId = getIntent().getIntExtra("rankId", 0);

        type = getIntent().getStringExtra("type");
        sku_id = getIntent().getIntExtra("sku_id", 0);
        num = getIntent().getIntExtra("num", 0);
        singlePrice = getIntent().getStringExtra("singlePrice");
        String collegeName = getIntent().getStringExtra("collegeName");
        String rankName = getIntent().getStringExtra("rankName");
        // Views are looked up first because the listeners and setData both use the fields filled
        // in initViews.
        initViews();
        initListeners();
        setData(dataBean, collegeName, rankName);
        // The presenters are only used from the submit handler and the view callbacks, so creating
        // them after initListeners still comes before any use.
        servicePayPresenter = new ServicePayPresenter();
        servicePayPresenter.attachView(this);
        weChatPayPresenter = new WeChatPayPresenter();
        weChatPayPresenter.attachView(this);
    }

    private void initViews() {
        viewBack = (View) findViewById(R.id.viewBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText("支付");
        ivImage = (XCRoundRectImageView) findViewById(R.id.ivImage);
        tvTitleContent = (TextView) findViewById(R.id.tvTitleContent);
        tvSelect = (TextView) findViewById(R.id.tvSelect);
        tvTime = (TextView) findViewById(R.id.tvTime);
        tvService = (TextView) findViewById(R.id.tvService);
        rlWeChat = (RelativeLayout) findViewById(R.id.rlWeChat);
        ivWeChat = (ImageView) findViewById(R.id.ivWeChat);
        rlAliPay = (RelativeLayout) findViewById(R.id.rlAliPay);
        ivAliPay = (ImageView) findViewById(R.id.ivAliPay);
        tvAllMoney = (TextView) findViewById(R.id.tvAllMoney);
        tvSubmit = (TextView) findViewById(R.id.tvSubmit);
    }

    /**
     * Fills the summary: the image through Glide with one placeholder for both loading and errors,
     * the title, the chosen college and rank, the mark text and a price line that depends on type.
     */
    private void setData(ServiceDetailBean.DataBean dataBean, String collegeName, String rankName) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.zhanweitu)
                .error(R.mipmap.zhanweitu)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this)
                .load(dataBean.getImage())
                .apply(options)
                .into(ivImage);

        if (type.equals("sing")) {
            // BigDecimal keeps the amount exact, and the product's scale is the sum of the
            // operands' scales: singlePrice "12.50" and num 3 show "￥37.50".
            tvAllMoney.setText("￥" + new BigDecimal(singlePrice).multiply(new BigDecimal(num)));
            tvTime.setVisibility(View.GONE);
        } else {
            tvAllMoney.setText(price);
            tvTime.setVisibility(View.VISIBLE);
            // The per-day cost is rounded up and printed as a double: a price of "30" over 7 days
            // gives 30/7 ≈ 4.29, shown as 5.0.
            double perDay = Math.ceil(Double.parseDouble(dataBean.getPrice()) / dataBean.getStudy_expiry());
            tvTime.setText("有效时间：" + dataBean.getStudy_expiry() + "天" + "每天仅" + perDay);
        }
        tvTitleContent.setText(dataBean.getTitle());
        tvSelect.setText("已选择：" + collegeName + "(" + rankName + ")");
        tvService.setText(dataBean.getMark());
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
                // Each row sets flag and swaps both check icons, so exactly one option appears
                // checked.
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
                // Checks run in order: no network shows a toast, an empty stored token opens
                // LoginActivity, and only then is an order submitted according to flag.
                if (Mutils.isNetworkAvailable()) {
                    if (SpUtil.getInstance(PayActivity.this).getString("token", "").equals("")) {
                        Intent intent = new Intent(PayActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        if (flag == 0) {
                            if (type.equals("sing")) {

                                servicePayPresenter.submitServiceSing(dataBean.getId(), collegeId, rankId, sku_id, num);
                            } else {
                                servicePayPresenter.submitService(dataBean.getId(), collegeId, rankId);
                            }
                        } else if (flag == 1) {
                            ToastUtils.show("支付宝支付");
                        }
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }
            }
        });
    }


    /**
     * Called once the order exists; its id is used to request the WeChat payment parameters for
     * that order.
     */
    @Override
    public void showOrderId(int order_id) {
        weChatPayPresenter.getPayResultService(order_id);
    }

    /**
     * Clearing the stored token makes later submits route to login as well, then LoginActivity
     * opens.
     */
    @Override
    public void show401() {
        SpUtil.getInstance(PayActivity.this).putString("token", "");
        Intent intent = new Intent(PayActivity.this, LoginActivity.class);
        startActivity(intent);
    }


    @Override
    public void showWeChatResult(WeChatPayBean.DataBean dataBean) {
        final String appId = "YOUR_WECHAT_APP_ID";
        final PayReq req = new PayReq();
        req.appId = appId;
        req.nonceStr = dataBean.getNoncestr();
        req.packageValue = dataBean.getPackageX();
        req.sign = dataBean.getSign();
        req.partnerId = dataBean.getPartnerid();
        req.prepayId = dataBean.getPrepayid();
        req.timeStamp = dataBean.getTimestamp();
        // The app id is registered with the shared API object before the request is sent; the
        // other PayReq fields are copied one to one from dataBean.
        MyApplication.mWxApi.registerApp(appId);
        MyApplication.mWxApi.sendReq(req);

    }

    /**
     * Runs for every WeiXinEvent posted, but only type 3 is handled: errCode 0 shows the success
     * popup, -2 a cancel toast, and any other code the error popup.
     */
    @Subscribe
    public void onEventMainThread(WeiXinEvent event) {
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

    /**
     * Shows PayResultPopup in mode 2, full screen; choices 2 and 3 only dismiss it, and the screen
     * stays open so the user can retry.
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
     * Shows PayResultPopup in mode 1; choosing 1 dismisses it, returns result code 100 to the
     * caller and closes the screen.
     */
    private void paySuccess() {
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

    /**
     * Shows a toast and closes the screen without setting a result, unlike paySuccess.
     */
    @Override
    public void show206() {

        ToastUtils.show("支付成功");
        this.finish();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching a destroyed activity and drops the EventBus
        // reference to it.
        EventBus.getDefault().unregister(this);
    }
}
