/*
 * Stand-in for ToastUtils of the ToastUtils library (com.hjq.toast), which no registry serves here.
 * Written from this app's callers: init(Application) from the app's Application, show(text).
 */
package com.hjq.toast;

import android.app.Application;
import android.widget.Toast;

public final class ToastUtils {
    private static Application application;

    private ToastUtils() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static void show(CharSequence text) {
        Toast.makeText(application, text, Toast.LENGTH_SHORT).show();
    }
}
