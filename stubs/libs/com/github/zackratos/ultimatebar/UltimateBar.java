/*
 * Stand-in for the status bar of the UltimateBar library (com.github.zackratos.ultimatebar), which no
 * registry serves here. Written from this app's callers:
 * UltimateBar.newTransparentBuilder().applyNav(applyNav).build(activity).apply().
 */
package com.github.zackratos.ultimatebar;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Makes the status bar (and with applyNav(true) the navigation bar) transparent, the content drawn under it.
 */
public class UltimateBar {
    private final Activity activity;
    private final boolean applyNav;

    private UltimateBar(Activity activity, boolean applyNav) {
        this.activity = activity;
        this.applyNav = applyNav;
    }

    public static TransparentBuilder newTransparentBuilder() {
        return new TransparentBuilder();
    }

    public static class TransparentBuilder {
        private boolean applyNav;

        public TransparentBuilder applyNav(boolean applyNav) {
            this.applyNav = applyNav;
            return this;
        }

        public UltimateBar build(Activity activity) {
            return new UltimateBar(activity, applyNav);
        }
    }

    public void apply() {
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
