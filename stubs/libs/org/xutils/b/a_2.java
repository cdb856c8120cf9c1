/*
 * Stand-in for the callback types of the xUtils library (org.xutils), which no registry serves here.
 * Written from this app's callers.
 */
package org.xutils.b;

public class a_2 {
    /**
     * A running request; d() cancels it.
     */
    public interface c {
        void d();
    }

    /**
     * Handed to the callback when a request was cancelled.
     */
    public static class d extends RuntimeException {
        public d(String message) {
            super(message);
        }
    }

    /**
     * A download's callbacks, all on the main thread: b() waiting, c() started, a(total, current,
     * isDownloading) progress, then a(result), a(error, isOnCallback) or a(cancelled), and a() last.
     */
    public interface h<T> {
        void a(T result);

        void a(Throwable ex, boolean isOnCallback);

        void a(d cex);

        void a();

        void a(long total, long current, boolean isDownloading);

        void b();

        void c();
    }
}
