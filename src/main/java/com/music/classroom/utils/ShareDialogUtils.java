package com.music.classroom.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.music.classroom.R;
import com.music.classroom.app.MyApplication;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

/**
 * Shares to WeChat through the SDK's MyApplication.mWxApi: a web page (link, title, description
 * and a thumbnail) or a picture (a poster by its URL), to a friend's chat or to Moments.
 */
public class ShareDialogUtils {

    /** Thumbnails stay small: WeChat refuses thumb data over 64 KB. */
    private static final int THUMB_SIZE = 150;

    /**
     * Shares a web page. A null thumb (the picture could not be loaded) is replaced by the app's
     * logo. isFriend true sends it to a chat, false to Moments.
     */
    public static void shareImage(Activity activity, String url, String title, String description, Bitmap thumb, boolean isFriend) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        if (thumb == null) {
            thumb = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.logo);
        }
        msg.setThumbImage(scaleThumb(thumb));
        send(msg, "webpage", isFriend);
    }

    /**
     * Loads the picture at imageUrl and shares it as a picture: type 1 to a chat, any other type
     * to Moments.
     */
    public static void shareWeChatImg(int type, String imageUrl, Activity activity) {
        Glide.with(activity).asBitmap().load(imageUrl).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                WXMediaMessage msg = new WXMediaMessage(new WXImageObject(resource));
                msg.setThumbImage(scaleThumb(resource));
                send(msg, "img", type == 1);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                ToastUtils.show("图片加载失败");
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    private static Bitmap scaleThumb(Bitmap bitmap) {
        int height = Math.max(1, THUMB_SIZE * bitmap.getHeight() / bitmap.getWidth());
        return Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, height, true);
    }

    private static void send(WXMediaMessage msg, String kind, boolean isFriend) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = kind + System.currentTimeMillis();
        req.message = msg;
        req.scene = isFriend ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        MyApplication.mWxApi.sendReq(req);
    }
}
