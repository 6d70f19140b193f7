/*
 * Stand-in for the update-plugin library (see UpdateConfig): runs one update check, and the
 * download the user asks for.
 */
package org.lzh.framework.updatepluginlib;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.lzh.framework.updatepluginlib.base.CheckNotifier;
import org.lzh.framework.updatepluginlib.base.DownloadCallback;
import org.lzh.framework.updatepluginlib.base.DownloadNotifier;
import org.lzh.framework.updatepluginlib.base.DownloadWorker;
import org.lzh.framework.updatepluginlib.base.UpdateStrategy;
import org.lzh.framework.updatepluginlib.model.Update;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * check() fetches UpdateConfig's URL on a background thread and reads the answer with its
 * parser. On the main thread, an update whose version code is above the app's own goes to the
 * strategy: either the CheckNotifier's dialog is created on the screen in front (and shown, if one
 * is returned), or the download starts at once. The download (see download) saves the update's
 * URL into the app's cache with a new instance of the DownloadWorker class, reporting to the
 * DownloadNotifier's callback. Without a strategy, both dialogs are shown.
 * <p>
 * A failed request or an answer the parser rejects ends the check, logged; so do a null update,
 * an update that is not newer, and no screen in front.
 */
public class UpdateBuilder {

    private static final String TAG = "UpdateBuilder";
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private CheckNotifier checkNotifier;
    private DownloadNotifier downloadNotifier;
    private Class<? extends DownloadWorker> downloadWorker;
    private UpdateStrategy updateStrategy = new UpdateStrategy() {
        @Override
        public boolean isShowUpdateDialog(Update update) {
            return true;
        }

        @Override
        public boolean isShowDownloadDialog() {
            return true;
        }

        @Override
        public boolean isAutoInstall() {
            return false;
        }
    };

    public static UpdateBuilder create() {
        ActivityTracker.register();
        return new UpdateBuilder();
    }

    public UpdateBuilder setCheckNotifier(CheckNotifier checkNotifier) {
        this.checkNotifier = checkNotifier;
        return this;
    }

    public UpdateBuilder setDownloadNotifier(DownloadNotifier downloadNotifier) {
        this.downloadNotifier = downloadNotifier;
        return this;
    }

    public UpdateBuilder setDownloadWorker(Class<? extends DownloadWorker> downloadWorker) {
        this.downloadWorker = downloadWorker;
        return this;
    }

    public UpdateBuilder setUpdateStrategy(UpdateStrategy updateStrategy) {
        this.updateStrategy = updateStrategy;
        return this;
    }

    public void check() {
        UpdateConfig config = UpdateConfig.getConfig();
        Request request = new Request.Builder().url(config.getUrl()).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "update check failed", e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    Update update = config.getUpdateParser().parse(response.body().string());
                    mainHandler.post(() -> onChecked(update));
                } catch (Exception e) {
                    Log.e(TAG, "update answer not understood", e);
                }
            }
        });
    }

    private void onChecked(Update update) {
        if (update == null || update.getVersionCode() <= currentVersionCode()) {
            return;
        }
        if (!updateStrategy.isShowUpdateDialog(update)) {
            download(update);
            return;
        }
        Activity activity = ActivityTracker.top();
        if (activity == null || activity.isFinishing()) {
            Log.e(TAG, "no screen to show the update on");
            return;
        }
        checkNotifier.setBuilder(this);
        checkNotifier.setUpdate(update);
        Dialog dialog = checkNotifier.create(activity);
        if (dialog != null) {
            dialog.show();
        }
    }

    private int currentVersionCode() {
        Application app = ActivityTracker.application();
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Downloads the update's file into the app's cache as update_(version code).apk, on a thread
     * of its own. CheckNotifier.sendDownloadRequest calls it.
     */
    public void download(Update update) {
        DownloadCallback callback = updateStrategy.isShowDownloadDialog()
                ? downloadNotifier.create(update, ActivityTracker.top()) : null;
        File target = new File(ActivityTracker.application().getCacheDir(),
                "update_" + update.getVersionCode() + ".apk");
        DownloadWorker worker;
        try {
            worker = downloadWorker.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        worker.setDownload(update.getUpdateUrl(), target, callback);
        if (callback != null) {
            callback.onDownloadStart();
        }
        new Thread(worker, "update-download").start();
    }
}
