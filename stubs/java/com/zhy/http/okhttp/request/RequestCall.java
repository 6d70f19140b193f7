/*
 * Stand-in for okhttputils' RequestCall (see OkHttpUtils): runs the request on okhttp3's threads
 * and hands each event to the callback on the main thread.
 */
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void execute(final Callback callback) {
        final int id = 0;
        callback.onBefore(request, id);
        final Call call = OkHttpUtils.getOkHttpClient().newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, final IOException e) {
                MAIN.post(() -> {
                    callback.onError(call, e, id);
                    callback.onAfter(id);
                });
            }

            @Override
            public void onResponse(Call c, Response response) {
                Object result = null;
                Exception error = null;
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("request failed, response's code is : " + response.code());
                    }
                    result = callback.parseNetworkResponse(response, id);
                } catch (Exception e) {
                    error = e;
                } finally {
                    response.close();
                }
                final Object value = result;
                final Exception failure = error;
                MAIN.post(() -> {
                    if (failure != null) {
                        callback.onError(call, failure, id);
                    } else {
                        callback.onResponse(value, id);
                    }
                    callback.onAfter(id);
                });
            }
        });
    }
}
