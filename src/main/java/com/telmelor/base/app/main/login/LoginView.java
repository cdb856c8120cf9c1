/*
 * Callbacks through which LoginPresenter delivers the login reply or error text.
 */
package com.telmelor.base.app.main.login;

import com.telmelor.base.lib.base.mvpbase.BaseContract;

public interface LoginView extends BaseContract.View {
    void loginSuccess(String data);

    void loginErro(String error);
}
