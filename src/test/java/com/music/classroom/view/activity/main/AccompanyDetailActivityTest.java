/*
 * Exercises the accompany-service purchase flow against the orders seed, with user 1 logged in.
 * AccompanyInfoActivity shows a starting price and opens AccompanyDetailActivity with a type
 * extra. The detail screen lists colleges and ranks, or specs and a count, and computes a price.
 * PayActivity then takes the chosen item through a stubbed WeChat payment. Each screen is built by
 * hand from the intent the previous one started, and results are replayed with receiveResult.
 * After payment the test checks the server's user_services and service_orders rows, and a second
 * visit to the intro leads to MyServiceActivity.
 */
package com.music.classroom.view.activity.main;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.music.classroom.R;
import com.music.classroom.view.activity.me.MyServiceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;
import stubs.wechat.WeChat;

import static com.music.classroom.TestSupport.answerFromWeChat;
import static com.music.classroom.TestSupport.logIn;
import static com.music.classroom.TestSupport.popupView;
import static com.music.classroom.TestSupport.rowText;
import static com.music.classroom.TestSupport.start;
import static com.music.classroom.TestSupport.tapAgain;
import static com.music.classroom.TestSupport.waitFor;
import static com.music.classroom.TestSupport.waitForAnswers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccompanyDetailActivityTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = start("seeds/orders.json");
        logIn(server, 1);
    }

    private static String text(android.app.Activity activity, int id) {
        // Reads the text of a TextView by id. Any other view type under that id fails the cast.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Pays in WeChat on the pay screen and closes the success popup. */
    private void payInWeChat(PayActivity pay) {
        pay.findViewById(R.id.rlWeChat).performClick();
        tapAgain(pay.findViewById(R.id.tvSubmit));
        // The pay screen asks to start WeChat only after the server has answered the submit, so
        // the stub user pays only once that start request exists.
        waitFor(() -> shadowOf(pay.getApplication()).peekNextStartedActivity() != null);
        WeChat.userPays(true);
        answerFromWeChat();
        popupView().findViewById(R.id.tvSuccess).performClick();
        // Code 100 is what the calling screens get back for a paid order, and the purchase test
        // replays it into them.
        assertEquals(100, shadowOf(pay).getResultCode());
    }

    @Test
    public void configuresTheLearningPackageForACollegeAndRankAndPaysForIt() {
        AccompanyInfoActivity info = Robolectric.buildActivity(AccompanyInfoActivity.class).setup().get();
        // The button text carries the lowest price once the intro's data arrive, and the wait ends
        // only on this exact string.
        waitFor(() -> "1999.00 起  立即体验".equals(text(info, R.id.tvGO)));
        info.findViewById(R.id.tvGO).performClick();
        Intent configure = shadowOf(info).getNextStartedActivity();
        assertEquals("learning", configure.getStringExtra("type"));

        AccompanyDetailActivity detail = Robolectric.buildActivity(AccompanyDetailActivity.class, configure).setup().get();
        RecyclerView colleges = detail.findViewById(R.id.rvCollege);
        RecyclerView ranks = detail.findViewById(R.id.rvRank);
        // The rank adapter and the price text come from separate server answers, so both are
        // awaited before any row is read.
        waitFor(() -> ranks.getAdapter() != null && "￥1999.00".equals(text(detail, R.id.tvMoney)));
        assertEquals("星河陪学", text(detail, R.id.tv1v1Title));
        assertEquals("中国音乐学院", rowText(colleges, 1, R.id.tvName));
        assertEquals("二级", rowText(ranks, 1, R.id.tvName));
        // The web view loads the goods page from the stub server's own base URL, which ties the
        // page to goods 4.
        assertEquals(server.url() + "/h5/pages/service_goods/4",
                shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl());
        // Picking the second college reloads its ranks: one rank remains and the price drops to
        // 1899, and the checks after the wait read that new state.
        colleges.getLayoutManager().findViewByPosition(1).performClick();
        waitFor(() -> "￥1899.00".equals(text(detail, R.id.tvMoney1)));
        assertEquals(1, ranks.getAdapter().getItemCount());
        assertEquals("初级", rowText(ranks, 0, R.id.tvName));

        detail.findViewById(R.id.tvPay).performClick();
        Intent checkout = shadowOf(detail).getNextStartedActivity();
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, checkout).setup().get();
        assertEquals("已选择：中国音乐学院(初级)", text(pay, R.id.tvSelect));
        assertEquals("￥1899.00", text(pay, R.id.tvAllMoney));
        // The other payment method only raises a toast here, and the WeChat payment then runs on
        // the same screen.
        pay.findViewById(R.id.rlAliPay).performClick();
        pay.findViewById(R.id.tvSubmit).performClick();
        assertEquals("支付宝支付", ShadowToast.getTextOfLatestToast());
        payInWeChat(pay);
        JsonObject service = server.find("user_services", "type", "learning");
        // The service row records college 2 and rank 3 from the picks, and its linked order
        // carries the discounted amount.
        assertEquals(2, service.get("college_id").getAsInt());
        assertEquals(3, service.get("rank_id").getAsInt());
        assertEquals("1899.00", server.find("service_orders", service.get("service_order_id").getAsInt()).get("amount").getAsString());

        // Paid: the screens close back to the intro, which now leads to my services.
        shadowOf(detail).receiveResult(checkout, 100, null);
        // Replaying code 100 closes the screens in turn: the detail screen first, then the intro
        // for its own request.
        assertTrue(detail.isFinishing());
        shadowOf(info).receiveResult(configure, 100, null);
        assertTrue(info.isFinishing());
        AccompanyInfoActivity again = Robolectric.buildActivity(AccompanyInfoActivity.class).setup().get();
        // A new intro now sees the bought service, so its button text changes and it leads to
        // MyServiceActivity instead of the detail screen.
        waitFor(() -> "立享服务".equals(text(again, R.id.tvGO)));
        again.findViewById(R.id.tvGO).performClick();
        assertEquals(MyServiceActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void closingTheIntroBeforeItsImagesAnswerCrashesNothing() {
        // Runs the lifecycle by hand so the intro is finished and destroyed while its requests are
        // still pending. waitForAnswers then delivers them, and the test passes only if handling
        // them after destruction throws nothing.
        ActivityController<AccompanyInfoActivity> intro = Robolectric.buildActivity(AccompanyInfoActivity.class).create().start().resume();
        intro.get().finish();
        intro.pause().stop().destroy();
        waitForAnswers();
    }

    @Test
    public void buysSongsToSingInARank() {
        AccompanyDetailActivity detail = Robolectric.buildActivity(AccompanyDetailActivity.class,
                new Intent().putExtra("type", "sing")).setup().get();
        RecyclerView specs = detail.findViewById(R.id.rvType);
        waitFor(() -> specs.getAdapter() != null && detail.<RecyclerView>findViewById(R.id.rvRank).getAdapter() != null);
        // llNoSing stays hidden because the ranks have loaded.
        assertEquals(View.GONE, detail.findViewById(R.id.llNoSing).getVisibility());
        assertEquals("按天数购买", rowText(specs, 1, R.id.tvText));
        assertEquals("单价：￥9.90/次", text(detail, R.id.tvStateTwo));
        // Two taps raise the count to 3, and the total follows as 3 × 9.90 = 29.70.
        detail.findViewById(R.id.ivAdd).performClick();
        tapAgain(detail.findViewById(R.id.ivAdd));
        assertEquals("3", text(detail, R.id.tvCount));
        assertEquals("￥29.70", text(detail, R.id.tvMoney1));

        detail.findViewById(R.id.tvPay).performClick();
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        // With nothing picked, the pay screen shows the first college and first rank as the
        // defaults.
        assertEquals("已选择：中央音乐学院(一级)", text(pay, R.id.tvSelect));
        assertEquals("￥29.70", text(pay, R.id.tvAllMoney));
        payInWeChat(pay);
        JsonObject service = server.find("user_services", "type", "sing");
        // The server stores the bought count of 3 and rank 1 on the sing service.
        assertEquals(3, service.get("times").getAsInt());
        assertEquals(1, service.get("rank_id").getAsInt());
    }
}
