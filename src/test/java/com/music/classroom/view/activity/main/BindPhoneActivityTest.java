/*
 * Follows a WeChat sign-in for an open id that has no account yet. The login screen shows a popup
 * whose tvBind button starts BindPhoneActivity. The test types a phone number, asks for a code,
 * reads back the code the stub server last issued for that phone, and binds. Success shows a toast
 * and finishes the bind screen. The server user behind the stored token must then hold the phone,
 * the open id, a default name, and the same id as SpUtil's user_id.
 */
package com.music.classroom.view.activity.main;

import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.music.classroom.R;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.view.activity.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;
import stubs.wechat.WeChat;

import static com.music.classroom.TestSupport.answerFromWeChat;
import static com.music.classroom.TestSupport.start;
import static com.music.classroom.TestSupport.waitFor;
import static com.music.classroom.TestSupport.waitForAnswers;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BindPhoneActivityTest {

    @Test
    public void bindsAPhoneToANewWeChatAccountAndLogsIn() {
        StubServer server = start("seeds/account.json");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.llSelect).performClick();
        WeChat.signIn("wx_openid_new");
        login.findViewById(R.id.llWeChat).performClick();
        answerFromWeChat();

        // The auth popup appears only after the server answers the WeChat login, so the test waits
        // for it before taking it.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow auth = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        auth.getContentView().findViewById(R.id.tvBind).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        // The intent that started the bind screen is reused to build it, so any extras the login
        // screen passed reach it unchanged.
        assertEquals(BindPhoneActivity.class.getName(), next.getComponent().getClassName());

        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, next).setup().get();
        ((EditText) bind.findViewById(R.id.etPhone)).setText("13900000009");
        bind.findViewById(R.id.tvSendCode).performClick();
        // The code request must be answered before lastCode can return a code for this phone.
        waitForAnswers();
        ((EditText) bind.findViewById(R.id.etCode)).setText(server.lastCode("13900000009"));
        bind.findViewById(R.id.tvBind).performClick();

        waitFor(bind::isFinishing);
        assertEquals("手机号绑定成功", ShadowToast.getTextOfLatestToast());
        SpUtil sp = SpUtil.getInstance(bind);
        // The server user is looked up through the token the bind stored, which proves that token
        // names the new account.
        JsonObject user = server.userOf(sp.getString("token", ""));
        assertEquals("13900000009", user.get("phone").getAsString());
        assertEquals("wx_openid_new", user.get("wechat_openid").getAsString());
        assertEquals("新同学", user.get("name").getAsString());
        // The id saved locally must be the new user's server id.
        assertEquals(user.get("id").getAsInt(), sp.getInt("user_id", 0));
    }
}
