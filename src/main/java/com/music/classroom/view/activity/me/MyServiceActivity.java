/*
 * Lists the services the user holds and lets each row open a matching screen or a QR code dialog.
 * The presenter is attached and asked once in onCreate. It returns the list through showMyService,
 * which builds the adapter and both click handlers over that list. A row tap checks the network
 * and the stored token, then picks a destination from the service's identifier string. The
 * tvGoTeacher button shows a dialog and skips those checks.
 */
package com.music.classroom.view.activity.me;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.adapter.me.MyServiceAdapter;
import com.music.classroom.bean.me.MyServiceBean;
import com.music.classroom.iView.me.MyServiceIView;
import com.music.classroom.presenter.me.MyServicePresenter;
import com.music.classroom.utils.Mutils;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;
import com.music.classroom.view.activity.base.BaseActivity;
import com.music.classroom.view.activity.login.LoginActivity;
import com.music.classroom.view.activity.main.MusicQuestionActivity;
import com.music.classroom.view.activity.sing.SingListActivity;
import com.music.classroom.view.widget.dialog.QRCodeDialog;

import java.util.List;

public class MyServiceActivity extends BaseActivity implements MyServiceIView {

    private RecyclerView recyclerView;

    private View viewBack;
    private TextView tvTitle;

    private MyServicePresenter myServicePresenter;
    private MyServiceAdapter myServiceAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_service);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initViews();
        initListeners();
        myServicePresenter = new MyServicePresenter();
        myServicePresenter.attachView(this);
        // The only request for the list. There is no refresh gesture and no reload on resume, so
        // the rows stay as first loaded while the screen is open.
        myServicePresenter.getMyService();
    }

    private void initViews() {
        viewBack = findViewById(R.id.viewBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText("我的服务");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    private void initListeners() {
        viewBack.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void showMyService(final List<MyServiceBean.DataBean> list) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        myServiceAdapter = new MyServiceAdapter(this, list);
        recyclerView.setAdapter(myServiceAdapter);
        // Nested scrolling is turned off so the RecyclerView does not hand scroll gestures to a
        // nested-scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        myServiceAdapter.setOnChildClickListener(new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(View view, int position) {
                // Only tvGoTeacher is handled. The dialog receives the row's qrcode value and its
                // service title, and it opens without the network or token checks that row taps
                // use.
                if (view.getId() == R.id.tvGoTeacher) {
                    QRCodeDialog qrCodeDialog = new QRCodeDialog(MyServiceActivity.this, R.style.Dialog_NoTitle, list.get(position).getQrcode(), list.get(position).getServicen().getTitle());
                    qrCodeDialog.show();
                }
            }
        });
        myServiceAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (Mutils.isNetworkAvailable()) {
                    // An empty stored token counts as signed out. The tap then only opens
                    // LoginActivity.
                    if (SpUtil.getInstance(MyServiceActivity.this).getString("token", "").equals("")) {
                        Intent intent = new Intent(MyServiceActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        // "QUESTIONS" opens MusicQuestionActivity with college_id.
                        // "VIOCE_SCORE_SERVICE" opens SingListActivity with college_id and
                        // rank_id. Any other identifier does nothing. equals is called on the
                        // identifier, so getServicen() and its identifier must be non-null.
                        if (list.get(position).getServicen().getIdentifier().equals("QUESTIONS")) {
                            Intent intent = new Intent(MyServiceActivity.this, MusicQuestionActivity.class);
                            intent.putExtra("college_id",list.get(position).getCollege_id());
                            startActivity(intent);
                        }else if (list.get(position).getServicen().getIdentifier().equals("VIOCE_SCORE_SERVICE")) {
                            Intent intent = new Intent(MyServiceActivity.this, SingListActivity.class);
                            intent.putExtra("college_id",list.get(position).getCollege_id());
                            intent.putExtra("rank_id",list.get(position).getRank_id());
                            startActivity(intent);
                        }
                    }
                    // Returning here skips the toast below, so the toast is reached only when the
                    // network check fails.
                    return;
                }
                ToastUtils.show(getResources().getString(R.string.no_network));
            }
        });
    }
}
