/*
 * Sends one login-log upload through IndexNetwork and reports the outcome on the default EventBus,
 * under tags that IndexPresenter listens for.
 */
package com.telmelor.base.app.main.index;

import com.telmelor.base.lib.base.mvpbase.BaseModel;

import org.simple.eventbus.EventBus;

import rx.Subscriber;

/**
 * 登陆信息相关
 */
public class LoginInfoModel extends BaseModel {

    public void saveLoginInfo(String username, String province, String city, String loginlocale, String address, String mobileDescribe) {
        IndexNetwork.getInstance().saveLoginLog(username,province, city, loginlocale, address, mobileDescribe, new Subscriber<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Only the Throwable's toString text is posted, so receivers get the message but
                // not the stack trace.
                EventBus.getDefault().post(e.toString(), "upLoadLoginInfoError");
            }

            @Override
            public void onNext(String bean) {
                // Each emitted response string is posted, while onCompleted posts nothing.
                postSuccess(bean);
            }

            private void postSuccess(String t) {
                EventBus.getDefault().post(t, "upLoadLoginInfoSuccess");
            }
        });
    }

}
