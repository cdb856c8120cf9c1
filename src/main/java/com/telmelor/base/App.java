/*
 * Initializes the toast library with the application context as soon as the process starts.
 */
package com.telmelor.base;

import android.app.Application;

import com.hjq.toast.ToastUtils;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ToastUtils.init(this);
    }
}
