/*
 * Connects the location event, the login-info model and the view. A tagged EventBus event carrying
 * location details triggers an upload through LoginInfoModel, and the model's success or error
 * events, matched by tag, are forwarded to IndexView.
 */
package com.telmelor.base.app.main.index;

import com.telmelor.base.lib.base.mvpbase.BaseContract;
import com.telmelor.base.lib.base.mvpbase.BasePresenter;

import org.simple.eventbus.Subscriber;

/**
 * 业务逻辑交互中枢
 */
public class IndexPresenter extends BasePresenter<LoginInfoModel,IndexView> implements BaseContract.Presenter {

    public void uploadLoginInfo(String username, String province, String city, String loginlocale, String address, String mobileDescribe) {
        model.saveLoginInfo(username,province,city,loginlocale,address,mobileDescribe);
    }

    /**
     * LocationHelper 定位完成时发出：用户名、省、市、地址、IP、机型，随即上传
     */
    @Subscriber(tag = "locationSuccess")
    private void onLocationSuccess(String[] info) {
        // Needs at least six elements. info[4] reaches the ip field of the request and info[5] the
        // device field.
        uploadLoginInfo(info[0], info[1], info[2], info[3], info[4], info[5]);
    }

    /**
     * 上传登录信息成功时，被该方法订阅回调
     */

    @Subscriber(tag = "upLoadLoginInfoSuccess")
    private void upLoadLoginInfoSuccess( String bean) {
        getView().onUploadSuccess(bean);
    }


    @Subscriber(tag = "upLoadLoginInfoError")
    private void upLoadLoginInfoError(String e) {
        getView().onUploadError(e);
    }
}
