package com.music.classroom;

import android.Manifest;
import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the question-bank tests share: a purchase, playable sounds, letting them play, the exit popup. */
public final class QuestionBankSupport {

    /** How long every registered sound plays (on the looper's clock). */
    public static final int SOUND_MS = 500;

    private QuestionBankSupport() {
    }

    /** Records that the user bought the question bank of a college, as a paid service order does. */
    public static void buy(StubServer server, int userId, int collegeId) {
        JsonObject service = new JsonObject();
        service.addProperty("user_id", userId);
        service.addProperty("type", "question");
        service.addProperty("college_id", collegeId);
        service.addProperty("rank_id", 0);
        service.addProperty("expired_at", "2099-12-31 23:59:59");
        server.insert("user_services", service);
    }

    /** Grants what the answering screens ask for before they open. */
    public static void grantAudio() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Makes the app's res/raw cues and the given remote sounds (or files) playable. */
    public static void sounds(String... urls) {
        for (Field f : R.raw.class.getFields()) {
            try {
                sound("android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + f.getInt(null));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        for (String url : urls) {
            sound(url);
        }
    }

    public static void sound(String url) {
        sound(url, SOUND_MS);
    }

    public static void sound(String url, int ms) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(ms, 0));
    }

    /** Lets time pass (frames are drawn, sounds play, timers tick) until the condition holds. */
    public static void pass(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(100));
            try {
                if (condition.getAsBoolean()) {
                    return;
                }
            } catch (AssertionError notYet) {
                // e.g. no page shown yet
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out while playing");
    }

    /** The view of the tab page shown (the pager adapter's primary fragment). */
    public static View shownPage(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.isMenuVisible() && f.getView() != null) {
                return f.getView();
            }
        }
        throw new AssertionError("no page shown");
    }

    /** Taps a button of the popup shown last (SingleOutPopup: tvLoginOut leaves, tvCancel stays). */
    public static void tapInPopup(int id) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View button = popup.getContentView().findViewById(id);
        button.performClick();
    }
}
