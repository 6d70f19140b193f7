/*
 * Tests the phone-and-password login against the stub server's default seed. One test checks what
 * a successful login saves in SpUtil. The other walks through three refusals in order: the
 * agreement left unticked, an empty phone, and a wrong password.
 */
package com.music.classroom.view.activity.login;

import android.widget.EditText;

import com.music.classroom.R;
import com.music.classroom.utils.SpUtil;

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
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private StubServer server;
    private LoginActivity activity;

    @Before
    public void setUp() {
        server = start("seed.json");
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void logsInWithPhoneAndPassword() {
        // The agreement box must be ticked first, or the login is refused, as the second test
        // shows.
        activity.findViewById(R.id.llSelect).performClick();
        type(R.id.etPhone, "13800000002");
        type(R.id.etPassword, "secret2");
        activity.findViewById(R.id.tvLogin).performClick();

        waitFor(activity::isFinishing);
        SpUtil sp = SpUtil.getInstance(activity);
        assertEquals(2, sp.getInt("user_id", 0));
        // The saved token is one the stub server maps back to the logged-in phone.
        assertEquals("13800000002", server.userOf(sp.getString("token", "")).get("phone").getAsString());
    }

    @Test
    public void refusesWrongPasswordUntickedAgreementAndEmptyPhone() {
        type(R.id.etPhone, "13800000002");
        type(R.id.etPassword, "secret2");
        activity.findViewById(R.id.tvLogin).performClick();
        // This refusal comes before any request, so it is checked at once without waiting.
        assertEquals("请先同意《用户协议》和《隐私政策》", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.llSelect).performClick();
        type(R.id.etPhone, "");
        // tapAgain is used for every tap after the first on the same button.
        tapAgain(activity.findViewById(R.id.tvLogin));
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

        type(R.id.etPhone, "13800000002");
        type(R.id.etPassword, "wrong");
        tapAgain(activity.findViewById(R.id.tvLogin));
        // A wrong password is refused only once the server answers, hence the wait.
        waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // No token is saved after the refusal.
        assertEquals("", SpUtil.getInstance(activity).getString("token", ""));
    }
}
