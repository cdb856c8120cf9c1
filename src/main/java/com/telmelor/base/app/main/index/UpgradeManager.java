/*
 * Fetches a bundle description from a remote JSON service on a new thread and passes it to a
 * callback through a Handler. fetchBundleInfo reads the whole reply and decodes it as UTF-8. It
 * keeps the optional manifest object, turns each entry of the required updates array into a
 * package name and URL pair, and posts the result as message 1. The handler is created on the
 * calling thread, so that thread needs a Looper, and the callback runs there rather than on the
 * network thread. A second handler type unpacks message 1 as a Boolean for yes-or-no callbacks.
 */
package com.telmelor.base.app.main.index;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpgradeManager {

    private Context context;
    private ProgressDialog progressDialog;
    private BooleanCallbackHandler callbackHandler;
    private UpdateCallbackHandler handler;
    public UpgradeManager(Context context) {
        this.context = context;

    }



    /**
     * One entry of the updates array: pkg becomes packageName and url stays url.
     */
    private static class UpdatePackage {

        public String packageName;
        public String url;
    }

    /**
     * Parsed reply: manifest is null when the reply has no manifest key, and updates keeps the
     * array's order.
     */
    private static class UpdateBundle {

        public JSONObject manifest;
        public List<UpdatePackage> updates;
    }

    private interface UpdateCallback {

        void onResult(UpdateBundle info);
    }

    private interface BooleanCallback {

        void onResult(boolean result);
    }
    private void fetchBundleInfo(final Map mResourcesLocal, UpdateCallback complete) {
        // Each fetch keeps its own handler, so a second call does not take the first one's result
        final UpdateCallbackHandler target = new UpdateCallbackHandler(complete);
        System.out.println(mResourcesLocal);
        new Thread() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    URL url = new URL("https://service.example/appservice/resources/bundle.json");
                    conn = (HttpURLConnection) url.openConnection();
                    ByteArrayOutputStream result = new ByteArrayOutputStream();
                    InputStream input = conn.getInputStream();
                    byte[] buf = new byte[1024];
                    int readBytes = -1;
                    // Reads in 1 KB chunks until read returns -1, so the reply size is not bound
                    // by the buffer.
                    while ((readBytes = input.read(buf)) != -1) {
                        result.write(buf, 0, readBytes);
                    }
                    input.close();
                    // result.toString("UTF-8")为返回的json结果
                    JSONObject json = new JSONObject(result.toString("UTF-8"));
                    JSONObject manifest = json.has("manifest") ? json.getJSONObject("manifest") : null;
                    // getJSONArray and getString throw when updates, pkg or url is missing, so one
                    // bad entry discards the whole reply.
                    JSONArray jsonArray = json.getJSONArray("updates");
                    final int length = jsonArray.length();
                    List<UpdatePackage> updatesList = new ArrayList<UpdatePackage>(length);
                    for (int i = 0; i < length; i++) {
                        JSONObject item = jsonArray.getJSONObject(i);
                        UpdatePackage info = new UpdatePackage();
                        info.packageName = item.getString("pkg");
                        info.url = item.getString("url");
                        updatesList.add(info);
                    }
                    UpdateBundle info = new UpdateBundle();
                    info.manifest = manifest;
                    info.updates = updatesList;
                    Message msg = Message.obtain(target, 1, info);
                    msg.sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    // The callback gets null when the bundle could not be fetched or read
                    Message.obtain(target, 1, null).sendToTarget();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }.start();
    }



    private static class UpdateCallbackHandler extends Handler {

        private UpdateCallback callback;

        public UpdateCallbackHandler(UpdateCallback callback) {
            this.callback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // Only message code 1 is handled; obj is null after a failed fetch, and the
                    // cast passes null through to the callback.
                    callback.onResult((UpdateBundle) msg.obj);
                    break;
                }
            }
        }
    }

    private static class BooleanCallbackHandler extends Handler {

        private BooleanCallback callback;

        public BooleanCallbackHandler(BooleanCallback callback) {
            this.callback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // The sender must put a Boolean in obj, because a null would throw when
                    // unboxed to boolean.
                    callback.onResult((Boolean) msg.obj);
                    break;
                }
            }
        }
    }
}
