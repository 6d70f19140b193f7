package com.music.classroom.view.activity.me;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.music.classroom.R;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.view.activity.login.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static com.music.classroom.TestSupport.waitFor;
import static com.music.classroom.TestSupport.waitForAnswers;
import static org.robolectric.Shadows.shadowOf;

/** What the "Me" screens' tests share: opening a screen, list rows, texts, the screen a tap opens. */
public final class MeScreens {

    private MeScreens() {
    }

    /** Opens a screen with the extras its starter passes (key, value, key, value...). */
    static <T extends Activity> T open(Class<T> screen, Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            Object value = extras[i + 1];
            if (value instanceof Integer) {
                intent.putExtra((String) extras[i], (int) (Integer) value);
            } else {
                intent.putExtra((String) extras[i], (String) value);
            }
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Row i of a list, once the answer has filled it in (scrolled to, if below the screen). */
    public static View row(RecyclerView list, int i) {
        waitFor(() -> {
            if (list.getAdapter() == null || list.getAdapter().getItemCount() <= i) {
                return false;
            }
            if (list.getLayoutManager().findViewByPosition(i) == null) {
                list.scrollToPosition(i);
            }
            return list.getLayoutManager().findViewByPosition(i) != null;
        });
        return list.getLayoutManager().findViewByPosition(i);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps a control and gives the Intent of the screen it starts (null when it starts none). */
    static Intent tap(Activity activity, View control) {
        control.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Whether LoginActivity, as a user fills it in, logs in with the phone and password. */
    static boolean logsIn(String phone, String password) {
        SpUtil.getInstance(RuntimeEnvironment.getApplication()).putString("token", "");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.llSelect).performClick();
        type(login, R.id.etPhone, phone);
        type(login, R.id.etPassword, password);
        login.findViewById(R.id.tvLogin).performClick();
        waitForAnswers();
        return login.isFinishing();
    }
}
