/*
 * Wraps OkHttpUtils request builders in static helpers for GET, form POST, file upload and
 * download, and image display, each attaching the caller's tag and handing the caller's callback
 * to execute. requestPost, requestPostHead, requestPostHeadNo and requestNormal first build a
 * client with 5-second connect and read timeouts plus a RetryIntercepter and pass it to
 * OkHttpUtils.initClient; the other OkHttpUtils helpers set up no client. uploadJson stands apart,
 * using its own client and plain OkHttp calls.
 */
package com.music.classroom.utils;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.BitmapCallback;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * OkHttp联网工具类
 */
public class HttpUtil {
    /**
     * get请求
     */
    public static void requestGet(String url, Callback callback, Object tag) {
        // Unlike requestPost, this method configures no client of its own before sending.
        OkHttpUtils
                .get()
                .url(url)
                .tag(tag)
                .build()
                .execute(callback);
    }


    /**
     * post请求
     */
    public static void requestPost(String url, Map<String, String> map, Callback callback, Object tag) {
        //设置超时
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)//设置连接超时时间
                .readTimeout(5, TimeUnit.SECONDS)//设置读取超时时间
                .addInterceptor(new RetryIntercepter(0))
                .build();
        // A fresh client is built on every call and handed to initClient before the request is
        // issued.
        OkHttpUtils.initClient(client);

        OkHttpUtils.post().url(url).params(map).tag(tag).build().execute(callback);
    }
    public static void requestPostHead(String url,String token, Map<String, String> map, Callback callback, Object tag) {
        //设置超时
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)//设置连接超时时间
                .readTimeout(5, TimeUnit.SECONDS)//设置读取超时时间
                .addInterceptor(new RetryIntercepter(0))
                .build();
        OkHttpUtils.initClient(client);

        // The token becomes the Authorization header value exactly as given; no scheme prefix is
        // added.
        OkHttpUtils.post().url(url).params(map).tag(tag).addHeader("Authorization",token).build().execute(callback);
    }

    public static void requestPostHeadNo(String url,String token, Callback callback, Object tag) {
        //设置超时
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)//设置连接超时时间
                .readTimeout(5, TimeUnit.SECONDS)//设置读取超时时间
                .addInterceptor(new RetryIntercepter(0))
                .build();
        OkHttpUtils.initClient(client);

        // Same as requestPostHead but with no form parameters.
        OkHttpUtils.post().url(url).tag(tag).addHeader("Authorization",token).build().execute(callback);
    }


    /**
     * GET请求
     */
    public static void requestGetHead(String url,String token, Map<String, String> map,Callback callback, Object tag) {
        // For a GET, params adds the map entries to the URL's query string; no client is
        // configured here.
        OkHttpUtils.get().url(url).params(map).tag(tag).addHeader("Authorization",token).build().execute(callback);
    }

    /**
     * 异步的post请求
     */
    public static void requestByPost(String url, Callback callback, Object tag) {
        OkHttpUtils
                .post()
                .url(url)
                .tag(tag)
                .build()
                .execute(callback);
    }

    /**
     * Json方式提交
     */
    public static void uploadJson(String url, String json) {
        // This client serves only this one call and is never given to OkHttpUtils.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .writeTimeout(10, TimeUnit.SECONDS)//设置写入超时时间
                .readTimeout(20, TimeUnit.SECONDS) //设置读取超时时间
                .build();
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        // The JSON text is sent as given, as a UTF-8 application/json body.
        RequestBody body = FormBody.create(mediaType, json);
        Request request = new Request.Builder().url(url).post(body).build();
        Call call = client.newCall(request);
        // The call is enqueued and the method returns at once; the caller gets no result or error
        // back.
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Closing the response releases its connection; the body is never read.
                response.close();
            }
        });
    }

    /**
     * 上传文件
     */
    public static void uploadFile(String url, File file, StringCallback callback, Object tag) {
        OkHttpUtils.postFile().url(url).file(file).tag(tag).build().execute(callback);
    }

    /**
     * 下载文件
     */
    public static void downloadFile(String url, FileCallBack callback, Object tag) {
        // Where the downloaded file is written is set by the FileCallBack passed in.
        OkHttpUtils.get().url(url).tag(tag).build().execute(callback);
    }

    /**
     * 显示网络图片
     */
    public static void showNetPic(String url, final ImageView imageView, Object tag) {
        OkHttpUtils.get().url(url).tag(tag).build().execute(new BitmapCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // A failed image load is only logged; the view keeps whatever it showed before.
                Log.i("errorMsg", e.toString());
            }

            @Override
            public void onResponse(Bitmap bitmap, int i) {
                imageView.setImageBitmap(bitmap);
            }
        });
    }



    public static void requestNormal(String url, Object tag, Callback callback) {
        //设置超时
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)//设置连接超时时间
                .readTimeout(5, TimeUnit.SECONDS)//设置读取超时时间
                .addInterceptor(new RetryIntercepter(0))
                .build();
        OkHttpUtils.initClient(client);
        // A POST with neither parameters nor headers; here the tag comes before the callback,
        // unlike the other helpers.
        OkHttpUtils.post().url(url).tag(tag).build().execute(callback);
    }
}
