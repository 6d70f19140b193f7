/*
 * Stand-in for the update-plugin library (see UpdateConfig): clears an app's stored data.
 */
package org.lzh.framework.updatepluginlib.util;

import android.content.Context;

import java.io.File;

public class CleanUtil {

    /**
     * Empties what "clear data" empties: the caches (internal and external), files, databases and
     * shared preferences. The folders themselves stay. Preferences already loaded keep their
     * values in memory until written again.
     */
    public static void cleanApplicationData(Context context) {
        File dataDir = context.getFilesDir().getParentFile();
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
        deleteContents(context.getFilesDir());
        deleteContents(new File(dataDir, "databases"));
        deleteContents(new File(dataDir, "shared_prefs"));
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }
}
