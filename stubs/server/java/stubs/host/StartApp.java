/*
 * The host runner of the start command: plays Android's part under Robolectric. With the server
 * stand-in running (HostApplication), it launches the manifest's launcher activity the way the
 * launcher does, lets each screen hand over to the next as it does on a phone (acting as the user
 * only where a first start asks for a decision: the privacy terms are accepted), and for every
 * screen and popup it reaches prints its texts and saves a PNG screenshot in target/screens/.
 * Run it with the README's start command; `mvn test` does not pick it up.
 */
package stubs.host;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartApp {

    private final File screens = new File("target/screens");
    private int shot;

    @Test
    public void start() throws Exception {
        screens.mkdirs();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = open(launch);
        PopupWindow seenPopup = null;
        for (int step = 0; step < 600 && screen != null; step++) {
            settle();
            PopupWindow popup = shadowOf(app).getLatestPopupWindow();
            if (popup != null && popup != seenPopup && popup.isShowing()) {
                seenPopup = popup;
                report("popup on " + screen.getClass().getSimpleName(), popup.getContentView());
                View agree = popup.getContentView().findViewById(screen.getResources()
                        .getIdentifier("tvYes", "id", app.getPackageName()));
                if (agree != null) {
                    System.out.println("-- the user accepts the privacy terms");
                    agree.performClick();
                }
                continue;
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                screen = open(next);
            } else if (screen.isFinishing()) {
                screen = null;
            } else if (step > 40 && screen.getClass().getSimpleName().equals("MainActivity")) {
                break;
            }
        }
    }

    /** Starts an activity as Android would, lets it load, and reports it. */
    private Activity open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        report(cls.getSimpleName(), activity.getWindow().getDecorView());
        return activity;
    }

    /** Lets the app's requests come back and its timers run, as time passes on a phone. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowMainLooper().idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    private void report(String name, View root) throws IOException {
        System.out.println("== " + name);
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        for (String text : texts) {
            System.out.println("   " + text);
        }
        int width = root.getWidth() > 0 ? root.getWidth() : 720;
        int height = root.getHeight() > 0 ? root.getHeight() : 1440;
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        File file = new File(screens, String.format("%02d-%s.png", ++shot, name.replace(' ', '_')));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   [screenshot " + file.getPath() + "]");
    }

    /** The texts a user sees: TextViews on screen in layout order, an empty field by its hint. */
    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() == 0 && view instanceof EditText && ((EditText) view).getHint() != null) {
                text = "[" + ((EditText) view).getHint() + "]";
            }
            if (text.length() > 0) {
                texts.add(text.toString().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
