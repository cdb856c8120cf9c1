package com.telmelor.base.lib.base.mvpbase;

/**
 * 数据层的基类，BasePresenter 按类型参数创建它
 */
public class BaseModel {
}
