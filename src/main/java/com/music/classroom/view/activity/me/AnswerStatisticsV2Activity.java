/*
 * Shows one student's mock test answer statistics. onCreate reads the student's id, avatar and
 * nickname from the intent, shows the name and avatar in the header, then asks MoNiListPresenter
 * for that student's list. The presenter calls back showMoNiList, which hands the list, the
 * fragment manager and the student details to AnswerStatisticsV2Adapter.
 */
package com.music.classroom.view.activity.me;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.music.classroom.R;
import com.music.classroom.adapter.me.AnswerStatisticsV2Adapter;
import com.music.classroom.bean.me.MoNiErrorBean;
import com.music.classroom.iView.me.MoNiListIView;
import com.music.classroom.presenter.me.MoNiListPresenter;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.view.activity.base.BaseActivity;
import com.music.classroom.view.widget.NiceImageView;

import java.util.List;

public class AnswerStatisticsV2Activity extends BaseActivity implements MoNiListIView {

    private MoNiListPresenter moNiListPresenter;

    private View view_back_icon;

    private RecyclerView rv;

    private AnswerStatisticsV2Adapter answerStatisticsV2Adapter;

    /**
     * These three values come from the intent and are also passed to the adapter, so its rows can
     * refer to the same student.
     */
    private int student_id;
    private String student_avatar;
    private String student_nickname;

    private NiceImageView ivImage;
    private TextView tvName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_statistice_v2);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The extras must be read before initViews, which uses student_nickname and student_avatar
        // to fill the header.
        student_id = getIntent().getIntExtra("student_id", 0);
        student_avatar = getIntent().getStringExtra("student_avatar");
        student_nickname = getIntent().getStringExtra("student_nickname");
        initViews();
        initListeners();
        moNiListPresenter = new MoNiListPresenter();
        moNiListPresenter.attachView(this);
        moNiListPresenter.getMoNiList(student_id);
    }

    private void initViews() {
        view_back_icon = findViewById(R.id.view_back_icon);
        ivImage = findViewById(R.id.ivImage);
        tvName = findViewById(R.id.tvName);
        rv = findViewById(R.id.rv);
        tvName.setText(student_nickname);
        // The default avatar image is shown while loading and when the avatar cannot be loaded.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.nomal_img_icon)
                .error(R.mipmap.nomal_img_icon)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // Glide takes the avatar address as given, so a missing extra shows the error image rather
        // than crashing.
        Glide.with(this).load(student_avatar).apply(options).into(ivImage);
    }

    private void initListeners() {
        view_back_icon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void showMoNiList(List<MoNiErrorBean.DataBean> listData) {
        // A null or empty reply leaves the list with no adapter, so the screen shows only the
        // header.
        if (listData != null && listData.size() != 0) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(AnswerStatisticsV2Activity.this, LinearLayoutManager.VERTICAL, false);
            rv.setLayoutManager(layoutManager);
            answerStatisticsV2Adapter = new AnswerStatisticsV2Adapter(AnswerStatisticsV2Activity.this, getSupportFragmentManager(), student_id, student_avatar, student_nickname, listData);
            // Stable ids must be enabled before setAdapter, because RecyclerView rejects this call
            // once the adapter has observers.
            answerStatisticsV2Adapter.setHasStableIds(true);
            rv.setAdapter(answerStatisticsV2Adapter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
