/*
 * Stand-in for the update-plugin library (see UpdateConfig): knows the app and the screen in front,
 * for the dialogs of an update check.
 */
package org.lzh.framework.updatepluginlib;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Follows the app's activities from the first time UpdateConfig or UpdateBuilder is used (the app
 * sets UpdateConfig up in Application.onCreate, before any screen opens). The Application is the
 * process's own, as ActivityThread knows it; under Robolectric each test has a new one.
 */
final class ActivityTracker {

    private static Application application;
    private static WeakReference<Activity> top = new WeakReference<>(null);

    /** Follows the current Application's activities; a new Application (a new test) starts over. */
    static void register() {
        Application current;
        try {
            current = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (current == null || current == application) {
            return;
        }
        application = current;
        top = new WeakReference<>(null);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                top = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (top.get() == activity) {
                    top = new WeakReference<>(null);
                }
            }
        });
    }

    static Application application() {
        return application;
    }

    /** The activity resumed last and not destroyed since, or null. */
    static Activity top() {
        return top.get();
    }
}
