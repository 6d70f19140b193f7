/*
 * Stand-in for the waveview library's file helper (package com.shuyu.waveview), written from the
 * app's calls: where recordings go, and removing one.
 */
package com.shuyu.waveview;

import android.os.Environment;

import java.io.File;

public class FileUtils {

    /**
     * The folder for recordings on external storage, ending in "/" so a file name can follow. The
     * caller creates it when missing.
     */
    public static String getAppPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/recordings/";
    }

    public static void deleteFile(String path) {
        new File(path).delete();
    }
}
