/*
 * Shows the signed-in agent's avatar, name, level, team size and balances, and sends taps on its
 * tiles to the agent sub-screens. onCreate binds the views, sets the listeners and attaches a
 * FenXiaoInfoPresenter. onResume asks that presenter for the agent info each time the screen comes
 * to the front, and the answer arrives in showFenXiaoInfo, which keeps the bean and fills the
 * views. Each tile first checks the network, then the stored "token", and opens the login screen
 * when the token is empty. The withdrawal button also needs the bean, because it passes the
 * balance on.
 */
package com.music.classroom.view.activity.agent;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.music.classroom.R;
import com.music.classroom.bean.agent.FenXiaoInfoBean;
import com.music.classroom.iView.agent.FenXiaoInfoIView;
import com.music.classroom.presenter.agent.FenXiaoInfoPresenter;
import com.music.classroom.utils.Mutils;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.StatusBarUtil;
import com.music.classroom.utils.ToastUtils;
import com.music.classroom.view.activity.base.BaseActivity;
import com.music.classroom.view.activity.login.LoginActivity;
import com.music.classroom.view.widget.CircleImageView;

import java.math.BigDecimal;

/**
 * 我是代理
 */
public class AgentAdministrationActivity extends BaseActivity implements FenXiaoInfoIView {

    private CircleImageView ivImage;
    private TextView tvName;
    private TextView tvGrade;
    private TextView tvTeamNumber;
    private TextView tvAllMoney;
    private TextView tvMoney;
    private TextView tvGo;
    private LinearLayout llMyCommission;
    private LinearLayout llMyTeam;
    private LinearLayout llExtension;
    private LinearLayout llCode;
    private LinearLayout llMember;
    private LinearLayout llSale;
    private LinearLayout llHelp;
    private LinearLayout llDistribution;
    /**
     * Created and attached in onCreate, so it already exists when onResume first calls it.
     */
    private FenXiaoInfoPresenter fenXiaoInfoPresenter;
    /**
     * Latest agent info from the presenter; null until the first showFenXiaoInfo call, and the
     * withdrawal button does nothing while it is null.
     */
    private FenXiaoInfoBean.DataBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_administration);

        // Keeps the screen in portrait whatever way the device is turned.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //设置状态栏为全透明
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);


        // Views must be bound before initListeners, which sets listeners on these same fields and
        // would otherwise hit null.
        initViews();
        initListeners();

        //绑定P层
        fenXiaoInfoPresenter = new FenXiaoInfoPresenter();
        // The request itself is made in onResume, which runs after onCreate, so the view is always
        // attached before the first request.
        fenXiaoInfoPresenter.attachView(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches again on every resume, not only once, so the balances are read afresh each time
        // the user comes back from a screen opened here.
        fenXiaoInfoPresenter.getFenXiaoInfo();
    }

    private void initViews() {

        ivImage = findViewById(R.id.ivImage);
        tvName = findViewById(R.id.tvName);
        tvGrade = findViewById(R.id.tvGrade);
        tvTeamNumber = findViewById(R.id.tvTeamNumber);
        tvAllMoney = findViewById(R.id.tvAllMoney);
        tvMoney = findViewById(R.id.tvMoney);
        tvGo = findViewById(R.id.tvGo);
        llMyCommission = findViewById(R.id.llMyCommission);
        llMyTeam = findViewById(R.id.llMyTeam);
        llExtension = findViewById(R.id.llExtension);
        llCode = findViewById(R.id.llCode);
        llMember = findViewById(R.id.llMember);
        llSale = findViewById(R.id.llSale);
        llHelp = findViewById(R.id.llHelp);
        llDistribution = findViewById(R.id.llDistribution);
    }

    private void initListeners() {

        tvGo.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The network check comes first, so an offline user sees the toast even when not
                // logged in.
                if (Mutils.isNetworkAvailable()) {
                    // A missing "token" key reads as the default "", so a user who never logged in
                    // is treated the same as one whose token is empty.
                    if (SpUtil.getInstance(AgentAdministrationActivity.this).getString("token", "").equals("")) {
                        Intent intent = new Intent(AgentAdministrationActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else if (bean != null) {
                        Intent intent1 = new Intent(AgentAdministrationActivity.this, AgentWithdrawalActivity.class);
                        // Sends the same available balance that tvMoney shows under the "money"
                        // key.
                        intent1.putExtra("money", bean.getAccount());
                        startActivity(intent1);
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }
            }
        });

        // Same network and token guard as the withdrawal button, but it does not wait for the
        // bean, because no data is passed on.
        llMyCommission.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    if (SpUtil.getInstance(AgentAdministrationActivity.this).getString("token", "").equals("")) {
                        Intent intent = new Intent(AgentAdministrationActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent1 = new Intent(AgentAdministrationActivity.this, MyCommissionActivity.class);
                        startActivity(intent1);
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }
            }
        });

        llMyTeam.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    if (SpUtil.getInstance(AgentAdministrationActivity.this).getString("token", "").equals("")) {
                        Intent intent = new Intent(AgentAdministrationActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent1 = new Intent(AgentAdministrationActivity.this, AgentMyTeamActivity.class);
                        startActivity(intent1);
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }
            }
        });

        llExtension.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    if (SpUtil.getInstance(AgentAdministrationActivity.this).getString("token", "").equals("")) {
                        Intent intent = new Intent(AgentAdministrationActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent1 = new Intent(AgentAdministrationActivity.this, AgentExtensionActivity.class);
                        startActivity(intent1);
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }
            }
        });

        llCode.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    if (SpUtil.getInstance(AgentAdministrationActivity.this).getString("token", "").equals("")) {
                        Intent intent = new Intent(AgentAdministrationActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent1 = new Intent(AgentAdministrationActivity.this, AgentCodeActivity.class);
                        startActivity(intent1);
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }
            }
        });

        llMember.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    if (SpUtil.getInstance(AgentAdministrationActivity.this).getString("token", "").equals("")) {
                        Intent intent = new Intent(AgentAdministrationActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent1 = new Intent(AgentAdministrationActivity.this, AgentMemberActivity.class);
                        startActivity(intent1);
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }
            }
        });

        llSale.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    if (SpUtil.getInstance(AgentAdministrationActivity.this).getString("token", "").equals("")) {
                        Intent intent = new Intent(AgentAdministrationActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent1 = new Intent(AgentAdministrationActivity.this, AgentSalesGradeActivity.class);
                        startActivity(intent1);
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }
            }
        });

        // An INVISIBLE view gets no taps, so this tile can only be used once showFenXiaoInfo has
        // made it VISIBLE for an admin.
        llDistribution.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    if (SpUtil.getInstance(AgentAdministrationActivity.this).getString("token", "").equals("")) {
                        Intent intent = new Intent(AgentAdministrationActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent1 = new Intent(AgentAdministrationActivity.this, AgentDRPActivity.class);
                        startActivity(intent1);
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }
            }
        });
    }

    @Override
    public void showFenXiaoInfo(FenXiaoInfoBean.DataBean bean) {
        // Agent info that arrives after the screen was closed loads nothing on it.
        if (isFinishing()) return;
        this.bean = bean;
        // INVISIBLE, not GONE, keeps the tile's space in the layout, so the other tiles stay where
        // they are for non-admins.
        if (bean.isIs_fenxiao_admin()) {
            llDistribution.setVisibility(View.VISIBLE);
        } else {
            llDistribution.setVisibility(View.INVISIBLE);
        }
        // The logo is shown while the avatar loads and also when the URL is empty or the load
        // fails; ALL caches both the fetched and the resized image on disk.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.logo)
                .error(R.mipmap.logo)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // Glide.with on the activity ties the load to its lifecycle, so it is dropped when the
        // screen is destroyed.
        Glide.with(AgentAdministrationActivity.this).load(bean.getAvatar()).apply(options).into(ivImage);

        tvName.setText(bean.getName());
        tvGrade.setText(bean.getLevel_name());
        // The team count is shown with a suffix added to the number.
        tvTeamNumber.setText(bean.getChild_num() + "人");

        // The total is the available balance plus the withdrawn and pending amounts, added as
        // BigDecimal so decimals add exactly: 10.50 + 3.20 + 0 shows 13.70. A value that is not a
        // number throws here, before tvMoney is set.
        tvAllMoney.setText("" + (new BigDecimal(bean.getAccount()).add(new BigDecimal(bean.getAccount_withdraw()))
                .add(new BigDecimal(bean.getAccount_withdraw_apply()))));
        tvMoney.setText(bean.getAccount());
    }
}
