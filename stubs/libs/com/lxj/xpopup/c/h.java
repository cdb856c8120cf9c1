/*
 * Stand-in for a popup callback of the XPopup library (com.lxj.xpopup), which no registry serves here.
 * Written from this app's callers.
 */
package com.lxj.xpopup.c;

/**
 * a() runs once the popup's view exists, right after it is shown.
 */
public interface h {
    void a();
}
