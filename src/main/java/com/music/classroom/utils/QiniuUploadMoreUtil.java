package com.music.classroom.utils;

import android.content.Context;

import com.music.classroom.app.MyApplication;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.model.base.DataModel;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Uploads a local file (picture, video, recording) to Qiniu storage and reports its public URL.
 * First the app's server gives an upload token and the domain that serves the bucket
 * (GET file/qiniu_token: data {token, domain}); then the Qiniu SDK uploads the file under a new
 * key, and the file's URL is domain + "/" + key.
 * The upload host is Qiniu's own unless the system property "classroom.uploadUrl" names one
 * (e.g. "http://127.0.0.1:8080/qiniu"), which then takes every upload.
 * Results come back on the main thread, after the call returns: failure() when no token could be
 * had, succeed(false, ...) when Qiniu refused the file, succeed(true, index, url) when it is stored.
 */
public class QiniuUploadMoreUtil {

    private QiniuUtilI qiniuUtilI;

    public interface QiniuUtilI {
        void succeed(boolean ok, int index, String url);

        /** percent 0..100 of the file at index. */
        void progress(int index, int percent);

        void failure();
    }

    public void setQiniuUtilI(QiniuUtilI qiniuUtilI) {
        this.qiniuUtilI = qiniuUtilI;
    }

    /**
     * A chat picture or video. index is the file's place in the caller's batch of sum files; it
     * comes back with the results.
     */
    public void upLoadImgToQiNiu(Context context, int index, int sum, String path) {
        upload(context, index, path, "im/");
    }

    /** A single picture: an avatar or a level badge. */
    public void upLoadSingleImgToQiNiu(Context context, int index, int sum, String path) {
        upload(context, index, path, "images/");
    }

    /** A recording of the user's singing, kept under the user's id. */
    public void upLoadAudio(int index, int sum, String path, int userId) {
        upload(MyApplication.getInstance(), index, path, "audio/" + userId + "/");
    }

    private void upload(Context context, final int index, final String path, final String folder) {
        String token = SpUtil.getInstance(context).getString("token", "");
        DataModel.request("com.music.classroom.model.base.GetHeadModel")
                .url(UrlConfig.getToken)
                .token(token)
                .execute(new BaseCallback<String>() {
                    @Override
                    public void onBefore() {

                    }

                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getInt("code") == 200) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                put(path, folder + newName(path), data.getString("token"), data.getString("domain"), index);
                            } else {
                                qiniuUtilI.failure();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            qiniuUtilI.failure();
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        qiniuUtilI.failure();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void put(String path, String key, String upToken, final String domain, final int index) {
        Configuration.Builder builder = new Configuration.Builder();
        String uploadUrl = System.getProperty("classroom.uploadUrl");
        if (uploadUrl != null) {
            // FixedZone takes host[:port][/path] and puts the scheme in front itself.
            builder.zone(new FixedZone(new String[]{uploadUrl.replaceFirst("^https?://", "")}))
                    .useHttps(uploadUrl.startsWith("https://"));
        }
        UploadOptions options = new UploadOptions(null, null, false,
                (upKey, percent) -> qiniuUtilI.progress(index, (int) (percent * 100)), null);
        new UploadManager(builder.build()).put(path, key, upToken, (upKey, info, res) -> {
            if (info.isOK()) {
                qiniuUtilI.succeed(true, index, domain + "/" + upKey);
            } else {
                qiniuUtilI.succeed(false, index, "");
            }
        }, options);
    }

    /** A new unique file name that keeps the file's extension, e.g. "1716200000000_3f2a9c1e.jpg". */
    private static String newName(String path) {
        int dot = path.lastIndexOf('.');
        String ext = dot > path.lastIndexOf('/') && dot >= 0 ? path.substring(dot) : "";
        return System.currentTimeMillis() + "_" + UUID.randomUUID().toString().substring(0, 8) + ext;
    }
}
