package com.music.classroom;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.music.classroom.app.MyApplication;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import stubs.server.StubServer;
import stubs.wechat.WeChat;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the server stand-in seeded afresh, the app's start, waiting for answers. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Seeds the server stand-in from a resource and does what the splash does before any screen. */
    public static StubServer start(String seed) {
        StubServer server = StubServer.shared();
        server.loadResource(seed);
        ToastUtils.init(RuntimeEnvironment.getApplication());
        // As SplashActivity.initApp: the WeChat API the app's screens call, registered with WeChat.
        MyApplication.mWxApi = WXAPIFactory.createWXAPI(RuntimeEnvironment.getApplication(), "YOUR_WECHAT_APP_ID", true);
        MyApplication.mWxApi.registerApp("YOUR_WECHAT_APP_ID");
        return server;
    }

    /** Logs a user of the seed in, as LoginActivity would: the stand-in's token and the id in SpUtil. */
    public static String logIn(StubServer server, int userId) {
        String token = server.issueToken(server.find("users", userId));
        SpUtil.getInstance(RuntimeEnvironment.getApplication()).putString("token", token);
        SpUtil.getInstance(RuntimeEnvironment.getApplication()).putInt("user_id", userId);
        return token;
    }

    /** Taps a control again: its NoDoubleClickListener ignores a second tap within a second. */
    public static void tapAgain(View view) {
        try {
            Thread.sleep(NoDoubleClickListener.MIN_CLICK_DELAY_TIME + 50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        view.performClick();
    }

    /**
     * Pulls a list's SmartRefreshLayout with a finger: down (a refresh, the list at its top) or up
     * (a load-more, the list at its end), far enough to start it.
     */
    public static void pull(View refreshLayout, boolean down) {
        ShadowLooper.shadowMainLooper().idle();
        float x = refreshLayout.getWidth() / 2f;
        float y = refreshLayout.getHeight() / 2f;
        float distance = (down ? 1 : -1) * 200 * refreshLayout.getResources().getDisplayMetrics().density;
        long time = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] moved = {0, distance / 4, distance, distance};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent event = MotionEvent.obtain(time, time + i * 20, actions[i], x, y + moved[i], 0);
            refreshLayout.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** The view of the popup shown last (a BasePopupWindow shows its view in a PopupWindow). */
    public static View popupView() {
        ShadowLooper.shadowMainLooper().idle();
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The text of a view in a list's row, as the list is laid out now. */
    public static String rowText(RecyclerView list, int row, int id) {
        ShadowLooper.shadowMainLooper().idle();
        return ((TextView) list.getLayoutManager().findViewByPosition(row).findViewById(id)).getText().toString();
    }

    /**
     * Lets the WeChat stand-in answer the request the app has just sent to WeChat, and opens the
     * app's entry activity (wxapi/WXEntryActivity or WXPayEntryActivity) with WeChat's answer.
     */
    @SuppressWarnings("unchecked")
    public static Activity answerFromWeChat() {
        WeChat.handle(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try {
            Class<? extends Activity> entry = (Class<? extends Activity>) Class.forName(answer.getComponent().getClassName());
            return Robolectric.buildActivity(entry, answer).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Waits until the app's requests are answered and the answers handled (e.g. a verification
     * code's key, which a screen keeps without showing it).
     */
    public static void waitForAnswers() {
        waitFor(() -> OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        ShadowLooper.shadowMainLooper().idle();
    }

    /** Runs the main looper until the condition holds (answers come back on the main thread). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.shadowMainLooper().idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting");
    }
}
