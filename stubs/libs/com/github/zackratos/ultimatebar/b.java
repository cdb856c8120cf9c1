/*
 * Stand-in for the status bar builder of the UltimateBar library (com.github.zackratos.ultimatebar),
 * which no registry serves here. Written from this app's callers: b.c().a(applyNav).a(activity).f().
 */
package com.github.zackratos.ultimatebar;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Makes the status bar (and with a(true) the navigation bar) transparent, the content drawn under it.
 */
public class b {
    private boolean applyNav;
    private Activity activity;

    public static b c() {
        return new b();
    }

    public b a(boolean applyNav) {
        this.applyNav = applyNav;
        return this;
    }

    public b a(Activity activity) {
        this.activity = activity;
        return this;
    }

    public void f() {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (applyNav) {
            window.setNavigationBarColor(Color.TRANSPARENT);
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }
}
