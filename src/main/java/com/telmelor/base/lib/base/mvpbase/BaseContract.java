/*
 * Empty interfaces that mark the view and presenter roles of the MVP classes.
 */
package com.telmelor.base.lib.base.mvpbase;

/**
 * MVP 契约
 */
public interface BaseContract {
    interface View extends BaseView {
    }

    interface Presenter {
    }
}
