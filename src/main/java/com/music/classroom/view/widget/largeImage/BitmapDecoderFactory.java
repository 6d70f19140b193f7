/*
 * Supplies a BitmapRegionDecoder on demand, and creating it may fail with IOException.
 */
package com.music.classroom.view.widget.largeImage;

import android.graphics.BitmapRegionDecoder;

import java.io.IOException;

public interface BitmapDecoderFactory {
    BitmapRegionDecoder made() throws IOException;
}
