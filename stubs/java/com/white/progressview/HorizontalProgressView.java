/*
 * Stand-in for the ProgressView library (package com.white.progressview), written from the app's
 * calls: a horizontal progress bar placed in layouts and set with setProgress(int), 0 to 100.
 */
package com.white.progressview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A ProgressBar in the platform's horizontal style (max 100).
 */
public class HorizontalProgressView extends ProgressBar {

    public HorizontalProgressView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
