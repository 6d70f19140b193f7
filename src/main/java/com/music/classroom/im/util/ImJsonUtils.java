/*
 * Parses an IM server message string into a ParamsBean, but only when the outer object has params,
 * err_code 0 and err_msg "ok". For code 20002, its user_info and message become the bean. The
 * result is stored in a field, so a path that never assigns it returns whatever the previous call
 * left there.
 */
package com.music.classroom.im.util;

import com.music.classroom.bean.im.ImBean;
import com.music.classroom.utils.JsonParseUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ImJsonUtils {

    private ImBean.ParamsBean paramsBean;

    /**
     * Returns null for code 20001 or err_code -1, and the last stored bean when params is null,
     * the code is neither 20001 nor 20002, err_code is any other value, or parsing throws.
     */
    public ImBean.ParamsBean jsonToBean(String msg) {

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(msg);

            if (!jsonObject.isNull("params")) {
                if (jsonObject.getInt("err_code") == 0 && jsonObject.getString("err_msg").equals("ok")) {
                    // params, user_info and message each arrive as JSON text inside a string, so
                    // each is parsed with its own JSONObject.
                    JSONObject params = new JSONObject(jsonObject.getString("params"));
                    if (params.getInt("code") == 20001) {
                        // code 20001 carries nothing to parse
                        paramsBean = null;
                    } else if (params.getInt("code") == 20002) {
                        JSONObject user_info = new JSONObject(params.getString("user_info"));
                        ImBean.ParamsBean.UserinfoBean userinfoBean = new ImBean.ParamsBean.UserinfoBean(JsonParseUtil.getInt(user_info, "user_id"), JsonParseUtil.getInt(user_info, "room_id"), JsonParseUtil.getStr(user_info, "avatar"), JsonParseUtil.getStr(user_info, "nickname"));
                        JSONObject message = new JSONObject(params.getString("message"));
                        ImBean.ParamsBean.MessageBean messageBean = new ImBean.ParamsBean.MessageBean(JsonParseUtil.getStr(message, "message"), JsonParseUtil.getInt(message, "msg_type"), JsonParseUtil.getInt(message, "room_id"));
                        paramsBean = new ImBean.ParamsBean(JsonParseUtil.getInt(params, "code"), JsonParseUtil.getStr(params, "created_at"),
                                JsonParseUtil.getBoolean(params, "is_me"), messageBean, userinfoBean);
                    }
                    return paramsBean;
                } else if (jsonObject.getInt("err_code") == -1) {
                    return null;
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return paramsBean;

    }

}
