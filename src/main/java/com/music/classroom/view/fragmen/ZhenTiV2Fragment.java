package com.music.classroom.view.fragmen;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.adapter.me.V2DayAdapter;
import com.music.classroom.adapter.me.ZhenTiWorkAdapter;
import com.music.classroom.bean.main.ClockInBean;
import com.music.classroom.bean.me.ZhenTiSearchBean;
import com.music.classroom.iView.me.ZhenTiSearchIView;
import com.music.classroom.presenter.me.ZhenTiSearchPresenter;
import com.music.classroom.utils.DateUtils;
import com.music.classroom.utils.Mutils;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.utils.ToastUtils;
import com.music.classroom.view.activity.me.ZhenTiStudentErrorActivity;
import com.music.classroom.view.fragmen.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The "实战真题" page of one rank in a student's statistics (AnswerStatisticsV2Activity): a month
 * calendar marking the days the student sat a mock exam, the month's figures, the figures over
 * all time and the month's exams. It loads the current month itself (ZhenTiSearchPresenter
 * without dates) and another month through the arrows (never one after the current). An exam row
 * opens the student's exam errors.
 */
public class ZhenTiV2Fragment extends BaseFragment implements ZhenTiSearchIView {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /** The presenter's flags: the current month, a month before / after the shown one. */
    private static final String FLAG_NOW = "1";
    private static final String FLAG_LAST = "2";
    private static final String FLAG_NEXT = "3";

    /** Rank id and student id. */
    private String mParam1;
    private String mParam2;

    private TextView tvLastMonth;
    private TextView tvMonth;
    private TextView tvNextMonth;
    private RecyclerView rvDay;
    private TextView tvMonthCount;
    private TextView tvMonthScore;
    private TextView tvMonthTime;
    private TextView tvMonthErr;
    private TextView tvTotal;
    private RecyclerView rvWork;

    private ZhenTiSearchPresenter zhenTiSearchPresenter;
    /** The shown month, as months from the current one (0 now, -1 the last month). */
    private int month;
    /** The month of the last request sent through the arrows, as months from the current one. */
    private int requested;

    public static ZhenTiV2Fragment newInstance(String param1, String param2) {
        ZhenTiV2Fragment fragment = new ZhenTiV2Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    protected void initView(View view) {
        tvLastMonth = view.findViewById(R.id.tvLastMonth);
        tvMonth = view.findViewById(R.id.tvMonth);
        tvNextMonth = view.findViewById(R.id.tvNextMonth);
        rvDay = view.findViewById(R.id.rvDay);
        tvMonthCount = view.findViewById(R.id.tvMonthCount);
        tvMonthScore = view.findViewById(R.id.tvMonthScore);
        tvMonthTime = view.findViewById(R.id.tvMonthTime);
        tvMonthErr = view.findViewById(R.id.tvMonthErr);
        tvTotal = view.findViewById(R.id.tvTotal);
        rvWork = view.findViewById(R.id.rvWork);
        zhenTiSearchPresenter = new ZhenTiSearchPresenter();
        zhenTiSearchPresenter.attachView(this);

        initListeners();
        tvMonth.setText(DateUtils.getYearAndMonth(month));
        tvNextMonth.setVisibility(View.INVISIBLE);
        zhenTiSearchPresenter.getZhenTi(mParam2, mParam1, "", "", FLAG_NOW);
    }

    private void initListeners() {
        tvLastMonth.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                search(month - 1, FLAG_LAST);
            }
        });
        tvNextMonth.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Months after the current one hold no exams yet.
                if (month < 0) {
                    search(month + 1, FLAG_NEXT);
                }
            }
        });
    }

    private void search(int offset, String flag) {
        if (Mutils.isNetworkAvailable()) {
            requested = offset;
            zhenTiSearchPresenter.getZhenTi(mParam2, mParam1, DateUtils.getMonthFirstDate(offset), DateUtils.getMonthLastDate(offset), flag);
        } else {
            ToastUtils.show("请检查您的网络设置");
        }
    }

    /** The month moves only once its data has come. */
    @Override
    public void showZhenTi(ZhenTiSearchBean.DataBean dataBean, String clickResult) {
        if (clickResult.equals(FLAG_LAST)) {
            month = requested;
        } else if (clickResult.equals(FLAG_NEXT)) {
            month = requested;
        }
        tvMonth.setText(DateUtils.getYearAndMonth(month));
        tvNextMonth.setVisibility(month < 0 ? View.VISIBLE : View.INVISIBLE);
        rvDay.setLayoutManager(new GridLayoutManager(getActivity(), 7));
        V2DayAdapter v2DayAdapter = new V2DayAdapter(getActivity(), dayList(dataBean.getMonth_data().getDays()), month);
        // Every cell reports taps; a day has nothing to open.
        v2DayAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });
        rvDay.setAdapter(v2DayAdapter);
        rvDay.setNestedScrollingEnabled(false);

        ZhenTiSearchBean.DataBean.MonthDataStaticBean monthStatic = dataBean.getMonth_data_static();
        tvMonthCount.setText(monthStatic.getTotal() + "次");
        tvMonthScore.setText(monthStatic.getAvg_score() + "分");
        tvMonthTime.setText(monthStatic.getAvg_time() + "分钟");
        tvMonthErr.setText(monthStatic.getSum_err_num() + "道");
        ZhenTiSearchBean.DataBean.TotalBean total = dataBean.getTotal();
        tvTotal.setText("累计：考试" + total.getTotal() + "次  平均分" + total.getAvg_score() + "分  平均用时"
                + total.getAvg_time() + "分钟  错题" + total.getSum_err_num() + "道");

        rvWork.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        ZhenTiWorkAdapter zhenTiWorkAdapter = new ZhenTiWorkAdapter(getActivity(), dataBean);
        // The listener goes in before the adapter is set: the holders take it when they are made.
        zhenTiWorkAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (Mutils.isNetworkAvailable()) {
                    Intent intent = new Intent(getActivity(), ZhenTiStudentErrorActivity.class);
                    intent.putExtra("rank_id", mParam1);
                    intent.putExtra("user_id", mParam2);
                    startActivity(intent);
                } else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });
        rvWork.setAdapter(zhenTiWorkAdapter);
        rvWork.setNestedScrollingEnabled(false);
    }

    /**
     * The shown month's cells for a calendar whose first column is Sunday: blank cells (day 0)
     * up to the 1st's weekday, then every day, marked when the student sat an exam that day; in
     * the current month the days still to come are marked as such.
     */
    private List<ClockInBean> dayList(List<Integer> days) {
        List<ClockInBean> list = new ArrayList<>();
        for (int i = 0; i < DateUtils.getFirstDayOfMonth(month) - 1; i++) {
            list.add(new ClockInBean(0, false));
        }
        int today = DateUtils.getDay();
        for (int day = 1; day <= DateUtils.getMonthLastDay(month); day++) {
            list.add(new ClockInBean(day, days.contains(day), month == 0 && day > today));
        }
        return list;
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_zhenti_v2;
    }
}
