/*
 * Stand-in for the Banner library (package com.youth.banner, 1.4 API), written from the app's
 * calls: the loader the app extends (utils/GlideImageLoader) to draw one banner image.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Draws a banner's image (the object given to Banner.setImages, e.g. a URL) into its page's
 * ImageView.
 */
public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
