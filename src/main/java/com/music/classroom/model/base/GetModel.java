/*
 * Sends a plain GET to the configured url through HttpUtil.requestGet, using neither the token nor
 * any parameters, and forwards the request's events to the BaseCallback, turning an error into
 * onFailure with the exception's text and the body string into onSuccess.
 */
package com.music.classroom.model.base;

import com.music.classroom.callback.BaseCallback;
import com.music.classroom.utils.HttpUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Request;

public class GetModel extends BaseModel<String> {
    @Override
    public void execute(final BaseCallback<String> callback) {
        HttpUtil.requestGet(url, new StringCallback() {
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

            // onAfter maps to onComplete, where presenters end their refresh state.
            @Override
            public void onAfter(int id) {
                callback.onComplete();
            }
        }, "1");
    }


}
