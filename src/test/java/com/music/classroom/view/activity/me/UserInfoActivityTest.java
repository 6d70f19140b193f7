/*
 * Tests editing user 1's profile. The screen loads nickname, sex, birthday and avatar, and
 * submitting saves them. Submitting is refused with a toast until an avatar has been picked and
 * uploaded. The avatar comes from a real image file in the gallery directory, picked through the
 * PictureSelectorActivity screen whose result is fed back by hand. Helpers drive the date picker
 * dialog and find the picker's grid. A second open of the screen checks that the saved values load
 * back and that a blank nickname is refused.
 */
package com.music.classroom.view.activity.me;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.jzxiang.pickerview.TimePickerDialog;
import com.luck.picture.lib.PictureSelectorActivity;
import com.music.classroom.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import stubs.server.StubServer;

import static com.music.classroom.TestSupport.logIn;
import static com.music.classroom.TestSupport.start;
import static com.music.classroom.TestSupport.tapAgain;
import static com.music.classroom.TestSupport.waitFor;
import static com.music.classroom.view.activity.me.MeScreens.open;
import static com.music.classroom.view.activity.me.MeScreens.text;
import static com.music.classroom.view.activity.me.MeScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Editing my profile (UserInfoActivity, from the "Me" tab's tvEdit): user 1 of the seed. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = start("seeds/me.json");
        logIn(server, 1);
    }

    @Test
    public void changesAvatarNicknameSexAndBirthday() throws IOException {
        UserInfoActivity activity = open(UserInfoActivity.class);
        EditText name = activity.findViewById(R.id.etNickName);
        waitFor(() -> name.getText().toString().equals("李明"));
        // The seed birthday is shown as year-month-day text.
        assertEquals("2008-05-01", text(activity, R.id.tvAge));

        type(activity, R.id.etNickName, "小明");
        // Choosing woman is saved as sex 2, as checked below.
        activity.findViewById(R.id.rlWoman).performClick();
        // Month 4 counts from 0, so the screen shows 2009-05-20.
        pickBirthday(activity, 2009, 4, 20);
        assertEquals("2009-05-20", text(activity, R.id.tvAge));
        activity.findViewById(R.id.tvSubmit).performClick();
        assertEquals("请选择头像", ShadowToast.getTextOfLatestToast());

        // The avatar: a picture in the phone's gallery, picked and uploaded.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "me.png"))) {
            // Writes the embedded Base64 bytes as me.png, the one picture the gallery will list.
            out.write(Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", Base64.DEFAULT));
        }
        // Granted up front so tapping the avatar goes straight to the picker instead of asking for
        // permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.findViewById(R.id.iv).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        // Runs the picker from the very intent the profile screen started, taps its first cell and
        // hands its result back to the profile screen.
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, pick).setup().get();
        grid((ViewGroup) picker.findViewById(android.R.id.content)).getLayoutManager().findViewByPosition(0).performClick();
        shadowOf(activity).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // Once the upload is through, a tap is no longer refused for the avatar.
        waitFor(() -> {
            int toasts = ShadowToast.shownToastCount();
            tapAgain(activity.findViewById(R.id.tvSubmit));
            return ShadowToast.shownToastCount() == toasts;
        });
        waitFor(activity::isFinishing);
        assertEquals("修改个人信息成功", ShadowToast.getTextOfLatestToast());
        JsonObject user = server.find("users", 1);
        assertEquals("小明", user.get("name").getAsString());
        assertEquals(2, user.get("sex").getAsInt());
        assertEquals("2009-05-20", user.get("birth").getAsString());
        // The uploaded avatar is stored as a URL under the stub server's /qiniu/images/ path.
        assertTrue(user.get("avatar").getAsString().startsWith(server.url() + "/qiniu/images/"));

        // users/info shows the change: the page opens with it, and an empty nickname is refused.
        UserInfoActivity again = open(UserInfoActivity.class);
        EditText nameAgain = again.findViewById(R.id.etNickName);
        waitFor(() -> nameAgain.getText().toString().equals("小明"));
        assertEquals("2009-05-20", text(again, R.id.tvAge));
        // A nickname of one space counts as empty, so the save is refused and the stored name
        // stays.
        type(again, R.id.etNickName, " ");
        again.findViewById(R.id.tvSubmit).performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
        assertEquals("小明", server.find("users", 1).get("name").getAsString());
    }

    /** Picks a day in the birthday picker (month from 0) and confirms it. */
    private static void pickBirthday(UserInfoActivity activity, int year, int month, int day) {
        activity.findViewById(R.id.tvAge).performClick();
        // Lets the dialog fragment attach before it is looked up by its tag.
        ShadowLooper.shadowMainLooper().idle();
        TimePickerDialog dialog = (TimePickerDialog) activity.getSupportFragmentManager().findFragmentByTag("hours_mins");
        LinearLayout root = (LinearLayout) dialog.getView();
        ((DatePicker) root.getChildAt(1)).updateDate(year, month, day);
        ((ViewGroup) root.getChildAt(0)).getChildAt(2).performClick();
        ShadowLooper.shadowMainLooper().idle();
    }

    /**
     * Searches depth-first and returns the first RecyclerView found, or null when the tree has
     * none. A matching subtree is searched twice, once to test and once to return.
     */
    private static RecyclerView grid(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RecyclerView) {
                return (RecyclerView) child;
            }
            if (child instanceof ViewGroup && grid((ViewGroup) child) != null) {
                return grid((ViewGroup) child);
            }
        }
        return null;
    }
}
