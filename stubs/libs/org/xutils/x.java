/*
 * Stand-in for the entry class of the xUtils library (org.xutils), which no registry serves here.
 * Written from this app's callers: x.http() gives the manager that downloads a URL to a file.
 */
package org.xutils;

import android.os.Handler;
import android.os.Looper;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * x.http() builds a new manager on every call in this stub, whereas xUtils hands back one shared
 * manager; the stub's download reports onLoading after every buffer read.
 */
public final class x {
    private x() {
    }

    public static HttpManager http() {
        return new HttpManager();
    }

    public static final class HttpManager {
        private final Handler main = new Handler(Looper.getMainLooper());

        /**
         * Downloads the URL of params to its save path off the main thread and reports to callback on
         * the main thread.
         */
        public Callback.Cancelable get(final RequestParams params, final Callback.ProgressCallback<File> callback) {
            final AtomicBoolean cancelled = new AtomicBoolean();
            callback.onWaiting();
            new Thread() {
                @Override
                public void run() {
                    File file = new File(params.getSaveFilePath());
                    try {
                        post(new Runnable() {
                            public void run() {
                                callback.onStarted();
                            }
                        });
                        HttpURLConnection connection = (HttpURLConnection) new URL(params.getUri()).openConnection();
                        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                            throw new java.io.IOException("HTTP " + connection.getResponseCode() + " for " + params.getUri());
                        }
                        final long total = connection.getContentLengthLong();
                        long current = 0;
                        byte[] buffer = new byte[8192];
                        try (InputStream input = connection.getInputStream(); OutputStream output = new FileOutputStream(file)) {
                            for (int read; (read = input.read(buffer)) != -1 && !cancelled.get(); ) {
                                output.write(buffer, 0, read);
                                current += read;
                                final long done = current;
                                post(new Runnable() {
                                    public void run() {
                                        callback.onLoading(total, done, true);
                                    }
                                });
                            }
                        }
                        if (cancelled.get()) {
                            file.delete();
                            finish(new Runnable() {
                                public void run() {
                                    callback.onCancelled(new Callback.CancelledException("download cancelled"));
                                }
                            });
                        } else {
                            final File result = file;
                            finish(new Runnable() {
                                public void run() {
                                    callback.onSuccess(result);
                                }
                            });
                        }
                    } catch (final Exception e) {
                        file.delete();
                        finish(new Runnable() {
                            public void run() {
                                callback.onError(e, false);
                            }
                        });
                    }
                }

                private void finish(final Runnable outcome) {
                    post(new Runnable() {
                        public void run() {
                            outcome.run();
                            callback.onFinished();
                        }
                    });
                }
            }.start();
            return new Callback.Cancelable() {
                @Override
                public void cancel() {
                    cancelled.set(true);
                }
            };
        }

        private void post(Runnable runnable) {
            main.post(runnable);
        }
    }
}
