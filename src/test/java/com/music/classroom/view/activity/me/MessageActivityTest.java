/*
 * One test logs in user 1 of the "me" seed, opens MessageActivity with no extras, and checks its
 * two messages newest first, with their content and time. MeScreens.row waits for the server's
 * answer and scrolls a row into view, so the test needs no separate wait.
 */
package com.music.classroom.view.activity.me;

import androidx.recyclerview.widget.RecyclerView;

import com.music.classroom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

import static com.music.classroom.TestSupport.logIn;
import static com.music.classroom.TestSupport.start;
import static com.music.classroom.view.activity.me.MeScreens.open;
import static com.music.classroom.view.activity.me.MeScreens.row;
import static com.music.classroom.view.activity.me.MeScreens.text;
import static org.junit.Assert.assertEquals;

/** My messages (MessageActivity, from the "Me" tab's viewMessage): user 1 of the seed. */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    @Test
    public void listsMyMessagesNewestFirst() {
        StubServer server = start("seeds/me.json");
        logIn(server, 1);
        MessageActivity activity = open(MessageActivity.class);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // This first row call waits for the list to be filled, so the item count on the next line
        // is read after the answer has arrived.
        assertEquals("您的订单已支付成功", text(row(list, 0), R.id.tvContent));
        assertEquals(2, list.getAdapter().getItemCount());
        // The time is shown as the full date-and-time string, seconds included.
        assertEquals("2024-05-02 09:00:00", text(row(list, 0), R.id.tvTime));
        assertEquals("您报名的钢琴基础入门将于今晚开课", text(row(list, 1), R.id.tvContent));
    }
}
