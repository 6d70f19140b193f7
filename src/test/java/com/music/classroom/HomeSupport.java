package com.music.classroom;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.music.classroom.view.activity.login.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static com.music.classroom.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

/** The app started from the launcher, and the tabs of its main screen. */
public final class HomeSupport {

    private HomeSupport() {
    }

    /**
     * Builds the launcher activity (the splash) from the launch Intent, as the launcher does, and
     * lets time pass until it opens the next screen or shows the privacy terms (it waits for its
     * advert's answer, then 1000 ms).
     */
    public static SplashActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        waitFor(() -> {
            shadowMainLooper().idleFor(Duration.ofMillis(100));
            PopupWindow popup = shadowOf(app).getLatestPopupWindow();
            return shadowOf(app).peekNextStartedActivity() != null || popup != null && popup.isShowing();
        });
        return splash;
    }

    /** A start from the launcher: the privacy terms accepted when asked; the main screen it opens. */
    public static MainActivity openMain() {
        return startMain().get();
    }

    /** As openMain, with the main screen's controller (to pause and resume it). */
    public static ActivityController<MainActivity> startMain() {
        launch();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            popup.getContentView().findViewById(R.id.tvYes).performClick();
        }
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, main).setup();
    }

    /** The tab (fragment) of the main screen of that class. */
    public static <T extends Fragment> T tab(MainActivity main, Class<T> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    /** A view of a tab (the tabs use the same ids). */
    public static <V extends View> V view(Fragment tab, int id) {
        return tab.getView().findViewById(id);
    }

    /** A row of a list as it is laid out now. */
    public static View row(RecyclerView list, int position) {
        shadowMainLooper().idle();
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** Waits for the app to open a screen (after an answer); its Intent. */
    public static Intent waitForNext() {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return next();
    }

    /** The next screen the app opens (from any activity), or null. */
    public static Intent next() {
        shadowMainLooper().idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
