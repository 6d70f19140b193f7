/*
 * Shows the agent's current sales level and what the next level requires, filling the screen from
 * two separate requests started in onCreate. The level request fills the grade badge, both level
 * titles, the progress bar and the two requirement lines from one data object. The explanation
 * request loads a single image. Each presenter is attached to this activity before its request
 * goes out, and the views are looked up before either request starts, since both show methods
 * write to them.
 */
package com.music.classroom.view.activity.agent;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.music.classroom.R;
import com.music.classroom.bean.agent.MyLevelBean;
import com.music.classroom.bean.main.AdsenseAddressBean;
import com.music.classroom.iView.agent.AgentRankExplainIView;
import com.music.classroom.iView.agent.MyLevelIView;
import com.music.classroom.presenter.agent.AgentRankExplainPresenter;
import com.music.classroom.presenter.agent.MyLevelPresenter;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.view.activity.base.BaseActivity;

import java.util.List;

/**
 * 销售等级
 */
public class AgentSalesGradeActivity extends BaseActivity implements MyLevelIView, AgentRankExplainIView {

    private View viewBack;
    private TextView tvTitle;

    private ImageView ivGrade;
    private TextView tvOne;
    private TextView tvTwo;
    private ProgressBar progressBar;
    private TextView tvTiaoJian;
    private TextView tvSalesMoney;
    private TextView tvSalesCount;
    private ImageView ivImage;

    private MyLevelPresenter myLevelPresenter;
    private AgentRankExplainPresenter agentRankExplainPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_sales_grade);

        // initViews must run before initListeners and before any request, because the listener
        // setup and both show methods use the looked-up views.
        initViews();
        initListeners();

        myLevelPresenter=new MyLevelPresenter();
        myLevelPresenter.attachView(this);
        myLevelPresenter.getMyLevel();

        agentRankExplainPresenter=new AgentRankExplainPresenter();
        agentRankExplainPresenter.attachView(this);
        agentRankExplainPresenter.getAgentRankExplain();

    }

    private void initViews(){
        viewBack=findViewById(R.id.viewBack);
        tvTitle=findViewById(R.id.tvTitle);
        tvTitle.setText("销售等级");

        ivGrade=findViewById(R.id.ivGrade);
        tvOne=findViewById(R.id.tvOne);
        tvTwo=findViewById(R.id.tvTwo);
        progressBar=findViewById(R.id.progressBar);
        ivImage=findViewById(R.id.ivImage);
        tvTiaoJian=findViewById(R.id.tvTiaoJian);
        tvSalesMoney=findViewById(R.id.tvSalesMoney);
        tvSalesCount=findViewById(R.id.tvSalesCount);

    }

    private void initListeners(){
        viewBack.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void showMyLevel(MyLevelBean.DataBean dataBean) {
        // A level that arrives after the screen was closed loads nothing on it.
        if (isFinishing()) return;
        // HIGH priority puts the badge ahead of other loads, and DiskCacheStrategy.ALL keeps both
        // the source and the resized image on disk for later visits.
        RequestOptions options=new RequestOptions()
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this)
                .load(dataBean.getCurrent().getImg())
                .apply(options)
                .into(ivGrade);

        // tvOne names the current level and tvTwo the next one, so both getCurrent() and getNext()
        // must be non-null by this point.
        tvOne.setText(dataBean.getCurrent().getTitle());
        tvTwo.setText(dataBean.getNext().getTitle());

        // getRate() is passed as it comes, so it must already be on the progress bar's scale.
        progressBar.setProgress(dataBean.getRate());

        // need_condition picks the caption: 0 means no condition, 1 means all conditions, and 2
        // means any one. Any other value leaves the caption as the layout set it.
        if (dataBean.getNext().getNeed_condition()==0){
            tvTiaoJian.setText("(无条件)");
        }else if (dataBean.getNext().getNeed_condition()==1){
            tvTiaoJian.setText("(满足所有条件)");
        }else if (dataBean.getNext().getNeed_condition()==2){
            tvTiaoJian.setText("(满足任意一条)");
        }

        // Puts the target first, then current/target. For example, a next-level amount of 500 and
        // a current amount of 120 give 1、销售额达到￥500(120/500).
        tvSalesMoney.setText("1、销售额达到￥"+dataBean.getNext().getTotal_order_amount()+"("+dataBean.getCurrent_single_amount()+"/"+dataBean.getNext().getTotal_order_amount()+")");

        // Uses the same pattern for referrals: a target of 10 and a current count of 3 give
        // 2、推荐人数达到10人(3/10).
        tvSalesCount.setText("2、推荐人数达到"+dataBean.getNext().getTotal_order_num()+"人("+dataBean.getCurrent_order_num()+"/"+dataBean.getNext().getTotal_order_num()+")");

    }

    @Override
    public void showAgentRankExplain(List<AdsenseAddressBean.DataBean> dataBeans) {
        // An explanation image that arrives after the screen was closed loads nothing on it.
        if (isFinishing()) return;
        // The same placeholder shows while the image loads and stays in place if the load fails.
        RequestOptions options=new RequestOptions()
                .placeholder(R.mipmap.zhanweitu)
                .error(R.mipmap.zhanweitu)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // A null or empty list leaves ivImage as it was. Otherwise only the first entry's image is
        // loaded and any later entries are ignored.
        if (dataBeans==null||dataBeans.size()==0){
        }else {
            Glide.with(this)
                    .load(dataBeans.get(0).getImg())
                    .apply(options)
                    .into(ivImage);
        }
    }
}
