/*
 * Tests changing user 1's phone number. setUp types the new number, asks for a code and waits for
 * the server's answers, so each test starts with a code already sent. The stub server records that
 * code, which lastCode reads back. A correct code moves the login to the new phone with the same
 * password, and a wrong code leaves the stored phone unchanged.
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
import static com.music.classroom.TestSupport.waitFor;
import static com.music.classroom.TestSupport.waitForAnswers;
import static com.music.classroom.view.activity.me.MeScreens.logsIn;
import static com.music.classroom.view.activity.me.MeScreens.open;
import static com.music.classroom.view.activity.me.MeScreens.text;
import static com.music.classroom.view.activity.me.MeScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Changing my phone (UpdatePhoneActivity, from SettingActivity's rlUpdatePhone): user 1 of the seed. */
@RunWith(RobolectricTestRunner.class)
public class UpdatePhoneActivityTest {

    private StubServer server;
    private UpdatePhoneActivity activity;

    @Before
    public void setUp() {
        server = start("seeds/me.json");
        logIn(server, 1);
        activity = open(UpdatePhoneActivity.class);
        type(activity, R.id.etPhone, "13900000009");
        activity.findViewById(R.id.tvSendCode).performClick();
        // Waits for the send-code request to finish so lastCode has a code to return.
        waitForAnswers();
    }

    @Test
    public void theNewPhoneIsTheOneThatLogsIn() {
        // While the countdown runs, the send button shows seconds left instead of its label.
        assertTrue(text(activity, R.id.tvSendCode).endsWith("s后重新获取"));
        type(activity, R.id.etCode, server.lastCode("13900000009"));
        activity.findViewById(R.id.tvUpdate).performClick();
        waitFor(activity::isFinishing);
        assertEquals("修改手机号成功", ShadowToast.getTextOfLatestToast());
        // The password stays secret1; only the phone used to log in changes.
        assertTrue(logsIn("13900000009", "secret1"));
        assertFalse(logsIn("13800000001", "secret1"));
    }

    @Test
    public void refusesAWrongCode() {
        String code = server.lastCode("13900000009");
        // Picks a code that surely differs from the sent one: "1111" if the server sent "0000",
        // otherwise "0000".
        type(activity, R.id.etCode, code.equals("0000") ? "1111" : "0000");
        activity.findViewById(R.id.tvUpdate).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // The refused change leaves the seed phone on the server.
        assertEquals("13800000001", server.find("users", 1).get("phone").getAsString());
    }
}
