/*
 * Lists the question categories of a rank as a four-column grid and, on tap, acts on a status code
 * returned with the list. onCreate reads the "rank_id" and "name" extras and asks
 * QuestionClassPresenter for the categories; showQuestionClass builds the grid and its click
 * handler. Codes 200 and 204 record flag (2 or 1) and the tapped category id, request microphone
 * and storage permissions, then ask TrainingQuestionPresenter for questions. Code 203 opens login
 * and 205 opens the purchase page. showQuestion later reads the recorded fields to start
 * SimulationExerciseActivity, so they must be set before the question request goes out.
 */
package com.music.classroom.view.activity.music;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.permissions.RxPermissions;
import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.adapter.music.SimulationPracticeAdapter;
import com.music.classroom.bean.music.QuestionClassBean;
import com.music.classroom.bean.music.TrainingQuestionBean;
import com.music.classroom.iView.music.QuestionClassIView;
import com.music.classroom.iView.music.TrainingQuestionIView;
import com.music.classroom.presenter.music.QuestionClassPresenter;
import com.music.classroom.presenter.music.TrainingQuestionPresenter;
import com.music.classroom.utils.Mutils;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;
import com.music.classroom.view.activity.base.BaseActivity;
import com.music.classroom.view.activity.login.LoginActivity;
import com.music.classroom.view.activity.main.AccompanyDetailActivity;
import com.music.classroom.view.activity.sing.SimulationExerciseActivity;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * 专项练习页面
 */
public class SpecialExercisesActivity extends BaseActivity implements QuestionClassIView, TrainingQuestionIView {

    private View          viewBack;     //返回按钮
    private TextView      tvTitle;      //标题
    private TextView      tvName;       //名称
    private RecyclerView  recyclerView; //列表

    private String rank_id;
    private String name;
    /**
     * Written on each qualifying tap before the asynchronous request, because showQuestion
     * forwards it once the questions arrive.
     */
    private String question_class_id; //分类id

    private SimulationPracticeAdapter simulationPracticeAdapter;
    private QuestionClassPresenter    questionClassPresenter;
    private TrainingQuestionPresenter trainingQuestionPresenter;
    /**
     * Stays 1 until a tap under code 200 or 204 overwrites it, and keeps the value of the latest
     * such tap.
     */
    private int flag = 1;    //练习标识，按接口返回码设为1（204）或2（200）

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_exercises);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //强制为竖屏

        rank_id = getIntent().getStringExtra("rank_id");
        name = getIntent().getStringExtra("name");

        initViews();
        initListeners();
        questionClassPresenter = new QuestionClassPresenter();
        questionClassPresenter.attachView(this);
        // The grid, and so any tap, appears only after this request answers, by which time
        // trainingQuestionPresenter below is attached.
        questionClassPresenter.getQuestion_class(rank_id);
        trainingQuestionPresenter = new TrainingQuestionPresenter();
        trainingQuestionPresenter.attachView(this);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        viewBack = findViewById(R.id.viewBack);

        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText("专项练习");

        tvName = findViewById(R.id.tvName);
        tvName.setText(name);

        recyclerView = findViewById(R.id.recyclerView);
    }

    /**
     * 加监听
     */
    private void initListeners() {
        viewBack.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void showQuestionClass(final List<QuestionClassBean.DataBean> data, final int code) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        simulationPracticeAdapter = new SimulationPracticeAdapter(this, data);
        recyclerView.setAdapter(simulationPracticeAdapter);
        // Turning off nested scrolling lets an enclosing scroll container move the grid as part of
        // the page.
        recyclerView.setNestedScrollingEnabled(false);
        simulationPracticeAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Network state is checked on every tap; when offline only a toast appears and no
                // field changes.
                if (Mutils.isNetworkAvailable()) {
                    // code comes from the same response as data, so every item in this grid
                    // follows the same branch; a code other than 200, 203, 204 or 205 makes a tap
                    // do nothing.
                    if (code == 200) {
                        flag = 2;
                        // The field is set before the permission dialog because the questions
                        // arrive asynchronously and showQuestion reads it then.
                        question_class_id = String.valueOf(data.get(position).getId());
                        loadQuestionsWithPermissions(String.valueOf(data.get(position).getId()));
                    } else if (code == 203) {
                        Intent intent = new Intent(SpecialExercisesActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else if (code == 204) {
                        flag = 1;
                        question_class_id = String.valueOf(data.get(position).getId());
                        loadQuestionsWithPermissions(String.valueOf(data.get(position).getId()));
                    } else if (code == 205) {
                        Intent intent = new Intent(SpecialExercisesActivity.this, AccompanyDetailActivity.class);
                        intent.putExtra("type", "question");
                        startActivity(intent);
                    }
                } else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });
    }

    /**
     * 动态申请权限
     */
    private void loadQuestionsWithPermissions(final String question_class_id) {
        // A new RxPermissions is made on every tap, so permissions are checked again each time.
        RxPermissions rxPermissions = new RxPermissions(this); // 请求权限全部结果
        rxPermissions
                .request(Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // aBoolean is true only when all three requested permissions are granted;
                        // a single denial leads to the alert instead of a question request.
                        if (aBoolean) {
                            // 用户已经同意全部该权限后要做的处理
                            trainingQuestionPresenter.getTrainingQuestion(question_class_id, false);
                        } else {
                            showAlert("请点击【去授权】打开相应权限！");
                        }
                    }
                });
    }

    /**
     * 提示框
     */
    public void showAlert(String message) {
        new AlertDialog.Builder(this)
                .setMessage(message) //设置内容
                .setPositiveButton("去授权", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the system app-details screen for this package, where the user can
                        // grant the denied permissions by hand.
                        Intent i = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                        i.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(i);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss(); //取消弹出框
                    }
                })
                .setCancelable(true) //点击对话框以外的区域可让对话框消失
                .show();
    }

    @Override
    public void goToPay() {
        Intent intent = new Intent(this, AccompanyDetailActivity.class);
        intent.putExtra("type", "question");
        startActivity(intent);
    }

    @Override
    public void showQuestion(List<TrainingQuestionBean.DataBean> data) {
        // A null or empty question list opens nothing and shows no message, so the user stays on
        // the grid.
        if (data == null || data.size() == 0) {
            return;
        }
        Intent intent = new Intent(this, SimulationExerciseActivity.class);
        //取第一题的高校id
        intent.putExtra("college_id", String.valueOf(data.get(0).getCollege_id()));
        intent.putExtra("question_rank_id", rank_id);
        intent.putExtra("question_class_id", question_class_id);
        // Passes 1 or 2 as an int, telling the exercise screen which of the two code paths started
        // it.
        intent.putExtra("flag", flag);
        startActivity(intent);
    }

    @Override
    public void go401() {
        // The stored token is cleared to an empty string right after the login screen is launched.
        startActivity(new Intent(this, LoginActivity.class));
        SpUtil.getInstance(this).putString("token", "");
    }
}
