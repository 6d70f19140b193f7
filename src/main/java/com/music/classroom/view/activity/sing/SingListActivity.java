/*
 * Shows a paged list of singing questions for the college_id and rank_id passed in the intent.
 * Items are loaded by SingListPresenter, which supports pull-to-refresh and load-more. Tapping an
 * item checks the network and the stored login token, records that item's id in question_id, and
 * asks SingPermissionPresenter whether the user may sing. The presenter answers asynchronously
 * through showPermission, show403 or show401. On permission, the activity requests the recording
 * and storage runtime permissions, and only when all of them are granted does it open
 * UploadAudioActivity with the saved question_id.
 */
package com.music.classroom.view.activity.sing;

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
import com.music.classroom.adapter.sing.SingListAdapter;
import com.music.classroom.bean.sing.SingListBean;
import com.music.classroom.iView.sing.SingListIView;
import com.music.classroom.iView.sing.SingPermissionIView;
import com.music.classroom.presenter.sing.SingListPresenter;
import com.music.classroom.presenter.sing.SingPermissionPresenter;
import com.music.classroom.utils.Mutils;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;
import com.music.classroom.view.activity.base.BaseActivity;
import com.music.classroom.view.activity.login.LoginActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.functions.Consumer;

import java.util.List;

public class SingListActivity extends BaseActivity implements SingListIView, SingPermissionIView {
    private View viewBack;
    private TextView tvTitle;
    private SmartRefreshLayout rl_refresh;
    private RecyclerView recyclerView;
    private SingListAdapter singListAdapter;

    private SingListPresenter singListPresenter;
    private int college_id, rank_id;
    private SingPermissionPresenter singPermissionPresenter;
    private int question_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sing_list);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initViews();
        initListeners();

        // Both ids default to 0 if absent. The listeners registered just above read these fields
        // when an event fires, not when they are registered, so setting the ids afterward still
        // works.
        college_id = getIntent().getIntExtra("college_id", 0);
        rank_id = getIntent().getIntExtra("rank_id", 0);
        //获取歌曲列表
        singListPresenter = new SingListPresenter();
        singListPresenter.attachView(this);
        // The first argument is false for this first load and true for a pull-to-refresh.
        singListPresenter.getSingList(false, college_id, rank_id);
        //用于校验视唱权限
        singPermissionPresenter = new SingPermissionPresenter();
        singPermissionPresenter.attachView(this);
    }

    private void initViews() {
        viewBack = findViewById(R.id.viewBack);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText("视唱曲库");
        rl_refresh = findViewById(R.id.rl_refresh);
        recyclerView = findViewById(R.id.recyclerView);
    }

    private void initListeners() {
        viewBack.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
        rl_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                singListPresenter.getSingList(true, college_id, rank_id);
            }
        });
        rl_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                singListPresenter.getSingListMore(college_id, rank_id);
            }
        });
    }

    @Override
    public void showSingList(final List<SingListBean.DataBeanX.DataBean> list, int page) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        singListAdapter = new SingListAdapter(this, list, page);
        recyclerView.setAdapter(singListAdapter);
        singListAdapter.setOnChildClickListener(new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(View view, int position) {
                // When offline, only a toast is shown. When the token is empty, the login screen
                // opens and question_id is left unchanged.
                if (Mutils.isNetworkAvailable()) {
                    String token = SpUtil.getInstance(SingListActivity.this).getString("token", "");
                    if (token.equals("")) {
                        Intent intent = new Intent(SingListActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }else {
                        // The id is kept in a field because the permission answer arrives later
                        // through showPermission, and openUploadAudioWithPermissions reads it from
                        // there.
                        question_id = list.get(position).getId();
                        // Uses the activity's rank_id field from the intent.
                        singPermissionPresenter.getSingPermission(SingListActivity.this.rank_id);
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }
            }
        });
    }

    /**
     * 录音权限
     */
    private void openUploadAudioWithPermissions() {
        // RxPermissions emits a single true only when all three permissions are granted. If any
        // one is refused, it emits false and the alert is shown instead.
        RxPermissions permissions = new RxPermissions(this);
        permissions.request(Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            //同意
                            Intent intent = new Intent(SingListActivity.this, UploadAudioActivity.class);
                            intent.putExtra("question_id", question_id);
                            startActivity(intent);
                        } else {
                            showAlert("请点击【去授权】打开相应权限！");
                        }
                    }
                });
    }

    /**
     * The positive button opens this app's system details page, where the user can grant
     * permissions by hand. The negative button just closes the dialog, and tapping outside it also
     * cancels it.
     */
    public void showAlert(String message) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setCancelable(true).show();
    }

    /**
     * Ends both the refresh and the load-more animations, whichever of them triggered the request.
     */
    @Override
    public void stopRefresh() {
        rl_refresh.finishRefresh();
        rl_refresh.finishLoadMore();
    }

    /**
     * The position argument is ignored and the whole list is redrawn. This requires showSingList
     * to have run first, so that singListAdapter is set.
     */
    @Override
    public void notifyAdapter(int position) {
        singListAdapter.notifyDataSetChanged();
    }

    @Override
    public void showPermission() {
        openUploadAudioWithPermissions();
    }

    @Override
    public void show403() {
        ToastUtils.show("没有权限，请先去购买");
    }

    /**
     * Clearing the token means that, after returning from login without signing in, later taps
     * take the empty-token path to the login screen.
     */
    @Override
    public void show401() {
        SpUtil.getInstance(this).putString("token", "");
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }
}
