/*
 * Builds the Retrofit client shared by subclasses, with scalar conversion for string bodies and
 * RxJava call adaptation. It also offers one helper that runs an observable.
 */
package com.telmelor.base.lib.base.net;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 网络请求基类：接口地址取自系统属性 baseUrl（默认正式地址），回复按字符串交回
 */
public class BaseNetwork {
    public static final String BASE_URL = "http://custom.example/appcustom/";

    protected Retrofit retrofit;

    protected BaseNetwork() {
        // A baseUrl system property overrides the built-in address. Retrofit rejects a base URL
        // that does not end in a slash.
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("baseUrl", BASE_URL))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    /**
     * 在 IO 线程请求，在主线程回调
     */
    protected <T> void toSubscribe(Observable<T> observable, Subscriber<T> subscriber) {
        // The subscriber's callbacks therefore run on the main thread and may touch views
        // directly.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
