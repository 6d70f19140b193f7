/*
 * Tests registration reached from the login screen's link, against the stub server loaded from the
 * account seed. sendCode asks the stub for a code and waits for the answer, so the code it issued
 * can be read back with lastCode. One test registers a new phone and logs in with it. The other
 * shows that a wrong code creates no user, and that registering a phone already in the seed leaves
 * its password alone.
 */
package com.music.classroom.view.activity.login;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.music.classroom.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

import static com.music.classroom.TestSupport.start;
import static com.music.classroom.TestSupport.tapAgain;
import static com.music.classroom.TestSupport.waitFor;
import static com.music.classroom.TestSupport.waitForAnswers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    private StubServer server;
    private RegisterActivity activity;

    /** From the login screen's "register" link. */
    @Before
    public void setUp() {
        server = start("seeds/account.json");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tvRegister).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        activity = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Waiting for answers is what makes server.lastCode able to return the code just sent.
     */
    private void sendCode(String phone) {
        type(R.id.etPhone, phone);
        activity.findViewById(R.id.tvSendCode).performClick();
        waitForAnswers();
    }

    @Test
    public void registersANewPhoneWhoCanThenLogIn() {
        sendCode("13900000005");
        type(R.id.etCode, server.lastCode("13900000005"));
        type(R.id.etPassword, "newpass5");
        activity.findViewById(R.id.tvRegister).performClick();

        waitFor(activity::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // Users are looked up by phone, since the new user's id is not known to the test.
        JsonObject user = server.find("users", "phone", "13900000005");
        assertEquals("newpass5", user.get("password").getAsString());

        // A fresh login screen with the agreement ticked shows the new account works: the screen
        // closes.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.llSelect).performClick();
        ((EditText) login.findViewById(R.id.etPhone)).setText("13900000005");
        ((EditText) login.findViewById(R.id.etPassword)).setText("newpass5");
        login.findViewById(R.id.tvLogin).performClick();
        waitFor(login::isFinishing);
    }

    @Test
    public void refusesAWrongCodeAndARegisteredPhone() {
        sendCode("13900000006");
        // Types a code that always differs from the issued one: 1111 if the issued code is 0000,
        // otherwise 0000.
        type(R.id.etCode, "0000".equals(server.lastCode("13900000006")) ? "1111" : "0000");
        type(R.id.etPassword, "newpass6");
        activity.findViewById(R.id.tvRegister).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // A wrong code creates no user for that phone.
        assertNull(server.find("users", "phone", "13900000006"));

        type(R.id.etPhone, "13800000002");
        // The code field still holds a code issued for a different phone, yet the answer is the
        // already-registered message, and the screen then closes.
        tapAgain(activity.findViewById(R.id.tvRegister));
        waitFor(activity::isFinishing);
        assertEquals("该用户已存在，请直接登录", ShadowToast.getTextOfLatestToast());
        // The existing user's stored password is unchanged.
        assertEquals("secret2", server.find("users", "phone", "13800000002").get("password").getAsString());
    }
}
