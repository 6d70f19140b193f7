/*
 * Shows long toasts and supplies the IM WebSocket base URL.
 */
package com.music.classroom.im.util;

import android.content.Context;
import android.widget.Toast;

public class Util {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * The classroom.wsUrl system property, read once when the class loads, overrides the default.
     */
    public static final String ws = System.getProperty("classroom.wsUrl", "ws://im.music-lessons.example/ws?token=");

}
