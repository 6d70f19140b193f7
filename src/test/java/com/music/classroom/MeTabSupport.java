package com.music.classroom;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.music.classroom.view.fragmen.UserInfoFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.music.classroom.TestSupport.waitForAnswers;

/** What the "Me" tab's tests share: the main screen on its "Me" tab, and the screens it opens. */
public final class MeTabSupport {

    private MeTabSupport() {
    }

    /**
     * MainActivity as the splash starts it, switched by the user to the "Me" tab (mRadio5), once
     * the answers to what its tabs asked for at the start are in.
     */
    public static ActivityController<MainActivity> openMeTab() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        main.get().findViewById(R.id.mRadio5).performClick();
        waitForAnswers();
        return main;
    }

    /** The "Me" tab's fragment. */
    public static UserInfoFragment meTab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof UserInfoFragment) {
                return (UserInfoFragment) f;
            }
        }
        throw new AssertionError("no Me tab");
    }

    /** Opens the screen a tap started, with its Intent, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Intent intent) {
        try {
            Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
