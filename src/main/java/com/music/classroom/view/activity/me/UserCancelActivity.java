/*
 * Lets a signed-in user delete the account. The reminder text opens UserCancelDialog, and the
 * cancel button asks UserCancelPresenter to delete the account after a network check and a token
 * check. On success, shoCancelResult wipes the stored preferences and keeps only the free_course
 * flag. It then closes every activity tracked by finishManager and starts MainActivity.
 */
package com.music.classroom.view.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.music.classroom.MainActivity;
import com.music.classroom.R;
import com.music.classroom.app.MyApplication;
import com.music.classroom.iView.me.UserCancelIView;
import com.music.classroom.presenter.me.UserCancelPresenter;
import com.music.classroom.utils.Mutils;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;
import com.music.classroom.view.activity.base.BaseActivity;
import com.music.classroom.view.activity.login.LoginActivity;
import com.music.classroom.view.widget.UserCancelDialog;

/**
 * 注销账号
 */
public class UserCancelActivity extends BaseActivity implements UserCancelIView{
    private View viewBack;
    private TextView tvTiXing;
    private TextView tvUserCancel;
    private UserCancelPresenter userCancelPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_cancel);

        initView();
        initListeners();
        userCancelPresenter = new UserCancelPresenter();
        userCancelPresenter.attachView(this);
    }

    private void initView() {
        viewBack = findViewById(R.id.viewBack);
        tvTiXing = (TextView)findViewById(R.id.tvTiXing);
        tvUserCancel = (TextView)findViewById(R.id.tvUserCancel);
    }

    private void initListeners() {
        viewBack.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });

        tvTiXing.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The dialog only shows the reminder; nothing here waits for its result before
                // cancelling.
                UserCancelDialog dialog = new UserCancelDialog(UserCancelActivity.this,R.style.Dialog_NoTitle);
                dialog.show();
            }
        });

        tvUserCancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()){
                    String token = SpUtil.getInstance(UserCancelActivity.this).getString("token","");
                    // With no stored token the user is sent to log in rather than calling the
                    // presenter.
                    if (token.equals("")){
                        Intent it = new Intent(UserCancelActivity.this,LoginActivity.class);
                        startActivity(it);
                    }else {
                        userCancelPresenter.userCancel();
                    }
                }else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }
            }
        });
    }

    @Override
    public void shoCancelResult() {
        ToastUtils.show("注销成功");
        // Clearing the preferences also drops the stored token, so the app treats the user as
        // logged out after this.
        SpUtil.getInstance(UserCancelActivity.this).clear();
        // Written after clear, because clear would otherwise remove it.
        SpUtil.getInstance(this).putString("free_course", "1");
        // Closes the open screens so that MainActivity, started next, is the only screen left in
        // the app's own tracking.
        MyApplication.getInstance().finishManager.removeAllActivity();
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    @Override
    public void showIsResult(boolean isResult) {

    }
}
