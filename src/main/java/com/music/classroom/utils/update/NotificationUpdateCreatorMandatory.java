/*
 * Check notifier that decides whether an update is forced, and asks the app to download it if so.
 * create registers a receiver for an update or cancel broadcast, then builds a non-cancelable
 * dialog from the update held by MyApplication. The receiver stays registered only until the user
 * or a broadcast chooses. If the current version code is below the new one and the update is
 * marked forced, it runs CleanUtil.cleanApplicationData, resets the "isFirstUse" preference and
 * shows the dialog. Otherwise it unregisters the receiver and tells the caller through
 * isNotMandatory. The update button and an update broadcast both lead to sendDownloadRequest.
 */
package com.music.classroom.utils.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.music.classroom.R;
import com.music.classroom.app.MyApplication;

import org.lzh.framework.updatepluginlib.UpdateBuilder;
import org.lzh.framework.updatepluginlib.base.CheckNotifier;
import org.lzh.framework.updatepluginlib.model.Update;
import org.lzh.framework.updatepluginlib.util.CleanUtil;

public class NotificationUpdateCreatorMandatory extends CheckNotifier {
    /**
     * Action strings are matched in onReceive: this one starts the download, and any other action
     * received counts as a cancel.
     */
    private static final String ACTION_UPDATE = "action.update.shot";
    private static final String ACTION_CANCEL = "action.update.cancel";
    NotificationManager manager;
    int id;
    private Update update;
    private UpdateBuilder builderWM;
    private RequestUpdateReceiver requestUpdateReceiver;
    private String mCurVersionName;
    private int mCurVersionCode;
    /**
     * Gets onClick(1) when the update button is pressed, and isNotMandatory when no forced update
     * is needed.
     */
    NotificationUpdateCreatorI notificationUpdateCreatorI;

    public NotificationUpdateCreatorMandatory(UpdateBuilder builderWM, String mCurVersionName, int mCurVersionCode, NotificationUpdateCreatorI notificationUpdateCreatorI) {
        this.builderWM = builderWM;
        this.notificationUpdateCreatorI = notificationUpdateCreatorI;
        this.mCurVersionName = mCurVersionName;
        this.mCurVersionCode = mCurVersionCode;
    }

    @Override
    public Dialog create(Activity activity) {
        requestUpdateReceiver = new RequestUpdateReceiver();
        registerReceiver(activity);
        createNotification(activity);
        this.update = update;
        return null;
    }

    private void createNotification(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.CustomDialogOne);
        View view = View.inflate(context, R.layout.pop_layout_update_version, null);
        // This local WindowManager hides the NotificationManager field of the same name, which is
        // only read in onReceive.
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = manager.getDefaultDisplay().getWidth();
        view.setMinimumWidth(width / 100 * 80);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        Button btUpdate = (Button) view.findViewById(R.id.btn_update);

        // Title and body come from MyApplication's update, not from the update field of this
        // class.
        tvContent.setText(MyApplication.getInstance().update.getUpdateContent());
        tvTitle.setText("发现新版本  v" + MyApplication.getInstance().update.getVersionName());
        builder.setView(view);
        builder.setCancelable(false);//禁止返回
        final AlertDialog alertDialog = builder.create();
        // The order matters: notify the caller, drop the receiver so no later broadcast acts a
        // second time, request the download, then close the dialog.
        btUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notificationUpdateCreatorI.onClick(1);
                unregisterReceiver(context);
                sendDownloadRequest();
                alertDialog.dismiss();
            }
        });

        // Both conditions are needed: a newer version code alone, or the forced flag alone, takes
        // the else branch.
        if (mCurVersionCode < MyApplication.getInstance().update.getVersionCode() && MyApplication.getInstance().update.isForced()) {
            try {
                CleanUtil.cleanApplicationData(MyApplication.getInstance());
                SharedPreferences preferences = context.getSharedPreferences("is_first", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                // commit writes the flag before the dialog opens, after the data clean.
                editor.putBoolean("isFirstUse", false); // 将首次使用标志位设置为false
                editor.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }

            alertDialog.show();
        } else {
            unregisterReceiver(context);
            notificationUpdateCreatorI.isNotMandatory();
        }

    }


    private void registerReceiver(Context activity) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_UPDATE);
        filter.addAction(ACTION_CANCEL);
        // RECEIVER_NOT_EXPORTED restricts delivery to broadcasts from this app.
        ContextCompat.registerReceiver(activity, requestUpdateReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void unregisterReceiver(Context activity) {
        // Nulling the reference below makes later calls return here, so the button path and the
        // broadcast path can both call this without unregistering twice.
        if (requestUpdateReceiver == null) {
            return;
        }
        activity.unregisterReceiver(requestUpdateReceiver);
        requestUpdateReceiver = null;
    }

    public class RequestUpdateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println(intent);
            // Unregisters first, so only the first broadcast is handled.
            unregisterReceiver(context);
            if (ACTION_UPDATE.equals(intent.getAction())) {
                sendDownloadRequest();
            } else {
                sendUserCancel();
            }
            if (manager != null) {
                manager.cancel(id);
            }
        }
    }

    public interface NotificationUpdateCreatorI {
        void onClick(int i);

        void isNotMandatory();
    }
}
