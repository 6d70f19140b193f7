/*
 * Stand-in for the okhttputils library (com.zhy.http.okhttp), written from the app's calls: a small
 * working replacement over okhttp3. Requests really go out; callbacks come back on the main thread.
 */
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;

import okhttp3.OkHttpClient;

public class OkHttpUtils {

    private static volatile OkHttpClient client = new OkHttpClient();

    /** Makes the given client the one that the following requests go through. */
    public static void initClient(OkHttpClient okHttpClient) {
        client = okHttpClient == null ? new OkHttpClient() : okHttpClient;
    }

    public static OkHttpClient getOkHttpClient() {
        return client;
    }

    public static OkHttpRequestBuilder get() {
        return new OkHttpRequestBuilder("GET");
    }

    public static OkHttpRequestBuilder post() {
        return new OkHttpRequestBuilder("POST");
    }

    public static OkHttpRequestBuilder postFile() {
        return new OkHttpRequestBuilder("POST_FILE");
    }
}
