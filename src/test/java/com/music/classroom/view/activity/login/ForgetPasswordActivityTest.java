/*
 * Tests the password reset reached from the login screen's link, against a stub server loaded from
 * the account seed. setUp enters user 2's phone, asks for a code, and types in the code the stub
 * issued, so each test only has to fill in the two new passwords. The login screen stays open in a
 * field so a test can log in again afterwards and prove which password now works.
 */
package com.music.classroom.view.activity.login;

import android.content.Intent;
import android.widget.EditText;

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
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest {

    private StubServer server;
    private LoginActivity login;
    private ForgetPasswordActivity activity;

    /** From the login screen's "forgot password" link, with a code sent to the phone. */
    @Before
    public void setUp() {
        server = start("seeds/account.json");
        // Kept after the reset screen opens, because the logIn helper types into this same screen.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tvForget).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ForgetPasswordActivity.class.getName(), next.getComponent().getClassName());
        activity = Robolectric.buildActivity(ForgetPasswordActivity.class, next).setup().get();
        type(activity, R.id.etPhone, "13800000002");
        activity.findViewById(R.id.tvSendCode).performClick();
        // Waits for the send-code request to be answered, so the stub has issued the code before
        // it is read.
        waitForAnswers();
        type(activity, R.id.etCode, server.lastCode("13800000002"));
    }

    private static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Retyping the phone and tapping again lets the same login screen be tried with several
     * passwords in turn.
     */
    private void logIn(String password) {
        type(login, R.id.etPhone, "13800000002");
        type(login, R.id.etPassword, password);
        tapAgain(login.findViewById(R.id.tvLogin));
    }

    @Test
    public void resetsThePasswordSoOnlyTheNewOneLogsIn() {
        type(activity, R.id.etPassword, "fresh22");
        type(activity, R.id.etPasswordConfirm, "fresh22");
        activity.findViewById(R.id.tvSubmit).performClick();

        waitFor(activity::isFinishing);
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        // Ticks the agreement box, without which the login screen refuses before sending anything.
        login.findViewById(R.id.llSelect).performClick();
        // The old password is now refused by the server.
        logIn("secret2");
        waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        logIn("fresh22");
        // Only the new password closes the login screen.
        waitFor(login::isFinishing);
    }

    @Test
    public void refusesTwoNewPasswordsThatDiffer() {
        type(activity, R.id.etPassword, "fresh22");
        type(activity, R.id.etPasswordConfirm, "fresh23");
        activity.findViewById(R.id.tvSubmit).performClick();

        assertEquals("新密码和确认密码不一致", ShadowToast.getTextOfLatestToast());
        // The mismatch is caught on the screen, so the toast is checked at once, the screen stays
        // open, and the stored password is unchanged.
        assertFalse(activity.isFinishing());
        assertEquals("secret2", server.find("users", 2).get("password").getAsString());
    }
}
