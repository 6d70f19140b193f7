/*
 * Opens the PictureSelector gallery for exactly one image or one video, from either an Activity or
 * a Fragment, with the camera button shown and compression on. Each of the four methods builds its
 * own configuration chain and ends with forResult, so the selection comes back through
 * onActivityResult under the given requestCode, which the caller must match. The Activity and
 * Fragment versions of each media type set the same options. The image and video pickers differ in
 * grid columns, GIF display, and video and audio preview.
 */
package com.music.classroom.utils;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.music.classroom.R;

/**
 * Holds only static methods and keeps nothing between calls, so each open starts a fresh selector.
 */
public class PictureFileUtil {
    /**
     * 打开图片
     */
    public static void openImageByActivity(Activity activity, int requestCode) {

        // The image picker shows four thumbnails per row, shows GIFs, and turns video and audio
        // preview off. Min and max are both 1, so each pick returns one image. Cropping is off, so
        // the crop-related options later in the chain do not come into play.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_my_style)//自定义的样式
                .maxSelectNum(1)                    // 最大图片选择数量
                .minSelectNum(1)                    // 最小选择数量
                .imageSpanCount(4)                  // 每行显示个数
                .selectionMode(1)                   // 单选
                .previewImage(true)                 // 是否可预览图片
                .previewVideo(false)            // 是否可预览视频
                .enablePreviewAudio(false)            // 是否可播放音频
                .isCamera(true)                     // 是否显示拍照按钮
                .isZoomAnim(true)                   // 图片列表点击 缩放效果 默认true
                .enableCrop(false)                  // 是否裁剪
                .compress(true)                     // 是否压缩
                .synOrAsy(true)                     //同步true或异步false 压缩 默认同步
                .glideOverride(160, 160)            // glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .hideBottomControls(true)          // 是否显示uCrop工具栏，默认不显示
                .isGif(true)                       // 是否显示gif图片，默认false
                .freeStyleCropEnabled(true)        // 裁剪框是否可拖拽
                .previewEggs(true)                  // 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .minimumCompressSize(100)           // 小于100kb的图片不压缩
                .videoQuality(0)                    // 视频录制质量 0 or 1
                .recordVideoSecond(60)              // 视频秒数录制 默认60s
                .forResult(requestCode);
    }

    /**
     * 打开视频
     */
    public static void openVideoByActivity(Activity activity, int requestCode) {
        // The video picker uses three columns, hides GIFs, and turns video and audio preview on.
        // No selectionMode is set, so the one-item limit depends on maxSelectNum(1) alone.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofVideo())
                .theme(R.style.picture_my_style)//设置主题
                .minSelectNum(1)                    // 最小选择数量
                .maxSelectNum(1)                     // 最大图片选择数量
                .imageSpanCount(3)                  // 每行显示个数
                .previewImage(true)                 // 是否可预览图片
                .previewVideo(true)            // 是否可预览视频
                .enablePreviewAudio(true)            // 是否可播放音频
                .isCamera(true)                     // 是否显示拍照按钮
                .isZoomAnim(true)                   // 图片列表点击 缩放效果 默认true
                .enableCrop(false)                  // 是否裁剪
                .compress(true)                     // 是否压缩
                .synOrAsy(true)                     // 同步true或异步false 压缩 默认同步
                .glideOverride(160, 160)            // glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .hideBottomControls(true)          // 是否显示uCrop工具栏，默认不显示
                .isGif(false)                       // 是否显示gif图片，默认false
                .freeStyleCropEnabled(true)        // 裁剪框是否可拖拽
                .previewEggs(true)                  // 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .minimumCompressSize(100)           // 小于100kb的图片不压缩
                .videoQuality(0)                    // 视频录制质量 0 or 1
                .recordVideoSecond(60)              // 视频秒数录制 默认60s
                .forResult(requestCode);
    }

    /**
     * 打开图片
     */
    public static void openImageByFragment(Fragment fragment, int requestCode) {
        // Sets the same options as openImageByActivity but builds the selector on the fragment, so
        // the result goes to the fragment. Keep the two chains in step when changing either one.
        PictureSelector.create(fragment)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_my_style)//自定义的样式
                .maxSelectNum(1)                    // 最大图片选择数量
                .minSelectNum(1)                    // 最小选择数量
                .imageSpanCount(4)                  // 每行显示个数
                .selectionMode(1)                   // 单选
                .previewImage(true)                 // 是否可预览图片
                .previewVideo(false)            // 是否可预览视频
                .enablePreviewAudio(false)            // 是否可播放音频
                .isCamera(true)                     // 是否显示拍照按钮
                .isZoomAnim(true)                   // 图片列表点击 缩放效果 默认true
                .enableCrop(false)                  // 是否裁剪
                .compress(true)                     // 是否压缩
                .synOrAsy(true)                     //同步true或异步false 压缩 默认同步
                .glideOverride(160, 160)            // glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .hideBottomControls(true)          // 是否显示uCrop工具栏，默认不显示
                .isGif(true)                       // 是否显示gif图片，默认false
                .freeStyleCropEnabled(true)        // 裁剪框是否可拖拽
                .previewEggs(true)                  // 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .minimumCompressSize(100)           // 小于100kb的图片不压缩
                .videoQuality(0)                    // 视频录制质量 0 or 1
                .recordVideoSecond(60)              // 视频秒数录制 默认60s
                .forResult(requestCode);
    }

    /**
     * 打开视频
     */
    public static void openVideoByFragment(Fragment fragment, int requestCode) {
        // Fragment counterpart of openVideoByActivity, with identical settings. All four pickers
        // share R.style.picture_my_style, so editing that style changes every one of them.
        PictureSelector.create(fragment)
                .openGallery(PictureMimeType.ofVideo())
                .theme(R.style.picture_my_style)//设置主题
                .minSelectNum(1)                    // 最小选择数量
                .maxSelectNum(1)                     // 最大图片选择数量
                .imageSpanCount(3)                  // 每行显示个数
                .previewImage(true)                 // 是否可预览图片
                .previewVideo(true)            // 是否可预览视频
                .enablePreviewAudio(true)            // 是否可播放音频
                .isCamera(true)                     // 是否显示拍照按钮
                .isZoomAnim(true)                   // 图片列表点击 缩放效果 默认true
                .enableCrop(false)                  // 是否裁剪
                .compress(true)                     // 是否压缩
                .synOrAsy(true)                     // 同步true或异步false 压缩 默认同步
                .glideOverride(160, 160)            // glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .hideBottomControls(true)          // 是否显示uCrop工具栏，默认不显示
                .isGif(false)                       // 是否显示gif图片，默认false
                .freeStyleCropEnabled(true)        // 裁剪框是否可拖拽
                .previewEggs(true)                  // 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .minimumCompressSize(100)           // 小于100kb的图片不压缩
                .videoQuality(0)                    // 视频录制质量 0 or 1
                .recordVideoSecond(60)              // 视频秒数录制 默认60s
                .forResult(requestCode);
    }
}
