/*
 * Drives the splash screen under Robolectric with the home seed data and checks the privacy-terms
 * gate. On a first launch the terms popup blocks any navigation until it is accepted. Accepting
 * sets the free_course preference to "1", sets MyApplication.mWxApi, starts MainActivity and
 * finishes the splash. Refusing finishes the splash and starts nothing. The second launch in the
 * first test depends on the preference the first launch wrote, so the two launches must stay in
 * that order within one test.
 */
package com.music.classroom.view.activity.login;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.music.classroom.MainActivity;
import com.music.classroom.R;
import com.music.classroom.app.MyApplication;
import com.music.classroom.utils.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.music.classroom.HomeSupport.launch;
import static com.music.classroom.HomeSupport.next;
import static com.music.classroom.TestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private SpUtil sp;

    @Before
    public void setUp() {
        start("seeds/home.json");
        // Only the splash may register the app with WeChat.
        MyApplication.mWxApi = null;
        // The preferences handle comes from the Robolectric application, so the assertions read
        // the same store the activity writes to.
        sp = SpUtil.getInstance(RuntimeEnvironment.getApplication());
    }

    private static PopupWindow privacyTerms() {
        // Returns the newest popup only while it is showing and contains the tvYes button. Any
        // other popup, or one already dismissed, counts as no terms popup and gives null.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing() && popup.getContentView().findViewById(R.id.tvYes) != null ? popup : null;
    }

    @Test
    public void firstStartAsksForThePrivacyTermsThenStartsTheSdksAndTheMainScreen() {
        SplashActivity splash = launch();
        View terms = privacyTerms().getContentView();
        // While the terms are open, nothing may have been started yet.
        assertNull(next());

        terms.findViewById(R.id.tvYes).performClick();
        Intent main = next();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The flag is checked with an empty default, so "1" proves that accepting wrote it.
        assertEquals("1", sp.getString("free_course", ""));
        assertNotNull(MyApplication.mWxApi);

        // The next start goes straight on.
        MyApplication.mWxApi = null;
        // mWxApi is cleared again so the later non-null check proves this second launch sets it by
        // itself. The stored flag lets this launch skip the popup.
        SplashActivity again = launch();
        assertNull(privacyTerms());
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(again.isFinishing());
        assertNotNull(MyApplication.mWxApi);
    }

    @Test
    public void refusingThePrivacyTermsClosesTheApp() {
        SplashActivity splash = launch();
        privacyTerms().getContentView().findViewById(R.id.tvNo).performClick();

        assertTrue(splash.isFinishing());
        assertNull(next());
        // Still empty after a refusal, which also keeps the next launch on the terms popup.
        assertEquals("", sp.getString("free_course", ""));
        assertNull(privacyTerms());
    }
}
