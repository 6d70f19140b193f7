/*
 * Lets a signed-in user pick services for one course, keeps a running price total and pays for the
 * selection through WeChat. onCreate reads courseId and asks ServiceListPresenter for the list.
 * showServiceList then builds the adapter and a click handler that keeps each item's check flag,
 * allPrice and idSet in step. Submitting sends the chosen ids to CourseServicePresenter, the order
 * id from showOrderId goes to WeChatPayPresenter, and the result becomes a PayReq sent through
 * MyApplication.mWxApi. The outcome comes back as a WeiXinEvent over EventBus, so the activity
 * registers in onCreate and unregisters in onDestroy.
 */
package com.music.classroom.view.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.adapter.main.ServiceListAdapter;
import com.music.classroom.app.MyApplication;
import com.music.classroom.bean.main.ServiceListBean;
import com.music.classroom.bean.main.WeChatPayBean;
import com.music.classroom.iView.main.OrderIView;
import com.music.classroom.iView.main.ServiceListIView;
import com.music.classroom.iView.main.WeChatPayIView;
import com.music.classroom.presenter.main.CourseServicePresenter;
import com.music.classroom.presenter.main.ServiceListPresenter;
import com.music.classroom.presenter.main.WeChatPayPresenter;
import com.music.classroom.utils.JsonParseUtil;
import com.music.classroom.utils.Mutils;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;
import com.music.classroom.view.activity.base.BaseActivity;
import com.music.classroom.view.activity.login.LoginActivity;
import com.music.classroom.view.event.WeiXinEvent;
import com.music.classroom.view.widget.dialog.PayResultPopup;
import com.music.classroom.view.widget.dialog.ServiceDetailPopup;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PayServiceActivity extends BaseActivity implements ServiceListIView, OrderIView, WeChatPayIView {

    private ServiceListPresenter serviceListPresenter;
    private View viewBack;
    private TextView tvTitle;
    private RecyclerView recyclerView;
    /**
     * Set true when the question item or a learning item is checked, and false when either is
     * unchecked; checking a learning item while it is true subtracts the question item's current
     * price before that price is zeroed.
     */
    private boolean isCheck = false;
    private TextView tvAllMoney;
    private ServiceListAdapter serviceListAdapter;
    /**
     * Running total shown in tvAllMoney, changed only by the item click handler adding or
     * subtracting BigDecimal values parsed from the items' price strings; the two-decimal start
     * makes it print like 0.00.
     */
    private BigDecimal allPrice = new BigDecimal("0.00");
    private int courseId;
    private TextView tvSubmit;
    private CourseServicePresenter courseServicePresenter;
    private WeChatPayPresenter weChatPayPresenter;
    /**
     * Ids of the selected services; because it is a set, the learning and question branches can
     * both add the same question id and it is still sent once.
     */
    private Set<Integer> idSet = new HashSet<>();
    /**
     * Price of the last item flagged is_question, saved before any zeroing so unchecking a
     * learning item can restore it.
     */
    private String questionPrice;

    /**
     * 选择服务
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_service_v2);
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Falls back to 0 when the extra is missing; the same id is used for the list request and
        // for the order.
        courseId = getIntent().getIntExtra("courseId", 0);
        initViews();
        initListeners();
        serviceListPresenter = new ServiceListPresenter();
        serviceListPresenter.attachView(this);
        // The order and pay presenters are attached here but are only used later, after submit and
        // after an order id arrives.
        serviceListPresenter.getServiceList(courseId);
        courseServicePresenter = new CourseServicePresenter();
        courseServicePresenter.attachView(this);
        weChatPayPresenter = new WeChatPayPresenter();
        weChatPayPresenter.attachView(this);
    }

    private void initViews() {
        viewBack = findViewById(R.id.viewBack);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText("购买服务");
        recyclerView = findViewById(R.id.recyclerView);
        tvAllMoney = findViewById(R.id.tvAllMoney);
        tvSubmit = findViewById(R.id.tvSubmit);
    }

    private void initListeners() {
        viewBack.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                finish();
            }
        });
        tvSubmit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (Mutils.isNetworkAvailable()) {
                    // With no stored token the user is sent to login instead of placing an order.
                    if (SpUtil.getInstance(PayServiceActivity.this).getString("token", "").equals("")) {
                        Intent intent = new Intent(PayServiceActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {

                        // idSet starts empty and is replaced in showServiceList.
                        List<Integer> list = new ArrayList<>(idSet);
                        // An empty selection serializes to "[]", which blocks the order and shows
                        // a prompt.
                        if (JsonParseUtil.toJsonArray(list).equals("[]")) {
                            ToastUtils.show("请选择服务");
                        } else {
                            courseServicePresenter.sendCourseService(courseId, JsonParseUtil.toJsonArray(list));
                        }
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }

            }
        });
    }

    /**
     * 查询服务列表成功
     */
    @Override
    public void showServiceList(List<ServiceListBean.DataBean> list) {
        // If several items are flagged is_question, the price of the last one is the one kept.
        for (int k = 0; k < list.size(); k++) {
            if (list.get(k).isIs_question()) {
                questionPrice = list.get(k).getPrice();
            }
        }


        // When a learning item arrives already checked, the loop below zeros the question item's
        // price, as checking a learning item in the click handler does.
        idSet = new HashSet<>();
        for (int i = 0; i < list.size(); i++) {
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

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        serviceListAdapter = new ServiceListAdapter(PayServiceActivity.this, list);
        recyclerView.setAdapter(serviceListAdapter);

        recyclerView.setNestedScrollingEnabled(false);

        // Each click toggles one item and updates allPrice and idSet by one of three branches:
        // learning items, plain items, or the question item on its own.
        serviceListAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The clicked row's enabled state follows the item's is_buy flag.
                if (list.get(position).isIs_buy()) {
                    view.setEnabled(false);
                } else {
                    view.setEnabled(true);
                }

                // A learning item bundles the question item: checking it checks the question item
                // at price 0.00, and unchecking it deselects the question item and restores
                // questionPrice.
                if (list.get(position).isIs_learning() && !list.get(position).isIs_question()) {
                    if (list.get(position).isCheck()) {
                        list.get(position).setCheck(false);
                        isCheck = false;
                        // The question item is restored and removed without touching allPrice,
                        // because while bundled its price in the total is 0.00.
                        allPrice = allPrice.subtract(new BigDecimal(list.get(position).getPrice()));
                        idSet.remove(list.get(position).getId());
                        for (int j = 0; j < list.size(); j++) {
                            if (list.get(j).isIs_question()&&!list.get(j).isIs_learning()) {
                                list.get(j).setCheck(false);
                                list.get(j).setPrice(questionPrice);
                                idSet.remove(list.get(j).getId());

                            }
                        }
                    } else {
                        list.get(position).setCheck(true);
                        allPrice = allPrice.add(new BigDecimal(list.get(position).getPrice()));
                        idSet.add(list.get(position).getId());

                        for (int j = 0; j < list.size(); j++) {
                            if (list.get(j).isIs_question()&&!list.get(j).isIs_learning()) {
                                list.get(j).setCheck(true);
                                // Example: question 20.00 checked first gives a total of 20.00;
                                // then checking learning 100.00 gives 120.00, minus 20.00 here, so
                                // 100.00, and the question price becomes 0.00.
                                if (isCheck){
                                    allPrice = allPrice.subtract(new BigDecimal(list.get(j).getPrice()));
                                }
                                list.get(j).setPrice("0.00");

                                idSet.add(list.get(j).getId());
                            }

                        }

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
                } else {

                    if (list.get(position).isIs_question() &&!list.get(position).isIs_learning()){
                        if (list.get(position).isCheck()) {
                            // A price of 0.00 means the item is bundled with a checked learning
                            // item, so this click is ignored; only unchecking the learning item
                            // removes it.
                            if (!list.get(position).getPrice().equals("0.00")){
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
                }

                // One click can change several rows, so the whole list is redrawn.
                serviceListAdapter.notifyDataSetChanged();

                // Example: a 100.00 learning item plus a 35.50 plain item shows ￥135.50.
                tvAllMoney.setText("￥" + String.valueOf(allPrice));


            }

        });
        // The child view opens the detail popup for that service's id and does not change the
        // selection.
        serviceListAdapter.setOnChildClickListener(new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(View view, int position) {
                ServiceDetailPopup serviceDetailPopup = new ServiceDetailPopup(PayServiceActivity.this, list.get(position).getId());
                serviceDetailPopup.setPopupWindowFullScreen(true);
                serviceDetailPopup.showPopupWindow();
            }
        });

    }

    @Override
    public void show401() {
        // The token is cleared so the submit check also sends the user to login on the next
        // attempt.
        SpUtil.getInstance(this).putString("token", "");
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    @Override
    public void show208() {

    }

    @Override
    public void show206() {

    }

    @Override
    public void show209() {

    }

    /**
     * 获取订单成功，发起微信支付
     *
     * @param orderId
     */
    @Override
    public void showOrderId(int orderId) {
        // Step two of checkout: the order id from the presenter is turned into WeChat payment
        // parameters.
        weChatPayPresenter.getCourseServiceWeChat(orderId);
    }

    /**
     * 微信支付
     *
     * @param result
     */
    @Override
    public void showWeChatResult(WeChatPayBean.DataBean result) {
        // All fields except appId come from the server result; the same app id string is also
        // passed to registerApp before sending.
        PayReq request = new PayReq();
        request.appId = "YOUR_WECHAT_APP_ID";
        request.nonceStr = result.getNoncestr();
        request.packageValue = result.getPackageX();
        request.sign = result.getSign();
        request.partnerId = result.getPartnerid();
        request.prepayId = result.getPrepayid();
        request.timeStamp = result.getTimestamp();

        MyApplication.mWxApi.registerApp("YOUR_WECHAT_APP_ID");
        MyApplication.mWxApi.sendReq(request);
    }

    @Subscribe
    public void onEventMainThread(WeiXinEvent messageEvent) {
        // Only events of type 3 are handled here; errCode 0 shows the success popup, -2 shows a
        // cancel toast, and any other code shows the failure popup.
        if (messageEvent.getType() == 3) {
            Log.d("payDebug", "微信支付返回" + messageEvent.getErrCode());
            if (messageEvent.getErrCode() == 0) {
                paySuccess();
            } else {
                if (messageEvent.getErrCode() == -2) {
                    ToastUtils.show("支付取消");
                } else {
                    payError();
                }
            }
        }
    }

    /**
     * 支付失败
     */
    private void payError() {
        PayResultPopup payResultPopup = new PayResultPopup(this, 2);
        payResultPopup.setPopupWindowFullScreen(true);
        payResultPopup.showPopupWindow();
        // Both actions only close the popup; the activity stays open, so the selection remains and
        // can be submitted again.
        payResultPopup.setModeListener(new PayResultPopup.IModeSelection() {
            @Override
            public void getMode(int action) {
                if (action == 2) {
                    payResultPopup.dismiss();

                } else if (action == 3) {
                    payResultPopup.dismiss();

                }
            }
        });
    }


    /**
     * 支付成功
     */
    private void paySuccess() {
        PayResultPopup payResultPopup = new PayResultPopup(this, 1);
        payResultPopup.setPopupWindowFullScreen(true);
        payResultPopup.showPopupWindow();
        payResultPopup.setModeListener(new PayResultPopup.IModeSelection() {
            @Override
            public void getMode(int action) {
                if (action == 1) {
                    payResultPopup.dismiss();
                    // Result code 100 is set only on this success path, just before the screen
                    // closes.
                    setResult(100);
                    finish();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so events no longer reach a destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
