/*
 * Lets the user set a new password. The title's right button hashes a non-empty entry and sends it
 * together with the stored user name and token. A reply containing a true success flag stores the
 * hash under password in the shared preferences and closes the screen; anything else, or a network
 * error, shows a failure toast. The back button just finishes.
 */
package com.telmelor.base.app.main.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.hjq.toast.ToastUtils;
import com.telmelor.base.R;
import com.telmelor.base.app.main.index.IndexNetwork;
import com.telmelor.base.lib.base.encrypt.EncryptUtil;
import com.telmelor.base.lib.base.mvpbase.BaseActivity;
import com.telmelor.base.lib.base.util.PreferenceUtil;
import com.telmelor.base.lib.base.widget.TitleLayout;

import rx.Subscriber;

/**
 * 修改密码：新密码以 EncryptUtil 形式发送，成功后保存为登录密码
 */
public class ChangePasswordActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        TitleLayout title = (TitleLayout) findViewById(R.id.changepassword_title);
        final EditText passwordEdit = (EditText) findViewById(R.id.changepassword_ed);
        title.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any non-empty text passes, including spaces only.
                if (passwordEdit.getText().toString().length() > 0) {
                    // The hash, not the typed text, is what gets sent and later saved.
                    updatePassword(EncryptUtil.encrypt(passwordEdit.getText().toString()));
                } else {
                    ToastUtils.show("密码不能为空");
                }
            }
        });
    }

    private void updatePassword(final String password) {
        IndexNetwork.getInstance().updatePassword(password, PreferenceUtil.getUserId(context), PreferenceUtil.getToken(context), new Subscriber<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.show("修改失败");
            }

            @Override
            public void onNext(String data) {
                // A plain substring test: it matches only the compact form success":true with no
                // space after the colon.
                if (data.contains("success\":true")) {
                    editor.putString("password", password);
                    // commit writes synchronously, before finish. The editor is the one
                    // BaseActivity opened on the app-wide preferences file.
                    editor.commit();
                    ToastUtils.show("修改成功");
                    finish();
                } else {
                    ToastUtils.show("修改失败");
                }
            }
        });
    }
}
