/*
 * A presenter that owns a model created by reflection, and a view reference that is set by
 * attachView and cleared by detachView.
 */
package com.telmelor.base.lib.base.mvpbase;

import org.simple.eventbus.EventBus;

import java.lang.reflect.ParameterizedType;

/**
 * Presenter 基类：按第一个类型参数创建 model；挂上视图时注册到 EventBus，解除时注销，
 * 所以它的 @Subscriber 方法只在视图存在时收到事件
 */
public class BasePresenter<M extends BaseModel, V> {
    protected M model;
    private V view;

    @SuppressWarnings("unchecked")
    public BasePresenter() {
        try {
            // Reads the first type argument of the direct superclass; for LoginPresenter that is
            // BaseModel. A subclass must name a concrete model type, and that type needs a public
            // no-argument constructor.
            Class<M> modelClass = (Class<M>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            model = modelClass.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create the model of " + getClass().getName(), e);
        }
    }

    public void attachView(V view) {
        this.view = view;
        EventBus.getDefault().register(this);
    }

    public void detachView() {
        EventBus.getDefault().unregister(this);
        view = null;
    }

    public V getView() {
        return view;
    }
}
