/*
 * Runs a cash-back promotion page that lists courses, shows the rule text and lets the user share
 * a course link. onCreate registers with EventBus and requests the course list and the rules. The
 * share-image presenter is attached there but gets no request until the user picks a poster mode.
 * A ShareEvent on the bus opens SharePinPopup for that event's course. The chosen mode either
 * copies the link or asks the presenter for a poster, which comes back through showImageShare.
 * Storage permissions are requested before a poster is shown or shared, and a refusal leads to a
 * dialog that opens this app's system settings page. onDestroy undoes the EventBus registration.
 */
package com.music.classroom.view.activity.main;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.permissions.RxPermissions;
import com.music.classroom.R;
import com.music.classroom.adapter.main.ActiveCourseOneAdapter;
import com.music.classroom.bean.main.ShareMoneyBean;
import com.music.classroom.iView.main.ShareImageIView;
import com.music.classroom.iView.main.ShareMoneyIView;
import com.music.classroom.iView.main.ShareMoneyRuleIView;
import com.music.classroom.presenter.main.ShareImagePresenter;
import com.music.classroom.presenter.main.ShareMoneyPresenter;
import com.music.classroom.presenter.main.ShareMoneyRulePresenter;
import com.music.classroom.utils.Mutils;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.utils.ShareDialogUtils;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.StatusBarUtil;
import com.music.classroom.utils.ToastUtils;
import com.music.classroom.view.activity.base.BaseActivity;
import com.music.classroom.view.activity.login.LoginActivity;
import com.music.classroom.view.event.ShareEvent;
import com.music.classroom.view.widget.dialog.ImagePopup;
import com.music.classroom.view.widget.dialog.SharePinPopup;

import io.reactivex.functions.Consumer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActiveCashBackActivity extends BaseActivity implements ShareMoneyIView, ShareMoneyRuleIView, ShareImageIView {
    private View viewBack;
    private ImageView ivTuiJian, ivImage;
    private RecyclerView rvActiveCourse;
    private ActiveCourseOneAdapter activeCourseAdapter;
    private TextView tvGuiZe;
    private ShareMoneyPresenter shareMoneyPresenter;
    private ShareMoneyRulePresenter shareMoneyRulePresenter;
    private ShareImagePresenter shareImagePresenter;
    private NestedScrollView nestedScrollView;
    private LinearLayout llImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_cashback);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 强制为竖屏
        // The isRegistered check keeps a repeated onCreate path from registering this subscriber
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
        initViews();
        initListeners();
        shareMoneyPresenter = new ShareMoneyPresenter();
        shareMoneyPresenter.attachView(this);
        shareMoneyPresenter.getShareMoneyCourse();
        shareMoneyRulePresenter = new ShareMoneyRulePresenter();
        shareMoneyRulePresenter.attachView(this);
        shareMoneyRulePresenter.getRule();
        // Attached now so that showImageShare can be reached later; the first request is sent from
        // the popup's mode handler.
        shareImagePresenter = new ShareImagePresenter();
        shareImagePresenter.attachView(this);

    }

    private void initViews() {
        viewBack = findViewById(R.id.viewBack);
        ivTuiJian = findViewById(R.id.ivTuiJian);
        rvActiveCourse = findViewById(R.id.rvActiveCourse);
        tvGuiZe = findViewById(R.id.tvGuiZe);
        nestedScrollView = findViewById(R.id.nestedScrollView);
        ivImage = findViewById(R.id.ivImage);
        llImage = findViewById(R.id.llImage);

    }

    private void initListeners() {
        viewBack.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
        ivTuiJian.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // llImage's bottom edge, in its parent's coordinates, becomes the scroll offset,
                // which brings the content below the image block to the top.
                nestedScrollView.scrollTo(0, llImage.getBottom());
            }
        });
    }

    @Override
    public void showShareMoneyCourse(List<ShareMoneyBean.DataBean> dataBeanList) {
        // Each response builds a new layout manager and adapter, so a later response replaces the
        // whole list instead of adding to it.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvActiveCourse.setLayoutManager(linearLayoutManager);
        activeCourseAdapter = new ActiveCourseOneAdapter(this, dataBeanList);
        rvActiveCourse.setAdapter(activeCourseAdapter);
        // With nested scrolling off, the list moves together with the NestedScrollView instead of
        // scrolling inside it.
        rvActiveCourse.setNestedScrollingEnabled(false);

    }

    @Override
    public void showRule(String data) {
        tvGuiZe.setText(data);
    }

    @Override
    public void showImage(String data) {
    }

    /**
     * MAIN thread mode runs this handler on the UI thread whatever thread posted the event, which
     * the popup and toasts need.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onComment(ShareEvent event) {
        if (Mutils.isNetworkAvailable()) {
            // Without a stored token the user is sent to log in and no popup opens; after logging
            // in, another event is needed to share.
            if (SpUtil.getInstance(ActiveCashBackActivity.this).getString("token", "").equals("")) {
                Intent intent = new Intent(ActiveCashBackActivity.this, LoginActivity.class);
                startActivity(intent);
            } else {
                SharePinPopup rewardPopup = new SharePinPopup(this);
                rewardPopup.setPopupWindowFullScreen(true);
                rewardPopup.showPopupWindow();
                // The listener goes on after the popup is already showing; any mode other than 0
                // to 3 leaves the popup open and does nothing.
                rewardPopup.setModeListener(new SharePinPopup.IModeSelection() {
                    @Override
                    public void getMode(int mode) {
                        // Modes: 0 closes the popup, 1 requests a poster shown in ImagePopup, 2
                        // requests a poster shared to WeChat, and 3 copies the link. The last
                        // argument of shareImage is the flag that showOrShareImageWithPermissions checks.
                        if (mode == 0) {
                            rewardPopup.dismiss();
                        } else if (mode == 1) {
                            // The link carries the event's course id and the stored user id, which
                            // falls back to 0 when none is saved.
                            String res = "https://ke.example/wap.html#/pages/manage/CourseDetails?id=" + event.getSkuId() + "&user_id=" + SpUtil.getInstance(ActiveCashBackActivity.this).getInt("user_id", 0);
                            try {
                                // The whole link is percent-encoded so that its ?, & and = travel
                                // as a single parameter value; if the checked encoding exception
                                // is thrown, no request goes out but the popup still closes.
                                String result = URLEncoder.encode(new String(res.getBytes(), "UTF-8"));
                                shareImagePresenter.shareImage(event.getSkuId(), result, 1);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            rewardPopup.dismiss();
                        } else if (mode == 2) {
                            String res = "https://ke.example/wap.html#/pages/manage/CourseDetails?id=" + event.getSkuId() + "&user_id=" + SpUtil.getInstance(ActiveCashBackActivity.this).getInt("user_id", 0);
                            try {
                                String result = URLEncoder.encode(new String(res.getBytes(), "UTF-8"));
                                shareImagePresenter.shareImage(event.getSkuId(), result, 2);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            rewardPopup.dismiss();
                        } else if (mode == 3) {
                            // Unlike modes 1 and 2, the copied link is the raw, unencoded string.
                            Mutils.copyContentToClipboard("https://ke.example/wap.html#/pages/manage/CourseDetails?id=" + event.getSkuId() + "&user_id=" + SpUtil.getInstance(ActiveCashBackActivity.this).getInt("user_id", 0), ActiveCashBackActivity.this);
                            rewardPopup.dismiss();
                        }
                    }

                });
            }
        } else {
            ToastUtils.show(getResources().getString(R.string.no_network));
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so a closed page receives no further
        // ShareEvents.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void showImageShare(String shareImage, int flag) {
        // A poster that arrives after the page was closed opens nothing on it.
        if (isFinishing()) return;
        // The flag is the one passed to shareImage in the popup handler, carried back by the
        // presenter.
        showOrShareImageWithPermissions(shareImage, flag);

    }

    private void showOrShareImageWithPermissions(String shareImage, int flag) {
        RxPermissions rxPermissions = new RxPermissions(ActiveCashBackActivity.this);
        // RxPermissions emits a single Boolean for the request, true only when both storage
        // permissions are granted.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            // Flag 1 opens the poster full screen and flag 2 hands it to
                            // ShareDialogUtils; any other flag does nothing even when permission
                            // is granted.
                            if (flag == 1) {
                                ImagePopup rewardPopup = new ImagePopup(ActiveCashBackActivity.this, shareImage);
                                rewardPopup.setPopupWindowFullScreen(true);
                                rewardPopup.showPopupWindow();
                            } else if (flag == 2) {
                                ShareDialogUtils.shareWeChatImg(1, shareImage, ActiveCashBackActivity.this);
                            }

                        } else {
                            // On refusal nothing is shown or shared; the user must grant access
                            // and then choose a mode again.
                            showAlert("请点击【去授权】打开相应权限！");
                        }

                    }
                });

    }

    public void showAlert(String s) {
        new android.app.AlertDialog.Builder(ActiveCashBackActivity.this).setMessage(s).setPositiveButton("去授权", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The app-details settings screen for this package is where the user can switch
                // the storage permissions on before retrying.
                Intent mIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                mIntent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(mIntent);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setCancelable(true).show();
    }


}
