/*
 * Holds the main activity, set by init, through a weak reference so that finishMain can close it
 * without keeping it alive.
 */
package com.telmelor.base.lib.base.widget;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * 记住主界面，使 BaseActivity.exitApp() 能关闭整个应用
 */
public class ActivityHelper {
    private static WeakReference<Activity> mainActivity;

    public static void init(Activity activity) {
        mainActivity = new WeakReference<>(activity);
    }

    public static void finishMain() {
        // Does nothing before init, or after the activity has been garbage-collected.
        Activity activity = mainActivity == null ? null : mainActivity.get();
        if (activity != null) {
            activity.finish();
        }
    }
}
