/*
 * Redeems a service exchange code. It loads the service's image, title and duration for relate_id,
 * and at the same time loads a university list. Choosing a university, either the preselected
 * first one or a tapped one, loads that university's rank options. collegeId and rankId follow the
 * current picks and are sent with the code on submit, after the network and login-token checks. A
 * successful redemption returns result code 100 and closes the screen.
 */
package com.music.classroom.view.activity.me;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.adapter.main.RemoteCollegeAdapter;
import com.music.classroom.adapter.main.RemoteRankAdapter;
import com.music.classroom.bean.me.ServiceInfoBean;
import com.music.classroom.bean.music.SpecialPracticeBean;
import com.music.classroom.bean.music.UniversityBean;
import com.music.classroom.iView.me.ServiceInfoIView;
import com.music.classroom.iView.me.SubmitCodeIView;
import com.music.classroom.iView.music.SpecialPracticeIView;
import com.music.classroom.iView.music.UniversityIView;
import com.music.classroom.presenter.main.RemoteCollegePresenter;
import com.music.classroom.presenter.main.RemoteRankPresenter;
import com.music.classroom.presenter.me.ServiceInfoPresenter;
import com.music.classroom.presenter.me.SubmitCodePresenter;
import com.music.classroom.utils.Mutils;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.StatusBarUtil;
import com.music.classroom.utils.ToastUtils;
import com.music.classroom.view.activity.base.BaseActivity;
import com.music.classroom.view.activity.login.LoginActivity;
import com.music.classroom.view.widget.XCRoundRectImageView;

import java.util.List;

/**
 * description: 服务兑换码
 */
public class CodeExchangeServiceActivity extends BaseActivity implements ServiceInfoIView, UniversityIView, SpecialPracticeIView,
        SubmitCodeIView {

    /**
     * Sent unchanged with the submit; null if the intent had no "code" extra.
     */
    private String code;
    /**
     * Service lookup key; 0 when "relate_id" is missing.
     */
    private int relate_id;

    private XCRoundRectImageView ivImage;
    private TextView tvTitle, tvDay, tvSubmit;
    private ServiceInfoPresenter serviceInfoPresenter;
    private RecyclerView rvCollege, rvRank;
    private RemoteCollegePresenter remoteCollegePresenter;
    private RemoteRankPresenter remoteRankPresenter;
    private RemoteCollegeAdapter remoteCollegeAdapter;
    private RemoteRankAdapter remoteRankAdapter;
    /**
     * Current university id. It stays 0 until the university list arrives, so an early submit
     * sends 0.
     */
    private int collegeId;
    /**
     * Current rank id. It is reset to the first entry whenever a new rank list arrives.
     */
    private int rankId;
    private SubmitCodePresenter submitCodePresenter;
    private View view_back_icon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_exchange_service);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
        initViews();
        initListeners();
        // The click listeners read code only when clicked, so reading it after initListeners still
        // gives them the value.
        code = getIntent().getStringExtra("code");
        relate_id = getIntent().getIntExtra("relate_id", 0);
        serviceInfoPresenter = new ServiceInfoPresenter();
        serviceInfoPresenter.attachView(this);
        serviceInfoPresenter.getServiceInfo(relate_id);

        remoteCollegePresenter = new RemoteCollegePresenter();
        remoteCollegePresenter.attachView(this);
        // Universities load alongside the service info. Ranks are not requested until a university
        // is known.
        remoteCollegePresenter.getUniversity();
        remoteRankPresenter = new RemoteRankPresenter();
        remoteRankPresenter.attachView(this);

        submitCodePresenter = new SubmitCodePresenter();
        submitCodePresenter.attachView(this);

    }

    private void initViews() {
        view_back_icon = findViewById(R.id.view_back_icon);
        ivImage = (XCRoundRectImageView) findViewById(R.id.ivImage);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvDay = (TextView) findViewById(R.id.tvDay);
        rvCollege = (RecyclerView) findViewById(R.id.rvCollege);
        rvRank = (RecyclerView) findViewById(R.id.rvRank);
        tvSubmit = (TextView) findViewById(R.id.tvSubmit);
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
                // Offline taps only show a toast.
                if (Mutils.isNetworkAvailable()) {
                    String token = SpUtil.getInstance(CodeExchangeServiceActivity.this).getString("token", "");
                    // With no stored token the login screen opens, and this screen stays
                    // underneath.
                    if (token.equals("")) {
                        Intent intent = new Intent(CodeExchangeServiceActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        // Sends the university and rank that are currently checked.
                        submitCodePresenter.submitCodeService(code, collegeId, rankId);
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }

            }
        });
    }

    @Override
    public void showUniversity(List<UniversityBean.DataBean> dataList) {
        // The first university starts selected, and its ranks are requested right away so both
        // pickers fill without a tap.
        dataList.get(0).setCheck(true);
        collegeId = dataList.get(0).getId();
        remoteRankPresenter.getSpecialPractice(collegeId);
        // Universities are laid out two per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        rvCollege.setLayoutManager(gridLayoutManager);
        remoteCollegeAdapter = new RemoteCollegeAdapter(this, dataList);
        rvCollege.setAdapter(remoteCollegeAdapter);
        rvCollege.setNestedScrollingEnabled(false);

        remoteCollegeAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Keeps exactly one university checked.
                for (int i = 0; i < dataList.size(); i++) {
                    if (position == i) {
                        dataList.get(i).setCheck(true);
                    } else {
                        dataList.get(i).setCheck(false);
                    }
                }
                remoteCollegeAdapter.notifyDataSetChanged();

                // The id is set after the redraw, and then the rank list for the new university is
                // requested. Its reply rebuilds rvRank and moves rankId to that list's first rank.
                collegeId = dataList.get(position).getId();
                remoteRankPresenter.getSpecialPractice(collegeId);
            }
        });
    }

    @Override
    public void showSpecialPracticeList(List<SpecialPracticeBean.DataBean> dataList) {
        dataList.get(0).setCheck(true);
        rankId = dataList.get(0).getId();
        // Ranks are laid out six per row. A new adapter per response replaces the previous
        // university's ranks.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 6);
        rvRank.setLayoutManager(gridLayoutManager);
        remoteRankAdapter = new RemoteRankAdapter(this, dataList);
        rvRank.setAdapter(remoteRankAdapter);
        rvRank.setNestedScrollingEnabled(false);
        remoteRankAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Keeps exactly one rank checked, and the tapped rank's id becomes rankId.
                for (int i = 0; i < dataList.size(); i++) {
                    if (position == i) {
                        dataList.get(i).setCheck(true);
                    } else {
                        dataList.get(i).setCheck(false);
                    }
                }
                remoteRankAdapter.notifyDataSetChanged();
                rankId = dataList.get(position).getId();
            }
        });
    }

    @Override
    public void showServiceInfo(ServiceInfoBean.DataBean data) {
        // Service info that arrives after the screen was closed loads nothing on it.
        if (isFinishing()) return;
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.mipmap.zhanweitu).error(R.mipmap.zhanweitu)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this).load(data.getImage()).apply(requestOptions).into(ivImage);
        tvTitle.setText(data.getTitle());
        // study_expiry is shown as a count of days, between a label and a day suffix.
        tvDay.setText("时长：" + String.valueOf(data.getStudy_expiry()) + "天");
    }

    @Override
    public void showSubmitCode() {
        ToastUtils.show("激活成功");
        // Result code 100 tells the caller that the redemption succeeded.
        setResult(100);
        finish();
    }
}
