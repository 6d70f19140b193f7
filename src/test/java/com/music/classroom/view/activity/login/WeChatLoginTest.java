/*
 * Checks WeChat login from LoginActivity against the account seed. Each test taps llSelect first
 * and then llWeChat, and answerFromWeChat delivers the WeChat stub's answer to the app's entry
 * activity. A successful sign-in finishes the login screen and leaves user_id, token and wx_openid
 * in SpUtil. A denied answer shows a toast, finishes only the entry activity and stores no token,
 * and a later retry with a success answer still logs in.
 */
package com.music.classroom.view.activity.login;

import android.app.Activity;

import com.music.classroom.R;
import com.music.classroom.utils.SpUtil;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;
import stubs.wechat.WeChat;

import static com.music.classroom.TestSupport.answerFromWeChat;
import static com.music.classroom.TestSupport.start;
import static com.music.classroom.TestSupport.tapAgain;
import static com.music.classroom.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WeChatLoginTest {

    private StubServer server;
    private LoginActivity activity;

    @Before
    public void setUp() {
        server = start("seeds/account.json");
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Every test starts after this tap on llSelect, and the WeChat taps below rely on it
        // having happened.
        activity.findViewById(R.id.llSelect).performClick();
    }

    @Test
    public void logsInAWeChatUserWithAPhone() {
        WeChat.signIn("wx_openid_liming");
        activity.findViewById(R.id.llWeChat).performClick();
        answerFromWeChat();

        // The login screen finishes only after the server's login answer has been stored, so the
        // preference reads wait for it.
        waitFor(activity::isFinishing);
        SpUtil sp = SpUtil.getInstance(activity);
        assertEquals(1, sp.getInt("user_id", 0));
        // The stored token is resolved through the server, so the check proves the token belongs
        // to the seeded user whose phone is linked to this open id.
        assertEquals("13800000001", server.userOf(sp.getString("token", "")).get("phone").getAsString());
        assertEquals("wx_openid_liming", sp.getString("wx_openid", ""));
    }

    @Test
    public void deniedSignInLeavesTheUserLoggedOutUntilTheyAgree() {
        WeChat.signIn("wx_openid_liming");
        WeChat.answerSignIn(BaseResp.ErrCode.ERR_AUTH_DENIED);
        activity.findViewById(R.id.llWeChat).performClick();
        // answerFromWeChat returns the activity that received WeChat's answer, so the test can
        // check that this screen closes while the login screen stays open.
        Activity entry = answerFromWeChat();

        assertEquals("发送被拒绝", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
        assertFalse(activity.isFinishing());
        assertEquals("", SpUtil.getInstance(activity).getString("token", ""));

        // The stub's next answer is switched to success before the retry, which taps the same view
        // through tapAgain.
        WeChat.answerSignIn(BaseResp.ErrCode.ERR_OK);
        tapAgain(activity.findViewById(R.id.llWeChat));
        answerFromWeChat();
        waitFor(activity::isFinishing);
        assertEquals(1, SpUtil.getInstance(activity).getInt("user_id", 0));
    }
}
