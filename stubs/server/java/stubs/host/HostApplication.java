/*
 * Part of the host runner that plays Android's part under Robolectric: the app's own Application,
 * started after the server stand-in (StubServer), so that the app's host settings point at it, on a
 * device where WeChat is installed (the WeChat stand-in, stubs.wechat.WeChat).
 */
package stubs.host;

import com.music.classroom.app.MyApplication;

import stubs.server.StubServer;
import stubs.wechat.WeChat;

public class HostApplication extends MyApplication {

    @Override
    public void onCreate() {
        StubServer.shared();
        WeChat.install(this);
        super.onCreate();
    }
}
