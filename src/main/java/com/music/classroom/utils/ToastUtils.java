package com.music.classroom.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts from anywhere, once init has been given the app's context.
 */
public class ToastUtils {

    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static void show(CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
