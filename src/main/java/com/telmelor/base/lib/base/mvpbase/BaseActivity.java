/*
 * Gives every subclass the activity as context, the app-wide shared preferences with one editor,
 * and a loading dialog. All of these are set in onCreate, so a subclass must call super before
 * using them. onDestroy dismisses the dialog if it is showing.
 */
package com.telmelor.base.lib.base.mvpbase;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.telmelor.base.lib.base.util.PreferenceUtil;
import com.telmelor.base.lib.base.widget.ActivityHelper;
import com.telmelor.base.lib.base.widget.LoadingDialog;

/**
 * Activity 基类：上下文、应用的 SharedPreferences 与其 Editor、加载框、退出整个应用
 */
public class BaseActivity extends AppCompatActivity {
    protected Context context;
    protected SharedPreferences preferences;
    protected SharedPreferences.Editor editor;
    protected LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        preferences = PreferenceUtil.getPreferences(this);
        editor = preferences.edit();
        loadingDialog = new LoadingDialog(this);
    }

    @Override
    protected void onDestroy() {
        loadingDialog.CancelDialog();
        super.onDestroy();
    }

    /**
     * 关闭主界面和当前界面，退出应用
     */
    public void exitApp() {
        // Finishes the registered main activity first, then this one. Any other open activities
        // are not touched.
        ActivityHelper.finishMain();
        finish();
    }
}
