/*
 * Runs the account screens under Robolectric against the test backend. It covers login, the double
 * back press that closes the app, logout from the settings screen, and the nickname and password
 * editors. The helpers login and save fill an EditText and click the screen's button. Since the
 * reply is handled later, each test then uses waitFor until the activity finishes or a toast
 * appears, and only then checks what was written to the shared preferences.
 */
package com.telmelor.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.telmelor.base.app.main.index.MainActivity;
import com.telmelor.base.app.main.login.LoginActivity;
import com.telmelor.base.app.main.mine.ChangeNickArctivity;
import com.telmelor.base.app.main.mine.ChangePasswordActivity;
import com.telmelor.base.app.main.mine.SettingActivity;
import com.telmelor.base.lib.base.encrypt.EncryptUtil;
import com.telmelor.base.lib.base.util.PreferenceUtil;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Issue 5: login, settings and logout, nickname and password change. */
public class AccountTest extends AppTestCase {
    private SharedPreferences preferences() {
        return PreferenceUtil.getPreferences(app);
    }

    /**
     * Starts a fresh LoginActivity on each call. The click only sends the request, so callers must
     * wait for the reply themselves.
     */
    private LoginActivity login(String username, String password) {
        LoginActivity activity = start(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.edittext_username)).setText(username);
        ((EditText) activity.findViewById(R.id.edittext_passwrod)).setText(password);
        activity.findViewById(R.id.button_login).performClick();
        return activity;
    }

    @Test
    public void loginStoresTheUserAndCloses() throws Exception {
        LoginActivity activity = login("alice", "alice123");
        // The progress dialog is already showing right after the click, before any reply has been
        // handled.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor(activity::isFinishing);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(app.getString(R.string.LoginSuccess), toast());
        assertEquals("alice", preferences().getString("username", ""));
        assertEquals("Alice", preferences().getString("nickname", ""));
        // The stored password equals EncryptUtil.encrypt of the typed one, never the plain text.
        assertEquals(EncryptUtil.encrypt("alice123"), preferences().getString("password", ""));
        // The token is checked only by its length, 36 characters.
        assertEquals(36, preferences().getString("token", "").length());
    }

    @Test
    public void loginRefusesEmptyFieldsWrongPasswordAndNetworkFailure() throws Exception {
        // An empty field is refused at once with a toast, so no wait is needed here.
        login("alice", "");
        assertEquals("输入不能为空", toast());
        LoginActivity refused = login("alice", "wrong");
        waitFor(() -> "用户名或密码错误".equals(toast()));
        assertFalse(refused.isFinishing() || ShadowDialog.getLatestDialog().isShowing());
        // Rebuilds IndexNetwork on a base URL whose calls fail, so the NetError path runs. The
        // finally block restores the default so later tests reach the backend again.
        useBaseUrl("http://127.0.0.1:1/appcustom/");
        try {
            LoginActivity failed = login("alice", "alice123");
            waitFor(() -> app.getString(R.string.NetError).equals(toast()));
            assertFalse(failed.isFinishing() || ShadowDialog.getLatestDialog().isShowing());
        } finally {
            useBaseUrl(null);
        }
    }

    @Test
    public void secondBackOnLoginClosesTheWholeApp() {
        Activity main = start(MainActivity.class);
        LoginActivity activity = start(LoginActivity.class);
        // The first back press only arms the exit. The second closes the login screen together
        // with the MainActivity started before it.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing() && main.isFinishing());
    }

    @Test
    public void settingsOpenTheirScreensAndLogOutAfterConfirming() throws Exception {
        signIn("alice", "alice123");
        SettingActivity activity = start(SettingActivity.class);
        activity.findViewById(R.id.manage_changepassword).performClick();
        activity.findViewById(R.id.manage_changenickname).performClick();
        // started() drains the recorded intents, so both screens have to be checked within this
        // single call.
        assertTrue(started().containsAll(Arrays.asList(ChangePasswordActivity.class.getName(), ChangeNickArctivity.class.getName())));
        activity.findViewById(R.id.button_logout).performClick();
        // Logout runs only after the confirmation dialog's button is clicked.
        assertTrue(click(latestDialog(), "确定"));
        waitFor(activity::isFinishing);
        // Reading with a null default and getting "" shows the token and username keys are set to
        // empty strings rather than removed.
        assertEquals("", preferences().getString("token", null));
        assertEquals("", preferences().getString("username", null));
        assertTrue(started().contains(LoginActivity.class.getName()));
        SettingActivity again = start(SettingActivity.class);
        again.findViewById(R.id.title_back).performClick();
        assertTrue(again.isFinishing());
    }

    /**
     * Opens the screen, types into the given field and clicks the title bar's right view, which
     * both editors use as their save button.
     */
    private Activity save(Class<? extends Activity> type, int field, String text) {
        Activity activity = start(type);
        ((EditText) activity.findViewById(field)).setText(text);
        activity.findViewById(R.id.title_right).performClick();
        return activity;
    }

    @Test
    public void nicknameIsSavedAndMaskedWhenItIsTheUsername() throws Exception {
        signIn("alice", "alice123");
        waitFor(save(ChangeNickArctivity.class, R.id.changenickname_ed, "爱丽丝")::isFinishing);
        assertEquals("修改成功", toast());
        assertEquals("爱丽丝", preferences().getString("nickname", ""));
        // When the saved nickname equals the username, it is stored masked: the 11 characters keep
        // three at each end, with four stars in between.
        signIn("13812345678", "patent2026");
        waitFor(save(ChangeNickArctivity.class, R.id.changenickname_ed, "13812345678")::isFinishing);
        assertEquals("138****678", preferences().getString("nickname", ""));
    }

    @Test
    public void nicknameRefusesEmptyAndStaysOnRefusal() throws Exception {
        // This test does not sign in first. The refused save shows a failure toast and leaves the
        // screen open.
        save(ChangeNickArctivity.class, R.id.changenickname_ed, "");
        assertEquals("昵称不能为空", toast());
        Activity refused = save(ChangeNickArctivity.class, R.id.changenickname_ed, "Eve");
        waitFor(() -> "修改失败".equals(toast()));
        assertFalse(refused.isFinishing());
    }

    @Test
    public void passwordIsSentEncryptedAndStored() throws Exception {
        signIn("bob", "bob123");
        waitFor(save(ChangePasswordActivity.class, R.id.changepassword_ed, "bob456")::isFinishing);
        assertEquals("修改成功", toast());
        assertEquals(EncryptUtil.encrypt("bob456"), preferences().getString("password", ""));
        // Signing in again with the new password checks that the backend accepted it; signIn
        // throws if the reply has no token.
        signIn("bob", "bob456");
    }

    @Test
    public void passwordRefusesEmptyAndStaysOnRefusal() throws Exception {
        save(ChangePasswordActivity.class, R.id.changepassword_ed, "");
        assertEquals("密码不能为空", toast());
        Activity refused = save(ChangePasswordActivity.class, R.id.changepassword_ed, "secret");
        waitFor(() -> "修改失败".equals(toast()));
        assertFalse(refused.isFinishing());
    }
}
