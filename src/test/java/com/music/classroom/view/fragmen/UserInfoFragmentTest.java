/*
 * Robolectric tests for the personal tab of MainActivity, run against a stub server seeded from
 * the settings fixture, with camera and storage permissions granted before each test. Each test
 * logs in a seeded user (except the sharing test), opens the tab and waits for the profile name.
 * It then checks one of these: the summary, the screen each tile starts, the handling of a revoked
 * token, sharing to WeChat, or how a scanned code binds the user to an agent. Started activities
 * are read from the application's shadow, so the helpers drain earlier starts before a tap and
 * read only the start that tap caused. Scans are answered by feeding a result back to
 * MainActivity.
 */
package com.music.classroom.view.fragmen;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.music.classroom.MainActivity;
import com.music.classroom.R;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.view.activity.agent.AgentAdministrationActivity;
import com.music.classroom.view.activity.agent.CodeCouponActivity;
import com.music.classroom.view.activity.login.LoginActivity;
import com.music.classroom.view.activity.main.ActiveCashBackActivity;
import com.music.classroom.view.activity.me.ActivationCodeActivity;
import com.music.classroom.view.activity.me.MessageActivity;
import com.music.classroom.view.activity.me.MyCollectionActivity;
import com.music.classroom.view.activity.me.MyCouponActivity;
import com.music.classroom.view.activity.me.MyCourseActivity;
import com.music.classroom.view.activity.me.MyFollowActivity;
import com.music.classroom.view.activity.me.MyMusicErrActivity;
import com.music.classroom.view.activity.me.MyOrderActivity;
import com.music.classroom.view.activity.me.MyPointsActivity;
import com.music.classroom.view.activity.me.MyServiceActivity;
import com.music.classroom.view.activity.me.MyServiceOrderActivity;
import com.music.classroom.view.activity.me.MySingListActivity;
import com.music.classroom.view.activity.me.MyStudentActivity;
import com.music.classroom.view.activity.me.MyWalletActivity;
import com.music.classroom.view.activity.me.SettingActivity;
import com.music.classroom.view.activity.me.UserInfoActivity;
import com.music.classroom.view.widget.dialog.ShareDialog;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.yzq.zxinglibrary.android.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

import static com.music.classroom.MeTabSupport.follow;
import static com.music.classroom.MeTabSupport.meTab;
import static com.music.classroom.MeTabSupport.openMeTab;
import static com.music.classroom.TestSupport.answerFromWeChat;
import static com.music.classroom.TestSupport.logIn;
import static com.music.classroom.TestSupport.popupView;
import static com.music.classroom.TestSupport.start;
import static com.music.classroom.TestSupport.tapAgain;
import static com.music.classroom.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserInfoFragmentTest {

    /**
     * Template for scanned content that the app accepts; String.format fills the type and the
     * agent number, as in fx with FX10001 for an agent code and tg with FX10002 for a campaign
     * code. Content built another way is refused, as the campaign test shows.
     */
    private static final String CODE = "http://app.lessons.example/wap.html#/?type=%s&fenxiao_no=%s";

    /**
     * The application whose shadow records started activities and popups; tap, drainStarted,
     * sentToWeChat and the scan tests all read from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void setUp() {
        server = start("seeds/settings.json");
        // The scan tests expect a tap on the scan control to start the scanner for a result, and
        // the scanned helper's note ties this to these grants.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void showsTheProfileSummaryAndReloadsItOnReturn() {
        // In this fixture user 2 has a full profile: a name, a birth date, a female gender,
        // points, follows, collections and agent rights, all checked below.
        logIn(server, 2);
        ActivityController<MainActivity> main = openMeTab();
        View tab = meTab(main.get()).getView();
        waitFor(() -> text(tab, R.id.tvName).equals("王芳"));
        assertEquals("2007-09-12", text(tab, R.id.tvAge));
        ImageView gender = tab.findViewById(R.id.ivGender);
        assertEquals(View.VISIBLE, gender.getVisibility());
        // getCreatedFromResId shows which mipmap the gender icon was built from, so this check
        // separates the female icon from any other.
        assertEquals(R.mipmap.select_woman_icon, shadowOf(gender.getDrawable()).getCreatedFromResId());
        assertEquals("80", text(tab, R.id.tvPoints));
        assertEquals("2", text(tab, R.id.tvFollow));
        assertEquals("1", text(tab, R.id.tvCollection));
        // Both agent rows are shown for user 2; user 3 below has them hidden.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.rlAgent).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.rlMyQianLiYan).getVisibility());

        // Another account with an empty profile, shown when the tab comes back.
        logIn(server, 3);
        // The fragment reads the profile again when the activity resumes, now with user 3's token,
        // so pausing and resuming stands in for coming back to the tab.
        main.pause().resume();
        // Waiting for the name to change first ensures the checks below read user 3's profile and
        // not a screen that has not been updated yet. An empty profile hides gender and age, shows
        // zero follows and hides both agent rows, and the name is neither blank nor the login
        // prompt.
        waitFor(() -> !text(tab, R.id.tvName).equals("王芳"));
        assertNotEquals("", text(tab, R.id.tvName));
        assertNotEquals("请登录", text(tab, R.id.tvName));
        assertEquals(View.GONE, gender.getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.tvAge).getVisibility());
        assertEquals("0", text(tab, R.id.tvFollow));
        assertEquals(View.GONE, tab.findViewById(R.id.rlAgent).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.rlMyQianLiYan).getVisibility());
    }

    @Test
    public void everyTileOpensItsScreen() {
        logIn(server, 2);
        MainActivity main = openMeTab().get();
        View tab = meTab(main).getView();
        waitFor(() -> text(tab, R.id.tvName).equals("王芳"));
        // Each entry pairs a control id with the screen it must start. tap drains earlier starts,
        // so each Intent checked here belongs to its own tap.
        Object[][] tiles = {
                {R.id.viewSetting, SettingActivity.class}, {R.id.viewMessage, MessageActivity.class},
                {R.id.tvEdit, UserInfoActivity.class}, {R.id.ivMyCourse, MyCourseActivity.class},
                {R.id.ivMyOrder, MyOrderActivity.class}, {R.id.llMyCollection, MyCollectionActivity.class},
                {R.id.llFollow, MyFollowActivity.class}, {R.id.llPoints, MyPointsActivity.class},
                {R.id.rlMyError, MyMusicErrActivity.class}, {R.id.rlMyService, MyServiceActivity.class},
                {R.id.rlMyCode, ActivationCodeActivity.class}, {R.id.rlMySing, MySingListActivity.class},
                {R.id.rlMyServiceOrder, MyServiceOrderActivity.class}, {R.id.rlMyWallet, MyWalletActivity.class},
                {R.id.rlMyCashBack, ActiveCashBackActivity.class}, {R.id.rlMyQianLiYan, MyStudentActivity.class},
                {R.id.rlCoupon, MyCouponActivity.class}, {R.id.rlAgent, AgentAdministrationActivity.class}};
        for (Object[] tile : tiles) {
            Intent next = tap(tab, (int) tile[0]);
            assertEquals(((Class<?>) tile[1]).getName(), next.getComponent().getClassName());
            // The wallet tile also passes the balance, as a string with two decimals.
            if (tile[1] == MyWalletActivity.class) {
                assertEquals("35.50", next.getStringExtra("balance"));
            }
        }
        // The name and the avatar open nothing for a user who is logged in.
        assertNull(tap(tab, R.id.tvName));
        assertNull(tap(tab, R.id.ivImage));
    }

    @Test
    public void aRefusedTokenShowsLogInAndEveryTileAsksToLogIn() {
        // The token is kept so the server can revoke it later while the app still holds it.
        String token = logIn(server, 2);
        ActivityController<MainActivity> main = openMeTab();
        View tab = meTab(main.get()).getView();
        waitFor(() -> text(tab, R.id.tvName).equals("王芳"));
        // The token stops being valid (e.g. the account logged out elsewhere); the tab comes back.
        server.revoke(token);
        main.pause().resume();
        // When the server refuses the token, the tab returns to the login prompt, hides the edit
        // and info views and clears the stored token, as the checks below verify.
        waitFor(() -> text(tab, R.id.tvName).equals("请登录"));
        assertEquals(View.GONE, tab.findViewById(R.id.tvEdit).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.llInfo).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.tvAge).getVisibility());
        assertEquals("", SpUtil.getInstance(app).getString("token", ""));
        // With no token, each of these controls starts LoginActivity instead of its own screen.
        for (int id : new int[]{R.id.tvName, R.id.ivImage, R.id.viewSetting, R.id.viewMessage, R.id.viewSaoYiSao,
                R.id.ivMyCourse, R.id.llPoints, R.id.rlMyWallet, R.id.rlCoupon, R.id.rlAgent}) {
            assertEquals(LoginActivity.class.getName(), tap(tab, id).getComponent().getClassName());
        }
    }

    @Test
    public void sharesTheAppToAWeChatFriendOrTheMoments() {
        // Sharing needs no login.
        View tab = meTab(openMeTab().get()).getView();
        // Clears the starts made while opening the tab, so the WeChat request is the first
        // recorded start after the share tap.
        drainStarted();
        tab.findViewById(R.id.viewShare).performClick();
        Dialog dialog = waitForShareDialog();
        dialog.findViewById(R.id.ll_wx_friend).performClick();
        // Choosing a target closes the share dialog before the request is sent.
        assertFalse(dialog.isShowing());
        SendMessageToWX.Req req = sentToWeChat();
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("音乐课堂：名师乐理、视唱练耳", req.message.title);
        assertEquals("和我一起在音乐课堂学音乐", req.message.description);
        assertEquals(UrlConfig.getShare, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        // The thumbnail bytes must be non-empty, which is why sentToWeChat waits for the request.
        assertTrue(req.message.thumbData.length > 0);
        // WeChat answers that it was sent; the app's entry takes the answer and closes.
        Activity entry = answerFromWeChat();
        assertTrue(entry.isFinishing());
        // The SDK logs (and swallows) what the entry throws on the answer.
        for (ShadowLog.LogItem log : ShadowLog.getLogs()) {
            assertFalse(log.msg, log.msg.startsWith("handleIntent fail"));
        }

        // Same flow a second time, now choosing the Moments target instead of a friend.
        tapAgain(tab.findViewById(R.id.viewShare));
        waitForShareDialog().findViewById(R.id.ll_pyq).performClick();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, sentToWeChat().scene);
    }

    @Test
    public void scanningAnAgentCodeBindsAndAppliesAsAnAgent() {
        // User 3 starts with no agent rights and no agent row, as the first test shows.
        logIn(server, 3);
        MainActivity main = openMeTab().get();
        View tab = meTab(main).getView();
        waitFor(() -> !text(tab, R.id.tvName).equals("请登录"));
        tab.findViewById(R.id.viewSaoYiSao).performClick();
        // An fx code with agent number FX10001 binds user 3 to agent 1 on the server, and the
        // popup then offers an application.
        scanned(main, String.format(CODE, "fx", "FX10001"));
        // Bound to the agent whose code it is; asked whether to apply.
        waitFor(() -> server.find("users", 3).get("fenxiao_id").getAsInt() == 1);
        popupView().findViewById(R.id.tvApply).performClick();

        // Applying creates an agent record for user 3 whose parent pid is the binding agent 1, and
        // flags the user as an agent; the tab then shows its agent row.
        waitFor(() -> server.find("fenxiaos", "user_id", "3") != null);
        JsonObject agent = server.find("fenxiaos", "user_id", "3");
        assertEquals(1, agent.get("pid").getAsInt());
        assertTrue(server.find("users", 3).get("is_fenxiao").getAsBoolean());
        waitFor(() -> tab.findViewById(R.id.rlAgent).getVisibility() == View.VISIBLE);
        assertTrue(ShadowToast.showedToast("申请成功，您已成为分销商"));
        // The result popup leads to the dashboard of the new agent, at the first level.
        popupView().findViewById(R.id.tvGo).performClick();
        // Read directly rather than through tap, because the start comes from the result popup and
        // not from a tile of the tab.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(AgentAdministrationActivity.class.getName(), next.getComponent().getClassName());
        Activity dashboard = follow(next);
        // A new agent's dashboard shows the first grade and a money amount of 0.00.
        waitFor(() -> text(dashboard.getWindow().getDecorView(), R.id.tvGrade).equals("普通代理"));
        assertEquals("0.00", text(dashboard.getWindow().getDecorView(), R.id.tvMoney));
    }

    @Test
    public void scanningACampaignCodeOffersItsCouponAndAWrongCodeIsRefused() {
        // User 1 starts unbound, with fenxiao_id 0.
        logIn(server, 1);
        MainActivity main = openMeTab().get();
        View tab = meTab(main).getView();
        waitFor(() -> text(tab, R.id.tvName).equals("李明"));
        tab.findViewById(R.id.viewSaoYiSao).performClick();
        // Content that does not follow CODE is refused with a toast, and the user's fenxiao_id
        // stays 0.
        scanned(main, "http://elsewhere.example/?type=tg&fenxiao_no=FX10002");
        assertTrue(ShadowToast.showedToast("请出示正确的二维码"));
        assertEquals(0, server.find("users", 1).get("fenxiao_id").getAsInt());

        tapAgain(tab.findViewById(R.id.viewSaoYiSao));
        scanned(main, String.format(CODE, "tg", "FX10002"));
        // Bound to the agent; its coupon campaign is offered.
        waitFor(() -> shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow().isShowing());
        assertEquals(2, server.find("users", 1).get("fenxiao_id").getAsInt());
        popupView().findViewById(R.id.tvReceive).performClick();
        Intent coupon = shadowOf(app).getNextStartedActivity();
        assertEquals(CodeCouponActivity.class.getName(), coupon.getComponent().getClassName());
        // The coupon screen receives the agent number taken from the scanned content.
        assertEquals("FX10002", coupon.getStringExtra("fenxiao_no"));
    }

    // ---- helpers ---------------------------------------------------------------------------------

    private static String text(View root, int id) {
        // Casts to TextView, so id must name a TextView under root or the call throws.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps a control of the tab and gives the Intent of the screen it starts (null for none). */
    private Intent tap(View tab, int id) {
        // Draining first means a null result shows that this tap started nothing, and that no
        // earlier start was read in its place.
        drainStarted();
        tab.findViewById(id).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    private void drainStarted() {
        // The loop body is empty because getNextStartedActivity removes each Intent it returns;
        // the loop ends when none is left.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the screens started before
        }
    }

    private Dialog waitForShareDialog() {
        // Checking instanceof on the latest dialog keeps the wait from accepting an earlier,
        // different dialog that is still showing.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for the request the app sends to WeChat (once the picture is loaded) and reads it. */
    private SendMessageToWX.Req sentToWeChat() {
        // A peek leaves the request recorded. The package check confirms that the start went to
        // WeChat and not to one of the app's screens.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent request = shadowOf(app).peekNextStartedActivity();
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        // Rebuilds the request the app sent from the extras it put into the Intent.
        return new SendMessageToWX.Req(request.getExtras());
    }

    /**
     * Answers the scanner that "scan" opened (camera and storage granted in setUp) the way the
     * scanner does: with the content of the code it read.
     */
    private void scanned(MainActivity main, String content) {
        // getNextStartedActivityForResult consumes one scanner start, so each call answers exactly
        // one tap on the scan control.
        Intent scanner = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scanner.getComponent().getClassName());
        shadowOf(main).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("codedContent", content));
    }
}
