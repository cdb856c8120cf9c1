/*
 * Builds its presenter from the first type argument and ties the presenter's attachment to the
 * activity's lifecycle.
 */
package com.telmelor.base.lib.base.mvpbase;

import android.os.Bundle;

import java.lang.reflect.ParameterizedType;

/**
 * 按类型参数创建 Presenter，创建时挂上 getBaseView()，销毁时解除
 */
public abstract class MvpActivity<P extends BasePresenter> extends BaseActivity {
    protected P presenter;

    public abstract BaseView getBaseView();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Works only for a class that directly extends MvpActivity with a concrete presenter
            // type that has a no-argument constructor.
            Class<P> presenterClass = (Class<P>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            presenter = presenterClass.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create the presenter of " + getClass().getName(), e);
        }
        // getBaseView runs inside onCreate, after super, so it must not rely on state that a
        // subclass sets later.
        presenter.attachView(getBaseView());
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }
}
