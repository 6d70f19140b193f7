/*
 * Stand-in for the utility library of package com.zhq.utils.wordtohtml, written from the app's
 * calls: the screen width.
 */
package com.zhq.utils.wordtohtml;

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
