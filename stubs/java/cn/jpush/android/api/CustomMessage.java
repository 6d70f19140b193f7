/*
 * Stand-in for the JPush SDK (package cn.jpush.android), written from the app's calls: a custom
 * (in-app, not shown) message.
 */
package cn.jpush.android.api;

import java.io.Serializable;

/** Travels in the broadcast Intent as a Serializable extra; the app reads nothing from it. */
public class CustomMessage implements Serializable {
}
