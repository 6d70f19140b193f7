/*
 * Shows the agent's number, today's date and a QR image from the agent info. onCreate binds the
 * views, attaches a FenXiaoInfoPresenter and asks it for the info once. The answer arrives in
 * showFenXiaoInfo, which fills the views.
 */
package com.music.classroom.view.activity.agent;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.music.classroom.R;
import com.music.classroom.bean.agent.FenXiaoInfoBean;
import com.music.classroom.iView.agent.FenXiaoInfoIView;
import com.music.classroom.presenter.agent.FenXiaoInfoPresenter;
import com.music.classroom.utils.DateUtils;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.view.activity.base.BaseActivity;

/**
 * 代理二维码
 */
public class AgentCodeActivity extends BaseActivity implements FenXiaoInfoIView {

    private View viewBack;
    private TextView tvTitle;
    private ImageView ivCode;
    private TextView tvCodeNumber;
    private TextView tvTime;
    private FenXiaoInfoPresenter fenXiaoInfoPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_code);

        initViews();
        initListeners();

        //绑定P层
        fenXiaoInfoPresenter = new FenXiaoInfoPresenter();
        fenXiaoInfoPresenter.attachView(this);
        // Asked only once per creation; coming back to the screen does not reload it.
        fenXiaoInfoPresenter.getFenXiaoInfo();
    }

    private void initViews() {

        viewBack = findViewById(R.id.viewBack);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText("代理二维码");
        ivCode = findViewById(R.id.ivCode);
        tvCodeNumber = findViewById(R.id.tvCodeNumber);
        tvTime = findViewById(R.id.tvTime);
    }

    private void initListeners() {

        // The back view simply closes the screen.
        viewBack.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void showFenXiaoInfo(FenXiaoInfoBean.DataBean bean) {
        // Agent info that arrives after the screen was closed loads nothing on it.
        if (isFinishing()) return;
        tvCodeNumber.setText(bean.getFenxiao_no());
        // The date comes from the device at the moment the info arrives, not from the bean.
        tvTime.setText(DateUtils.getCurrentYearAndMonthAndDay());
        // The placeholder image is shown while the QR loads and stays when the URL is empty or the
        // load fails.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.zhanweitu)
                .error(R.mipmap.zhanweitu)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // The image URL is the bean's fx_qr field.
        Glide.with(AgentCodeActivity.this).load(bean.getFx_qr()).apply(options).into(ivCode);
    }
}
