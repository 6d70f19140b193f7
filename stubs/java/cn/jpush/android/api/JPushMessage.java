/*
 * Stand-in for the JPush SDK (package cn.jpush.android), written from the app's calls: the result
 * of setting an alias or tags.
 */
package cn.jpush.android.api;

import java.io.Serializable;

/** Travels in the broadcast Intent as a Serializable extra; the app only logs it. */
public class JPushMessage implements Serializable {
}
