/*
 * Downloads the update file over HTTP with a shared OkHttp client and writes it to the target
 * file. It reports progress and then completion through the base worker's send methods. A non-2xx
 * status throws a RuntimeException.
 */
package com.music.classroom.utils.update;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.lzh.framework.updatepluginlib.base.DownloadWorker;

public class OkhttpDownloadWorker extends DownloadWorker {
    /**
     * A single static client serves every download, so all instances share one connection pool.
     */
    private static OkHttpClient sOkClient = new OkHttpClient();

    @Override
    protected void download(String url, File target) throws Exception {
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        Call call = sOkClient.newCall(request);
        // 下载
        target.delete();
        Response response = call.execute();
        try {
        int responseCode = response.code();
        if (200 <= responseCode && responseCode < 300) { // 连接成功
            // OkHttp returns -1 when the server gives no length; that value goes on to the
            // progress calls unchanged.
            long contentLength = response.body().contentLength();
            InputStream is = response.body().byteStream();
            OutputStream os = new FileOutputStream(target, false);
            try {
            byte[] buf = new byte[8192];
            int count = 0;
            int len;
            long time = System.currentTimeMillis();
            while ((len = is.read(buf)) != -1) {
                os.write(buf, 0, len);
                os.flush();
                count += len;
                // time is never reset, so nothing is reported in the first second and every 8 KB
                // chunk after that sends progress.
                if (System.currentTimeMillis() - time > 1000) {
                    sendDownloadProgress(count, contentLength);
                }
            }
            } finally {
                os.close();
            }
            // Runs only after the output stream is closed, so the reported file is complete on
            // disk.
            sendDownloadComplete(target);
        } else {
            throw new RuntimeException("下载失败");
        }
        } finally {
            // Closing the response also releases the body stream on both the success and the error
            // path.
            response.close();
        }
    }
}
