/*
 * Checks the cash-back campaign screen against the courses seed. The rule text must equal the
 * value of the configs row share_make_money, and nested lists show course groups, each with its
 * own list of SKUs. Tapping a SKU's recommend view sends a logged-out user to LoginActivity. After
 * log-in, the same tap opens a share popup that can copy the course link to the clipboard or show
 * a poster image. Storage permissions are granted up front, and the poster check waits until the
 * popup's image is a square bitmap.
 */
package com.music.classroom.view.activity.main;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.music.classroom.R;
import com.music.classroom.view.activity.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

import static com.music.classroom.TestSupport.logIn;
import static com.music.classroom.TestSupport.popupView;
import static com.music.classroom.TestSupport.rowText;
import static com.music.classroom.TestSupport.start;
import static com.music.classroom.TestSupport.tapAgain;
import static com.music.classroom.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActiveCashBackActivityTest {

    @Test
    public void listsTheCampaignAndSharesACourseByLinkAndPoster() {
        StubServer server = start("seeds/courses.json");
        // Storage permissions are granted before the screen opens, so a permission check on the
        // poster path passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ActiveCashBackActivity activity = Robolectric.buildActivity(ActiveCashBackActivity.class).setup().get();
        RecyclerView groups = activity.findViewById(R.id.rvActiveCourse);
        TextView rule = activity.findViewById(R.id.tvGuiZe);
        // The group adapter and the rule text arrive from separate server answers, so both are
        // awaited before either is read.
        waitFor(() -> groups.getAdapter() != null && rule.getText().length() > 0);
        assertEquals(server.find("configs", "key", "share_make_money").get("value").getAsString(), rule.getText().toString());
        assertEquals(2, groups.getAdapter().getItemCount());
        assertEquals("热门推荐", rowText(groups, 0, R.id.tvTitle));
        // Each group row holds its own inner list with the id rvActiveCourse, so the SKU list is
        // looked up inside the first group's row view.
        RecyclerView skus = groups.getLayoutManager().findViewByPosition(0).findViewById(R.id.rvActiveCourse);
        assertEquals("声乐提高班", rowText(skus, 1, R.id.tvTitle));
        assertEquals("￥399.00", rowText(skus, 1, R.id.tvMoney));
        View recommend = skus.getLayoutManager().findViewByPosition(1).findViewById(R.id.tvTuiJian);

        // Logged out, 去推荐 asks for a log-in first.
        recommend.performClick();
        // The log-in screen starts without any share popup, because no user is logged in yet.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Copy the course's link.
        logIn(server, 1);
        // The same view is tapped again after logging in, and this time the share popup opens.
        tapAgain(recommend);
        View share = popupView();
        share.findViewById(R.id.llLianJie).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link carries the course id 2 and the logged-in user id 1 as parameters.
        assertEquals("https://ke.example/wap.html#/pages/manage/CourseDetails?id=2&user_id=1",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        // Copying also closes the share popup.
        assertFalse(share.isShown());

        // A poster of the link: the stand-in draws it, the popup shows it.
        tapAgain(recommend);
        popupView().findViewById(R.id.llCode).performClick();
        // The poster is drawn asynchronously, so each poll re-reads the latest popup until its
        // ivImage holds a square bitmap.
        waitFor(() -> popupView().findViewById(R.id.ivImage) instanceof ImageView
                && poster((ImageView) popupView().findViewById(R.id.ivImage)));
    }

    /** Whether the image shows the stand-in's poster (a square QR code), not the 64×48 placeholder. */
    private static boolean poster(ImageView image) {
        // Equal width and height is the only test, and any drawable other than a bitmap counts as
        // no poster.
        Drawable drawable = image.getDrawable();
        return drawable instanceof BitmapDrawable
                && ((BitmapDrawable) drawable).getBitmap().getWidth() == ((BitmapDrawable) drawable).getBitmap().getHeight();
    }
}
