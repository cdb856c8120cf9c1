/*
 * Login screen that pre-fills the last saved username and sends the username with the encrypted
 * password to the presenter. The presenter answers through loginSuccess or loginErro, and both
 * close the loading dialog. On success, the response fields are saved to preferences, an event is
 * posted on the default EventBus and the screen finishes. Back must be pressed twice within two
 * seconds to exit.
 */
package com.telmelor.base.app.main.login

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.inputmethod.InputMethodManager
import com.github.zackratos.ultimatebar.UltimateBar
import com.hjq.toast.ToastUtils
import com.telmelor.base.R
import com.telmelor.base.lib.base.encrypt.EncryptUtil
import com.telmelor.base.lib.base.mvpbase.BaseView
import com.telmelor.base.lib.base.mvpbase.MvpActivity
import com.telmelor.base.lib.base.util.LogUtil
import com.telmelor.base.lib.base.util.PreferenceUtil
import kotlinx.android.synthetic.main.activity_login.*
import org.simple.eventbus.EventBus

/**
 * 登陆活动
 */
class LoginActivity : MvpActivity<LoginPresenter>(), LoginView {

    /**
     * Time of the last back press in milliseconds; it starts at zero, so the first press only
     * shows the hint.
     */
    private var exitTime: Long = 0

    override fun getBaseView(): BaseView = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UltimateBar.newTransparentBuilder().applyNav(true).build(this).apply()
        setContentView(R.layout.activity_login)
        initview()
    }

    private fun initview() {

        if (!TextUtils.isEmpty(PreferenceUtil.getString(preferences, "username"))) {
            edittext_username?.setText(PreferenceUtil.getString(preferences, "username"))
        }
        button_login.setOnClickListener {
            // Both fields must be non-empty before the dialog opens and the request starts.
            if (TextUtils.isEmpty(edittext_username?.text.toString()) || TextUtils.isEmpty(edittext_passwrod?.text.toString())) {
                ToastUtils.show("输入不能为空")
            } else {
                loadingDialog.showDialog()
                presenter.login(edittext_username?.text.toString(), EncryptUtil.encrypt(edittext_passwrod?.text.toString()))
            }
        }

    }

    override fun onBackPressed() {
        val currentTime = System.currentTimeMillis()
        // Presses at 10,000 ms and 11,500 ms differ by 1,500, which is under 2,000, so the app
        // exits.
        if (currentTime - exitTime < 2000) {
            exitApp()
        } else {
            ToastUtils.show("再按一次退出")
            exitTime = currentTime
        }

    }

    override fun loginSuccess(data: String) {
        loadingDialog.CancelDialog()
        var dic = LoginPresenter.parse(data)
        // A missing or non-"true" value counts as failure.
        if (dic["success"].toBoolean()) {
            editor.putString("token", dic["token"])
            editor.putString("username", dic["username"])
            editor.putString("nickname", dic["nickname"])
            // The password comes from the field, not the response, and is encrypted the same way
            // as in the request.
            editor.putString("password", EncryptUtil.encrypt(edittext_passwrod?.text.toString()))
            editor.putString("headUri", dic["headUri"])
            editor.commit()
            ToastUtils.show(getString(R.string.LoginSuccess))
            EventBus.getDefault().post("scuccessLogin", "ReflushSelectTab")

            val im = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            im.hideSoftInputFromWindow(edittext_passwrod.windowToken, 0)
            finish()
        } else {
            ToastUtils.show(dic["message"])
        }
    }

    override fun loginErro(error: String) {
        LogUtil.error(error)
        loadingDialog.CancelDialog()
        // The raw error is only logged; the user sees a generic message.
        ToastUtils.show(getString(R.string.NetError))
    }
}
