/*
 * Opens the standalone chat activity from a bare Intent and checks that it chats in room 1 through
 * a chat service on the stub server. LiveSupport starts that service, opens the screen and plays a
 * second user as a Phone that joins the room, receives messages and speaks. Both the screen's own
 * message and the reply must show as rows and end up in the server's "chat_messages" table, and
 * the @After hook closes what LiveSupport opened so nothing outlives the test.
 */
package com.music.classroom.view.activity;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.music.classroom.LiveSupport;
import com.music.classroom.LiveSupport.Phone;
import com.music.classroom.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

import static com.music.classroom.LiveSupport.chatService;
import static com.music.classroom.LiveSupport.open;
import static com.music.classroom.LiveSupport.phone;
import static com.music.classroom.LiveSupport.rowText;
import static com.music.classroom.TestSupport.start;
import static com.music.classroom.TestSupport.tapAgain;
import static com.music.classroom.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LiveChatActivityTest {

    @After
    public void close() {
        LiveSupport.close();
    }

    @Test
    public void chatsInItsRoomFromTheIntent() {
        StubServer server = start("seeds/live.json");
        chatService(server, 1);
        // Nothing in the app starts the standalone chat: its Intent alone opens it, in room 1.
        LiveChatActivity chat = open(LiveChatActivity.class, new Intent(RuntimeEnvironment.getApplication(), LiveChatActivity.class));
        RecyclerView list = chat.findViewById(R.id.rvChatList);
        waitFor(() -> list.getAdapter() != null);
        Phone wang = phone(server, 2);
        // User 2 joins room 1, the room the Intent with no extras opens into, once the list has
        // its adapter.
        wang.join(1);

        EditText text = chat.findViewById(R.id.et_content);
        // With the input empty, the send button only shows a toast.
        chat.findViewById(R.id.btn_send).performClick();
        assertEquals("请输入", ShadowToast.getTextOfLatestToast());
        text.setText("今天练哪首？");
        // The send button was just tapped, so the second tap waits out the double-click guard.
        tapAgain(chat.findViewById(R.id.btn_send));
        // The user's own message is row 0 right after sending; the wait below then confirms that
        // user 2 received it.
        assertEquals("今天练哪首？", rowText(list, 0, R.id.tvContent));
        waitFor(() -> wang.got("今天练哪首？"));

        wang.say(1, "练小星星");
        // The reply from user 2 lands at row 1 under that user's name in the seed.
        assertEquals("王芳", rowText(list, 1, R.id.tvName));
        assertEquals("练小星星", rowText(list, 1, R.id.tvContent));
        // The sent message and the reply are both stored, so the table holds two rows.
        assertEquals(2, server.table("chat_messages").size());
    }
}
