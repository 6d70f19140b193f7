/*
 * Shows the user's coupons in a vertical list, with a text that describes coupons, and fills each
 * from its own presenter. onCreate binds the views, attaches both presenters to this activity and
 * starts their requests. The presenters answer through showMyCoupon and showCouponDesc. A tap on a
 * coupon's go button opens the course list, but only after the network and login checks pass.
 */
package com.music.classroom.view.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.adapter.me.MyCouponAdapter;
import com.music.classroom.bean.me.MyCouponBean;
import com.music.classroom.iView.me.CouponDescIView;
import com.music.classroom.iView.me.MyCouponIView;
import com.music.classroom.presenter.me.CouponDescPresenter;
import com.music.classroom.presenter.me.MyCouponPresenter;
import com.music.classroom.utils.Mutils;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;
import com.music.classroom.view.activity.base.BaseActivity;
import com.music.classroom.view.activity.login.LoginActivity;
import com.music.classroom.view.activity.main.CourseListActivity;

import java.util.List;

public class MyCouponActivity extends BaseActivity implements MyCouponIView, CouponDescIView {
    private MyCouponPresenter myCouponPresenter;
    private CouponDescPresenter couponDescPresenter;
    private View viewBack;
    private TextView tvTitle, tvContent;
    private RecyclerView recyclerView;
    private MyCouponAdapter myCouponAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupon);
        initViews();
        initListeners();
        // Each presenter is attached before its request is sent, so the callback it delivers finds
        // this activity as its view.
        myCouponPresenter = new MyCouponPresenter();
        myCouponPresenter.attachView(this);
        // The argument 0 is passed to the presenter as it is.
        myCouponPresenter.getMyCoupon(0);
        couponDescPresenter = new CouponDescPresenter();
        couponDescPresenter.attachView(this);
        couponDescPresenter.getCouponDesc();
    }

    private void initViews() {
        viewBack = findViewById(R.id.viewBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText("我的优惠卷");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        tvContent = (TextView) findViewById(R.id.tvContent);
    }

    private void initListeners() {
        viewBack.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void showMyCoupon(List<MyCouponBean.DataBeanX.DataBean> list) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        myCouponAdapter = new MyCouponAdapter(this, list);
        recyclerView.setAdapter(myCouponAdapter);
        // Turns off nested scrolling, so the list does not pass its scroll on to a
        // nested-scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        myCouponAdapter.setOnChildClickListener(new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(View view, int position) {
                // The checks run in order: with no network a toast is shown, an empty stored token
                // opens login, and only after both does a tap act. Only tvGo does anything; taps
                // on other child views are ignored.
                if (Mutils.isNetworkAvailable()) {
                    if (SpUtil.getInstance(MyCouponActivity.this).getString("token", "").equals("")) {
                        Intent intent = new Intent(MyCouponActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        if (view.getId() == R.id.tvGo) {
                            Intent intent = new Intent(MyCouponActivity.this, CourseListActivity.class);
                            // The course list is opened with class_id 0 and not with any value
                            // taken from the tapped coupon.
                            intent.putExtra("class_id", 0);
                            startActivity(intent);
                        }
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }
            }
        });
    }

    @Override
    public void showCouponDesc(String description) {
        // The description is shown as received and replaces whatever text tvContent held.
        tvContent.setText(description);
    }
}
