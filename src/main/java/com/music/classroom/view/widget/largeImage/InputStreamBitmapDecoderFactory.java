/*
 * Builds a BitmapRegionDecoder from the stream given to the constructor. The false argument makes
 * the decoder keep its own copy of the data rather than a reference to the input.
 */
package com.music.classroom.view.widget.largeImage;

import android.graphics.BitmapRegionDecoder;

import java.io.IOException;
import java.io.InputStream;

public class InputStreamBitmapDecoderFactory implements BitmapDecoderFactory {

    private InputStream inputStream;

    public InputStreamBitmapDecoderFactory(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    @Override
    public BitmapRegionDecoder made() throws IOException {
        return BitmapRegionDecoder.newInstance(inputStream, false);
    }
}
