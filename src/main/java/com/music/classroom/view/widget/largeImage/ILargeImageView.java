/*
 * Declares what a large-image view offers: loading from a resource, bitmap, drawable or decoder
 * factory with an optional thumbnail, a load listener, the load state, the image size and a scale
 * that can be read and set.
 */
package com.music.classroom.view.widget.largeImage;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

interface ILargeImageView {
    void setImage(int resId);

    void setImage(Bitmap bitmap);

    void setImage(BitmapDecoderFactory decoderFactory);

    void setImage(BitmapDecoderFactory decoderFactory, Drawable thumbImage);

    void setImageDrawable(Drawable drawable);

    void setImage(Drawable drawable);

    void setOnImageLoadListener(BlockImageLoader.OnImageLoadListener onImageLoadListener);

    BlockImageLoader.OnImageLoadListener getOnImageLoadListener();

    boolean hasLoad();

    int getImageWidth();

    int getImageHeight();

    float getScale();

    void setScale(float scale);
}
