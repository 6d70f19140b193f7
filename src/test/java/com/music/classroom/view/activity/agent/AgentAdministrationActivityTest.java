/*
 * Tests the agent dashboard and every screen reached from its tiles, against seeds/agent.json,
 * logged in as user 2, whose agent record is row 1 of "fenxiaos". setUp opens the dashboard and
 * waits for the agent's name, so each test starts with loaded data; AgentScreens.tapTo clicks a
 * view and builds the activity that click starts, while text, rows, row and page read what is
 * shown. Several tests check both the screen and the stub server's tables afterwards, so seed
 * counts matter, such as the four withdrawals already in "fenxiao_withdraws".
 */
package com.music.classroom.view.activity.agent;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.music.classroom.R;
import com.music.classroom.utils.DateUtils;
import com.music.classroom.view.fragmen.DaiMemberFragment;
import com.music.classroom.view.fragmen.YiMemberFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

import static com.music.classroom.TestSupport.logIn;
import static com.music.classroom.TestSupport.start;
import static com.music.classroom.TestSupport.tapAgain;
import static com.music.classroom.TestSupport.waitFor;
import static com.music.classroom.view.activity.agent.AgentScreens.page;
import static com.music.classroom.view.activity.me.MeScreens.row;
import static com.music.classroom.view.activity.agent.AgentScreens.rows;
import static com.music.classroom.view.activity.agent.AgentScreens.tapTo;
import static com.music.classroom.view.activity.agent.AgentScreens.text;
import static com.music.classroom.view.activity.agent.AgentScreens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The agent's own jobs, each reached from a tile of the dashboard (user 2, agent 1 of the seed). */
@RunWith(RobolectricTestRunner.class)
public class AgentAdministrationActivityTest {

    /**
     * start reloads the seed in every setUp, so one test's writes to the server do not reach the
     * next.
     */
    private StubServer server;
    private AgentAdministrationActivity dashboard;

    @Before
    public void setUp() {
        server = start("seeds/agent.json");
        logIn(server, 2);
        dashboard = Robolectric.buildActivity(AgentAdministrationActivity.class).setup().get();
        // Waiting for the name means the dashboard's request has been answered before any test
        // reads its other fields.
        waitForText(dashboard.getWindow().getDecorView(), R.id.tvName, "王芳");
    }

    /**
     * tile only looks on the dashboard; views of later screens are found on those screens.
     */
    private View tile(int id) {
        return dashboard.findViewById(id);
    }

    @Test
    public void dashboardShowsMyLevelTeamAndAccount() {
        View root = dashboard.getWindow().getDecorView();
        assertEquals("普通代理", text(root, R.id.tvGrade));
        assertEquals("2人", text(root, R.id.tvTeamNumber));
        // The seed's total of 450.00 and balance of 300.00 are the figures the withdrawal and
        // commission tests reuse.
        assertEquals("450.00", text(root, R.id.tvAllMoney));
        assertEquals("300.00", text(root, R.id.tvMoney));
        assertEquals(View.VISIBLE, tile(R.id.llDistribution).getVisibility());
    }

    @Test
    public void withdrawsPartOfTheBalance() {
        AgentWithdrawalActivity withdrawal = tapTo(dashboard, tile(R.id.tvGo), AgentWithdrawalActivity.class);
        View root = withdrawal.getWindow().getDecorView();
        assertEquals("可提现金额：300.00", text(root, R.id.tvAllMoney));
        waitForText(root, R.id.tv_content, "提现金额不能超过可提现余额，审核通过后转入微信零钱。");
        withdrawal.findViewById(R.id.tvAll).performClick();
        assertEquals("300.00", text(root, R.id.etMoney));

        ((EditText) withdrawal.findViewById(R.id.etMoney)).setText("120.5");
        withdrawal.findViewById(R.id.tvWithdrawal).performClick();

        waitFor(withdrawal::isFinishing);
        assertEquals("提现已提交", ShadowToast.getTextOfLatestToast());
        JsonObject agent = server.find("fenxiaos", 1);
        // Worked through: the balance drops 300.00 - 120.50 = 179.50, and the amount under
        // application rises from 50.00 to 50.00 + 120.50 = 170.50.
        assertEquals("179.50", agent.get("account").getAsString());
        assertEquals("170.50", agent.get("account_withdraw_apply").getAsString());
        // The new application is row 5, after the seed's four.
        JsonObject applied = server.find("fenxiao_withdraws", 5);
        assertEquals("120.50", applied.get("money").getAsString());
        assertEquals(0, applied.get("status").getAsInt());
        assertEquals("wechat", applied.get("withdraw_type").getAsString());
    }

    @Test
    public void withdrawalOfNothingOrOverTheBalanceIsRefused() {
        AgentWithdrawalActivity withdrawal = tapTo(dashboard, tile(R.id.tvGo), AgentWithdrawalActivity.class);
        EditText money = withdrawal.findViewById(R.id.etMoney);
        View submit = withdrawal.findViewById(R.id.tvWithdrawal);

        // With an empty amount a toast is shown straight away.
        submit.performClick();
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        // "12." ends in a dot and fails the amount format check.
        money.setText("12.");
        tapAgain(submit);
        assertEquals("请输入正确的金额", ShadowToast.getTextOfLatestToast());
        money.setText("0");
        tapAgain(submit);
        // Unlike the two checks above, this toast is awaited rather than read at once.
        waitFor(() -> "提现金额必须大于0".equals(ShadowToast.getTextOfLatestToast()));

        // The balance shown is 300.00, but 250.00 of it was withdrawn since (from another phone).
        server.find("fenxiaos", 1).addProperty("account", "50.00");
        money.setText("300");
        tapAgain(submit);
        waitFor(() -> "可提现余额不足".equals(ShadowToast.getTextOfLatestToast()));
        // Nothing was written: the balance is still 50.00, there are still the seed's four
        // withdrawals, and the screen stays open.
        assertEquals("50.00", server.find("fenxiaos", 1).get("account").getAsString());
        assertEquals(4, server.table("fenxiao_withdraws").size());
        assertTrue(!withdrawal.isFinishing());
    }

    @Test
    public void showsWithdrawalRecords() {
        AgentWithdrawalActivity withdrawal = tapTo(dashboard, tile(R.id.tvGo), AgentWithdrawalActivity.class);
        AgentWithdrawalRecordActivity records = tapTo(withdrawal, withdrawal.findViewById(R.id.tvRecord), AgentWithdrawalRecordActivity.class);

        // A tvMoney of 100.00 appearing means the records have loaded before the rows are read.
        waitForText(records.getWindow().getDecorView(), R.id.tvMoney, "100.00");
        RecyclerView list = records.findViewById(R.id.recyclerView);
        assertEquals(2, rows(list));
        assertEquals("-50.00", text(row(list, 0), R.id.tvMoney));
        assertEquals("待审核", text(row(list, 0), R.id.tvState));
        assertEquals("-100.00", text(row(list, 1), R.id.tvMoney));
        assertEquals("提现成功", text(row(list, 1), R.id.tvState));
    }

    @Test
    public void showsTheCommissionLedgerAndWithdrawsFromIt() {
        MyCommissionActivity commission = tapTo(dashboard, tile(R.id.llMyCommission), MyCommissionActivity.class);

        View root = commission.getWindow().getDecorView();
        // The ledger's total matches the dashboard's 450.00, and its balance the same 300.00.
        waitForText(root, R.id.tvAllMoney, "总收益:450.00元");
        assertEquals("300.00", text(root, R.id.tvMoney));
        RecyclerView list = commission.findViewById(R.id.recyclerView);
        assertEquals(2, rows(list));
        assertEquals("吴敏", text(row(list, 0), R.id.tvName));
        assertEquals("+6.00", text(row(list, 0), R.id.tvMoney));
        assertEquals("二级分销佣金", text(row(list, 0), R.id.tvContent));
        assertEquals("一级分销佣金", text(row(list, 1), R.id.tvContent));
        // Only the opening of the record screen is checked here; its activity is not used.
        tapTo(commission, commission.findViewById(R.id.llWithdrawalRecord), AgentWithdrawalRecordActivity.class);
        // The withdraw screen gets the balance to show and to fill in.
        AgentWithdrawalActivity withdrawal = tapTo(commission, commission.findViewById(R.id.llWithdrawal), AgentWithdrawalActivity.class);
        // The commission screen hands the same 300.00 balance on to the withdraw screen, which
        // shows it and fills it in.
        assertEquals("可提现金额：300.00", text(withdrawal.getWindow().getDecorView(), R.id.tvAllMoney));
        withdrawal.findViewById(R.id.tvAll).performClick();
        assertEquals("300.00", text(withdrawal.getWindow().getDecorView(), R.id.etMoney));
    }

    @Test
    public void showsMyTeamAndASubordinatesTeam() {
        AgentMyTeamActivity team = tapTo(dashboard, tile(R.id.llMyTeam), AgentMyTeamActivity.class);
        RecyclerView list = team.findViewById(R.id.recyclerView);
        assertEquals(2, rows(list));
        // Row 1 is 赵强, the second of the agent's two team members.
        View zhao = row(list, 1);
        assertEquals("赵强", text(zhao, R.id.tvName));
        assertEquals("13800000003", text(zhao, R.id.tvPhone));
        assertEquals("1", text(zhao, R.id.tvOrderNumber));
        assertEquals("1", text(zhao, R.id.tvCountNumber));
        assertEquals("200.00", text(zhao, R.id.tvAllMoney));
        assertEquals("200.00", text(zhao, R.id.tvAllTeamMoney));

        // The lower-agent link on 赵强's row opens his own page, whose team has a single member, 刘洋.
        AgentSubordinateActivity subordinate = tapTo(team, zhao.findViewById(R.id.tvLowerAgent), AgentSubordinateActivity.class);
        View root = subordinate.getWindow().getDecorView();
        waitForText(root, R.id.tvName, "赵强");
        assertEquals("FX10002", text(root, R.id.tvAgentNumber));
        assertEquals("1", text(root, R.id.tvTeamCount));
        assertEquals("200.00", text(root, R.id.tvAgentMoney));
        RecyclerView children = subordinate.findViewById(R.id.recyclerView);
        assertEquals(1, rows(children));
        assertEquals("刘洋", text(row(children, 0), R.id.tvName));
        assertEquals("普通代理(FX10004)", text(row(children, 0), R.id.tvAgent));
    }

    @Test
    public void showsTheSalesOfAnAgentOfMyTeam() {
        AgentMyTeamActivity team = tapTo(dashboard, tile(R.id.llMyTeam), AgentMyTeamActivity.class);
        View zhao = row(team.findViewById(R.id.recyclerView), 1);

        // The sale-detail link lists the sales of 赵强's team: one course sold to 吴敏 for 200.00.
        AgentSaleDetailActivity sales = tapTo(team, zhao.findViewById(R.id.tvSaleDetail), AgentSaleDetailActivity.class);
        RecyclerView list = sales.findViewById(R.id.recyclerView);
        assertEquals(1, rows(list));
        View sale = row(list, 0);
        assertEquals("吴敏", text(sale, R.id.tvName));
        assertEquals("推荐人：赵强", text(sale, R.id.tvAgentName));
        assertEquals("￥200.00", text(sale, R.id.tvMoney));
        assertEquals("钢琴入门课", text(sale, R.id.tvContent));
    }

    @Test
    public void showsMyAgentCodeAndPromotion() {
        AgentCodeActivity code = tapTo(dashboard, tile(R.id.llCode), AgentCodeActivity.class);
        waitForText(code.getWindow().getDecorView(), R.id.tvCodeNumber, "FX10001");
        // The code screen shows today's date, so the expected value comes from the app's own
        // DateUtils rather than a fixed date.
        assertEquals(DateUtils.getCurrentYearAndMonthAndDay(), text(code.getWindow().getDecorView(), R.id.tvTime));

        AgentExtensionActivity extension = tapTo(dashboard, tile(R.id.llExtension), AgentExtensionActivity.class);
        waitForText(extension.getWindow().getDecorView(), R.id.tvDaiLiHao, "FX10001");
    }

    @Test
    public void claimsAMemberOfThePoolAndCallsAClaimedOne() {
        AgentMemberActivity members = tapTo(dashboard, tile(R.id.llMember), AgentMemberActivity.class);
        RecyclerView pool = page(members, DaiMemberFragment.class).findViewById(R.id.recyclerView);
        // The pool of unclaimed members holds two before the claim.
        assertEquals(2, rows(pool));
        View zhou = row(pool, 0);
        assertEquals("周杰", text(zhou, R.id.tvName));
        assertEquals("U000007", text(zhou, R.id.tvNumber));

        zhou.findViewById(R.id.tvRenLing).performClick();
        waitFor(() -> "认领成功".equals(ShadowToast.getTextOfLatestToast()));
        // Claiming sets user 7's fenxiao_id to agent 1, and the pool then shrinks to one, 孙丽.
        assertEquals(1, server.find("users", 7).get("fenxiao_id").getAsInt());
        waitFor(() -> pool.getAdapter().getItemCount() == 1);
        assertEquals("孙丽", text(row(pool, 0), R.id.tvName));

        // The claimed members' page lists 李明 first.
        RecyclerView mine = page(members, YiMemberFragment.class).findViewById(R.id.recyclerView);
        View li = row(mine, 0);
        assertEquals("李明", text(li, R.id.tvName));
        li.findViewById(R.id.tvLianXi).performClick();
        // Calling uses ACTION_DIAL with the member's number, which opens the dialer without
        // placing the call.
        Intent dial = shadowOf(members).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000001", dial.getDataString());
    }

    @Test
    public void showsMySalesLevelAndWhatTheNextNeeds() {
        AgentSalesGradeActivity grade = tapTo(dashboard, tile(R.id.llSale), AgentSalesGradeActivity.class);
        View root = grade.getWindow().getDecorView();
        waitForText(root, R.id.tvOne, "普通代理");
        assertEquals("高级代理", text(root, R.id.tvTwo));
        assertEquals("(满足所有条件)", text(root, R.id.tvTiaoJian));
        // Only the start of each text is checked, up to the slash after the current figure.
        assertTrue(text(root, R.id.tvSalesMoney).contains("1000.00(180.00/"));
        assertTrue(text(root, R.id.tvSalesCount).contains("10人(2/"));
        // 180 of 1000 yuan and 2 of 10 orders: all conditions count by the lower share, 18 %.
        assertEquals(18, ((ProgressBar) grade.findViewById(R.id.progressBar)).getProgress());

        // At the top level there is no next: it shows the top level, reached.
        server.find("fenxiaos", 1).addProperty("level_id", 4);
        grade = Robolectric.buildActivity(AgentSalesGradeActivity.class).setup().get();
        View top = grade.getWindow().getDecorView();
        waitForText(top, R.id.tvOne, "金牌代理");
        assertEquals("金牌代理", text(top, R.id.tvTwo));
        // At the top level the progress is full at 100.
        assertEquals(100, ((ProgressBar) grade.findViewById(R.id.progressBar)).getProgress());
    }

    @Test
    public void showsTheAgentMessages() {
        // The message screen is built straight from an empty Intent rather than through a tile,
        // and the seed gives it three messages.
        AgentMessageActivity messages = Robolectric.buildActivity(AgentMessageActivity.class, new Intent()).setup().get();
        assertEquals("消息记录", text(messages.getWindow().getDecorView(), R.id.tvTitle));
        assertEquals(3, rows(messages.findViewById(R.id.rvMessage)));
    }
}
