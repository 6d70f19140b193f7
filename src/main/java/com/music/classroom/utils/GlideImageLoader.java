/*
 * Loads banner images with Glide through the banner library's ImageLoader hook. A non-empty path
 * is loaded straight into the view with default options; an empty path goes through a bitmap
 * target that resizes the view to the full screen width and the height that keeps the bitmap's
 * aspect ratio.
 */
package com.music.classroom.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.youth.banner.loader.ImageLoader;
import com.zhq.utils.wordtohtml.ScreenUtils;

public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(final Context context, Object path, final ImageView imageView) {
        // Center-crop is set before either branch loads, so the image fills the view and any
        // overflow is trimmed.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        RequestOptions options=new RequestOptions();

        // path is an Object compared with equals against the empty string, so any non-String path,
        // such as a resource id, takes this first branch.
        if (!path.equals("")) {
            Glide.with(context).load(path).apply(options).into(imageView);
        } else {
            Glide.with(context).asBitmap().load(path).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    int bitmapWidth = resource.getWidth();
                    int bitmapHeight = resource.getHeight();

                    int viewWidth =  ScreenUtils.getScreenWidth(context);
                    // Height keeps the aspect ratio: a 1080-pixel screen and an 800×400 bitmap
                    // give 1080*400/800 = 540.
                    int viewHeight = viewWidth*bitmapHeight/bitmapWidth;

                    ViewGroup.LayoutParams params = imageView.getLayoutParams();
                    params.height = viewHeight;
                    params.width = ScreenUtils.getScreenWidth(context);

                    imageView.setImageBitmap(resource);
                }
            });
        }
    }
}
