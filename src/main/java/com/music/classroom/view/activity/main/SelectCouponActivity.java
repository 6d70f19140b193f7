/*
 * Lets the user pick one coupon for a course and returns it to the calling screen. onCreate reads
 * the course id, wires the views, then asks MyCouponPresenter for coupons; the presenter calls
 * back into showMyCoupon, which fills the list. Tapping an item stores that coupon's money and id
 * in two fields. The confirm text checks those fields and either prompts or finishes with them as
 * the result.
 */
package com.music.classroom.view.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.adapter.main.SelectCouponAdapter;
import com.music.classroom.bean.me.MyCouponBean;
import com.music.classroom.iView.me.MyCouponIView;
import com.music.classroom.presenter.me.MyCouponPresenter;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.utils.ToastUtils;
import com.music.classroom.view.activity.base.BaseActivity;

import java.util.List;

public class SelectCouponActivity extends BaseActivity implements MyCouponIView {

    private View viewBack;

    private RecyclerView recyclerView;

    private SelectCouponAdapter selectCouponAdapter;

    private MyCouponPresenter myCouponPresenter;

    private TextView tvTitle;
    private TextView right_icon_text;
    private int course_id;

    /**
     * An empty string means no coupon has been tapped yet; the confirm handler tests exactly this
     * value.
     */
    private String money = "";

    /**
     * Stays 0 until an item is tapped, and is returned together with money.
     */
    private int couponId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_coupon);
        // Defaults to 0 when the caller passes no "course_id"; that 0 is still sent to the
        // presenter.
        course_id = getIntent().getIntExtra("course_id", 0);
        initViews();
        initListeners();
        // Views are bound before the request starts, so recyclerView already exists when
        // showMyCoupon is called back.
        myCouponPresenter = new MyCouponPresenter();
        myCouponPresenter.attachView(this);
        myCouponPresenter.getMyCoupon(course_id);
    }


    private void initViews() {
        viewBack = findViewById(R.id.viewBack);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText("优惠卷");
        recyclerView = findViewById(R.id.recyclerView);
        right_icon_text = findViewById(R.id.right_icon_text);
        right_icon_text.setText("确定");
    }

    private void initListeners() {
        viewBack.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
        right_icon_text.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Blocks confirming until a coupon is picked, so the caller never gets an empty
                // money value.
                if (money.equals("")) {
                    ToastUtils.show("请选择优惠卷");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("data", money);
                    intent.putExtra("couponId", couponId);
                    // The caller reads the amount under "data" and the id under "couponId" when it
                    // sees result code 1000.
                    setResult(1000, intent);
                    finish();
                }
            }
        });
    }

    @Override
    public void showMyCoupon(List<MyCouponBean.DataBeanX.DataBean> list) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // A fresh adapter is built on each callback; the click listener below captures this same
        // list, so it marks flags on the objects being shown.
        selectCouponAdapter = new SelectCouponAdapter(this, list);
        recyclerView.setAdapter(selectCouponAdapter);
        recyclerView.setNestedScrollingEnabled(false);
        selectCouponAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // Keeps a single selection: with three coupons and pos 1, items 0 and 2 are
                // unchecked, item 1 is checked, and its money and id replace any earlier pick.
                for (int i = 0; i < list.size(); i++) {
                    if (pos == i) {
                        list.get(i).setCheck(true);
                        money = list.get(i).getMoney();  // 选中优惠卷的值
                        couponId = list.get(i).getId();
                    } else {
                        list.get(i).setCheck(false);
                    }
                }
                // Redraws every row because the previously checked row may be anywhere in the
                // list.
                selectCouponAdapter.notifyDataSetChanged();
            }
        });
    }

}
