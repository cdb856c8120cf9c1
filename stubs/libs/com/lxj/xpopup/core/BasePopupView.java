/*
 * Stand-in for the popup view of the XPopup library (com.lxj.xpopup), which no registry serves here.
 * Written from this app's callers: show() shows the popup, dismiss() dismisses it.
 */
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.widget.FrameLayout;

import com.lxj.xpopup.interfaces.SimpleCallback;

/**
 * A view shown in a dialog of its own. Subclasses add their content as children.
 */
public class BasePopupView extends FrameLayout {
    private Dialog dialog;
    private boolean dismissOnBack = true;
    private boolean dismissOnTouchOutside = true;
    private SimpleCallback callback;

    public BasePopupView(Context context) {
        super(context);
    }

    /**
     * Set by XPopup.Builder before the popup is shown.
     */
    public void setOptions(boolean dismissOnBack, boolean dismissOnTouchOutside, SimpleCallback callback) {
        this.dismissOnBack = dismissOnBack;
        this.dismissOnTouchOutside = dismissOnTouchOutside;
        this.callback = callback;
    }

    public BasePopupView show() {
        dialog = new Dialog(getContext());
        dialog.setContentView(this);
        dialog.setCancelable(dismissOnBack);
        dialog.setCanceledOnTouchOutside(dismissOnTouchOutside);
        dialog.show();
        if (callback != null) {
            callback.onCreated();
        }
        return this;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
