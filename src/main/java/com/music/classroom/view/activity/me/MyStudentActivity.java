/*
 * Lists the user's students with pull-to-refresh paging and lets the user show an invite QR code.
 * Two presenters share this activity as their view. MyStudentPresenter loads the list through
 * getMyStudent and getMyStudentMore and answers through showMyStudent, notifyAdapter and
 * stopRefresh. QRCodePresenter is asked for the invite code only when the invite image is tapped,
 * and it answers through showQRCode or show401. Every tap first checks the network and a saved
 * token.
 */
package com.music.classroom.view.activity.me;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.adapter.me.MyStudentAdapter;
import com.music.classroom.bean.me.MyStudentBean;
import com.music.classroom.bean.me.QRCodeBean;
import com.music.classroom.iView.me.MyStudentIView;
import com.music.classroom.iView.me.QRCodeIView;
import com.music.classroom.presenter.me.MyStudentPresenter;
import com.music.classroom.presenter.me.QRCodePresenter;
import com.music.classroom.utils.Mutils;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;
import com.music.classroom.view.activity.base.BaseActivity;
import com.music.classroom.view.activity.login.LoginActivity;
import com.music.classroom.view.widget.dialog.QRCodePopup1;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class MyStudentActivity extends BaseActivity implements MyStudentIView, QRCodeIView {
    private View view_back_icon;
    private TextView actionbar_title;
    private ImageView ivInviteStudents;
    private RecyclerView recyclerView;
    private SmartRefreshLayout rl_refresh;
    /**
     * Fetches the student list; its callbacks fill recyclerView and stop the refresh layout.
     */
    private MyStudentPresenter myStudentPresenter;
    private MyStudentAdapter myStudentAdapter;
    /**
     * Attached in onCreate after the student load has started, and used only by the invite button.
     */
    private QRCodePresenter qrCodePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_student);
        //让edittext即使获取了焦点不弹出软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        initViews();
        initListeners();

        myStudentPresenter = new MyStudentPresenter();
        myStudentPresenter.attachView(this);
        // Loads the first page with false; the pull-down refresh uses true.
        myStudentPresenter.getMyStudent(false);

        qrCodePresenter = new QRCodePresenter();
        qrCodePresenter.attachView(this);
    }

    private void initViews(){
        view_back_icon = findViewById(R.id.view_back_icon);
        actionbar_title = (TextView)findViewById(R.id.actionbar_title);
        actionbar_title.setText("我的学生");
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        rl_refresh = (SmartRefreshLayout)findViewById(R.id.rl_refresh);
        ivInviteStudents = (ImageView)findViewById(R.id.ivInviteStudents);
    }

    private void initListeners(){
        view_back_icon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                finish();
            }
        });

        rl_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                myStudentPresenter.getMyStudent(true);
            }
        });

        rl_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                myStudentPresenter.getMyStudentMore();
            }
        });

        ivInviteStudents.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // The invite code is requested only with a network connection and a saved token;
                // an empty token leads to the login screen instead.
                if (Mutils.isNetworkAvailable()) {
                    if (SpUtil.getInstance(MyStudentActivity.this).getString("token", "").equals("")) {
                        //没有保存token，去登录
                        Intent intent = new Intent(MyStudentActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        //已有token，请求服务端
                        qrCodePresenter.getQRCode();
                    }
                } else {
                    ToastUtils.show("请检查您的网路设置");
                }
            }
        });
    }

    @Override
    public void showQRCode(QRCodeBean.DataBean data) {
        // The code text from the server is drawn as a 500 by 500 black-on-white bitmap, which the
        // full-screen popup then shows.
        Bitmap bitmap = Mutils.createQRCodeBitmap(data.getErweima(), 500, 500, "UTF-8", "H", "1", Color.BLACK, Color.WHITE);
        QRCodePopup1 popup1 = new QRCodePopup1(this, bitmap);
        popup1.setPopupWindowFullScreen(true);
        popup1.showPopupWindow();
    }

    @Override
    public void show401() {
        // Opens login and clears the stored token, so later taps find no token and open login
        // instead of calling the server.
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        SpUtil.getInstance(this).putString("token", "");
    }

    @Override
    public void showMyStudent(List<MyStudentBean.DataBeanX.DataBean> list) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        myStudentAdapter = new MyStudentAdapter(this, list);
        recyclerView.setAdapter(myStudentAdapter);
        // With nested scrolling off, the list no longer sends nested-scroll events to its parents.
        recyclerView.setNestedScrollingEnabled(false);
        myStudentAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                if (Mutils.isNetworkAvailable()) {
                    if (SpUtil.getInstance(MyStudentActivity.this).getString("token", "").equals("")){
                        Intent intent = new Intent(MyStudentActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        // Opens the statistics screen for the tapped student and passes the
                        // student's user id, avatar and name.
                        Intent intent = new Intent(MyStudentActivity.this, AnswerStatisticsV2Activity.class);
                        intent.putExtra("student_id", list.get(pos).getUser_id());
                        intent.putExtra("student_avatar", list.get(pos).getAvatar());
                        intent.putExtra("student_nickname", list.get(pos).getName());
                        startActivity(intent);
                    }
                } else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });
    }

    @Override
    public void notifyAdapter() {
        // Needs showMyStudent to have created the adapter first.
        myStudentAdapter.notifyDataSetChanged();
    }

    @Override
    public void stopRefresh() {
        // Closes whichever gesture is running, refresh or load more.
        rl_refresh.finishRefresh();
        rl_refresh.finishLoadMore();
    }
}
