/*
 * Stand-in for the confirm listener of the XPopup library (com.lxj.xpopup), which no registry serves
 * here. Written from this app's callers.
 */
package com.lxj.xpopup.interfaces;

/**
 * onConfirm() runs when the confirm button of a confirm popup is tapped.
 */
public interface OnConfirmListener {
    void onConfirm();
}
