/*
 * Launch screen that asks SplashPresenter for splash entries, shows the first entry's image, and
 * after a one-second delay decides where to go next. The stored free_course preference records
 * that the policy popup was accepted. While it is empty the popup is shown; otherwise initApp runs
 * and MainActivity opens. initApp sets up toasts, MultiDex, crash reporting, the shared WeChat API
 * in MyApplication.mWxApi and the X5 web core. It runs only on those two forward paths, after
 * acceptance. The other SplashIView callbacks do nothing.
 */
package com.music.classroom.view.activity.login;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.multidex.MultiDex;

import com.bumptech.glide.Glide;
import com.music.classroom.MainActivity;
import com.music.classroom.R;
import com.music.classroom.app.MyApplication;
import com.music.classroom.bean.main.AdsenseAddressBean;
import com.music.classroom.iView.login.SplashIView;
import com.music.classroom.presenter.login.SplashPresenter;
import com.music.classroom.utils.Mutils;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.StatusBarUtil;
import com.music.classroom.utils.ToastUtils;
import com.music.classroom.view.widget.ZhengCePopup;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.QbSdk;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplashActivity extends AppCompatActivity implements SplashIView {
    private ImageView ivImage;
    private SplashPresenter splashPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
        ivImage = findViewById(R.id.ivImage);

        splashPresenter = new SplashPresenter();
        splashPresenter.attachView(this);
        splashPresenter.getSplash();
    }

    @Override
    public void showSplash(List<AdsenseAddressBean.DataBean> dataBeans) {
        // A null or empty list, or a splash already closed, keeps the layout's image; only the
        // first entry is used.
        if (dataBeans != null && dataBeans.size() != 0 && !isFinishing()) {
            Glide.with(this).load(dataBeans.get(0).getImg()).into(ivImage);
        }

        // The one-second delay starts when showSplash is called, not in onCreate. A missing
        // free_course value reads as empty, just like one never written, so both show the popup.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (SpUtil.getInstance(SplashActivity.this).getString("free_course", "").equals("")) {
                    showPopWindow();
                } else {
                    initApp();

                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }, 1000);
    }

    private void showPopWindow() {
        // The popup ignores outside taps, so the user has to choose a mode to leave it.
        ZhengCePopup popup = new ZhengCePopup(this);
        popup.setPopupWindowFullScreen(true);
        popup.setDismissWhenTouchOutside(false);
        popup.setDismissWhenTouchOutside(false);
        popup.showPopupWindow();
        popup.setModeListener(new ZhengCePopup.IModeSelection() {
            @Override
            public void getMode(int mode) {
                // Both choices need network; offline, a toast is shown and the popup stays open
                // for another try. Mode 1 closes the splash without going on, and mode 2 accepts
                // and continues. Other modes do nothing.
                if (Mutils.isNetworkAvailable()) {
                    if (mode == 1) {
                        popup.dismiss();
                        finish();
                    } else if (mode == 2) {
                        initApp();
                        // Writing "1" here makes the check in showSplash skip the popup on later
                        // launches.
                        SpUtil.getInstance(SplashActivity.this).putString("free_course", "1");
                        popup.dismiss();
                        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }
            }
        });
    }

    private void initApp() {
        ToastUtils.init(this);
        MultiDex.install(this);
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        // The API is stored statically in MyApplication so LoginActivity can send its auth
        // request, and registerApp follows createWXAPI so the app id is registered before any
        // request goes out.
        MyApplication.mWxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        // 将应用的appId注册到微信
        MyApplication.mWxApi.registerApp("YOUR_WECHAT_APP_ID");

        initTBS();
    }

    private void initTBS() {
        // Lets the X5 core download over mobile data as well as Wi-Fi.
        QbSdk.setDownloadWithoutWifi(true);
        QbSdk.PreInitCallback Cb = new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean arg0) {
                // x5內核初始化完成的回调，为true表示x5內核加载成功，否则表示x5內核加载失败，会自动切换到系統內核。
                Log.d("asd","开启TBS===X5加速成功");
            }

            @Override
            public void onCoreInitFinished() {
                Log.d("asd","开启TBS===X5加速失败");
            }
        };
        // x5內核异步预初始化功能
        QbSdk.initX5Environment(getApplicationContext(), Cb);
        Map<String, Object> map = new HashMap<>();
        // Passes the use_speedy_classloader option to TBS as a settings map.
        map.put("use_speedy_classloader", true);
        QbSdk.initTbsSettings(map);
    }

    /**
     * The splash request's toasts, loading states, errors and 401s give no feedback here, since
     * these callbacks are empty.
     */
    @Override
    public void showToast(String msg) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showErr() {

    }

    @Override
    public void Request401() {

    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void showPhone() {

    }
}
