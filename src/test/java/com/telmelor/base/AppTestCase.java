package com.telmelor.base;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.Backend;

import com.telmelor.base.app.main.index.IndexNetwork;
import com.telmelor.base.lib.base.encrypt.EncryptUtil;
import com.telmelor.base.lib.base.util.PreferenceUtil;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Starts the backend stand-in once for the test JVM and points the app's example hosts at it through
 * the JVM's proxy setting, as the README's start command does; destroys the activities a test started,
 * so that their presenters leave the EventBus.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    private static Backend shared;
    protected Backend backend;
    protected final Context app = RuntimeEnvironment.getApplication();
    protected final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        backend = get();
    }

    @After
    public void destroyActivities() {
        for (ActivityController<?> controller : controllers) {
            if (!controller.get().isDestroyed()) {
                controller.destroy();
            }
        }
    }

    protected <T extends Activity> T start(Class<T> type) {
        ActivityController<T> controller = Robolectric.buildActivity(type).setup();
        controllers.add(controller);
        return controller.get();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Lets the replies that are on their way arrive. */
    protected static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    /** Clicks the view under root that shows the text. */
    protected static boolean click(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root.performClick();
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (click(((ViewGroup) root).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    protected static View latestDialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The class names of the activities started since the last call. */
    protected static List<String> started() {
        List<String> names = new ArrayList<>();
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            names.add(intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName());
        }
        return names;
    }

    public static synchronized Backend get() throws Exception {
        if (shared == null) {
            shared = Backend.start(0, Paths.get("stubs/server/backend/data.json"));
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(shared.port()));
        }
        return shared;
    }

    /** Logs in at the stand-in and stores the reply the way LoginActivity does. */
    public static void signIn(String username, String password) throws Exception {
        String encrypted = EncryptUtil.encrypt(password);
        Request request = new Request.Builder().url("http://127.0.0.1:" + get().port() + "/appcustom/api/user/login.json")
                .post(new FormBody.Builder().add("username", username).add("password", encrypted).build()).build();
        JSONObject reply = new JSONObject(new OkHttpClient().newCall(request).execute().body().string());
        Context context = RuntimeEnvironment.getApplication();
        PreferenceUtil.getPreferences(context).edit().putString("token", reply.getString("token"))
                .putString("username", username).putString("nickname", reply.getString("nickname"))
                .putString("password", encrypted).commit();
    }

    /** Points IndexNetwork at another base URL (null: the default one) by building it anew. */
    public static void useBaseUrl(String url) throws Exception {
        if (url == null) {
            System.clearProperty("baseUrl");
        } else {
            System.setProperty("baseUrl", url);
        }
        Field instance = IndexNetwork.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Runs the main looper until the condition holds, while the replies come in on other threads. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not met in 5 s");
    }
}
