package com.telmelor.base.lib.base.mvpbase;

/**
 * 所有视图的根接口，MvpActivity 把它交给自己的 Presenter
 */
public interface BaseView {
}
