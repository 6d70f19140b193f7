package com.music.classroom.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored values (token, user_id, free_course, wx_openid, access_token, jpush_id).
 */
public class SpUtil {

    private final SharedPreferences sp;

    private SpUtil(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("music_classroom", Context.MODE_PRIVATE);
    }

    /** The preferences are the app's one file; Android keeps a single instance of it. */
    public static SpUtil getInstance(Context context) {
        return new SpUtil(context);
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void clear() {
        sp.edit().clear().apply();
    }
}
