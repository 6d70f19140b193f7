/*
 * Redeems a course exchange code. It reads the code and relate_id from the launching intent and
 * asks for the course behind relate_id, then shows the course's image, title, start time and
 * period count. For mode 2 courses it also shows one of three pickers, chosen by time_mode: day
 * slots, week tabs with slots, or schedules. Each picker response is chained from the one before
 * it, and the tap handlers keep time_id and scheduleId current. The submit button sends those ids
 * with the code, once it has checked the network and the stored login token. On success the screen
 * returns result code 100 and closes.
 */
package com.music.classroom.view.activity.me;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.adapter.main.ConfirmTimeAdapter;
import com.music.classroom.adapter.main.ConfirmWeekAdapter;
import com.music.classroom.adapter.main.ScheduleAdapter;
import com.music.classroom.bean.main.CourseTimeBean;
import com.music.classroom.bean.main.CourseWeekBean;
import com.music.classroom.bean.main.ScheduleListBean;
import com.music.classroom.bean.me.CodeTimeInfoBean;
import com.music.classroom.iView.main.CourseTimeIView;
import com.music.classroom.iView.main.ScheduleListIView;
import com.music.classroom.iView.me.CodeTimeInfoIView;
import com.music.classroom.iView.me.SubmitCodeIView;
import com.music.classroom.presenter.main.CourseTimePresenter;
import com.music.classroom.presenter.main.ScheduleListPresenter;
import com.music.classroom.presenter.me.CodeTimeInfoPresenter;
import com.music.classroom.presenter.me.SubmitCodePresenter;
import com.music.classroom.utils.Mutils;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.StatusBarUtil;
import com.music.classroom.utils.ToastUtils;
import com.music.classroom.view.activity.base.BaseActivity;
import com.music.classroom.view.activity.login.LoginActivity;
import com.music.classroom.view.widget.XCRoundRectImageView;
import com.music.classroom.view.widget.dialog.SchedulePopup;

import java.util.Arrays;
import java.util.List;

/**
 * description: 课程兑换码
 */
public class CodeExchangeCourseActivity extends BaseActivity implements CodeTimeInfoIView, CourseTimeIView, SubmitCodeIView,
        ScheduleListIView {

    /**
     * Passed unchanged to the submit call; null if the intent had no "code" extra.
     */
    private String code;
    /**
     * Course lookup key; 0 when the intent lacks "relate_id".
     */
    private int relate_id;

    private XCRoundRectImageView ivImage;
    private TextView tvTitle, tvTime, tvCount, tvSubmit;
    private CodeTimeInfoPresenter codeTimeInfoPresenter;
    private LinearLayout llState, llWeek, llTime1, llBiao;

    private RecyclerView rvWeek, rvDay, rvBiao;
    private CourseTimePresenter courseTimePresenter;
    private ConfirmWeekAdapter confirmWeekAdapter;
    private ConfirmTimeAdapter confirmTimeAdapter;
    private ScheduleAdapter scheduleAdapter;
    private SubmitCodePresenter submitCodePresenter;
    /**
     * Id of the selected time slot. It stays 0 unless a day or week picker has delivered slots, so
     * schedule-mode submits send 0 here.
     */
    private int time_id = 0;
    /**
     * Kept from the course info so a tapped schedule can open its popup for the right course.
     */
    private int courseId;
    /**
     * Id of the selected schedule. It is set only by the schedule picker and stays 0 in day or
     * week mode.
     */
    private int scheduleId;
    private ScheduleListPresenter scheduleListPresenter;

    private View view_back_icon;//返回

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_exchange_course);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
        code = getIntent().getStringExtra("code");
        relate_id = getIntent().getIntExtra("relate_id", 0);
        initViews();
        initListeners();
        codeTimeInfoPresenter = new CodeTimeInfoPresenter();
        codeTimeInfoPresenter.attachView(this);
        // Only the info request starts here; slot and schedule requests follow from
        // showCodeTimeInfo once the course mode is known.
        codeTimeInfoPresenter.getCodeTimeInfo(relate_id);

        courseTimePresenter = new CourseTimePresenter();
        courseTimePresenter.attachView(this);

        submitCodePresenter = new SubmitCodePresenter();
        submitCodePresenter.attachView(this);

        scheduleListPresenter = new ScheduleListPresenter();
        scheduleListPresenter.attachView(this);
    }

    private void initViews() {
        view_back_icon = findViewById(R.id.view_back_icon);
        ivImage = (XCRoundRectImageView) findViewById(R.id.ivImage);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        llState = (LinearLayout) findViewById(R.id.llState);
        tvTime = (TextView) findViewById(R.id.tvTime);
        tvCount = (TextView) findViewById(R.id.tvCount);
        rvWeek = (RecyclerView) findViewById(R.id.rvWeek);
        rvDay = (RecyclerView) findViewById(R.id.rvDay);
        tvSubmit = (TextView) findViewById(R.id.tvSubmit);
        llWeek = (LinearLayout) findViewById(R.id.llWeek);
        llTime1 = (LinearLayout) findViewById(R.id.llTime1);
        llBiao = (LinearLayout) findViewById(R.id.llBiao);
        rvBiao = (RecyclerView) findViewById(R.id.rvBiao);
    }

    private void initListeners() {
        view_back_icon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
        tvSubmit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Offline taps only show a toast; nothing is sent.
                if (Mutils.isNetworkAvailable()) {
                    String token = SpUtil.getInstance(CodeExchangeCourseActivity.this).getString("token", "");
                    // An empty stored token means no login. The login screen opens on top, and
                    // this screen stays so the user can come back and submit.
                    if (token.equals("")) {
                        Intent intent = new Intent(CodeExchangeCourseActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        // Sends whatever time_id and scheduleId currently hold; the id of the
                        // unused picker stays 0.
                        submitCodePresenter.submitCodeCourse(code, time_id, scheduleId);
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }

            }
        });
    }

    @Override
    public void showCodeTimeInfo(CodeTimeInfoBean.DataBean data) {
        // Course info that arrives after the screen was closed starts no image load or time request.
        if (isFinishing()) return;
        // Saved for SchedulePopup, which needs both the schedule id and the course id.
        courseId = data.getCourse().getId();
        // Only mode 2 courses get a time picker. Any other mode leaves all three picker sections
        // as the layout defines them.
        if (data.getCourse().getMode() == 2) {
            if (data.getCourse().getTime_mode().equals("day")) {
                llTime1.setVisibility(View.VISIBLE);
                llWeek.setVisibility(View.GONE);
                llBiao.setVisibility(View.GONE);
                // Day mode requests the course's slots in one call; the reply lands in
                // showCourseTime.
                courseTimePresenter.getCourseTimeByDay(data.getCourse().getId());
            } else if (data.getCourse().getTime_mode().equals("week")) {
                llWeek.setVisibility(View.VISIBLE);
                llTime1.setVisibility(View.VISIBLE);
                llBiao.setVisibility(View.GONE);
                // Week mode first builds the weekday tabs, then loads slots for the first tab.
                getWeekData(data.getCourse().getId(), data.getCourse().getWeek_days());
            } else if (data.getCourse().getTime_mode().equals("schedule")) {
                llBiao.setVisibility(View.VISIBLE);
                llTime1.setVisibility(View.GONE);
                llWeek.setVisibility(View.GONE);
                // Schedule mode skips slots entirely; the reply lands in showScheduleList.
                scheduleListPresenter.getScheduleList(data.getCourse().getId(), "1");
            }
        }
        // The placeholder image shows while loading and also replaces a failed load.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.mipmap.zhanweitu).error(R.mipmap.zhanweitu)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this).load(data.getCourse().getMobile_img()).apply(requestOptions).into(ivImage);
        // Course title and code-item title are joined with no separator.
        tvTitle.setText(data.getCourse().getTitle() + data.getTitle());
        // Mode 1 hides the state row. Mode 2 shows it, and other modes keep the layout default.
        if (data.getCourse().getMode() == 1) {
            llState.setVisibility(View.GONE);
        } else if (data.getCourse().getMode() == 2) {
            llState.setVisibility(View.VISIBLE);
        }
        tvTime.setText(data.getCourse().getStart_time());
        tvCount.setText(data.getCourse().getPeriods() + "课时");
    }

    /**
     * 获取周一至周日的数据
     */
    private void getWeekData(int id, String weekDays) {
        // A value of "1,3,5" gives the list ["1","3","5"], which are the day keys sent to the slot
        // request.
        List<String> weekList = Arrays.asList(weekDays.split(","));
        // The tap handler indexes this list and weekList with the same position, so they must stay
        // in the same order.
        List<CourseWeekBean> dataList = Mutils.getNewWeekList(weekList);
        // The first tab starts selected, and its slots are requested at once so rvDay is never
        // left empty while tabs show.
        dataList.get(0).setCheck(true);
        courseTimePresenter.getCourseTimeByWeek(id, weekList.get(0));
        // Weekday tabs are laid out four per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        rvWeek.setLayoutManager(gridLayoutManager);
        confirmWeekAdapter = new ConfirmWeekAdapter(this, dataList);
        rvWeek.setAdapter(confirmWeekAdapter);
        rvWeek.setNestedScrollingEnabled(false);

        confirmWeekAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // This keeps a single selection. Tapping position 2 checks that tab, clears the
                // others and requests slots for weekList.get(2); the reply rebuilds rvDay.
                for (int i = 0; i < dataList.size(); i++) {
                    if (position == i) {
                        dataList.get(i).setCheck(true);
                        courseTimePresenter.getCourseTimeByWeek(id, weekList.get(position));
                    } else {
                        dataList.get(i).setCheck(false);
                    }
                }
                // A full redraw is needed because the check flags of every tab may have changed.
                confirmWeekAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void showCourseTime(List<CourseTimeBean.DataBean> dataList) {
        // The first slot is preselected so submit never sends a stale id from another day; an
        // empty list leaves time_id 0.
        time_id = 0;
        if (!dataList.isEmpty()) {
            dataList.get(0).setCheck(true);
            time_id = dataList.get(0).getId();
        }
        // Each response installs a new adapter, so slots from the previous day are replaced rather
        // than appended.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        rvDay.setLayoutManager(gridLayoutManager);
        confirmTimeAdapter = new ConfirmTimeAdapter(this, dataList);
        rvDay.setAdapter(confirmTimeAdapter);
        rvDay.setNestedScrollingEnabled(false);

        confirmTimeAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Single selection again, and the tapped slot's id becomes time_id for the next
                // submit.
                for (int i = 0; i < dataList.size(); i++) {
                    if (position == i) {
                        dataList.get(i).setCheck(true);
                        time_id = dataList.get(position).getId();
                    } else {
                        dataList.get(i).setCheck(false);
                    }
                }
                confirmTimeAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void showSubmitCode() {
        ToastUtils.show("激活成功");
        // Result code 100 tells the calling screen that the code was redeemed.
        setResult(100);
        finish();
    }

    @Override
    public void showScheduleList(List<ScheduleListBean.DataBean> dataList) {
        // The first schedule starts selected, so a submit without a tap still carries a schedule
        // id.
        scheduleId = dataList.get(0).getId();
        dataList.get(0).setCheck(true);
        // Schedules are laid out three per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        rvBiao.setLayoutManager(gridLayoutManager);
        scheduleAdapter = new ScheduleAdapter(this, dataList);
        rvBiao.setAdapter(scheduleAdapter);
        rvBiao.setNestedScrollingEnabled(false);

        scheduleAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                for (int i = 0; i < dataList.size(); i++) {
                    if (position == i) {
                        dataList.get(i).setCheck(true);
                        scheduleId = dataList.get(i).getId();
                        // Besides selecting, a tap opens a full-screen popup for that schedule and
                        // course. The mode listener has an empty body, so choices in the popup
                        // change no field here.
                        SchedulePopup popup = new SchedulePopup(CodeExchangeCourseActivity.this, scheduleId, courseId);
                        popup.setPopupWindowFullScreen(true);
                        popup.showPopupWindow();
                        popup.setModeListener(new SchedulePopup.IModeSelection() {
                            @Override
                            public void getMode(int position) {

                            }
                        });
                    } else {
                        dataList.get(i).setCheck(false);
                    }
                }
                // Redraws so only the tapped schedule shows as checked.
                scheduleAdapter.notifyDataSetChanged();
            }
        });

    }
}
