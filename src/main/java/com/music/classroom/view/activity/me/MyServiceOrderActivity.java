/*
 * Lists the user's service orders in a pull-to-refresh list and sends taps on each row to the
 * matching follow-up screen. The activity attaches itself as the view of MyServiceOrderPresenter
 * and asks it for the first page. The presenter answers through showMyServiceOrder, which builds
 * the adapter, and then through notifyAdapter and stopRefresh as pages change. Pull-down calls
 * getMyServiceOrder(true) and pull-up calls getMyServiceOrderMore; the first load and the reload
 * after the order detail screen both call getMyServiceOrder(false). Every tap handler checks the
 * network and a stored token before acting, and sends users with no token to login.
 */
package com.music.classroom.view.activity.me;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.adapter.me.MyServiceOrderAdapter;
import com.music.classroom.bean.me.MyServiceOrderBean;
import com.music.classroom.iView.me.MyServiceOrderIView;
import com.music.classroom.presenter.me.MyServiceOrderPresenter;
import com.music.classroom.utils.ImageUtils;
import com.music.classroom.utils.Mutils;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;
import com.music.classroom.view.activity.base.BaseActivity;
import com.music.classroom.view.activity.login.LoginActivity;
import com.music.classroom.view.activity.main.MusicQuestionActivity;
import com.music.classroom.view.activity.sing.SingListActivity;
import com.music.classroom.view.widget.dialog.TeacherWeChatPopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class MyServiceOrderActivity extends BaseActivity implements MyServiceOrderIView {
    private View viewBack;
    private TextView tvTitle;
    private SmartRefreshLayout rl_refresh;
    private RecyclerView recyclerView;
    /**
     * Attached to this activity in onCreate, and calls back into showMyServiceOrder, notifyAdapter
     * and stopRefresh.
     */
    private MyServiceOrderPresenter myServiceOrderPresenter;
    /**
     * Null until showMyServiceOrder first runs; notifyAdapter dereferences it, so the presenter
     * must show a list before it asks for a redraw.
     */
    private MyServiceOrderAdapter myServiceOrderAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activitymy_service_order);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initViews();
        initListeners();

        // Created after initListeners, which works because the refresh and load-more listeners
        // read this field only when a gesture fires.
        myServiceOrderPresenter = new MyServiceOrderPresenter();
        myServiceOrderPresenter.attachView(this);
        // The first load passes false while the pull-down refresh passes true; a successful return
        // from the order detail screen also reloads with false.
        myServiceOrderPresenter.getMyServiceOrder(false);
    }

    private void initViews(){
        viewBack = findViewById(R.id.viewBack);
        tvTitle = (TextView)findViewById(R.id.tvTitle);
        tvTitle.setText("服务订单");
        rl_refresh = (SmartRefreshLayout)findViewById(R.id.rl_refresh);
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
    }

    private void initListeners(){
        viewBack.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                finish();
            }
        });

        rl_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                myServiceOrderPresenter.getMyServiceOrder(true);
            }
        });

        rl_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                myServiceOrderPresenter.getMyServiceOrderMore();
            }
        });
    }

    @Override
    public void showMyServiceOrder(List<MyServiceOrderBean.DataBeanX.DataBean> list) {
        // Each call replaces the layout manager and adapter and registers both click listeners
        // again, so the handlers read rows by position from the list given in the latest call.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        myServiceOrderAdapter = new MyServiceOrderAdapter(this, list);
        recyclerView.setAdapter(myServiceOrderAdapter);
        myServiceOrderAdapter.setOnChildClickListener(new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(View view, int pos) {
                // Child clicks cover two buttons in a row: ivState opens the order detail and tvGo
                // shows the teacher contact popup. Both need a network connection and a token;
                // when no token is saved, the lookup returns its empty default and the login
                // screen opens instead.
                if (Mutils.isNetworkAvailable()){
                    if (SpUtil.getInstance(MyServiceOrderActivity.this).getString("token", "").equals("")){
                        Intent intent = new Intent(MyServiceOrderActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        if (view.getId() == R.id.ivState){
                            // Only orders whose status is 0 open the detail screen, and taps on
                            // other statuses do nothing. The detail screen starts with request
                            // code 10000 so that onActivityResult can reload the list.
                            if (list.get(pos).getStatus()==0){
                                Intent intent = new Intent(MyServiceOrderActivity.this, ServiceOrderDetailActivity.class);
                                intent.putExtra("orderId", list.get(pos).getId());
                                startActivityForResult(intent, 10000);
                            }
                        } else if (view.getId() == R.id.tvGo){
                            // The popup opens only for 'learning' orders whose teacher id is above
                            // 0; any other goods type, or an id of 0 or less, ignores the tap.
                            if (list.get(pos).getGoods_type().equals("learning")){
                                if (list.get(pos).getLearn_teacher_id()>0){
                                    TeacherWeChatPopup popup = new TeacherWeChatPopup(MyServiceOrderActivity.this, list.get(pos).getLearn_teacher().getName(), list.get(pos).getLearn_teacher().getQrcode(), list.get(pos).getUser_no());
                                    popup.setPopupWindowFullScreen(true);
                                    popup.showPopupWindow();
                                    popup.setModeListener(new TeacherWeChatPopup.IModeSelection() {
                                        @Override
                                        public void getMode(int i) {
                                            // Mode 0 closes the popup, mode 1 copies the order's
                                            // user_no to the clipboard, and mode 2 downloads the
                                            // teacher's QR code image. The dismiss below then
                                            // closes the popup after any mode.
                                            if (i == 0){
                                                popup.dismiss();
                                            } else if (i == 1){
                                                Mutils.copyContentToClipboard(list.get(pos).getUser_no(), MyServiceOrderActivity.this);
                                            } else if (i == 2){
                                                ImageUtils.donwloadImg(MyServiceOrderActivity.this, list.get(pos).getLearn_teacher().getQrcode());
                                            }
                                            popup.dismiss();
                                        }
                                    });
                                }
                            }

                        }
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }
            }
        });

        myServiceOrderAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                if (Mutils.isNetworkAvailable()){
                    if (SpUtil.getInstance(MyServiceOrderActivity.this).getString("token", "").equals("")){
                        Intent intent = new Intent(MyServiceOrderActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        // A row tap opens the screen for the order's goods type: 'question' goes
                        // to MusicQuestionActivity with the college id, and 'sing' goes to
                        // SingListActivity with the college and rank ids. Other types open
                        // nothing.
                        if (list.get(pos).getGoods_type().equals("question")){
                            Intent intent = new Intent(MyServiceOrderActivity.this, MusicQuestionActivity.class);
                            intent.putExtra("college_id", list.get(pos).getCollege_id());
                            startActivity(intent);
                        } else if (list.get(pos).getGoods_type().equals("sing")){
                            Intent intent = new Intent(MyServiceOrderActivity.this, SingListActivity.class);
                            intent.putExtra("college_id", list.get(pos).getCollege_id());
                            intent.putExtra("rank_id", list.get(pos).getRank_id());
                            startActivity(intent);
                        }
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }
            }
        });
    }

    @Override
    public void notifyAdapter() {
        myServiceOrderAdapter.notifyDataSetChanged();
    }

    @Override
    public void stopRefresh() {
        // Both finishes are called because this one callback ends either gesture, and nothing
        // tells it which gesture started.
        rl_refresh.finishRefresh();
        rl_refresh.finishLoadMore();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the detail screen, started with request code 10000, returns result
        // code 10000; any other result, such as leaving with back, keeps the list as it is.
        if(requestCode==10000){
            if(resultCode==10000){
                myServiceOrderPresenter.getMyServiceOrder(false);
            }
        }
    }
}
