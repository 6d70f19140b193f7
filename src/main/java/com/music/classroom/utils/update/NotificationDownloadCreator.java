/*
 * Download notifier whose callback shows the progress dialog as soon as it is created. On each
 * progress event it writes the formatted total size and raises the bar when the whole percentage
 * grows. The dialog is dismissed on completion, and on failure after a "下载失败" toast.
 * FormetFileSize turns a byte count into the text shown in the dialog.
 */
package com.music.classroom.utils.update;

import android.app.Activity;

import com.music.classroom.R;
import com.music.classroom.utils.ToastUtils;

import java.io.File;
import java.text.DecimalFormat;

import org.lzh.framework.updatepluginlib.base.DownloadCallback;
import org.lzh.framework.updatepluginlib.base.DownloadNotifier;
import org.lzh.framework.updatepluginlib.model.Update;

public class NotificationDownloadCreator extends DownloadNotifier {

    @Override
    public DownloadCallback create(Update update, Activity activity) {
        // Each call makes a new callback, and with it a new dialog shown over the given activity.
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


            // The dialog appears here, before onDownloadStart, and stays open until completion or
            // error dismisses it.
            customPopWindow_updateProgress.show();

        }

        @Override
        public void onDownloadStart() {

        }

        @Override
        public void onDownloadComplete(File file) {
            customPopWindow_updateProgress.dismiss();
        }

        @Override
        public void onDownloadError(Throwable t) {
            // A failure in the toast is only printed, so the dismiss below still runs.
            try {
                ToastUtils.show("下载失败");
            } catch (Exception e) {
                e.printStackTrace();
            }

            customPopWindow_updateProgress.dismiss();
        }

        @Override
        public void onDownloadProgress(long current, long total) {
            customPopWindow_updateProgress.setmText(FormetFileSize(total));
            // Float division gives a whole percentage: current 512 and total 2048 give 0.25 * 100
            // = 25.
            int progress = (int) ((current * 1.0f) / total * 100);
            // Only increases reach the bar, so repeated or lower values neither move it back nor
            // cause extra redraws.
            if (preProgress < progress) {
                preProgress = progress;
                customPopWindow_updateProgress.setProgress(progress);
            }
        }
    }


    /**
     * Picks the unit by thresholds of 1024 and keeps two decimals, so 1536 bytes gives "1.50K" and
     * 500 bytes gives "500.00B". The "#" pattern prints no integer digit for zero, so values below
     * 1 show as ".50" and similar.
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
