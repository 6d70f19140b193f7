/*
 * Keeps the open activities in one stack so that they can be finished together. getAppManager
 * creates a single shared instance on first use, under the class lock. Callers add an activity
 * when it opens and remove it when it closes.
 */
package com.music.classroom.utils;

import android.app.Activity;

import java.util.Iterator;
import java.util.Stack;

/**
 * Keeps the open activities, so that they can be finished together (log-out, exit).
 */
public class AppManager {

    private static AppManager instance;
    private final Stack<Activity> activities = new Stack<>();

    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every open activity of the given class.
     */
    public void removeActivity(Class<?> cls) {
        Iterator<Activity> it = activities.iterator();
        while (it.hasNext()) {
            Activity activity = it.next();
            // Only an exact class match counts, so subclasses of cls are kept.
            if (activity.getClass().equals(cls)) {
                // Removing through the iterator keeps the loop going; activities.remove here would
                // throw ConcurrentModificationException.
                it.remove();
                activity.finish();
            }
        }
    }

    public void removeAllActivity() {
        for (Activity activity : activities) {
            activity.finish();
        }
        // Emptied after the loop, not inside it, for the same reason.
        activities.clear();
    }
}
