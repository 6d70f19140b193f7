/*
 * Stand-in for the PictureSelector library (package com.luck.picture.lib), written from the app's
 * calls: one picked file.
 */
package com.luck.picture.lib.entity;

import java.io.Serializable;

/**
 * A file the user picked, as the picker's result Intent carries it.
 */
public class LocalMedia implements Serializable {

    private final String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    /** The absolute path of the file. */
    public String getPath() {
        return path;
    }
}
