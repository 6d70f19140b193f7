/*
 * Shows the user's orders in a pull-to-refresh RecyclerView and sends taps on a row, or on two
 * buttons inside it, to other screens. The presenter is attached in onCreate and asked for the
 * list on every onResume. It reports back through showMyOrderList, notifyAdapter and stopRefresh.
 * When a tap opens the edit or comment screen for a result, the row index is saved in position,
 * and onActivityResult uses that index to change the row's status in place. Each tap handler first
 * checks network availability and then the stored token, and sends the user to login when the
 * token is empty.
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
import com.music.classroom.adapter.me.MyOrderAdapter;
import com.music.classroom.bean.me.MyOrderListBean;
import com.music.classroom.iView.me.MyOrderIView;
import com.music.classroom.presenter.me.MyOrderPresenter;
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

import java.util.List;

public class MyOrderActivity extends BaseActivity implements MyOrderIView {

    private SmartRefreshLayout rl_refresh;
    private RecyclerView recyclerView;

    private View viewBack;
    private TextView tvTitle;
    /**
     * Index of the row whose edit or comment screen was last opened for a result. onActivityResult
     * reads it to pick the entry to update, so it is set just before each startActivityForResult.
     */
    private int position;

    private MyOrderPresenter myOrderPresenter;
    private MyOrderAdapter myOrderAdapter;
    /**
     * The same list object that is handed to the adapter, so changing an entry here and then
     * notifying the adapter redraws that row. It is null until showMyOrderList first runs.
     */
    private List<MyOrderListBean.DataBeanX.DataBean> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must supply viewBack, tvTitle, rl_refresh and recyclerView, because initViews
        // looks them up by those ids.
        setContentView(R.layout.activity_my_collection);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initViews();
        initListeners();
        myOrderPresenter = new MyOrderPresenter();
        myOrderPresenter.attachView(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, including after the edit or comment screen finishes,
        // and passes false where pull-to-refresh passes true.
        myOrderPresenter.getMyOrderList(false);
    }

    private void initViews() {
        viewBack = findViewById(R.id.viewBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText("我的订单");
        rl_refresh = (SmartRefreshLayout) findViewById(R.id.rl_refresh);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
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
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh asks for the list with true; the spinner is ended through
                // stopRefresh.
                myOrderPresenter.getMyOrderList(true);
            }
        });
        rl_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more asks the presenter for the next batch; stopRefresh ends this spinner
                // too.
                myOrderPresenter.getMyOrderListMore();
            }
        });
    }

    @Override
    public void showMyOrderList(final List<MyOrderListBean.DataBeanX.DataBean> list) {
        // The list is kept for onActivityResult. Each call also installs a new layout manager and
        // a new adapter with fresh listeners, which replace whatever an earlier call set up.
        this.list = list;
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        myOrderAdapter = new MyOrderAdapter(this, list);
        recyclerView.setAdapter(myOrderAdapter);
        // Nested scrolling is turned off so the RecyclerView does not hand scroll gestures to a
        // nested-scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        // Button taps inside a row. ivState acts only when the status is 0 and opens
        // ConfirmOrderEditActivity with request code 100. ivEvaluate acts only when the status is
        // 1 and opens PushCommentActivity with request code 1000. Any other status or view does
        // nothing.
        myOrderAdapter.setOnChildClickListener(new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(View view, int position) {
                if (Mutils.isNetworkAvailable()) {
                    // An empty stored token counts as signed out. The tap then only opens
                    // LoginActivity.
                    if (SpUtil.getInstance(MyOrderActivity.this).getString("token", "").equals("")) {
                        Intent intent = new Intent(MyOrderActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        if (view.getId() == R.id.ivState) {
                            if (list.get(position).getStatus() == 0) {
                                MyOrderActivity.this.position = position;
                                Intent intent = new Intent(MyOrderActivity.this, ConfirmOrderEditActivity.class);
                                intent.putExtra("order_id", list.get(position).getId());
                                startActivityForResult(intent, 100);
                            }
                        } else if (view.getId() == R.id.ivEvaluate) {
                            if (list.get(position).getStatus() == 1) {
                                MyOrderActivity.this.position = position;
                                Intent intent = new Intent(MyOrderActivity.this, PushCommentActivity.class);
                                intent.putExtra("order_id", list.get(position).getId());
                                // These extras are read through the row's nested course and
                                // teacher objects, so both must be non-null for a row with status
                                // 1.
                                intent.putExtra("image", list.get(position).getCourse().getMobile_img());
                                intent.putExtra("teacher", list.get(position).getCourse().getTeacher().getName());
                                intent.putExtra("title", list.get(position).getCourse().getTitle());
                                intent.putExtra("order_time", list.get(position).getCreated_at());
                                startActivityForResult(intent, 1000);
                            }
                        }
                    }
                    // Returning here skips the toast below, so the toast is reached only when the
                    // network check fails.
                    return;
                }
                ToastUtils.show(getResources().getString(R.string.no_network));

            }
        });
        // A tap on the row body opens the order detail screen. The id is passed under the key
        // "orderId", not "order_id" as the other screens use.
        myOrderAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (Mutils.isNetworkAvailable()) {
                    if (SpUtil.getInstance(MyOrderActivity.this).getString("token", "").equals("")) {
                        Intent intent = new Intent(MyOrderActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(MyOrderActivity.this, OrderDetailActivity.class);
                        intent.putExtra("orderId", list.get(position).getId());
                        startActivity(intent);
                    }
                    return;
                }
                ToastUtils.show(getResources().getString(R.string.no_network));
            }
        });
    }

    /**
     * This assumes showMyOrderList has already created the adapter; it redraws rows after the
     * shared list's contents change.
     */
    @Override
    public void notifyAdapter() {
        myOrderAdapter.notifyDataSetChanged();
    }

    @Override
    public void stopRefresh() {
        // Both spinners are finished, so one call covers the end of a refresh or of a load-more.
        rl_refresh.finishRefresh();
        rl_refresh.finishLoadMore();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must match. For example, a comment screen that
        // returns 1000 for request 1000 sets the saved row to status 5. The edit screen returning
        // 100 for request 100 moves the row from status 0 to 1, which then lets ivEvaluate act on
        // that row.
        if (requestCode == 1000 && resultCode == 1000) {
            list.get(position).setStatus(5);
            myOrderAdapter.notifyDataSetChanged();
            myOrderAdapter.notifyItemChanged(position, "");
        } else if (requestCode == 100 && resultCode == 100) {
            list.get(position).setStatus(1);
            myOrderAdapter.notifyDataSetChanged();
            myOrderAdapter.notifyItemChanged(position, "");
        }
    }
}
