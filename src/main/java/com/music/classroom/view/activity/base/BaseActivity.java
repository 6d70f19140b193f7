package com.music.classroom.view.activity.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.music.classroom.app.MyApplication;
import com.music.classroom.iView.base.BaseIView;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;
import com.music.classroom.view.activity.login.LoginActivity;
import com.music.classroom.view.activity.main.BindPhoneActivity;

/**
 * Base of the app's screens: registers itself with the AppManager and answers the BaseIView calls
 * that its presenters make (loading, errors, a token refused, a phone to bind).
 */
public class BaseActivity extends AppCompatActivity implements BaseIView {

    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().finishManager.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        MyApplication.getInstance().finishManager.removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage("加载中...");
        }
        if (!isFinishing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showErr() {
    }

    /** Code 205: the account has no phone yet, so it is bound first. */
    @Override
    public void showPhone() {
        Intent intent = new Intent(this, BindPhoneActivity.class);
        intent.putExtra("token", SpUtil.getInstance(this).getString("token", ""));
        startActivity(intent);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

    /** Code 401: the token is no longer valid, so the user logs in again. */
    @Override
    public void Request401() {
        SpUtil.getInstance(this).putString("token", "");
        startActivity(new Intent(this, LoginActivity.class));
    }
}
