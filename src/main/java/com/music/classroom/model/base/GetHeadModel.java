/*
 * Sends a GET request with the url and token set on the model but no parameters, and relays each
 * okhttp-utils StringCallback event to the BaseCallback: an error becomes onFailure with the
 * exception text, the response body becomes onSuccess, and onBefore and onAfter become onBefore
 * and onComplete.
 */
package com.music.classroom.model.base;

import com.music.classroom.callback.BaseCallback;
import com.music.classroom.utils.HttpUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Request;

public class GetHeadModel extends BaseModel<String> {
    @Override
    public void execute(final BaseCallback<String> callback) {
        HttpUtil.requestGetHead(url, token, null, new StringCallback() {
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
