/*
 * Tests the settings screen reached from the "Me" tab of MainActivity against a stub server seeded
 * from settings.json. Each test logs in its own user first, and openSettings then opens the tab,
 * taps the settings entry and turns the started intent into a running SettingActivity. The tests
 * cover binding and unbinding WeChat, logging out, cancelling the account, and the support call
 * and agreement links. Outcomes are checked in three places: toasts, the stub server's users and
 * tokens, and the app's SpUtil preferences. The logout test also checks that MainActivity is
 * finished and started fresh.
 */
package com.music.classroom.view.activity.me;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.music.classroom.MainActivity;
import com.music.classroom.R;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.view.activity.H5Activity;
import com.music.classroom.view.widget.UserCancelDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;
import stubs.wechat.WeChat;

import static com.music.classroom.MeTabSupport.follow;
import static com.music.classroom.MeTabSupport.meTab;
import static com.music.classroom.MeTabSupport.openMeTab;
import static com.music.classroom.TestSupport.answerFromWeChat;
import static com.music.classroom.TestSupport.logIn;
import static com.music.classroom.TestSupport.popupView;
import static com.music.classroom.TestSupport.start;
import static com.music.classroom.TestSupport.tapAgain;
import static com.music.classroom.TestSupport.waitFor;
import static com.music.classroom.TestSupport.waitForAnswers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * The Robolectric application, whose shadow holds the queue of started activities that
     * openSettings and tap read.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    /**
     * Set only by openSettings, so any test reading it must call openSettings first, as the logout
     * test does.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        // No one is logged in here; each test picks user 1 or user 2 itself.
        server = start("seeds/settings.json");
    }

    @Test
    public void bindsAndUnbindsWeChat() {
        // User 2 starts with no WeChat binding, so the state first loads as unbound.
        logIn(server, 2);
        SettingActivity settings = openSettings();
        TextView state = settings.findViewById(R.id.tvBindState);
        waitFor(() -> state.getText().toString().equals("未绑定"));

        // Sets the openid that the simulated WeChat sign-in returns when the row is tapped.
        WeChat.signIn("wx_openid_new");
        settings.findViewById(R.id.rlWeChat).performClick();
        answerFromWeChat();
        waitFor(() -> ShadowToast.showedToast("绑定微信成功"));
        assertEquals("已绑定", state.getText().toString());
        // This object is read again after unbinding, at the end of the test.
        JsonObject user = server.find("users", 2);
        assertEquals("wx_openid_new", user.get("wechat_openid").getAsString());
        assertEquals("wx_union_new", user.get("wechat_unionid").getAsString());

        // The screen reloads the user's info after binding; tapped again, it unbinds.
        waitForAnswers();
        tapAgain(settings.findViewById(R.id.rlWeChat));
        waitFor(() -> ShadowToast.showedToast("解绑微信成功"));
        assertEquals("未绑定", state.getText().toString());
        // Unbinding empties the openid rather than removing the field, so getAsString still works.
        assertEquals("", user.get("wechat_openid").getAsString());
    }

    @Test
    public void logsOutClearingAndRevokingTheToken() {
        // logIn returns the token, so the test can check afterwards that the server no longer
        // knows it.
        String token = logIn(server, 1);
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.rlLoginOut).performClick();
        popupView().findViewById(R.id.tvLoginOut).performClick();

        waitFor(() -> ShadowToast.showedToast("退出登录成功"));
        assertNull(server.userOf(token));
        SpUtil sp = SpUtil.getInstance(app);
        // Logout empties the token and user id but keeps free_course at "1".
        assertEquals("", sp.getString("token", ""));
        assertEquals(0, sp.getInt("user_id", 0));
        assertEquals("1", sp.getString("free_course", ""));
        assertTrue(settings.isFinishing());
        // Logout finishes both settings and the MainActivity underneath, then starts a new
        // MainActivity.
        assertTrue(main.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancelsTheAccount() {
        String token = logIn(server, 1);
        SettingActivity settings = openSettings();
        View cancel = settings.findViewById(R.id.rlUserCancel);
        // The cancel row becomes visible only after the screen has loaded, so it is tapped after
        // this wait.
        waitFor(() -> cancel.getVisibility() == View.VISIBLE);
        cancel.performClick();
        // follow turns the started intent into the running cancel screen.
        UserCancelActivity screen = follow(shadowOf(app).getNextStartedActivity());

        // The reminder of what cancelling means, closed again.
        screen.findViewById(R.id.tvTiXing).performClick();
        Dialog reminder = ShadowDialog.getLatestDialog();
        assertTrue(reminder instanceof UserCancelDialog && reminder.isShowing());
        reminder.findViewById(R.id.tvClose).performClick();
        assertFalse(reminder.isShowing());

        screen.findViewById(R.id.tvUserCancel).performClick();
        waitFor(() -> ShadowToast.showedToast("注销成功"));
        // Cancelling deletes user 1 from the server and revokes the token. Locally it behaves like
        // logout, keeping free_course.
        assertNull(server.find("users", 1));
        assertNull(server.userOf(token));
        assertEquals("", SpUtil.getInstance(app).getString("token", ""));
        assertEquals("1", SpUtil.getInstance(app).getString("free_course", ""));
        assertTrue(screen.isFinishing());
        assertTrue(settings.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void callsSupportAndOpensTheAgreements() {
        logIn(server, 1);
        SettingActivity settings = openSettings();
        // Support is a dial intent for the number shown here, not a call.
        Intent dial = tap(settings, R.id.rlKeFu);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10000000000", dial.getDataString());

        Intent terms = tap(settings, R.id.tvYongHu);
        assertEquals(H5Activity.class.getName(), terms.getComponent().getClassName());
        assertEquals("用户协议", terms.getStringExtra("title"));
        // Both agreements open H5Activity, and only the title and url extras differ.
        assertEquals(UrlConfig.getUserP, terms.getStringExtra("url"));
        Intent privacy = tap(settings, R.id.tvZhengCe);
        assertEquals("隐私政策", privacy.getStringExtra("title"));
        assertEquals(UrlConfig.getUserPP, privacy.getStringExtra("url"));
    }

    /** Settings as a logged-in user opens them: the "Me" tab's viewSetting. */
    private SettingActivity openSettings() {
        main = openMeTab().get();
        meTab(main).getView().findViewById(R.id.viewSetting).performClick();
        // Robolectric's getNextStartedActivity removes the intent from the queue, so each launch
        // can be taken only once.
        return follow(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Returns the intent that the tapped view started, taking it off the application's queue.
     */
    private Intent tap(SettingActivity settings, int id) {
        settings.findViewById(id).performClick();
        return shadowOf(app).getNextStartedActivity();
    }
}
