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
import com.music.classroom.adapter.me.WorkV2Adapter;
import com.music.classroom.bean.main.ClockInBean;
import com.music.classroom.bean.me.MoNiErrorBean;
import com.music.classroom.iView.me.MoNiSearchIView;
import com.music.classroom.presenter.me.MoNiSearchPresenter;
import com.music.classroom.utils.DateUtils;
import com.music.classroom.utils.Mutils;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.utils.ToastUtils;
import com.music.classroom.view.activity.me.MoNiErrorDetailActivity;
import com.music.classroom.view.fragmen.base.BaseFragment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The "模拟训练" page of one rank in a student's statistics (AnswerStatisticsV2Activity): a month
 * calendar marking the days the student practised, the month's figures, the figures over all
 * time, and one row per question class of the month. It opens on the current month with the data
 * the statistics list already holds; the month arrows ask MoNiSearchPresenter for another month
 * (never one after the current). A practised class opens its error detail.
 */
public class MoNiV2Fragment extends BaseFragment implements MoNiSearchIView {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private static final String ARG_PARAM4 = "param4";
    /** showMoNiSearch's status for a month before / after the shown one. */
    private static final int FLAG_LAST = 1;
    private static final int FLAG_NEXT = 2;

    /** The rank's statistics as listed. */
    private MoNiErrorBean.DataBean mParam1;
    /** Student id, avatar and nickname, handed on to the error detail. */
    private String mParam2;
    private String mParam3;
    private String mParam4;

    private TextView tvLastMonth;
    private TextView tvMonth;
    private TextView tvNextMonth;
    private RecyclerView rvDay;
    private TextView tvMonthRate;
    private TextView tvMonthQuestions;
    private TextView tvMonthTime;
    private TextView tvMonthErr;
    private TextView tvTotal;
    private RecyclerView rvWork;

    private MoNiSearchPresenter moNiSearchPresenter;
    /** The shown month, as months from the current one (0 now, -1 the last month). */
    private int month;
    /** The month last asked for, as months from the current one. */
    private int requestedMonth;

    public static MoNiV2Fragment newInstance(MoNiErrorBean.DataBean param1, String param2, String param3, String param4) {
        MoNiV2Fragment fragment = new MoNiV2Fragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, param3);
        args.putString(ARG_PARAM4, param4);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        if (getArguments() != null) {
            mParam1 = (MoNiErrorBean.DataBean) getArguments().getSerializable(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            mParam3 = getArguments().getString(ARG_PARAM3);
            mParam4 = getArguments().getString(ARG_PARAM4);
        }
    }

    @Override
    protected void initView(View view) {
        tvLastMonth = view.findViewById(R.id.tvLastMonth);
        tvMonth = view.findViewById(R.id.tvMonth);
        tvNextMonth = view.findViewById(R.id.tvNextMonth);
        rvDay = view.findViewById(R.id.rvDay);
        tvMonthRate = view.findViewById(R.id.tvMonthRate);
        tvMonthQuestions = view.findViewById(R.id.tvMonthQuestions);
        tvMonthTime = view.findViewById(R.id.tvMonthTime);
        tvMonthErr = view.findViewById(R.id.tvMonthErr);
        tvTotal = view.findViewById(R.id.tvTotal);
        rvWork = view.findViewById(R.id.rvWork);
        moNiSearchPresenter = new MoNiSearchPresenter();
        moNiSearchPresenter.attachView(this);

        initListeners();
        MoNiErrorBean.DataBean.TotalBean total = mParam1.getTotal();
        tvTotal.setText("累计：做题" + total.getTotal_questions() + "道  用时" + total.getTotal_time() + "分钟  错题"
                + total.getTotal_err_no() + "道  正确率" + percent(total.getRate()) + "%");
        showMonth(mParam1);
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
                // Months after the current one hold no answers yet.
                if (month < 0) {
                    search(month + 1, FLAG_NEXT);
                }
            }
        });
    }

    private void search(int offset, int flag) {
        if (Mutils.isNetworkAvailable()) {
            requestedMonth = offset;
            moNiSearchPresenter.getMoNiSearch(Integer.parseInt(mParam2), mParam1.getRank_id(),
                    DateUtils.getMonthFirstDate(offset), DateUtils.getMonthLastDate(offset), flag);
        } else {
            ToastUtils.show("请检查您的网络设置");
        }
    }

    /** The month moves only once its data has come. */
    @Override
    public void showMoNiSearch(MoNiErrorBean.DataBean dataBean, int status) {
        month = requestedMonth;
        showMonth(dataBean);
    }

    private void showMonth(MoNiErrorBean.DataBean dataBean) {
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

        MoNiErrorBean.DataBean.MonthDataStaticBean monthStatic = dataBean.getMonth_data_static();
        tvMonthRate.setText(percent(monthStatic.getRate()) + "%");
        tvMonthQuestions.setText(monthStatic.getTotal_questions() + "道");
        tvMonthTime.setText(monthStatic.getTotal_time() + "分钟");
        tvMonthErr.setText(monthStatic.getTotal_err_no() + "道");

        rvWork.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        WorkV2Adapter workV2Adapter = new WorkV2Adapter(getActivity(), dataBean);
        // The listener goes in before the adapter is set: the holders take it when they are made.
        workV2Adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (Mutils.isNetworkAvailable()) {
                    MoNiErrorBean.DataBean.MonthClassStaticBean classBean = dataBean.getMonth_class_static().get(position);
                    Intent intent = new Intent(getActivity(), MoNiErrorDetailActivity.class);
                    intent.putExtra("user_id", Integer.parseInt(mParam2));
                    intent.putExtra("rank_id", dataBean.getRank_id());
                    intent.putExtra("class_id", classBean.getClass_id());
                    intent.putExtra("title", classBean.getName());
                    intent.putExtra("student_avatar", mParam3);
                    intent.putExtra("student_nickname", mParam4);
                    startActivity(intent);
                } else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });
        rvWork.setAdapter(workV2Adapter);
        rvWork.setNestedScrollingEnabled(false);
    }

    /**
     * The shown month's cells for a calendar whose first column is Sunday: blank cells (day 0)
     * up to the 1st's weekday, then every day, marked when the student practised that day; in the
     * current month the days still to come are marked as such.
     */
    private List<ClockInBean> dayList(List<Integer> days) {
        List<ClockInBean> list = new ArrayList<>();
        for (int i = 0; i < DateUtils.getFirstDayOfMonth(month) - 1; i++) {
            list.add(new ClockInBean(0, false));
        }
        int today = DateUtils.getDay();
        for (int day = 1; day <= DateUtils.getMonthLastDay(month); day++) {
            list.add(new ClockInBean(day, days != null && days.contains(day), month == 0 && day > today));
        }
        return list;
    }

    /** A rate such as "0.85" as "85". */
    private static String percent(String rate) {
        return new BigDecimal(rate).multiply(new BigDecimal("100")).stripTrailingZeros().toPlainString();
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_moni_v2;
    }
}
