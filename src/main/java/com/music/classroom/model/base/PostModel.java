/*
 * Posts the paired key and value arrays as a parameter map to the configured url through
 * HttpUtil.requestPost, without the token, and forwards the request's events to the BaseCallback.
 * Both paramKey and paramValue must be set before execute, since their lengths are read first.
 */
package com.music.classroom.model.base;

import com.music.classroom.callback.BaseCallback;
import com.music.classroom.utils.HttpUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Request;

public class PostModel extends BaseModel<String> {
    @Override
    public void execute(final BaseCallback<String> callback) {
        int mParamsKeyLength = mParamsKey.length;
        int mParamsValueLength = mParamsValue.length;
        // Unequal counts, e.g. three keys and two values, end in onFailure with no request sent,
        // so onBefore and onComplete are not called.
        if (mParamsKeyLength != mParamsValueLength) {
            callback.onFailure("参数传递错误！");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        for (int i = 0; i < mParamsKeyLength; i++) {

            // Duplicate keys overwrite, so the later value wins.
            params.put(mParamsKey[i], mParamsValue[i]);
        }
        HttpUtil.requestPost(url, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onFailure(e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                callback.onSuccess(response);
            }

            @Override
            public void onBefore(Request request, int id) {
                callback.onBefore();
            }

            @Override
            public void onAfter(int id) {
                callback.onComplete();
            }
        }, "1");
    }


}
