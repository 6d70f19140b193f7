/*
 * Redeems an activation code. On start it loads the redemption rules text, and the send button
 * checks the network, the login token and a non-empty code before asking
 * ActivationCodeInfoPresenter about the code. The reply's type decides whether the course or
 * service exchange screen opens. When that screen returns result 100, this screen closes too. Two
 * presenters are attached to this one view, each with its own callback.
 */
package com.music.classroom.view.activity.me;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.music.classroom.R;
import com.music.classroom.bean.me.ActivationCodeInfoBean;
import com.music.classroom.iView.me.ActivationCodeInfoIView;
import com.music.classroom.iView.me.ActivationCodeRuleIView;
import com.music.classroom.presenter.me.ActivationCodeInfoPresenter;
import com.music.classroom.presenter.me.ActivationCodeRulePresenter;
import com.music.classroom.utils.Mutils;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.StatusBarUtil;
import com.music.classroom.utils.ToastUtils;
import com.music.classroom.view.activity.base.BaseActivity;
import com.music.classroom.view.activity.login.LoginActivity;

/**
 * Implements both view interfaces so each presenter can call back into the same screen.
 */
public class ActivationCodeActivity extends BaseActivity implements ActivationCodeRuleIView, ActivationCodeInfoIView {

    /**
     * 激活规则
     */
    private TextView tv_content;

    private View view_back_icon;

    private EditText etCode;

    private TextView tvSend;

    private ActivationCodeRulePresenter activationCodeRulePresenter;

    private ActivationCodeInfoPresenter activationCodeInfoPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activation_code);
        // Locked to portrait, so rotation does not recreate the screen and lose the typed code.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
        initViews();
        initListeners();
        activationCodeRulePresenter = new ActivationCodeRulePresenter();
        activationCodeRulePresenter.attachView(this);
        // Only the rules are requested on start; code lookups wait for a tap.
        activationCodeRulePresenter.getActivationCodeRule();

        activationCodeInfoPresenter = new ActivationCodeInfoPresenter();
        // Attached now but not called until the send button passes its checks.
        activationCodeInfoPresenter.attachView(this);
    }

    private void initViews() {
        view_back_icon = findViewById(R.id.view_back_icon);
        etCode = findViewById(R.id.etCode);
        tv_content = findViewById(R.id.tv_content);
        tvSend = findViewById(R.id.tvSend);
    }

    private void initListeners() {
        view_back_icon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });

        tvSend.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Checks run in order: network first, then login, then input, so an offline user
                // sees the network message even when not logged in.
                if (Mutils.isNetworkAvailable()) {
                    String token = SpUtil.getInstance(ActivationCodeActivity.this).getString("token", "");
                    // An empty stored token is treated as logged out, and the user is sent to log
                    // in instead of sending the code.
                    if (token.equals("")) {
                        Intent intent = new Intent(ActivationCodeActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        // Whitespace-only input counts as empty because the text is trimmed before
                        // the test.
                        if (etCode.getText().toString().trim().equals("")) {
                            ToastUtils.show("请输入激活码");
                        } else {
                            activationCodeInfoPresenter.getActivationCodeInfo(etCode.getText().toString().trim());
                        }
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }
            }
        });
    }

    @Override
    public void showActivationCodeRule(String content) {
        tv_content.setText(content);
    }

    @Override
    public void showActivationCodeInfo(ActivationCodeInfoBean.DataBean data) {
        // The type string picks the target screen; any type other than "course" or "service" opens
        // nothing.
        if (data.getType().equals("course")) {
            Intent intent = new Intent(ActivationCodeActivity.this, CodeExchangeCourseActivity.class);
            // The code is read again from the field at reply time, so the extra holds whatever the
            // field contains now.
            intent.putExtra("code", etCode.getText().toString().trim());
            intent.putExtra("relate_id", data.getRelate_id());
            // Request code 100 is matched in onActivityResult.
            startActivityForResult(intent, 100);
        } else if (data.getType().equals("service")) {
            Intent intent = new Intent(ActivationCodeActivity.this, CodeExchangeServiceActivity.class);
            intent.putExtra("relate_id", data.getRelate_id());
            intent.putExtra("code", etCode.getText().toString().trim());
            startActivityForResult(intent, 100);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 100; backing out of the exchange screen with another result keeps
        // this screen open so another code can be entered.
        if (requestCode == 100 && resultCode == 100) {
            finish();
        }
    }
}
