/*
 * Records the application in a static field on creation and obtains the AppManager. It also
 * registers an update configuration whose parser turns the version endpoint's JSON into an Update.
 * getInstance returns null until onCreate has run.
 */
package com.music.classroom.app;

import android.app.Application;

import com.music.classroom.config.UrlConfig;
import com.music.classroom.utils.AppManager;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.json.JSONObject;
import org.lzh.framework.updatepluginlib.UpdateConfig;
import org.lzh.framework.updatepluginlib.base.UpdateParser;
import org.lzh.framework.updatepluginlib.model.Update;

public class MyApplication extends Application {
    public static MyApplication app;
    public AppManager finishManager;
    public static Update update;
    public static IWXAPI mWxApi;
    public static MyApplication getInstance(){
        return app;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        finishManager = AppManager.getAppManager();
        updateApp();
    }

    private void updateApp() {
        UpdateConfig.getConfig()
                .setUrl(UrlConfig.getAppVersion)
                .setUpdateParser(new UpdateParser() {
                    @Override
                    public Update parse(String httpResponse) throws Exception {
                        JSONObject json=new JSONObject(httpResponse);
                        // A null or absent "data" entry makes the parser return null rather than
                        // an Update.
                        if (json.isNull("data")) {
                            return null;
                        }
                        JSONObject json_data=new JSONObject(json.getString("data"));
                        update=new Update();
                        update.setUpdateUrl(json_data.optString("url"));
                        // version_code is mandatory: a missing key throws JSONException, and
                        // non-numeric text throws NumberFormatException, both of which leave parse
                        // through its throws clause. The optString fields fall back to empty
                        // strings instead.
                        update.setVersionCode(Integer.parseInt(json_data.getString("version_code")));
                        update.setVersionName(json_data.optString("version_name"));
                        update.setUpdateContent(json_data.optString("desc"));
                        // Every parsed result is marked forced and ignorable whatever the response
                        // says. It is also kept in the static update field for other code to read.
                        update.setForced(true);
                        update.setIgnore(true);
                        return update;
                    }
                });

    }
}
