/*
 * Robolectric tests drive the programme manager's screens against a stub server loaded from the
 * agent seed. Each one checks both what the screens show and the records the server holds
 * afterwards. Every test starts from the hub that setUp opens by logging in as user 2 and tapping
 * the dashboard tile. From there it reaches its screen with tapTo, which waits for a tap to start
 * an activity and builds that activity from the Intent. Results between screens are passed on by
 * hand with receiveResult, and list counts are read only after waiting, because lists change only
 * once the server has answered.
 */
package com.music.classroom.view.activity.agent;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelectorActivity;
import com.music.classroom.R;
import com.music.classroom.view.fragmen.DaiWithdrawalFragment;
import com.music.classroom.view.fragmen.JuWithdrawalFragment;
import com.music.classroom.view.fragmen.TongWithdrawalFragment;
import com.music.classroom.view.widget.WithdrawalRefusePopup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import stubs.server.StubServer;

import static com.music.classroom.TestSupport.logIn;
import static com.music.classroom.TestSupport.start;
import static com.music.classroom.TestSupport.tapAgain;
import static com.music.classroom.TestSupport.waitFor;
import static com.music.classroom.view.activity.agent.AgentScreens.page;
import static com.music.classroom.view.activity.agent.AgentScreens.popup;
import static com.music.classroom.view.activity.me.MeScreens.row;
import static com.music.classroom.view.activity.agent.AgentScreens.rows;
import static com.music.classroom.view.activity.agent.AgentScreens.tapTo;
import static com.music.classroom.view.activity.agent.AgentScreens.text;
import static com.music.classroom.view.activity.agent.AgentScreens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The programme manager's jobs (user 2, agent 1 of the seed), reached from the dashboard's 分销管理 tile. */
@RunWith(RobolectricTestRunner.class)
public class AgentDRPActivityTest {

    /**
     * Seeded stub server, started afresh in each setUp; tests read its tables to see what the
     * screens sent.
     */
    private StubServer server;
    /**
     * Hub screen that setUp reaches and that every test starts from.
     */
    private AgentDRPActivity hub;

    @Before
    public void setUp() {
        server = start("seeds/agent.json");
        // Logging in before the dashboard is built means its first request already carries user
        // 2's session.
        logIn(server, 2);
        AgentAdministrationActivity dashboard = Robolectric.buildActivity(AgentAdministrationActivity.class).setup().get();
        // Waits until the tile is visible and the name is filled in, so the dashboard's own answer
        // has arrived before the tap.
        waitFor(() -> dashboard.findViewById(R.id.llDistribution).getVisibility() == View.VISIBLE
                && !text(dashboard.getWindow().getDecorView(), R.id.tvName).isEmpty());
        hub = tapTo(dashboard, dashboard.findViewById(R.id.llDistribution), AgentDRPActivity.class);
    }

    /**
     * Only sets the field's text, so any validation runs later, when submit is tapped.
     */
    private void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void deletesAnUnusedLevelButNotOneInUse() {
        AgentGradeManagementActivity levels = tapTo(hub, hub.findViewById(R.id.rlDengji), AgentGradeManagementActivity.class);
        RecyclerView list = levels.findViewById(R.id.recyclerView);
        // rows first waits for row 0, so the four-row count is taken after the list has loaded
        // rather than while it is still empty.
        assertEquals(4, rows(list));
        View gold = row(list, 0);
        assertEquals("金牌代理", text(gold, R.id.tvName));
        assertEquals("25", text(gold, R.id.tvOne));

        // Deleting is a two-step action: the row's button opens a confirm popup, and only its OK
        // button sends the request.
        gold.findViewById(R.id.tvDelete).performClick();
        popup().findViewById(R.id.tvOk).performClick();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // The top row is record 4, so after the success toast the server no longer has that
        // record.
        assertNull(server.find("fenxiao_levels", 4));
        waitFor(() -> list.getAdapter().getItemCount() == 3);

        // Once record 4 has gone, the former fourth row moves up to index 2; it is record 1, which
        // the server refuses to delete.
        View ordinary = row(list, 2);
        assertEquals("普通代理", text(ordinary, R.id.tvName));
        ordinary.findViewById(R.id.tvDelete).performClick();
        popup().findViewById(R.id.tvOk).performClick();
        waitFor(() -> "该等级下还有分销商，不能删除".equals(ShadowToast.getTextOfLatestToast()));
        // The record keeps its title, which shows the refusal left the table untouched.
        assertEquals("普通代理", server.find("fenxiao_levels", 1).get("title").getAsString());
    }

    @Test
    public void addsALevelWithABadgePickedAndUploaded() throws IOException {
        AgentGradeManagementActivity levels = tapTo(hub, hub.findViewById(R.id.rlDengji), AgentGradeManagementActivity.class);
        assertEquals(4, rows(levels.findViewById(R.id.recyclerView)));
        // The right-hand title-bar text opens an empty form for a new level.
        AgentAddGradeActivity form = tapTo(levels, levels.findViewById(R.id.right_icon_text), AgentAddGradeActivity.class);

        type(form, R.id.etGrade, "钻石代理");
        type(form, R.id.etQuanZhong, "4");
        type(form, R.id.etOne, "30");
        type(form, R.id.etTwo, "15");
        type(form, R.id.etThree, "8");
        // Picking the third radio button is stored by the server as need_condition 2, as the
        // assertion below checks.
        form.findViewById(R.id.mRadio3).performClick();
        type(form, R.id.etOrderCount, "80");
        type(form, R.id.etOrderMoney, "8000");

        // The badge: a picture in the phone's gallery, picked in the picker and uploaded.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Creates the pictures folder first, because FileOutputStream cannot create a file in a
        // folder that does not exist.
        pictures.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "badge.png"))) {
            // Writes the decoded bytes as badge.png, so the picker's gallery has exactly one item
            // to offer.
            out.write(Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", Base64.DEFAULT));
        }
        // The camera and storage permissions are granted to the app before the picker is opened.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        PictureSelectorActivity picker = tapTo(form, form.findViewById(R.id.ivImage), PictureSelectorActivity.class);
        // The picker's layout is searched for its first RecyclerView instead of being looked up by
        // id.
        RecyclerView grid = findGrid((ViewGroup) picker.findViewById(android.R.id.content));
        row(grid, 0).performClick();
        // A single tap on the only item finishes the picker, so its result code and Intent are
        // already set.
        assertTrue(picker.isFinishing());
        // Robolectric does not route the result between activities that were built separately, so
        // it is delivered to the form by hand.
        shadowOf(form).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        form.findViewById(R.id.tvSubmit).performClick();
        // The first tap comes before the upload has answered, so the form still has no badge
        // address and refuses at once.
        assertEquals("请上传等级标识图片", ShadowToast.getTextOfLatestToast());
        // Once the upload is through, the form holds the badge's address and a tap is not refused.
        waitFor(() -> {
            int toasts = ShadowToast.shownToastCount();
            tapAgain(form.findViewById(R.id.tvSubmit));
            return ShadowToast.shownToastCount() == toasts;
        });
        waitFor(form::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // The form closes with result code 1000, which is the code handed to the level list below
        // to make it reload.
        assertEquals(1000, shadowOf(form).getResultCode());
        // The seed holds records 1 to 4, so the new level gets id 5.
        JsonObject added = server.find("fenxiao_levels", 5);
        assertEquals("钻石代理", added.get("title").getAsString());
        assertEquals("4", added.get("level_num").getAsString());
        assertEquals(2, added.get("need_condition").getAsInt());
        assertEquals("8000", added.get("total_order_amount").getAsString());
        // The badge address points at the stub server's image path, which shows the upload went
        // through it and its address was then sent with the form.
        assertTrue(added.get("img").getAsString().startsWith(server.url() + "/qiniu/images/"));

        // Passing result 1000 back makes the list reload; it then shows five rows with the new
        // level at the top.
        shadowOf(levels).receiveResult(form.getIntent(), 1000, null);
        RecyclerView list = levels.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        assertEquals("钻石代理", text(row(list, 0), R.id.tvName));
    }

    @Test
    public void editsALevelAndRefusesAFormWithAFieldLeftEmpty() {
        // the badge uploaded when the level was made
        server.find("fenxiao_levels", 2).addProperty("img", server.url() + "/qiniu/images/senior.png");
        AgentGradeManagementActivity levels = tapTo(hub, hub.findViewById(R.id.rlDengji), AgentGradeManagementActivity.class);
        // Row 2 of the four-row list is record 2, the one given a badge above.
        View senior = row(levels.findViewById(R.id.recyclerView), 2);
        assertEquals("高级代理", text(senior, R.id.tvName));
        AgentAddGradeActivity form = tapTo(levels, senior.findViewById(R.id.tvEdit), AgentAddGradeActivity.class);
        View root = form.getWindow().getDecorView();
        // The form fills itself from the server after it opens, so the fields are read only after
        // the name has arrived.
        waitForText(root, R.id.etGrade, "高级代理");
        assertEquals("15", text(root, R.id.etOne));
        // The order amount comes back formatted with two decimals.
        assertEquals("1000.00", text(root, R.id.etOrderMoney));

        // A lone space is refused just like an empty field, so the rate check ignores whitespace.
        type(form, R.id.etOne, " ");
        form.findViewById(R.id.tvSubmit).performClick();
        assertEquals("请输入一级分销比例", ShadowToast.getTextOfLatestToast());
        // With both the name and the rate blank, the name's message is the one shown, so the name
        // is checked before the rate.
        type(form, R.id.etGrade, "");
        tapAgain(form.findViewById(R.id.tvSubmit));
        assertEquals("请填写分销等级", ShadowToast.getTextOfLatestToast());
        // Neither refused submit reached the server, so the rate is unchanged.
        assertEquals("15", server.find("fenxiao_levels", 2).get("rate").getAsString());

        type(form, R.id.etGrade, "银牌代理");
        type(form, R.id.etOne, "16");
        tapAgain(form.findViewById(R.id.tvSubmit));
        waitFor(form::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        JsonObject edited = server.find("fenxiao_levels", 2);
        assertEquals("银牌代理", edited.get("title").getAsString());
        assertEquals("16", edited.get("rate").getAsString());
        // The requirement type was not touched, so it keeps the value it loaded with, 1.
        assertEquals(1, edited.get("need_condition").getAsInt());
    }

    @Test
    public void reviewsWithdrawalRequests() {
        AgentWithdrawalManagementActivity review = tapTo(hub, hub.findViewById(R.id.rlTiXian), AgentWithdrawalManagementActivity.class);
        View root = review.getWindow().getDecorView();
        // The header totals arrive with the server's answer, so the test waits for them before
        // reading the balance.
        waitForText(root, R.id.tvAllHistoryMoney, "历史提现总金额：￥100.00");
        assertEquals("80.00", text(root, R.id.tvMoney));
        // page waits until the tab's fragment exists and has a view, since the pager creates its
        // pages after the activity is set up.
        RecyclerView agreed = page(review, TongWithdrawalFragment.class).findViewById(R.id.recyclerView);
        assertEquals(1, rows(agreed));
        assertEquals("王芳", text(row(agreed, 0), R.id.tvName));

        RecyclerView waiting = page(review, DaiWithdrawalFragment.class).findViewById(R.id.recyclerView);
        assertEquals(2, rows(waiting));
        // The first waiting row is withdrawal 4, requested by distributor 2.
        View zhao = row(waiting, 0);
        assertEquals("赵强", text(zhao, R.id.tvName));
        assertEquals("申请提现金额：￥30.00", text(zhao, R.id.tvMoney));
        zhao.findViewById(R.id.tvAgree).performClick();
        waitFor(() -> "提现已同意".equals(ShadowToast.getTextOfLatestToast()));
        // Agreeing sets status 3, while waiting requests carry 0 (see the next test) and refused
        // ones carry 4.
        assertEquals(3, server.find("fenxiao_withdraws", 4).get("status").getAsInt());
        // The approved 30.00 moves from the distributor's pending amount to its withdrawn amount.
        assertEquals("0.00", server.find("fenxiaos", 2).get("account_withdraw_apply").getAsString());
        assertEquals("30.00", server.find("fenxiaos", 2).get("account_withdraw").getAsString());
        // The agreed row drops out of the waiting list once it has reloaded, leaving withdrawal 2.
        waitFor(() -> waiting.getAdapter().getItemCount() == 1);

        View wang = row(waiting, 0);
        assertEquals("王芳", text(wang, R.id.tvName));
        // Refusing opens a popup whose reason field is sent together with the refusal.
        wang.findViewById(R.id.tvRefuse).performClick();
        ((EditText) popup().findViewById(R.id.etReasonForRejection)).setText("请先绑定微信");
        popup().findViewById(R.id.tvSubmit).performClick();
        waitFor(() -> "提现已拒绝".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject refused = server.find("fenxiao_withdraws", 2);
        assertEquals(4, refused.get("status").getAsInt());
        assertEquals("请先绑定微信", refused.get("refuse_reason").getAsString());
        // After the refusal, distributor 1's account stands at 350.00.
        assertEquals("350.00", server.find("fenxiaos", 1).get("account").getAsString());

        ((TabLayout) review.findViewById(R.id.tabLayout)).getTabAt(2).select();
        RecyclerView refusedList = page(review, JuWithdrawalFragment.class).findViewById(R.id.recyclerView);
        // The top refused row shows the seeded reason rather than the one just typed, so the new
        // refusal is not first.
        assertEquals("拒绝原因：账户信息有误", text(row(refusedList, 0), R.id.tvReason));
    }

    @Test
    public void refusalNeedsAReason() {
        // Starts from the same first waiting row, withdrawal 4.
        AgentWithdrawalManagementActivity review = tapTo(hub, hub.findViewById(R.id.rlTiXian), AgentWithdrawalManagementActivity.class);
        RecyclerView waiting = page(review, DaiWithdrawalFragment.class).findViewById(R.id.recyclerView);
        row(waiting, 0).findViewById(R.id.tvRefuse).performClick();
        ((EditText) popup().findViewById(R.id.etReasonForRejection)).setText("  ");
        popup().findViewById(R.id.tvSubmit).performClick();

        assertEquals("请输入拒绝理由", ShadowToast.getTextOfLatestToast());
        // The popup stays open after the refusal, so the reason can still be corrected.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        // Status 0 means the request is still waiting; no refusal was sent.
        assertEquals(0, server.find("fenxiao_withdraws", 4).get("status").getAsInt());
    }

    @Test
    public void changesADistributorsLevel() {
        DistributorManagementActivity distributors = tapTo(hub, hub.findViewById(R.id.rlFenXiaoShang), DistributorManagementActivity.class);
        RecyclerView list = distributors.findViewById(R.id.recyclerView);
        // Row 2 is distributor 2, shown at the senior level and not yet staff.
        assertEquals(4, rows(list));
        View zhao = row(list, 2);
        assertEquals("赵强", text(zhao, R.id.tvName));
        assertEquals("高级代理", text(zhao, R.id.tvGrade));
        assertEquals("否", text(zhao, R.id.tvEmployee));

        zhao.findViewById(R.id.tvAgentEdit).performClick();
        Spinner levels = popup().findViewById(R.id.spinner);
        // The spinner gets its adapter only after the level list has been fetched.
        waitFor(() -> levels.getAdapter() != null);
        // Only one level is offered in the popup.
        assertEquals(1, levels.getAdapter().getCount());
        // Confirming with the popup left as it is sets the offered level and staff status:
        // level_id 3 and is_staff 1.
        popup().findViewById(R.id.tvOk).performClick();
        waitFor(() -> "编辑成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject edited = server.find("fenxiaos", 2);
        assertEquals(1, edited.get("is_staff").getAsInt());
        assertEquals(3, edited.get("level_id").getAsInt());
        // The row shows the new grade only after the list has reloaded, so the staff column is
        // read after that wait.
        waitFor(() -> "员工代理".equals(text(row(list, 2), R.id.tvGrade)));
        assertEquals("是", text(row(list, 2), R.id.tvEmployee));

        Intent next = tapIntent(distributors, row(list, 2).findViewById(R.id.tvNextAgent));
        assertEquals(AgentSubordinateActivity.class.getName(), next.getComponent().getClassName());
        // The next screen is opened with the distributor's own id, 2.
        assertEquals(2, next.getIntExtra("id", 0));
    }

    /**
     * Unlike tapTo, this neither waits nor builds the activity: it only works when the click
     * starts the screen straight away, and it returns null otherwise.
     */
    private static Intent tapIntent(Activity activity, View control) {
        control.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Searches depth-first in child order and returns the first RecyclerView found, going into
     * nested groups; it returns null when the tree has none.
     */
    private static RecyclerView findGrid(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RecyclerView) {
                return (RecyclerView) child;
            }
            if (child instanceof ViewGroup && findGrid((ViewGroup) child) != null) {
                return findGrid((ViewGroup) child);
            }
        }
        return null;
    }
}
