package com.music.classroom.view.widget.largeImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;

/**
 * Shows an image too large to decode whole (a long poster, a full-size photo), read through a
 * BitmapDecoderFactory. The image is fitted to the view's width; only the part in view is decoded,
 * with a BitmapRegionDecoder at the sample size the scale allows, and a drag scrolls a tall image
 * up and down. An image shorter than the view is centred vertically. Clicks and long clicks reach
 * the listeners as usual.
 */
public class LargeImageView extends View {
    private BitmapRegionDecoder decoder;
    private int imageWidth;
    private int imageHeight;
    /** Vertical offset of the view's top edge into the image, in view pixels. */
    private float offsetY;

    /** The last decoded part and the image rectangle and sample size it was decoded from. */
    private Bitmap region;
    private final Rect regionRect = new Rect();
    private int regionSample;

    private final Rect imageRect = new Rect();
    private final Rect drawRect = new Rect();
    private final BitmapFactory.Options options = new BitmapFactory.Options();
    private final GestureDetector gestureDetector;

    public LargeImageView(Context context) {
        this(context, null);
    }

    public LargeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                scrollImage(distanceY);
                return true;
            }
        });
    }

    /**
     * Opens the image through the factory and shows its top. A factory that cannot read its source
     * leaves the view empty.
     */
    public void setImage(BitmapDecoderFactory decoderFactory) {
        recycleRegion();
        if (decoder != null) {
            decoder.recycle();
        }
        try {
            decoder = decoderFactory.made();
        } catch (IOException e) {
            e.printStackTrace();
            decoder = null;
            invalidate();
            return;
        }
        imageWidth = decoder.getWidth();
        imageHeight = decoder.getHeight();
        offsetY = 0;
        invalidate();
    }

    private float getScale() {
        return (float) getWidth() / imageWidth;
    }

    /** Height of the whole image once fitted to the view's width. */
    private float getScaledHeight() {
        return imageHeight * getScale();
    }

    private void scrollImage(float dy) {
        float max = Math.max(0, getScaledHeight() - getHeight());
        offsetY = Math.max(0, Math.min(max, offsetY + dy));
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector moves the image; the view's own handling still gives clicks and long clicks.
        boolean handled = decoder != null && gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event) || handled;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (decoder != null) {
            scrollImage(0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (decoder == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = getScale();
        float scaledHeight = getScaledHeight();
        // The image rows in view, and where they go on the view.
        int top = (int) (offsetY / scale);
        int bottom = Math.min(imageHeight, (int) Math.ceil((offsetY + getHeight()) / scale));
        imageRect.set(0, top, imageWidth, bottom);
        int drawTop = scaledHeight < getHeight() ? (int) ((getHeight() - scaledHeight) / 2) : 0;
        drawRect.set(0, drawTop, getWidth(), drawTop + Math.round((bottom - top) * scale));

        int sample = sampleSize(scale);
        if (region == null || sample != regionSample || !regionRect.equals(imageRect)) {
            recycleRegion();
            options.inSampleSize = sample;
            region = decoder.decodeRegion(imageRect, options);
            regionRect.set(imageRect);
            regionSample = sample;
        }
        if (region != null) {
            canvas.drawBitmap(region, null, drawRect, null);
        }
    }

    /** Largest power of two that does not make the decoded part smaller than it is shown. */
    private static int sampleSize(float scale) {
        int sample = 1;
        while (sample * 2 * scale <= 1f) {
            sample *= 2;
        }
        return sample;
    }

    private void recycleRegion() {
        if (region != null) {
            region.recycle();
            region = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        recycleRegion();
        if (decoder != null) {
            decoder.recycle();
            decoder = null;
        }
    }
}
