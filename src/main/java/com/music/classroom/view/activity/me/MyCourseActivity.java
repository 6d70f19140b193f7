/*
 * Lists the user's purchased courses, with pull-to-refresh and load-more, and sends taps on a row
 * to its detail page, its live class or its service purchase. MyCoursePresenter loads pages and
 * calls back showMyCourseList, notifyAdapter and stopRefresh. showMyCourseList must run before
 * notifyAdapter, because the adapter is created there. Opening a live class first checks the
 * expiry time, then asks for storage, camera and microphone permissions, and offers the system
 * settings page if they are refused. Coming back from the service page with result code 100
 * reloads the list.
 */
package com.music.classroom.view.activity.me;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.permissions.RxPermissions;
import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.adapter.me.MyCourseAdapter;
import com.music.classroom.bean.me.MyCourseListBean;
import com.music.classroom.iView.me.MyCourseIView;
import com.music.classroom.presenter.me.MyCoursePresenter;
import com.music.classroom.utils.Mutils;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;
import com.music.classroom.view.activity.base.BaseActivity;
import com.music.classroom.view.activity.login.LoginActivity;
import com.music.classroom.view.activity.main.CourseDetailActivity;
import com.music.classroom.view.activity.main.CourseLiveActivity;
import com.music.classroom.view.activity.main.PayServiceActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.functions.Consumer;

import java.util.List;

public class MyCourseActivity extends BaseActivity implements MyCourseIView {
    private MyCoursePresenter myCoursePresenter;
    private View viewBack;
    private TextView tvTitle;
    private SmartRefreshLayout rl_refresh;
    private RecyclerView recyclerView;
    private MyCourseAdapter myCourseAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the layout named for the collection screen. It must contain viewBack, tvTitle,
        // rl_refresh and recyclerView, or initViews gets null views.
        setContentView(R.layout.activity_my_collection);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initViews();
        initListeners();
        myCoursePresenter = new MyCoursePresenter();
        myCoursePresenter.attachView(this);
        // The first load passes false, while a pull-to-refresh passes true.
        myCoursePresenter.getMyCourseList(false);
    }

    private void initViews() {
        viewBack = findViewById(R.id.viewBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText("我的课程");
        rl_refresh = (SmartRefreshLayout) findViewById(R.id.rl_refresh);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    private void initListeners() {
        viewBack.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                finish();
            }
        });
        // The indicator started by either gesture is closed by stopRefresh, which finishes both at
        // once.
        rl_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                myCoursePresenter.getMyCourseList(true);
            }
        });
        rl_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                myCoursePresenter.getMyCourseListMore();
            }
        });
    }

    @Override
    public void showMyCourseList(List<MyCourseListBean.DataBeanX.DataBean> list) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        myCourseAdapter = new MyCourseAdapter(this, list);
        recyclerView.setAdapter(myCourseAdapter);
        recyclerView.setNestedScrollingEnabled(false);
        myCourseAdapter.setOnChildClickListener(new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(View view, int position) {
                if (Mutils.isNetworkAvailable()) {
                    if (SpUtil.getInstance(MyCourseActivity.this).getString("token", "").equals("")) {
                        Intent intent = new Intent(MyCourseActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        // The try block catches any exception from reading the row, such as a bad
                        // position or a missing course object. It prints the stack trace, and the
                        // tap then has no effect.
                        try {
                            if (view.getId() == R.id.tvState) {
                                // A course counts as expired when Mutils.getSystemTime() is
                                // greater than the value Mutils.getNowTime derives from
                                // expired_at. Equal values still open the live class.
                                if (Mutils.getSystemTime() > Mutils.getNowTime(list.get(position).getExpired_at())) {
                                    ToastUtils.show("课程已过期");
                                } else {
                                    // The mode, the course id and the course's teacher id are
                                    // passed to the live screen once the permission check
                                    // succeeds.
                                    openLiveWithPermissions(list.get(position).getMode(), list.get(position).getCourse_id(), list.get(position).getCourse().getTeacher_id());
                                }
                            } else if (view.getId() == R.id.tvService) {
                                Intent intent = new Intent(MyCourseActivity.this, PayServiceActivity.class);
                                intent.putExtra("courseId", list.get(position).getCourse_id());
                                // Request code 100 pairs with the check in onActivityResult. The
                                // list is reloaded only when the service page also returns result
                                // code 100.
                                startActivityForResult(intent, 100);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }
            }
        });
        myCourseAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tap on the row itself goes through the same network and login checks, then
                // opens the course detail by sku id.
                if (Mutils.isNetworkAvailable()) {
                    if (SpUtil.getInstance(MyCourseActivity.this).getString("token", "").equals("")) {
                        Intent intent = new Intent(MyCourseActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(MyCourseActivity.this, CourseDetailActivity.class);
                        intent.putExtra("skuId", list.get(position).getSku_id());
                        startActivity(intent);
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }
            }
        });
    }

    /**
     * 动态获取权限
     *
     * @param mode      类型
     * @param courseId  课程ID
     * @param teacherId 老师ID
     */
    private void openLiveWithPermissions(final int mode, final int courseId, final int teacherId) {
        // RxPermissions emits one Boolean for the whole request, true only when all four
        // permissions are granted, so a single refusal leads to the alert.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            // 已经获取权限
                            Intent intent = new Intent(MyCourseActivity.this, CourseLiveActivity.class);
                            // mode goes into the intent as a String, while course_id and
                            // teacher_id go in as ints, so the receiver has to read each with the
                            // matching getter.
                            intent.putExtra("mode", String.valueOf(mode));
                            intent.putExtra("course_id", courseId);
                            intent.putExtra("teacher_id", teacherId);//老师ID
                            startActivity(intent);
                        } else {
                            // 未获取权限
                            showAlert("请点击【去授权】打开相应权限！");
                        }
                    }
                });

    }

    /**
     * Shows a cancelable dialog. The positive button opens this app's system details page,
     * addressed by a package URI built from getPackageName(). The negative button only dismisses
     * the dialog.
     */
    public void showAlert(String str) {
        new AlertDialog.Builder(this).setMessage(str)
                //去授权跳转到设置界面添加权限
                .setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //打开本应用的详情设置页
                        Intent settingIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        settingIntent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(settingIntent);
                    }
                    //取消
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setCancelable(true)
                .show();
    }


    @Override
    public void notifyAdapter() {
        // Needs showMyCourseList to have run first, since myCourseAdapter is null until then.
        myCourseAdapter.notifyDataSetChanged();
    }

    @Override
    public void stopRefresh() {
        // Finishes both indicators, so one callback serves whichever gesture started the request.
        rl_refresh.finishRefresh();
        rl_refresh.finishLoadMore();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 100. Returning with any other result, including leaving with back,
        // leaves the list as it is.
        if (requestCode == 100 && resultCode == 100) {
            myCoursePresenter.getMyCourseList(false);
        }
    }
}
