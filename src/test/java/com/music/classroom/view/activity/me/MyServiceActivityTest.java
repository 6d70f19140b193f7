/*
 * Checks the services list of user 1. The seed holds no bought services, so bought inserts two
 * user_services rows before the screen opens. The test then checks the content of each row, the
 * service group dialog behind a row's button, and the screens that tapping each row starts.
 */
package com.music.classroom.view.activity.me;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.music.classroom.R;
import com.music.classroom.view.activity.main.MusicQuestionActivity;
import com.music.classroom.view.activity.sing.SingListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StubServer;

import static com.music.classroom.TestSupport.logIn;
import static com.music.classroom.TestSupport.start;
import static com.music.classroom.TestSupport.tapAgain;
import static com.music.classroom.view.activity.me.MeScreens.open;
import static com.music.classroom.view.activity.me.MeScreens.row;
import static com.music.classroom.view.activity.me.MeScreens.tap;
import static com.music.classroom.view.activity.me.MeScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My services (MyServiceActivity, from the "Me" tab's rlMyService): what user 1 bought. */
@RunWith(RobolectricTestRunner.class)
public class MyServiceActivityTest {

    @Test
    public void listsMyServicesShowsTheGroupCodeAndOpensEachService() {
        StubServer server = start("seeds/me.json");
        logIn(server, 1);
        // Nothing in the seed is bought: the services as paid service orders record them.
        bought(server, "question", 0, 0, "2099-12-31 23:59:59");
        bought(server, "sing", 1, 5, "");
        MyServiceActivity activity = open(MyServiceActivity.class);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The sing service was inserted second, yet it is row 0.
        View sing = row(list, 0);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("视唱打分服务", text(sing, R.id.tvTitle));
        assertEquals("院校：中央音乐学院", text(sing, R.id.tvCollegeName));
        assertEquals("等级：一级", text(sing, R.id.tvRankName));
        // An empty expired_at hides the whole time row, while a set one is shown after the "到期时间："
        // label on the question row.
        assertEquals(View.GONE, sing.findViewById(R.id.rlTime).getVisibility());
        View question = row(list, 1);
        assertEquals("题库训练服务", text(question, R.id.tvTitle));
        assertEquals("到期时间：2099-12-31 23:59:59", text(question, R.id.tvTime));

        // ShadowDialog.getLatestDialog picks the dialog this click opened. Its ivDelete closes it
        // before the row taps that follow.
        sing.findViewById(R.id.tvGoTeacher).performClick();
        Dialog group = ShadowDialog.getLatestDialog();
        assertTrue(group.isShowing());
        assertEquals("进入视唱打分服务专属服务群", text(group.getWindow().getDecorView(), R.id.tvText));
        group.findViewById(R.id.ivDelete).performClick();

        // The row's college_id and rank_id, both 1 from bought, travel as int extras to the sing
        // list.
        Intent songs = tap(activity, sing);
        assertEquals(SingListActivity.class.getName(), songs.getComponent().getClassName());
        assertEquals(1, songs.getIntExtra("college_id", 0));
        assertEquals(1, songs.getIntExtra("rank_id", 0));
        // The second row is clicked with tapAgain, and its intent is read straight from the shadow
        // activity's queue of started activities.
        tapAgain(question);
        Intent training = shadowOf(activity).getNextStartedActivity();
        assertEquals(MusicQuestionActivity.class.getName(), training.getComponent().getClassName());
        assertEquals(1, training.getIntExtra("college_id", 0));
    }

    /**
     * Builds a user_services row for user 1 at college 1, with the type, rank, remaining times and
     * expiry as given. It then stores the row in the stub's table.
     */
    private static void bought(StubServer server, String type, int rankId, int times, String expiredAt) {
        JsonObject service = new JsonObject();
        service.addProperty("user_id", 1);
        service.addProperty("type", type);
        service.addProperty("college_id", 1);
        service.addProperty("rank_id", rankId);
        service.addProperty("times", times);
        service.addProperty("expired_at", expiredAt);
        server.insert("user_services", service);
    }
}
