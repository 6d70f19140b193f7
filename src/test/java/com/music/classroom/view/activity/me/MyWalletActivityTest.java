/*
 * Opens the wallet screen for user 1 with a balance passed in as an extra. It checks that the
 * balance is shown unchanged and that the two wallet log rows from seeds/me.json appear.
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

/** My wallet (MyWalletActivity, from the "Me" tab's rlMyWallet with the balance of users/info): user 1 of the seed. */
@RunWith(RobolectricTestRunner.class)
public class MyWalletActivityTest {

    @Test
    public void showsTheBalanceAndWhatChangedIt() {
        StubServer server = start("seeds/me.json");
        logIn(server, 1);
        // open takes key and value pairs for the intent. Here the balance is the string "50.00",
        // and tvMoney must show it character for character.
        MyWalletActivity activity = open(MyWalletActivity.class, "balance", "50.00");
        assertEquals("50.00", text(activity, R.id.tvMoney));
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals("购买课程抵扣", text(row(list, 0), R.id.tvTitle));
        assertEquals(2, list.getAdapter().getItemCount());
        // Amounts are shown with the ￥ sign and an explicit sign: -30.00 spent on a course, +80.00
        // earned.
        assertEquals("￥-30.00", text(row(list, 0), R.id.tvMoney));
        assertEquals("2024-05-04 10:00:00", text(row(list, 0), R.id.tvTime));
        assertEquals("推广佣金", text(row(list, 1), R.id.tvTitle));
        assertEquals("￥+80.00", text(row(list, 1), R.id.tvMoney));
    }
}
