/*
 * Sends a login request and hands the raw reply, or the error text, to the attached view.
 * Separately, it turns a reply into a map of known fields.
 */
package com.telmelor.base.app.main.login;

import com.telmelor.base.app.main.index.IndexNetwork;
import com.telmelor.base.lib.base.mvpbase.BaseContract;
import com.telmelor.base.lib.base.mvpbase.BaseModel;
import com.telmelor.base.lib.base.mvpbase.BasePresenter;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

/**
 * 登录：回复原样交给 LoginView.loginSuccess，网络失败交给 loginErro
 */
public class LoginPresenter extends BasePresenter<BaseModel, LoginView> implements BaseContract.Presenter {

    public void login(String username, String password) {
        IndexNetwork.getInstance().login(username, password, new Subscriber<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // The view is null after detachView, so a reply that arrives once the screen is
                // gone is dropped.
                if (getView() != null) {
                    getView().loginErro(e.toString());
                }
            }

            @Override
            public void onNext(String s) {
                if (getView() != null) {
                    getView().loginSuccess(s);
                }
            }
        });
    }

    /**
     * 登录回复的各字段；无法解析时只有 message
     */
    public static Map<String, String> parse(String data) {
        Map<String, String> map = new HashMap<>();
        try {
            JSONObject json = new JSONObject(data);
            // Only these six keys are copied, each in its string form, e.g.
            // {"success":true,"token":"t"} gives success="true" and token="t". A key missing from
            // the reply is missing from the map.
            for (String key : new String[]{"success", "token", "username", "nickname", "headUri", "message"}) {
                if (json.has(key)) {
                    map.put(key, json.optString(key));
                }
            }
        } catch (JSONException e) {
            // Callers can read message in both the parsed and the failed case.
            map.put("message", e.toString());
        }
        return map;
    }
}
