/*
 * Changes the password. On submit the three fields are checked, and if all checks pass,
 * UpdatePwdPresenter receives the old and new values; showResult confirms success and closes the
 * screen.
 */
package com.music.classroom.view.activity.me;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.music.classroom.R;
import com.music.classroom.iView.base.ResultIView;
import com.music.classroom.presenter.me.UpdatePwdPresenter;
import com.music.classroom.utils.Mutils;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.utils.ToastUtils;
import com.music.classroom.view.activity.base.BaseActivity;

public class UpdatePasswordActivity extends BaseActivity implements ResultIView {

    private View viewBack;
    private TextView tvTitle;
    private EditText etPassword;
    private EditText etNewPassword;
    private EditText etRPassword;
    private TextView tvSubmit;
    private UpdatePwdPresenter updatePwdPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initViews();
        initListeners();
        // Attaching gives the presenter this view so it can call showResult.
        updatePwdPresenter = new UpdatePwdPresenter();
        updatePwdPresenter.attachView(this);
    }

    private void initViews() {
        viewBack = findViewById(R.id.viewBack);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText("修改密码");
        etPassword = findViewById(R.id.etPassword);
        etNewPassword = findViewById(R.id.etNewPassword);
        etRPassword = findViewById(R.id.etRPassword);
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
                // Checks run in this order and stop at the first failure: network, empty old
                // password, empty new password, length of all three, then match. An empty
                // confirmation therefore gets the minimum-length toast, not the mismatch one.
                if (Mutils.isNetworkAvailable()) {
                    if (etPassword.getText().toString().trim().equals("")){
                        ToastUtils.show("请输入密码");
                    }else if (etNewPassword.getText().toString().trim().equals("")){
                        ToastUtils.show("请输入新密码");
                    }else if (etPassword.getText().toString().trim().length() >= 6 && etNewPassword.getText().toString().trim().length() >= 6 && etRPassword.getText().toString().trim().length() >= 6){
                        if (etNewPassword.getText().toString().trim().equals(etRPassword.getText().toString().trim())){
                            // Only the trimmed old and new passwords are sent; the confirmation is
                            // used only for the match check.
                            updatePwdPresenter.updatePwd(etPassword.getText().toString().trim(),etNewPassword.getText().toString().trim());
                        }else{
                            ToastUtils.show("新密码和确认密码不一致");
                        }
                    }else{
                        ToastUtils.show("最少输入6位密码");
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }
            }
        });
    }

    @Override
    public void showResult() {
        ToastUtils.show("密码修改成功");
        finish();
    }
}
