/*
 * Shows one coupon's details and lets a logged-in user claim it. onCreate reads the fenxiao_no
 * extra, wires the views and clicks, then attaches three presenters. The detail and description
 * presenters start loading at once and answer through showCouponDetail and showCouponDesc, while
 * the receive presenter waits for a tap on the claim button. showCouponDetail stores the coupon id
 * that the tap later sends together with fenxiao_no, and a successful claim moves the user to
 * their coupon list.
 */
package com.music.classroom.view.activity.agent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.music.classroom.R;
import com.music.classroom.bean.agent.CouponDetailBean;
import com.music.classroom.iView.agent.CouponDetailIView;
import com.music.classroom.iView.agent.ReceiveCouponIView;
import com.music.classroom.iView.me.CouponDescIView;
import com.music.classroom.presenter.agent.CouponDetailPresenter;
import com.music.classroom.presenter.agent.ReceiveCouponPresenter;
import com.music.classroom.presenter.me.CouponDescPresenter;
import com.music.classroom.utils.Mutils;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;
import com.music.classroom.view.activity.base.BaseActivity;
import com.music.classroom.view.activity.login.LoginActivity;
import com.music.classroom.view.activity.me.MyCouponActivity;

import java.text.ParseException;

public class CodeCouponActivity extends BaseActivity implements CouponDetailIView, CouponDescIView, ReceiveCouponIView {


    private View viewBack;
    private TextView tvTitle;
    private TextView tvMoney;
    private TextView tvMan;
    private TextView tvTime;
    private TextView tvText;
    private TextView tvReceive;
    private TextView tvContent;

    private CouponDetailPresenter couponDetailPresenter;
    private CouponDescPresenter couponDescPresenter;
    private ReceiveCouponPresenter receiveCouponPresenter;

    /**
     * Stays 0, the int default, until showCouponDetail sets it from the loaded coupon, so a tap
     * before the detail arrives sends 0.
     */
    private int couponId;
    /**
     * Read once from the launching intent, and null if that extra is absent. It is passed as-is to
     * ReceiveCoupon.
     */
    private String fenxiao_no;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_coupon);
        fenxiao_no=getIntent().getStringExtra("fenxiao_no");
        initViews();
        initListeners();

        couponDetailPresenter=new CouponDetailPresenter();
        couponDetailPresenter.attachView(this);
        // getCouponDetail takes no arguments, so fenxiao_no plays no part in which coupon is
        // loaded here.
        couponDetailPresenter.getCouponDetail();

        couponDescPresenter=new CouponDescPresenter();
        couponDescPresenter.attachView(this);
        couponDescPresenter.getCouponDesc();

        receiveCouponPresenter=new ReceiveCouponPresenter();
        // Attached now but only called from the claim button, so a result callback can only follow
        // a tap.
        receiveCouponPresenter.attachView(this);
    }

    private void initViews() {
        viewBack =  findViewById(R.id.viewBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText("优惠卷");
        tvMoney = (TextView) findViewById(R.id.tvMoney);
        tvMan = (TextView) findViewById(R.id.tvMan);
        tvTime = (TextView) findViewById(R.id.tvTime);
        tvText = (TextView) findViewById(R.id.tvText);
        tvReceive = (TextView) findViewById(R.id.tvReceive);
        tvContent = (TextView) findViewById(R.id.tvContent);

    }



    private void initListeners() {
        viewBack.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
        tvReceive.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Network is checked before login. An empty stored token counts as logged out and
                // opens the login screen instead of sending the claim.
                if (Mutils.isNetworkAvailable()) {
                    if (SpUtil.getInstance(CodeCouponActivity.this).getString("token", "").equals("")) {
                        Intent intent = new Intent(CodeCouponActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                       receiveCouponPresenter.ReceiveCoupon(couponId,fenxiao_no);
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }

            }
        });

    }


    @Override
    public void showCouponDetail(CouponDetailBean.DataBean data) {
        couponId = data.getId();
        tvMoney.setText(data.getMoney());
        tvMan.setText(data.getTitle());

        try {
            // Each bound goes through getLongTime1 and then getDate, and the two are joined with
            // "-". If either parse throws, setText never runs and tvTime keeps its layout text,
            // while tvText below is still filled.
            tvTime.setText(Mutils.getDate(Mutils.getLongTime1(data.getStart_time())) + "-" + Mutils.getDate(Mutils.getLongTime1(data.getEnd_time())));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        tvText.setText(data.getDesc());
    }

    @Override
    public void showCouponDesc(String data) {
        tvContent.setText(data);
    }

    @Override
    public void showReceiveCouponResult() {
        ToastUtils.show("优惠卷领取成功");
        // finish() does not end this method, so the coupon list still opens. This screen leaves
        // the back stack, so pressing back from the list skips it.
        finish();
        Intent intent=new Intent(CodeCouponActivity.this, MyCouponActivity.class);
        startActivity(intent);
    }
}
