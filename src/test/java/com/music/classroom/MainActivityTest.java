/*
 * Starts MainActivity from the launcher against a stub server seeded from seeds/home.json. The
 * tests check that the bottom radio buttons select the pager pages, that a double back press
 * leaves, and what the start-up update check does. Each test gets a fresh server in setUp. The
 * update check leaves its answer in the static MyApplication.update, which the tests read and
 * setUp clears.
 */
package com.music.classroom;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.music.classroom.app.MyApplication;
import com.music.classroom.utils.update.Dialog_updateProgress;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.zip.ZipFile;

import stubs.server.StubServer;

import static com.music.classroom.HomeSupport.openMain;
import static com.music.classroom.TestSupport.start;
import static com.music.classroom.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = start("seeds/home.json");
        // Because the field is static it outlives a test, so it is cleared here; otherwise the
        // wait in anUpdateNotNewerThanTheAppShowsNothing could pass on an earlier test's result.
        MyApplication.update = null;
    }

    @Test
    public void radioButtonsSwitchTheTabsAndBackTwiceLeaves() {
        MainActivity main = openMain();
        ViewPager pager = main.findViewById(R.id.viewPager);
        // Pages do not follow radio order: the screen opens on page 2, which mRadio1 selects;
        // mRadio2 gives 1, mRadio3 gives 0, and mRadio4 and mRadio5 give 3 and 4.
        assertEquals(2, pager.getCurrentItem());
        int[][] tabs = {{R.id.mRadio2, 1}, {R.id.mRadio3, 0}, {R.id.mRadio4, 3}, {R.id.mRadio5, 4}, {R.id.mRadio1, 2}};
        for (int[] tab : tabs) {
            main.findViewById(tab[0]).performClick();
            assertEquals(tab[1], pager.getCurrentItem());
        }

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press is consumed and only shows the exit toast; the second, with the
        // activity still open, finishes it.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void aNewerVersionAsksToUpdateAndDownloadsTheInstaller() throws Exception {
        JsonObject release = new JsonObject();
        // 27 is above the app's own version 26, so the check offers this release; version_name
        // goes into the dialog title and version_code into the installer's file name,
        // update_27.apk.
        release.addProperty("version_code", 27);
        release.addProperty("version_name", "3.0.3");
        release.addProperty("desc", "全新首页");
        release.addProperty("url", "/downloads/classroom-3.0.3.apk");
        release.addProperty("size", 300000);
        server.insert("android_versions", release);

        MainActivity main = openMain();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本  v3.0.3", ((TextView) ask.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("全新首页", ((TextView) ask.findViewById(R.id.tv_content)).getText().toString());

        ask.findViewById(R.id.btn_update).performClick();
        assertFalse(ask.isShowing());
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof Dialog_updateProgress && progress.isShowing());
        // The progress dialog closes once the download ends; the file must then be a real zip
        // whose classes.dex has the release's size of 300000 bytes.
        waitFor(() -> !progress.isShowing());
        File apk = new File(main.getCacheDir(), "update_27.apk");
        try (ZipFile zip = new ZipFile(apk)) {
            assertEquals(300000, zip.getEntry("classes.dex").getSize());
            assertNotNull(zip.getEntry("AndroidManifest.xml"));
        }
    }

    @Test
    public void anUpdateNotNewerThanTheAppShowsNothing() {
        // The latest release is 26, the app's own version.
        openMain();
        waitFor(() -> MyApplication.update != null);
        // Running what the answer posted makes sure any dialog it would show exists before the
        // null check.
        shadowMainLooper().idle();
        assertEquals(26, MyApplication.update.getVersionCode());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
