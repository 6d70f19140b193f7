/*
 * Stand-in for the PictureSelector library (package com.luck.picture.lib), written from the app's
 * calls: the screen width.
 */
package com.luck.picture.lib.tools;

import android.content.Context;

/**
 * Screen measures.
 */
public class ScreenUtils {

    /** The width of the screen in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
