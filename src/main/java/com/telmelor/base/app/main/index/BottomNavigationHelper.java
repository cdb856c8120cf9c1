/*
 * Makes every item of a bottom navigation bar always show its label, and keeps items from shifting
 * sideways when one is selected.
 */
package com.telmelor.base.app.main.index;

import android.annotation.SuppressLint;
import android.support.design.widget.BottomNavigationView;
import android.support.design.bottomnavigation.LabelVisibilityMode;

/**
 * 底部导航：四个标签都显示文字，选中时不移动
 */
public class BottomNavigationHelper {
    @SuppressLint("RestrictedApi")
    public static void setup(BottomNavigationView view) {
        view.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        view.setItemHorizontalTranslationEnabled(false);
    }
}
