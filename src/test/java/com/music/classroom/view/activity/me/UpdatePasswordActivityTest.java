/*
 * Tests changing user 1's password. The form takes the old password, the new one and a
 * confirmation. Length and match are checked on the screen before anything is sent, while a wrong
 * old password is refused by the stub server. Success finishes the screen, and MeScreens.logsIn
 * then confirms which password works for the seed phone.
 */
package com.music.classroom.view.activity.me;

import com.music.classroom.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

import static com.music.classroom.TestSupport.logIn;
import static com.music.classroom.TestSupport.start;
import static com.music.classroom.TestSupport.tapAgain;
import static com.music.classroom.TestSupport.waitFor;
import static com.music.classroom.view.activity.me.MeScreens.logsIn;
import static com.music.classroom.view.activity.me.MeScreens.open;
import static com.music.classroom.view.activity.me.MeScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Changing my password (UpdatePasswordActivity, from SettingActivity's rlUpdatePassword): user 1 of the seed. */
@RunWith(RobolectricTestRunner.class)
public class UpdatePasswordActivityTest {

    private StubServer server;
    private UpdatePasswordActivity activity;

    @Before
    public void setUp() {
        server = start("seeds/me.json");
        logIn(server, 1);
        // A fresh screen for each test, opened after logging in.
        activity = open(UpdatePasswordActivity.class);
    }

    /**
     * Fills all three fields and presses submit through tapAgain, since tests submit several times
     * on the same button.
     */
    private void submit(String old, String fresh, String again) {
        type(activity, R.id.etPassword, old);
        type(activity, R.id.etNewPassword, fresh);
        type(activity, R.id.etRPassword, again);
        tapAgain(activity.findViewById(R.id.tvSubmit));
    }

    @Test
    public void theNewPasswordIsTheOneThatLogsIn() {
        submit("secret1", "newpass1", "newpass1");
        waitFor(activity::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(logsIn("13800000001", "newpass1"));
        // The seed password no longer logs in once it has been changed.
        assertFalse(logsIn("13800000001", "secret1"));
    }

    @Test
    public void refusesAShortOrMismatchedNewPasswordAndAWrongOldOne() {
        // Short and mismatched passwords are caught on the screen, so their toasts are checked at
        // once without waiting.
        submit("secret1", "abc", "abc");
        assertEquals("最少输入6位密码", ShadowToast.getTextOfLatestToast());
        submit("secret1", "newpass1", "newpass2");
        assertEquals("新密码和确认密码不一致", ShadowToast.getTextOfLatestToast());
        submit("wrong11", "newpass1", "newpass1");
        // Only the wrong old password needs the server, hence the wait. Its refusal leaves the
        // stored password as it was.
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertEquals("secret1", server.find("users", 1).get("password").getAsString());
    }
}
