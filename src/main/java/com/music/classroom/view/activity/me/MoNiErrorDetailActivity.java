/*
 * Shows one student's mock-training error summary for a user, rank and class id. These ids are
 * passed as Intent extras along with a title, avatar URL and nickname. initData fills the header
 * from those extras before any request; then MoNiErrorDetailPresenter is attached and asked for
 * the top summary and the bottom list with the same three ids. showMoNiErrorTop turns the summary
 * into four text lines and a four-bar chart. showMoNiErrorBottom builds the list and its click
 * handling. Load-more fetches further list data, and pull-to-refresh is disabled.
 */
package com.music.classroom.view.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lixs.charts.BarChart.LBarChartView;
import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.adapter.me.MoNiErrorV2Adapter;
import com.music.classroom.bean.me.MoNiErrorBottomBean;
import com.music.classroom.bean.me.MoNiErrorTopBean;
import com.music.classroom.iView.me.MoNiErrorDetailIView;
import com.music.classroom.presenter.me.MoNiErrorDetailPresenter;
import com.music.classroom.utils.Mutils;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;
import com.music.classroom.view.activity.base.BaseActivity;
import com.music.classroom.view.activity.login.LoginActivity;
import com.music.classroom.view.widget.NiceImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class MoNiErrorDetailActivity extends BaseActivity implements MoNiErrorDetailIView {
    private View view_back_icon;
    private NiceImageView ivImage;
    private TextView tvName;
    private TextView tvTitleName;
    private TextView tvOne;
    private TextView tvTwo;
    private TextView tvThree;
    private TextView tvFour;
    private LBarChartView frameNewBase;
    private RecyclerView recyclerView;
    /**
     * 刷新控件,只用于加载更多
     */
    private SmartRefreshLayout rl_refresh;
    /**
     * 获取的user_id
     */
    private int user_id;
    /**
     * 获取的rank_id
     */
    private int rank_id;
    /**
     * 获取的class_id
     */
    private int class_id;
    /**
     * 获取的标题名称
     */
    private String title;
    /**
     * 用于获取顶部和底部内容
     */
    private MoNiErrorDetailPresenter moNiErrorDetailPresenter;
    /**
     * 用于展现底部列表
     */
    private MoNiErrorV2Adapter moNiErrorV2Adapter;
    /**
     * 获取的图片路径
     */
    private String student_avatar;
    /**
     * 获取的名字
     */
    private String student_nickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moni_error_detail);
        // Each of the three ids is 0 when its extra is missing, and each string is null then. The
        // same values are reused for the top, bottom and load-more requests.
        user_id = getIntent().getIntExtra("user_id", 0);
        rank_id = getIntent().getIntExtra("rank_id", 0);
        class_id = getIntent().getIntExtra("class_id", 0);
        title = getIntent().getStringExtra("title");
        student_avatar = getIntent().getStringExtra("student_avatar");
        student_nickname = getIntent().getStringExtra("student_nickname");
        initViews();
        initListeners();
        // initData runs before the presenter is created, so the name, avatar and heading appear
        // from the extras without waiting for the network.
        initData();
        //获取顶部和底部的数据
        moNiErrorDetailPresenter = new MoNiErrorDetailPresenter();
        moNiErrorDetailPresenter.attachView(this);
        moNiErrorDetailPresenter.getTop(user_id, rank_id, class_id);
        moNiErrorDetailPresenter.getBottom(user_id, rank_id, class_id);
    }

    private void initViews() {
        view_back_icon = findViewById(R.id.view_back_icon);
        ivImage = findViewById(R.id.ivImage);
        tvName = findViewById(R.id.tvName);
        tvTitleName = findViewById(R.id.tvTitleName);
        tvOne = findViewById(R.id.tvOne);
        tvTwo = findViewById(R.id.tvTwo);
        tvThree = findViewById(R.id.tvThree);
        tvFour = findViewById(R.id.tvFour);
        frameNewBase = findViewById(R.id.frameNewBase);
        recyclerView = findViewById(R.id.recyclerView);
        rl_refresh = findViewById(R.id.rl_refresh);
        // Pull-to-refresh is switched off here, which is why stopRefresh only has to finish
        // load-more.
        rl_refresh.setEnableRefresh(false);
    }

    private void initListeners() {
        view_back_icon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                MoNiErrorDetailActivity.this.finish();
            }
        });
        rl_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more reuses the three ids read in onCreate.
                moNiErrorDetailPresenter.getBottomMore(user_id, rank_id, class_id);
            }
        });
    }

    private void initData() {
        tvName.setText(student_nickname);
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.nomal_img_icon)
                .error(R.mipmap.nomal_img_icon).priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this).load(student_avatar).apply(options).into(ivImage);
        // The title extra sits between two fixed texts; if the extra was missing, Java string
        // concatenation prints it as "null".
        tvTitleName.setText("模拟训练 -" + title + "  错题详情");
    }

    @Override
    public void showMoNiErrorTop(MoNiErrorTopBean.DataBean dataBean) {
        tvOne.setText("做题总数" + dataBean.getTotal_questions() + "题");
        tvTwo.setText("做题总时长" + dataBean.getTotal_time() + "分钟");
        tvThree.setText("错题总数" + dataBean.getTotal_err_no() + "道");
        // rate is a decimal string scaled by 100 with BigDecimal, which keeps its decimal digits
        // exact. For "0.85" the product is 85.00, stripTrailingZeros gives 85, and the text reads
        // 85%. For "0.5" stripping yields 5E+1, which toPlainString prints as 50 rather than in
        // exponent form.
        String questionsCore = new BigDecimal(dataBean.getRate()).multiply(new BigDecimal("100")).stripTrailingZeros().toPlainString();
        tvFour.setText("正确率" + questionsCore + "%");
        List<Double> yValues = new ArrayList<>();
        List<String> xValues = new ArrayList<>();
        // The counts are turned into chart values by concatenating them with an empty string and
        // parsing the result with Double.parseDouble.
        yValues.add(Double.parseDouble(dataBean.getTotal_questions() + ""));
        yValues.add(Double.parseDouble(dataBean.getTotal_time() + ""));
        yValues.add(Double.parseDouble(dataBean.getTotal_err_no() + ""));
        // The fourth bar is computed here as rate times total questions, so 20 questions at rate
        // "0.85" give 17.0. The labels below are added in the same order as these four values,
        // with this one as the correct-count label.
        yValues.add(Double.parseDouble(dataBean.getRate()) * dataBean.getTotal_questions());
        xValues.add("总题数(道)");
        xValues.add("总时长(分钟)");
        xValues.add("错题总数(道)");
        xValues.add("正确数(道)");
        frameNewBase.setDatas(yValues, xValues, true);
    }

    @Override
    public void showMoNiErrorBottom(List<MoNiErrorBottomBean.DataBeanX.DataBean> dataBeanXList) {
        // Each call builds a new layout manager and adapter over the given list, replacing the
        // previous ones.
        LinearLayoutManager recyclerViewLayoutManagerMoni = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(recyclerViewLayoutManagerMoni);
        moNiErrorV2Adapter = new MoNiErrorV2Adapter(this, dataBeanXList);
        recyclerView.setAdapter(moNiErrorV2Adapter);
        recyclerView.setNestedScrollingEnabled(false);
        moNiErrorV2Adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tap checks the network first, then the saved "token" from SpUtil; an empty
                // token sends the user to LoginActivity. A row with err_num 0 only shows a toast
                // saying the student has no wrong answers. Any other row opens
                // StudentErrorActivity with the row's id and flag 1.
                if (Mutils.isNetworkAvailable()) {
                    if (SpUtil.getInstance(MoNiErrorDetailActivity.this).getString("token", "").equals("")) {
                        Intent intent = new Intent(MoNiErrorDetailActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        if (dataBeanXList.get(position).getErr_num() == 0) {
                            ToastUtils.show("该学生无错题");
                        } else {
                            Intent intent = new Intent(MoNiErrorDetailActivity.this, StudentErrorActivity.class);
                            intent.putExtra("id", dataBeanXList.get(position).getId());
                            intent.putExtra("flag", 1);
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
        // Relies on showMoNiErrorBottom having created the adapter.
        moNiErrorV2Adapter.notifyDataSetChanged();
    }

    @Override
    public void stopRefresh() {
        // Only load-more is finished because refresh is disabled in initViews.
        rl_refresh.finishLoadMore();
    }
}
