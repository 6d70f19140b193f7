/*
 * Stand-in for the JPush SDK (package cn.jpush.android), written from the app's calls: a
 * notification shown by the push service, as the receiver gets it.
 */
package cn.jpush.android.api;

import java.io.Serializable;

/** Travels in the broadcast Intent as a Serializable extra (see JPushMessageReceiver). */
public class NotificationMessage implements Serializable {

    /** The extras set when the push was sent: a JSON object as text, e.g. {"type":"course","id":3}. */
    public String notificationExtras;
    /** The link the push opens, if any. */
    public String deeplink;
}
