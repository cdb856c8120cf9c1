/*
 * A non-cancellable dialog that shows only a spinner. Its show and cancel methods do nothing when
 * it is already in that state.
 */
package com.telmelor.base.lib.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * 等待网络回复时的加载框
 */
public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
        // Back presses and outside taps don't close it; only CancelDialog or dismiss does.
        setCancelable(false);
    }

    public void showDialog() {
        if (!isShowing()) {
            show();
        }
    }

    public void CancelDialog() {
        if (isShowing()) {
            dismiss();
        }
    }
}
