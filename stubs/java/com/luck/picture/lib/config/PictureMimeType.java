/*
 * Stand-in for the PictureSelector library (package com.luck.picture.lib), written from the app's
 * calls: the kinds of media the picker can be opened for.
 */
package com.luck.picture.lib.config;

/**
 * Media kinds given to PictureSelector.openGallery.
 */
public final class PictureMimeType {

    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;

    private PictureMimeType() {
    }

    public static int ofImage() {
        return TYPE_IMAGE;
    }

    public static int ofVideo() {
        return TYPE_VIDEO;
    }
}
