/*
 * Exercises CourseDetailActivity under Robolectric against a stub server seeded from
 * seeds/orders.json. It covers the header, the three pager tabs, collecting, following, sharing,
 * and the single and group sign-up buttons. Each test opens a sku through the "skuId" Intent extra
 * and uses waitFor to poll until the screen's asynchronous server answers reach the views.
 * Assertions check both the views and the stub server's tables, so each action is proven on screen
 * and in stored data. Most tests call logIn before opening the screen, but the collect test first
 * taps while logged out to see the login redirect.
 */
package com.music.classroom.view.activity.main;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.music.classroom.R;
import com.music.classroom.view.activity.login.LoginActivity;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

import static com.music.classroom.OrderSupport.bought;
import static com.music.classroom.OrderSupport.showsQrCode;
import static com.music.classroom.TestSupport.answerFromWeChat;
import static com.music.classroom.TestSupport.logIn;
import static com.music.classroom.TestSupport.popupView;
import static com.music.classroom.TestSupport.rowText;
import static com.music.classroom.TestSupport.start;
import static com.music.classroom.TestSupport.tapAgain;
import static com.music.classroom.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CourseDetailActivityTest {

    /**
     * Started anew for every test in setUp; tests use it to build expected URLs and to read or
     * change rows directly.
     */
    private StubServer server;
    /**
     * Set by open, or directly by tests that rebuild the screen; the text(int) and page helpers
     * read it, so it must be set before they are called.
     */
    private CourseDetailActivity activity;

    @Before
    public void setUp() {
        // Because @Before runs before each test, every test begins from the same seeded tables and
        // no test sees another's writes.
        server = start("seeds/orders.json");
    }

    /** Opens a sku's detail, as a course row does, and waits for its header. */
    private void open(int skuId) {
        // setup() runs create, start and resume, so the screen sends its requests before this line
        // returns.
        activity = Robolectric.buildActivity(CourseDetailActivity.class, new Intent().putExtra("skuId", skuId)).setup().get();
        // Derives the expected title from the seed: the course_skus row for skuId gives course_id,
        // and the courses row with that id gives title. For example, open(1) reads sku row 1, then
        // its course. Waiting on the title confirms the detail answer is bound before tests read
        // other header fields.
        String title = server.find("courses", server.find("course_skus", skuId).get("course_id").getAsInt()).get("title").getAsString();
        waitFor(() -> title.equals(text(activity.getWindow().getDecorView(), R.id.tvCourseTitle)));
    }

    private String text(View root, int id) {
        // Casts to TextView, so the id must name a TextView under root.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private String text(int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The view of a tab's page (the pager keeps all three alive). */
    private View page(int index) {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // Takes the view of the fragment the adapter returns for index; the tests use 0 for the
        // intro, 1 for the teacher and 2 for the outline.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    private String loaded(View page) {
        // The WebView shadow records the last URL given to loadUrl, so the test can check which
        // page a tab asked for without rendering it.
        return shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void showsTheCourseItsTeacherAndOutline() {
        open(1);
        assertEquals("￥199.00", text(R.id.tvTMoney));
        assertEquals("共12课时", text(R.id.tvCount));
        assertEquals("立即报名", text(R.id.tvGo));
        // Sku 1 is sold at a single price, so only the one sign-up button shows and the
        // second-option view stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.tvOne).getVisibility());

        // Intro: the trial video in the player, full screen turns the screen; the course's page.
        View intro = page(0);
        StandardGSYVideoPlayer video = intro.findViewById(R.id.vpVideo);
        // The player gets its URL only after the detail answer arrives, so reading it earlier
        // would give null.
        waitFor(() -> video.getUrl() != null);
        assertEquals(server.url() + "/qiniu/videos/piano_intro.mp4", video.getUrl());
        assertEquals(server.url() + "/h5/pages/course/1", loaded(intro));
        // A full-screen click must both switch the player and make the activity request landscape
        // orientation.
        video.getFullscreenButton().performClick();
        assertTrue(video.isIfCurrentIsFullscreen());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        View teacher = page(1);
        waitFor(() -> "张悦".equals(text(teacher, R.id.tvTeacherName)));
        assertEquals("钢琴演奏硕士", text(teacher, R.id.tv_content));
        assertEquals("关注", text(teacher, R.id.tvFollow));
        assertEquals(server.url() + "/h5/pages/teacher_info/1", loaded(teacher));

        // Outline: three chapters, all four when expanded.
        View outline = page(2);
        RecyclerView chapters = outline.findViewById(R.id.rvCourseOutline);
        // The outline first shows three of the four chapters; the llMoreText click expands it to
        // all four and switches tvState's label.
        waitFor(() -> chapters.getAdapter() != null);
        assertEquals(3, chapters.getAdapter().getItemCount());
        outline.findViewById(R.id.llMoreText).performClick();
        assertEquals(4, chapters.getAdapter().getItemCount());
        assertEquals("第四章 第一首曲子", rowText(chapters, 3, R.id.tvTitleOne));
        assertEquals("收起", text(outline, R.id.tvState));
    }

    @Test
    public void collectsTheCourseOnceLoggedInAndUncollectsIt() {
        open(2);
        View collect = activity.findViewById(R.id.llCollection);
        collect.performClick();
        // Logged out, tapping collect starts LoginActivity instead of sending a request to the
        // server.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        logIn(server, 1);
        tapAgain(collect);
        waitFor(() -> "已收藏".equals(text(R.id.tvCollectionText)));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // The collect is checked on the server too: the course_collects row for sku 2 must belong
        // to user 1, the user logged in above.
        assertEquals(1, server.find("course_collects", "sku_id", "2").get("user_id").getAsInt());

        tapAgain(collect);
        waitFor(() -> "课程收藏".equals(text(R.id.tvCollectionText)));
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
        // A second tap uncollects, so the row is gone and find returns null.
        assertNull(server.find("course_collects", "sku_id", "2"));
    }

    @Test
    public void followsTheTeacherAndSavesTheirWeChatQrCode() {
        logIn(server, 1);
        // Granted on the application before the screen opens, so the follow and save steps run
        // without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        open(1);
        View teacher = page(1);
        waitFor(() -> "张悦".equals(text(teacher, R.id.tvTeacherName)));
        teacher.findViewById(R.id.tvFollow).performClick();
        waitFor(() -> "已关注".equals(text(teacher, R.id.tvFollow)));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        // Following writes a teacher_subscribes row for teacher 1 owned by the logged-in user 1.
        assertEquals(1, server.find("teacher_subscribes", "teacher_id", "1").get("user_id").getAsInt());

        teacher.findViewById(R.id.llSynopsis).performClick();
        View popup = popupView();
        // The QR code loads asynchronously, so the wait keeps the save below from acting on an
        // empty image.
        waitFor(() -> showsQrCode(popup.findViewById(R.id.ivQRcode)));
        popup.findViewById(R.id.tvSaveCode).performClick();
        assertEquals("图片已保存到相册", ShadowToast.getTextOfLatestToast());

        tapAgain(teacher.findViewById(R.id.tvFollow));
        waitFor(() -> "关注".equals(text(teacher, R.id.tvFollow)));
        assertEquals("取消关注成功", ShadowToast.getTextOfLatestToast());
        // Tapping follow again unsubscribes and removes the server row.
        assertNull(server.find("teacher_subscribes", "teacher_id", "1"));
    }

    @Test
    public void sharesTheCourseByLinkPosterAndWeChat() {
        logIn(server, 1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        open(1);
        View share = activity.findViewById(R.id.viewShare);
        share.performClick();
        popupView().findViewById(R.id.llLianJie).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link carries id=1 from the opened sku and user_id=1 from logIn(server, 1).
        assertEquals("https://classroom.example/wap.html#/pages/manage/CourseDetails?id=1&user_id=1",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        tapAgain(share);
        popupView().findViewById(R.id.llCode).performClick();
        // The instanceof check is also false when the view is absent, so the wait covers the
        // poster's view not yet existing as well as its QR not yet shown.
        waitFor(() -> popupView().findViewById(R.id.ivImage) instanceof ImageView
                && showsQrCode(popupView().findViewById(R.id.ivImage)));

        // To a WeChat chat: the poster goes to WeChat as a picture, which sends it.
        tapAgain(share);
        popupView().findViewById(R.id.llWeChat).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        // The WeChat SDK hands its request over as Intent extras; rebuilding the Req from that
        // bundle exposes the target scene and the media object.
        SendMessageToWX.Req sent = new SendMessageToWX.Req(request.getExtras());
        // WXSceneSession means a chat, as opposed to the other scenes the SDK offers.
        assertEquals(SendMessageToWX.Req.WXSceneSession, sent.scene);
        assertTrue(sent.message.mediaObject instanceof WXImageObject);
        Activity entry = answerFromWeChat();
        // The entry activity that receives WeChat's reply is expected to finish itself.
        assertTrue(entry.isFinishing());
    }

    @Test
    public void signsUpAtTheSingleOrGroupPriceThenInvitesFriendsToTheGroup() {
        logIn(server, 1);
        open(3);
        // Sku 3 has a group price, so the header shows it and a second button offers group
        // sign-up.
        assertEquals("团购价：199.00", text(R.id.tvTMoney));
        assertEquals("团购报名", text(R.id.tvTwo));
        activity.findViewById(R.id.tvOne).performClick();
        Intent single = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), single.getComponent().getClassName());
        // The single button sends the full price with type "1" to ConfirmOrderActivity.
        assertEquals("299.00", single.getStringExtra("price"));
        assertEquals("1", single.getStringExtra("type"));
        tapAgain(activity.findViewById(R.id.tvTwo));
        Intent group = shadowOf(activity).getNextStartedActivity();
        assertEquals(3, group.getIntExtra("courseId", 0));
        assertEquals(3, group.getIntExtra("skuId", 0));
        assertEquals("199.00", group.getStringExtra("price"));
        // The group button sends the group price with type "3", along with courseId and skuId 3.
        assertEquals("3", group.getStringExtra("type"));

        // Paid into a group still forming: invite friends with the group-buy poster.
        bought(server, 1, 3, "3");
        activity = Robolectric.buildActivity(CourseDetailActivity.class, new Intent().putExtra("skuId", 3)).setup().get();
        waitFor(() -> "邀请好友参团".equals(text(R.id.tvTwo)));
        assertEquals("复制分享链接", text(R.id.tvOne));
        activity.findViewById(R.id.tvTwo).performClick();
        Intent invite = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareImageActivity.class.getName(), invite.getComponent().getClassName());
        // Builds the poster screen from the very Intent the invite button sent, so its extras are
        // what the poster uses.
        ShareImageActivity poster = Robolectric.buildActivity(ShareImageActivity.class, invite).setup().get();
        waitFor(() -> showsQrCode(poster.findViewById(R.id.ivImage)));
    }

    @Test
    public void signsUpAsAnOrdinaryOrderOnceTheGroupBuyIsOver() {
        logIn(server, 1);
        // The controller is kept so the test can later drive the activity through a return from
        // another screen.
        ActivityController<CourseDetailActivity> controller = Robolectric.buildActivity(CourseDetailActivity.class, new Intent().putExtra("skuId", 3)).setup();
        activity = controller.get();
        waitFor(() -> "团购报名".equals(text(R.id.tvTwo)));
        activity.findViewById(R.id.tvTwo).performClick();
        assertEquals("3", shadowOf(activity).getNextStartedActivity().getStringExtra("type"));

        // The group buy ends while the order is confirmed: back on the detail, only the plain sign-up is left.
        server.table("group_buy_skus").remove(server.find("group_buy_skus", 1));
        // Runs the lifecycle of coming back to the screen; the wait below passes only if the
        // screen reloads during this return and shows tvGo.
        controller.pause().stop().restart().start().resume();
        waitFor(() -> activity.findViewById(R.id.tvGo).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.tvGo).performClick();
        Intent plain = shadowOf(activity).getNextStartedActivity();
        assertEquals("299.00", plain.getStringExtra("price"));
        // With no group buy left, sign-up uses the single price and type "1".
        assertEquals("1", plain.getStringExtra("type"));
    }
}
