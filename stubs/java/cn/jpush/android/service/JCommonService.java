/*
 * Stand-in for the JPush SDK (package cn.jpush.android), written from the app's calls: the service
 * an app declares so the push service can run in its process.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** No push service is rebuilt here, so it does nothing and cannot be bound. */
public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
