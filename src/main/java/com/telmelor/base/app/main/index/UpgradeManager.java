package com.telmelor.base.app.main.index;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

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



    private static class UpdatePackage {

        public String packageName;
        public String url;
    }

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
        handler = new UpdateCallbackHandler(complete);
        System.out.println(mResourcesLocal);
        new Thread() {
            @Override
            public void run() {
                try {
                    URL url = new URL("http://service.example/appservice/resources/bundle.json");
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    StringBuilder result = new StringBuilder();
                    InputStream input = conn.getInputStream();
                    byte[] buf = new byte[1024];
                    int readBytes = -1;
                    while ((readBytes = input.read(buf)) != -1) {
                        result.append(new String(buf, 0, readBytes));
                    }
                    // result.toString()为返回的json结果
                    JSONObject json = new JSONObject(result.toString());
                    JSONObject manifest = json.has("manifest") ? json.getJSONObject("manifest") : null;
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
                    Message msg = Message.obtain(handler, 1, info);
                    msg.sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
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
                    callback.onResult((Boolean) msg.obj);
                    break;
                }
            }
        }
    }
}
