/*
 * Lets the user change their nickname. The title bar's back action closes the screen, and its
 * right action sends the typed text, the stored user id and the token through
 * IndexNetwork.updateNickname. The raw response string is checked for a success marker. On success
 * the nickname is stored, masked when it equals the saved username, and the screen closes.
 */
package com.telmelor.base.app.main.mine

import android.os.Bundle
import com.hjq.toast.ToastUtils
import com.telmelor.base.R
import com.telmelor.base.app.main.index.IndexNetwork
import com.telmelor.base.lib.base.mvpbase.BaseActivity
import com.telmelor.base.lib.base.util.PreferenceUtil
import kotlinx.android.synthetic.main.activity_change_nick.*
import rx.Subscriber

class ChangeNickArctivity : BaseActivity() {



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_nick)
        changenickname_title.setOnBackClickListener {
            finish()
        }
        changenickname_title.setOnRightClickListener {
            // Only empty text is refused; text made only of spaces is sent as typed.
            if (changenickname_ed.text.toString().length > 0) {
                IndexNetwork.getInstance().updateNickname(changenickname_ed.text.toString(), PreferenceUtil.getUserId(context), PreferenceUtil.getToken(context), object : Subscriber<String>() {
                    override fun onNext(o: String) {
                        handleResult(o)
                    }

                    override fun onCompleted() {

                    }

                    // Any thrown error gets the same failure toast as an unsuccessful response.
                    override fun onError(e: Throwable) {
                        ToastUtils.show("修改失败")
                    }

                    fun handleResult(data: String) {
                        // Success is found by a plain substring match, so a response with a space
                        // after the colon counts as failure.
                        if (data.contains("success\":true")) {
                            if ( changenickname_ed?.text.toString() != PreferenceUtil.getString(preferences, "username")){
                                editor.putString("nickname", changenickname_ed?.text.toString())
                            }else{
                                // the nickname equals the username, so part of it is masked
                                val s = changenickname_ed.text.toString().substring(3,8)
                                // For input "13812345678", s is "12345" and the stored nickname
                                // becomes "138****678"; replace changes every occurrence of s.
                                val replace = changenickname_ed.text.toString().replace(s, "****")
                                editor.putString("nickname",replace)
                            }
                            // Both branches only stage the nickname; this commit saves it before
                            // the screen closes.
                            editor.commit()
                            ToastUtils.show("修改成功")
                            finish()
                        } else {
                            ToastUtils.show("修改失败")
                        }
                    }
                })
            } else {
                ToastUtils.show("昵称不能为空")
            }
        }
    }
}
