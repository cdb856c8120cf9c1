/*
 * Settings screen with a back action, rows that open the password and nickname screens, and a
 * logout button guarded by a confirmation popup. On confirm, the logout request is sent with the
 * stored user id and token; a reply blanks the saved login fields and replaces this screen with
 * the login screen. Views are found through the same lazy id-to-view cache as the feedback screen.
 */
package com.telmelor.base.app.main.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmelor.base.R;
import com.telmelor.base.app.main.index.IndexNetwork;
import com.telmelor.base.app.main.login.LoginActivity;
import com.telmelor.base.lib.base.mvpbase.BaseActivity;
import com.telmelor.base.lib.base.util.PreferenceUtil;
import com.telmelor.base.lib.base.widget.TitleLayout;
import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import java.util.HashMap;

import rx.Subscriber;

public final class SettingActivity extends BaseActivity {
    /**
     * Maps view ids to views for findCachedView; created on the first lookup.
     */
    private HashMap viewCache;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_setting);
        this.initView();
    }

    private final void initView() {
        ((TitleLayout) this.findCachedView(R.id.setting_title)).setOnBackClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                SettingActivity.this.finish();
            }
        });
        LinearLayout changePassword = (LinearLayout) this.findCachedView(R.id.manage_changepassword);
        // The null checks let a layout without this row skip its listener instead of throwing.
        if (changePassword != null) {
            changePassword.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View it) {
                    SettingActivity.this.startActivity(new Intent(SettingActivity.this.context, ChangePasswordActivity.class));
                }
            });
        }
        LinearLayout changeNickname = (LinearLayout) this.findCachedView(R.id.manage_changenickname);
        if (changeNickname != null) {
            changeNickname.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View it) {
                    SettingActivity.this.startActivity(new Intent(SettingActivity.this.context, ChangeNickArctivity.class));
                }
            });
        }
        TextView logoutButton = (TextView) this.findCachedView(R.id.button_logout);
        if (logoutButton != null) {
            logoutButton.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View it) {
                    // Ask for confirmation before logging out
                    (new XPopup.Builder(SettingActivity.this.context)).asConfirm("是否退出登录?", "", new OnConfirmListener() {
                        public final void onConfirm() {
                            SettingActivity.this.logout();
                        }
                    }).show();
                }
            });
        }

    }

    private final void logout() {
        // Local data is cleared only after the server replies. When the request fails the stored
        // login stays, this screen stays open and the user is told.
        IndexNetwork.getInstance().logout(PreferenceUtil.getUserId(this.context), PreferenceUtil.getToken(this.context), new Subscriber() {
            public void onCompleted() {
            }

            public void onError(Throwable t) {
                ToastUtils.show(getString(R.string.NetError));
            }

            public void onNext(Object value) {
                handleResponse((String) value);
            }

            // Clears the stored login data and returns to the login screen
            public void handleResponse(String s) {
                // The reply's content is never examined: any reply at all clears the login, and
                // the keys are set to empty strings rather than removed.
                SettingActivity.this.editor.putString("token", "");
                SettingActivity.this.editor.putString("username", "");
                SettingActivity.this.editor.putString("nickname", "");
                SettingActivity.this.editor.putString("password", "");
                SettingActivity.this.editor.putString("headUri", "");
                // The blanked values are committed before LoginActivity starts.
                SettingActivity.this.editor.commit();
                SettingActivity.this.startActivity(new Intent(SettingActivity.this.context, LoginActivity.class));
                // Finishing after starting LoginActivity takes settings off the back stack, so
                // pressing back from login does not return here.
                SettingActivity.this.finish();
            }
        });
    }

    /**
     * Calls findViewById only on a cache miss; a null result is stored but reads back as a miss,
     * so an absent id is searched again each time.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    public void clearViewCache() {
        // Later lookups go back to findViewById; a cache never created stays null.
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }
}
