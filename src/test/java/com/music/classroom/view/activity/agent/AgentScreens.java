package com.music.classroom.view.activity.agent;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;


import static com.music.classroom.TestSupport.waitFor;
import static com.music.classroom.view.activity.me.MeScreens.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the agent screens' tests share: following a tap to the next screen, list rows, popups. */
final class AgentScreens {

    private AgentScreens() {
    }

    /**
     * Taps a control and opens the screen it starts (at once, or when an answer comes), with the
     * Intent it starts it with.
     */
    static <T extends Activity> T tapTo(Activity from, View control, Class<T> screen) {
        control.performClick();
        Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), intent[0].getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent[0]).setup().get();
    }

    /** The rows a list shows now (waits for the list to be filled). */
    static int rows(RecyclerView list) {
        row(list, 0);
        return list.getAdapter().getItemCount();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits until a text view shows the text. */
    static void waitForText(View root, int id, String expected) {
        waitFor(() -> expected.equals(text(root, id)));
    }

    /** The view of the popup shown last. */
    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The view of the page of a tabbed screen that shows the given fragment, once it is made. */
    static View page(FragmentActivity activity, Class<? extends Fragment> fragment) {
        View[] view = new View[1];
        waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (fragment.isInstance(f)) {
                    view[0] = f.getView();
                }
            }
            return view[0] != null;
        });
        return view[0];
    }
}
