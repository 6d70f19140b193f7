/*
 * Clock-in screen. It shows the current month as a seven-column calendar with the clocked-in days
 * marked, the total and consecutive clock-in counts, points and a ranking list, and it lets the
 * user clock in. onCreate builds the views and the fixed weekday header, then creates four
 * presenters and requests the record and the ranking straight away. User info is requested only
 * when the ranking reports the user as unranked. After a clock-in result, both requests run again
 * and a success popup opens, from which the result can be shared or saved as an image.
 */
package com.music.classroom.view.activity.main;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.music.classroom.R;
import com.music.classroom.adapter.main.DayAdapter;
import com.music.classroom.adapter.main.Rank1Adapter;
import com.music.classroom.adapter.main.WeekAdapter;
import com.music.classroom.bean.main.ClockInBean;
import com.music.classroom.bean.main.ClockInRankBean;
import com.music.classroom.bean.main.ClockInRecordBean;
import com.music.classroom.bean.main.GoClockInBean;
import com.music.classroom.bean.me.UserInfoBean;
import com.music.classroom.iView.main.ClockInIView;
import com.music.classroom.iView.main.ClockInRankIView;
import com.music.classroom.iView.main.ClockInRecordIView;
import com.music.classroom.iView.me.UserInfoIView;
import com.music.classroom.presenter.main.ClockInPresenter;
import com.music.classroom.presenter.main.ClockInRankPresenter;
import com.music.classroom.presenter.main.ClockInRecordPresenter;
import com.music.classroom.presenter.me.UserInfoPresenter;
import com.music.classroom.utils.DateUtils;
import com.music.classroom.utils.Mutils;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.utils.ScreenshotUtil;
import com.music.classroom.utils.ShareDialogUtils;
import com.music.classroom.utils.StatusBarUtil;
import com.music.classroom.utils.ToastUtils;
import com.music.classroom.view.activity.base.BaseActivity;
import com.music.classroom.view.widget.CircleImageView;
import com.music.classroom.view.widget.ClockInPopSuccess;
import com.music.classroom.view.widget.dialog.ShareDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 打卡界面
 */
public class ClockInActivity extends BaseActivity implements UserInfoIView, ClockInRecordIView, ClockInRankIView, ClockInIView {
    private View view_back_icon;
    private TextView tvAllCount;
    private RecyclerView rvWeek;
    private WeekAdapter weekAdapter;
    private List<String> weekList;
    private RecyclerView rvDay;
    private DayAdapter dayAdapter;
    private List<ClockInBean> dayList;
    private ClockInRecordPresenter clockInRecordPresenter;
    private RecyclerView rvRank;
    private Rank1Adapter rankAdapter;
    private ClockInRankPresenter clockInRankPresenter;
    private UserInfoPresenter userInfoPresenter;
    private RelativeLayout rlMe;
    private TextView tvNumber;
    private CircleImageView ivImage;
    private TextView tvName;
    private TextView tvClockDay;
    private TextView tvJiFen;
    private ClockInPresenter clockInPresenter;
    private TextView tvClockIn, tvCount, tvJiFenCount;
    private TextView tvDate;

    /**
     * Total clock-in days from the latest record, kept for showUserInfo; it stays 0 until
     * showRecord has run.
     */
    private int clockDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clock_in);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//屏幕强制竖屏
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
        initViews();
        initListeners();
        // initData must run after initViews because it writes to tvDate and rvWeek, which
        // initViews looks up.
        initData();

        clockInRecordPresenter = new ClockInRecordPresenter();//签到日历
        clockInRecordPresenter.attachView(this);
        clockInRecordPresenter.getRecord();

        clockInRankPresenter = new ClockInRankPresenter();//签到排行
        clockInRankPresenter.attachView(this);
        clockInRankPresenter.getClockInRank();

        // The record and ranking are requested at once, but the user-info and clock-in presenters
        // are only attached here; they are used later from showClockInRank and the clock-in
        // button.
        userInfoPresenter = new UserInfoPresenter();//用户信息
        userInfoPresenter.attachView(this);

        clockInPresenter = new ClockInPresenter();//打卡
        clockInPresenter.attachView(this);

    }

    private void initViews() {
        view_back_icon = findViewById(R.id.view_back_icon);
        tvClockIn = (TextView) findViewById(R.id.tvClockIn);
        tvAllCount = (TextView) findViewById(R.id.tvAllCount);
        tvCount = (TextView) findViewById(R.id.tvCount);
        tvDate = (TextView) findViewById(R.id.tvDate);
        rvWeek = (RecyclerView) findViewById(R.id.rvWeek);
        rvDay = (RecyclerView) findViewById(R.id.rvDay);
        rvRank = (RecyclerView) findViewById(R.id.rvRank);
        rlMe = (RelativeLayout) findViewById(R.id.rlMe);
        tvNumber = (TextView) findViewById(R.id.tvNumber);
        ivImage = (CircleImageView) findViewById(R.id.ivImage);
        tvName = (TextView) findViewById(R.id.tvName);
        tvClockDay = (TextView) findViewById(R.id.tvClockDay);
        tvJiFen = (TextView) findViewById(R.id.tvJiFen);
        tvJiFenCount = (TextView) findViewById(R.id.tvJiFenCount);
    }

    private void initListeners() {
        view_back_icon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });

        tvClockIn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The network is checked before each clock-in request; without it only a toast
                // appears and nothing is sent.
                if (Mutils.isNetworkAvailable()) {
                    clockInPresenter.goClockIn();//签到
                } else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });
    }

    private void initData() {
        tvDate.setText(DateUtils.getCurrentYearAndMonth());

        // The headers start on Sunday, so column 0 of the day grid is Sunday, and showRecord pads
        // the month to match that layout.
        weekList = new ArrayList<>();
        weekList.add("日");
        weekList.add("一");
        weekList.add("二");
        weekList.add("三");
        weekList.add("四");
        weekList.add("五");
        weekList.add("六");
        // Seven columns, one per weekday, the same count as the day grid built in showRecord.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 7);
        rvWeek.setLayoutManager(layoutManager);
        weekAdapter = new WeekAdapter(this, weekList);
        rvWeek.setAdapter(weekAdapter);
    }

    @Override
    public void showRecord(ClockInRecordBean.DataBean dataBean) {
        // Stored for showUserInfo, and also written to the user's own row here in case user info arrived first.
        clockDay = dataBean.getSign().getTotal_sign_days();
        tvClockDay.setText(clockDay + "");
        //日期
        dayList = new ArrayList<>();
        int lastDay = DateUtils.getCurrentMonthLastDay();
        // Blank cells with day 0 push day 1 into its weekday column. For example, if
        // getFirstDayOfMonth() returns 4, three blanks are added and day 1 lands in the fourth
        // column, under 三.
        for (int i = 0; i < DateUtils.getFirstDayOfMonth() - 1; i++) {
            dayList.add(new ClockInBean(0, false));
        }

        // One cell follows for each date from 1 to lastDay; a 30-day month after three blanks
        // gives 33 cells.
        for (int i = 0; i < lastDay; i++) {
            dayList.add(new ClockInBean(i + 1, false));
        }

        //是否打卡
        if (dataBean.getLogs().getLogs().size() != 0) {
            // Each logged day number is compared against every cell, and any cell with a matching
            // day is marked. A repeated log value only marks the same cell again, and an empty log
            // list leaves every cell unmarked.
            for (int i = 0; i < dataBean.getLogs().getLogs().size(); i++) {
                for (int j = 0; j < dayList.size(); j++) {
                    if (dataBean.getLogs().getLogs().get(i) == dayList.get(j).getDay()) {
                        dayList.get(j).setClock(true);
                    }
                }
            }
        }

        // A new layout manager and adapter are built on every record answer, so the reload after a
        // clock-in replaces the whole grid rather than updating single cells.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 7);
        rvDay.setLayoutManager(layoutManager);
        dayAdapter = new DayAdapter(this, dayList);
        rvDay.setAdapter(dayAdapter);
        rvDay.setNestedScrollingEnabled(false);
        tvAllCount.setText(dataBean.getSign().getTotal_sign_days() + "");
        tvCount.setText(dataBean.getSign().getContinue_sign_days() + "");
        tvJiFenCount.setText(dataBean.getSign_points() + "");
        tvJiFen.setText(dataBean.getPoints() + "");

        //判断打卡状态
        if (dataBean.isSigned()) {
            tvClockIn.setBackgroundResource(R.drawable.button_gray);
        } else {
            tvClockIn.setBackgroundResource(R.drawable.button_clock_in);
        }
    }

    @Override
    public void showClockInRank(ClockInRankBean.DataBean dataBean) {
        // The user's own row is shown only when the ranking reports rank 0, labelled 未上榜, and user
        // info is fetched only in that case to fill the row. A null answer or a non-zero rank
        // hides the row.
        if (dataBean != null) {
            if (dataBean.getRank() == 0) {
                rlMe.setVisibility(View.VISIBLE);
                tvNumber.setText("未上榜");
                userInfoPresenter.getUserInfo();
            } else {
                rlMe.setVisibility(View.GONE);
            }
        } else {
            rlMe.setVisibility(View.GONE);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvRank.setLayoutManager(layoutManager);
        // The adapter receives the same dataBean, even when it is null, and is rebuilt on every
        // ranking answer.
        rankAdapter = new Rank1Adapter(this, dataBean);
        rvRank.setAdapter(rankAdapter);
        rvRank.setNestedScrollingEnabled(false);
    }

    @Override
    public void showUserInfo(UserInfoBean.DataBean dataBean) {
        // User info that arrives after the screen was closed loads nothing on it.
        if (isFinishing()) return;
        //加载头像
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.logo)
                .error(R.mipmap.logo)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // Glide ties this load to the activity, and the logo shows both while loading and when the
        // avatar cannot be loaded.
        Glide.with(this)
                .load(dataBean.getAvatar())
                .apply(options)
                .into(ivImage);
        tvName.setText(dataBean.getName());
        // Writes the stored total, which is still 0 if the record has not answered yet.
        tvClockDay.setText(clockDay + "");
    }

    @Override
    public void showClockInResult(GoClockInBean.DataBean dataBean) {
        // A clock-in that answers after the screen was closed opens no card on it.
        if (isFinishing()) return;
        //打卡成功更新数据
        clockInRecordPresenter.getRecord();
        clockInRankPresenter.getClockInRank();
        ClockInPopSuccess clockInPopSuccess = new ClockInPopSuccess(this, dataBean);
        clockInPopSuccess.setPopupWindowFullScreen(true);
        clockInPopSuccess.showPopupWindow();
        clockInPopSuccess.setModeListener(new ClockInPopSuccess.IClockInMode() {
            @Override
            public void getMode(int mode, LinearLayout ll_bg) {
                // The network is checked when a popup mode is picked, before any share dialog
                // opens.
                if (Mutils.isNetworkAvailable()) {
                    if (mode == 1) {//分享到朋友圈
                    } else if (mode == 2) {//更多分享
                        ShareDialog shareDialog = new ShareDialog(ClockInActivity.this, R.style.Dialog_NoTitle);
                        shareDialog.show();
                        shareDialog.setShareListener(new ShareDialog.IShare() {
                            @Override
                            public void getShareMode(int mode) {
                                // This mode is the share dialog's own choice, separate from the
                                // popup's mode. Choices 1 and 2 both call shareWeChat with the
                                // share fields of the clock-in result and differ only in type.
                                // Choice 3 saves a screenshot of the popup's ll_bg view and closes
                                // the popup.
                                if (mode == 1) {//微信
                                    shareWeChat(1, dataBean.getShare().getThumb(), dataBean.getShare().getTitle(), dataBean.getShare().getDesc(), dataBean.getShare().getUrl());
                                } else if (mode == 2) {//微信圈
                                    shareWeChat(2, dataBean.getShare().getThumb(), dataBean.getShare().getTitle(), dataBean.getShare().getDesc(), dataBean.getShare().getUrl());
                                } else if (mode == 3) {//保存到相册
                                    ScreenshotUtil.saveScreenshotFromView(ll_bg, ClockInActivity.this);
                                    clockInPopSuccess.dismiss();
                                }
                                // The dialog closes after any choice, including values outside 1
                                // to 3.
                                shareDialog.dismiss();
                            }
                        });
                    }
                } else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });
    }

    @Override
    public void show401() {

    }

    @Override
    public void show202(String message) {
        ToastUtils.show(message);
    }

    //微信分享
    private void shareWeChat(int type, String icon, String title, String description, String webPageUrl) {
        // Loads the share icon as a bitmap and passes it to ShareDialogUtils.shareImage as the
        // thumbnail. Type 1 passes true and type 2 passes false as the last argument; any other
        // type shares nothing.
        Glide.with(this)
                .asBitmap()
                .load(icon)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if (type == 1) {
                            ShareDialogUtils.shareImage(ClockInActivity.this, webPageUrl, title, description, resource, true);
                        } else if (type == 2) {
                            ShareDialogUtils.shareImage(ClockInActivity.this, webPageUrl, title, description, resource, false);
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // A failed icon load still shares, with a null thumbnail, so sharing does
                        // not depend on the icon.
                        if (type == 1) {
                            ShareDialogUtils.shareImage(ClockInActivity.this, webPageUrl, title, description, null, true);
                        } else if (type == 2) {
                            ShareDialogUtils.shareImage(ClockInActivity.this, webPageUrl, title, description, null, false);
                        }
                    }
                });
    }
}
