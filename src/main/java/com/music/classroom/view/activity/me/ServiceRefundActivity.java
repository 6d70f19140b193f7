/*
 * Submits a refund request for the service order in the orderId extra, together with the reason
 * the user types. The submit handler checks the network and the stored token, then passes the
 * trimmed text to ServiceRefundPresenter. The presenter reports success through showResult, which
 * opens a full-screen popup whose mode 0 closes this screen.
 */
package com.music.classroom.view.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.music.classroom.R;
import com.music.classroom.iView.base.ResultIView;
import com.music.classroom.presenter.me.ServiceRefundPresenter;
import com.music.classroom.utils.Mutils;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;
import com.music.classroom.view.activity.base.BaseActivity;
import com.music.classroom.view.activity.login.LoginActivity;
import com.music.classroom.view.widget.dialog.RefundSuccessPopup;

public class ServiceRefundActivity extends BaseActivity implements ResultIView {
    private int orderId;
    private View viewBack;
    private TextView tvTitle;
    private EditText etRefund;
    private TextView tvSubmit;
    private ServiceRefundPresenter serviceRefundPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_refund);
        // A missing extra gives order id 0, which is passed on unchanged.
        orderId = getIntent().getIntExtra("orderId", 0);
        initViews();
        initListeners();
        serviceRefundPresenter = new ServiceRefundPresenter();
        serviceRefundPresenter.attachView(this);
    }

    private void initViews() {
        viewBack = findViewById(R.id.viewBack);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText("退款");
        etRefund = findViewById(R.id.etRefund);
        tvSubmit = findViewById(R.id.tvSubmit);
    }

    private void initListeners() {
        viewBack.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
        tvSubmit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    // An empty stored token opens LoginActivity and sends nothing; the typed
                    // reason stays in the field for a later tap.
                    if (SpUtil.getInstance(ServiceRefundActivity.this).getString("token", "").equals("")) {
                        Intent intent = new Intent(ServiceRefundActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        // Unlike the comment screen, an empty reason is not rejected here, so a
                        // blank field is sent as an empty string after trimming.
                        serviceRefundPresenter.serviceRefund(orderId, etRefund.getText().toString().trim());
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }
            }
        });
    }

    @Override
    public void showResult() {
        // A new popup is created for each success. The listener ignores modes other than 0, so
        // only that choice finishes the activity, and no result code is set before finishing.
        final RefundSuccessPopup refundSuccessPopup = new RefundSuccessPopup(ServiceRefundActivity.this);
        refundSuccessPopup.setPopupWindowFullScreen(true);
        refundSuccessPopup.showPopupWindow();
        refundSuccessPopup.setModeListener(new RefundSuccessPopup.IModeSelection() {
            @Override
            public void getMode(int mode) {
                if (mode == 0) {
                    finish();
                }
            }
        });
    }
}
