/*
 * Stand-in for the callback types of the xUtils library (org.xutils), which no registry serves here.
 * Written from this app's callers.
 */
package org.xutils.common;

public class Callback {
    /**
     * A running request; cancel() stops it.
     */
    public interface Cancelable {
        void cancel();
    }

    /**
     * Handed to the callback when a request was cancelled.
     */
    public static class CancelledException extends RuntimeException {
        public CancelledException(String message) {
            super(message);
        }
    }

    /**
     * A download's callbacks, all on the main thread: onWaiting, onStarted, onLoading(total, current,
     * isDownloading) progress, then onSuccess, onError or onCancelled, and onFinished last.
     */
    public interface ProgressCallback<ResultType> {
        void onSuccess(ResultType result);

        void onError(Throwable ex, boolean isOnCallback);

        void onCancelled(CancelledException cex);

        void onFinished();

        void onLoading(long total, long current, boolean isDownloading);

        void onWaiting();

        void onStarted();
    }
}
