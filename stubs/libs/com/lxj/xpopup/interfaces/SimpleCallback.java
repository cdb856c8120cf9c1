/*
 * Stand-in for the popup callback of the XPopup library (com.lxj.xpopup), which no registry serves here.
 * Written from this app's callers.
 */
package com.lxj.xpopup.interfaces;

/**
 * onCreated() runs once the popup's view exists, right after it is shown.
 */
public class SimpleCallback {
    public void onCreated() {
    }
}
