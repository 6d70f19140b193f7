/*
 * Lets the agent request a commission withdrawal, using an available amount passed in the
 * launching intent, and shows the withdrawal rules text. The amount is read before the views are
 * built because the available-amount label and the input setup both use it. Submitting and opening
 * the record screen first check the network, then send a user with no stored token to the login
 * screen. A submit also rejects an empty amount or one ending in a dot before handing the trimmed
 * text to the presenter. A confirmed withdrawal shows a toast and closes the screen.
 */
package com.music.classroom.view.activity.agent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.music.classroom.R;
import com.music.classroom.iView.agent.WithdrawRulesIView;
import com.music.classroom.iView.agent.WithdrawalIView;
import com.music.classroom.presenter.agent.AgentWithdrawalPresenter;
import com.music.classroom.presenter.agent.WithdrawRulesPresenter;
import com.music.classroom.utils.Mutils;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;
import com.music.classroom.view.activity.base.BaseActivity;
import com.music.classroom.view.activity.login.LoginActivity;

/**
 * 佣金提现
 */
public class AgentWithdrawalActivity extends BaseActivity implements WithdrawalIView, WithdrawRulesIView {

    private View viewBack;
    private TextView tvTitle;

    private EditText etMoney;
    private TextView tvAll;
    private TextView tvAllMoney;
    private TextView tvWithdrawal;
    private TextView tvRecord;

    private TextView tv_content;

    /**
     * Available amount as text from the "money" extra. It is shown in tvAllMoney, passed to the
     * input setup, and copied into the field when tvAll is tapped.
     */
    private String money;

    private AgentWithdrawalPresenter agentWithdrawalPresenter;
    private WithdrawRulesPresenter withdrawRulesPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_withdrawal);

        money=getIntent().getStringExtra("money");

        initViews();
        initListeners();

        agentWithdrawalPresenter=new AgentWithdrawalPresenter();
        // The withdrawal presenter is only attached here. Its request goes out only when a submit
        // passes the checks in the tvWithdrawal listener.
        agentWithdrawalPresenter.attachView(this);

        withdrawRulesPresenter=new WithdrawRulesPresenter();
        withdrawRulesPresenter.attachView(this);
        withdrawRulesPresenter.getWithdrawRules();
    }

    private void initViews(){
        viewBack=findViewById(R.id.viewBack);
        tvTitle=findViewById(R.id.tvTitle);
        tvTitle.setText("佣金提现");

        etMoney=findViewById(R.id.etMoney);
        tvAll=findViewById(R.id.tvAll);
        tvAllMoney=findViewById(R.id.tvAllMoney);
        tvAllMoney.setText("可提现金额："+money);
        tvWithdrawal=findViewById(R.id.tvWithdrawal);
        tvRecord=findViewById(R.id.tvRecord);

        tv_content=findViewById(R.id.tv_content);

        Mutils.setPricePoint(etMoney,money);
    }

    private void initListeners(){
        viewBack.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });

        tvAll.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Fills the field with the full available amount so it can be submitted as is.
                etMoney.setText(money);
            }
        });

        tvWithdrawal.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()){
                    // A missing token falls back to an empty string, which counts as not logged
                    // in.
                    if (SpUtil.getInstance(AgentWithdrawalActivity.this).getString("token","").equals("")){//没登录
                        Intent intent=new Intent(AgentWithdrawalActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }else {
                        // The text is trimmed before each check and before submitting, so input of
                        // only spaces counts as empty.
                        if (etMoney.getText().toString().trim().equals("")){
                            ToastUtils.show("请输入提现金额");
                        }else if (etMoney.getText().toString().trim().endsWith(".")){
                            ToastUtils.show("请输入正确的金额");
                        }else {
                            agentWithdrawalPresenter.withdrawal(etMoney.getText().toString().trim());
                        }
                    }
                }else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }
            }
        });

        tvRecord.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()){
                    if (SpUtil.getInstance(AgentWithdrawalActivity.this).getString("token","").equals("")){//没登录
                        Intent intent=new Intent(AgentWithdrawalActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }else {
                        Intent intent=new Intent(AgentWithdrawalActivity.this, AgentWithdrawalRecordActivity.class);
                        startActivity(intent);
                    }
                }else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }
            }
        });

    }

    @Override
    public void showWithdrawal() {
        // finish() closes this screen once the submit is confirmed.
        ToastUtils.show("提现已提交");
        finish();
    }

    @Override
    public void showWithdrawRules(String data) {
        // The rules arrive as ready text and are set as-is.
        tv_content.setText(data);
    }
}
