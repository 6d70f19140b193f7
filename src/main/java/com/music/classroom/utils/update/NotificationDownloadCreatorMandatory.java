/*
 * Download notifier for forced updates. The callback shows a progress dialog that cannot be
 * cancelled, updates the size text and the bar on each progress event, and dismisses the dialog
 * only when the download completes. FormetFileSize turns a byte count into the size text, using
 * the same units as the non-forced notifier.
 */
package com.music.classroom.utils.update;

import android.app.Activity;

import com.music.classroom.R;

import java.io.File;
import java.text.DecimalFormat;

import org.lzh.framework.updatepluginlib.base.DownloadCallback;
import org.lzh.framework.updatepluginlib.base.DownloadNotifier;
import org.lzh.framework.updatepluginlib.model.Update;

public class NotificationDownloadCreatorMandatory extends DownloadNotifier {

    @Override
    public DownloadCallback create(Update update, Activity activity) {
        return new NotificationCB(activity);
    }

    private static class NotificationCB implements DownloadCallback {

        /**
         * 上一次的更新进度
         **/
        int preProgress;
        private final Dialog_updateProgress customPopWindow_updateProgress;

        NotificationCB(Activity activity) {
            customPopWindow_updateProgress = new Dialog_updateProgress(activity, R.style.CustomDialogOne);
            // With cancellation off, back and outside taps do not close the dialog, so it stays
            // until onDownloadComplete.
            customPopWindow_updateProgress.setCancelable(false);


            customPopWindow_updateProgress.show();

        }

        @Override
        public void onDownloadStart() {

        }

        @Override
        public void onDownloadComplete(File file) {
            customPopWindow_updateProgress.dismiss();
        }

        /**
         * An error neither dismisses the dialog nor shows a message, so the non-cancelable
         * progress dialog stays on screen.
         */
        @Override
        public void onDownloadError(Throwable t) {
        }

        @Override
        public void onDownloadProgress(long current, long total) {
            customPopWindow_updateProgress.setmText(FormetFileSize(total));
            // For example, current 3,000,000 of total 12,000,000 gives 25; the preProgress check
            // passes only values above the last one shown.
            int progress = (int) ((current * 1.0f) / total * 100);
            if (preProgress < progress) {
                preProgress = progress;
                customPopWindow_updateProgress.setProgress(progress);
            }
        }
    }


    /**
     * Thresholds are 1024, 1048576 and 1073741824 bytes, for B, K, M and G; 2,097,152 bytes gives
     * "2.00M".
     */
    public static String FormetFileSize(long fileS) {
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format(fileS / 1024.0) + "K";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format(fileS / 1048576.0) + "M";
        } else {
            fileSizeString = df.format(fileS / 1073741824.0) + "G";
        }
        return fileSizeString;
    }

}
