/*
 * The login screen's notice text carries clickable spans for the user agreement and the privacy
 * policy. The test clicks each span, builds H5Activity from the Intent it starts, and checks the
 * page's title, the URL handed to the WebView and that the page fetched from that URL holds the
 * expected sentence. Each pages row pairs one link, in span order, with its title, its path on the
 * stub server and a snippet of its text.
 */
package com.music.classroom.view.activity;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.music.classroom.R;
import com.music.classroom.view.activity.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubs.server.StubServer;

import static com.music.classroom.TestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class H5ActivityTest {

    /** The login screen's two links open the agreement and the privacy policy, served by the stand-in. */
    @Test
    public void opensTheAgreementAndThePrivacyPolicyFromTheLoginScreen() throws IOException {
        StubServer server = start("seeds/account.json");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView notice = login.findViewById(R.id.tv_notice);
        ClickableSpan[] links = ((Spanned) notice.getText()).getSpans(0, notice.length(), ClickableSpan.class);
        String[][] pages = {{"用户协议", "/h5/pages/userp", "欢迎使用音乐课堂。"}, {"隐私政策", "/h5/pages/pp", "我们只收集提供服务所需的信息。"}};
        // Exactly two links are expected, and the loop below takes them as the agreement first and
        // the privacy policy second.
        assertEquals(pages.length, links.length);

        for (int i = 0; i < pages.length; i++) {
            links[i].onClick(notice);
            Intent next = shadowOf(login).getNextStartedActivity();
            H5Activity page = Robolectric.buildActivity(H5Activity.class, next).setup().get();

            assertEquals(pages[i][0], ((TextView) page.findViewById(R.id.tvTitle)).getText().toString());
            // Robolectric's WebView renders nothing; its shadow only records the last URL loaded,
            // so the page is fetched directly below.
            String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
            assertEquals(server.url() + pages[i][1], url);
            // try-with-resources closes the stream even when the assertion fails; readAllBytes
            // needs Java 9 or later.
            try (InputStream in = new URL(url).openStream()) {
                assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains(pages[i][2]));
            }
        }
    }
}
