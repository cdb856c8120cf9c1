/*
 * Fetches a URL on a new thread for each call, decodes the bytes into a bitmap and posts it to the
 * view's own message queue.
 */
package com.telmelor.base.lib.base.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 在后台线程下载图片，回到主线程设置给 ImageView；失败时 ImageView 保持原样
 */
public class ImageLoadUtil {
    public static void load(Context context, final ImageView view, final String url) {
        new Thread() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    InputStream input = connection.getInputStream();
                    final Bitmap bitmap = BitmapFactory.decodeStream(input);
                    input.close();
                    // decodeStream returns null when the bytes are not an image, and then nothing
                    // is posted.
                    if (bitmap != null) {
                        // view.post runs the setter on the UI thread, which is the only thread
                        // allowed to change views.
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                view.setImageBitmap(bitmap);
                            }
                        });
                    }
                } catch (Exception e) {
                    // Any failure, including a bad URL or an HTTP error status, is only logged.
                    LogUtil.error("image " + url + ": " + e);
                }
            }
        }.start();
    }
}
