/*
 * Stand-in for the JPush SDK (package cn.jpush.android), written from the app's calls: the
 * receiver the push service reports to. It turns a broadcast into a call of the matching callback.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

/**
 * Register the subclass for the ACTION_ strings below. Each broadcast carries its value in one
 * extra: EXTRA_CONNECTED (boolean), EXTRA_REGISTRATION_ID (String) or EXTRA_MESSAGE (the
 * Serializable NotificationMessage, CustomMessage or JPushMessage). The callbacks do nothing until
 * overridden.
 */
public abstract class JPushMessageReceiver extends BroadcastReceiver {

    /** Connection to the push service changed → onConnected. */
    public static final String ACTION_CONNECTION = "cn.jpush.android.intent.CONNECTION";
    /** The device got its registration id → onRegister. */
    public static final String ACTION_REGISTRATION = "cn.jpush.android.intent.REGISTRATION";
    /** An alias/tag operation finished → onAliasOperatorResult. */
    public static final String ACTION_ALIAS_OPERATOR = "cn.jpush.android.intent.ALIAS_OPERATOR";
    /** A notification was shown → onNotifyMessageArrived. */
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    /** The user tapped a notification → onNotifyMessageOpened. */
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    /** A custom message arrived → onMessage. */
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";

    public static final String EXTRA_CONNECTED = "cn.jpush.android.CONNECTED";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_CONNECTION.equals(action)) {
            onConnected(context, intent.getBooleanExtra(EXTRA_CONNECTED, false));
        } else if (ACTION_REGISTRATION.equals(action)) {
            onRegister(context, intent.getStringExtra(EXTRA_REGISTRATION_ID));
        } else if (ACTION_ALIAS_OPERATOR.equals(action)) {
            onAliasOperatorResult(context, (JPushMessage) intent.getSerializableExtra(EXTRA_MESSAGE));
        } else if (ACTION_NOTIFICATION_RECEIVED.equals(action)) {
            onNotifyMessageArrived(context, (NotificationMessage) intent.getSerializableExtra(EXTRA_MESSAGE));
        } else if (ACTION_NOTIFICATION_OPENED.equals(action)) {
            onNotifyMessageOpened(context, (NotificationMessage) intent.getSerializableExtra(EXTRA_MESSAGE));
        } else if (ACTION_MESSAGE_RECEIVED.equals(action)) {
            onMessage(context, (CustomMessage) intent.getSerializableExtra(EXTRA_MESSAGE));
        }
    }

    public void onConnected(Context context, boolean isConnected) {
    }

    public void onRegister(Context context, String registrationId) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    public void onMessage(Context context, CustomMessage customMessage) {
    }
}
