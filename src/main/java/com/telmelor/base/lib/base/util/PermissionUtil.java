/*
 * Keeps the callbacks of open permission dialogs in a static map. Each entry is keyed by request
 * code plus the permission list, so a result is matched to its request only when the activity
 * forwards the same code and permission array.
 */
package com.telmelor.base.lib.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.hjq.toast.ToastUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 运行时权限：已有时立即回调 onGranted，否则向用户申请，结果由 Activity 的
 * onRequestPermissionsResult 转到这里。同一请求码的不同申请按权限区分。
 */
public class PermissionUtil {
    private static final Map<String, Callback> pending = new HashMap<>();

    public interface Callback {
        void onGranted();

        void onDenied();
    }

    public static void requestPermissions(Activity activity, int requestCode, String[] permissions, Callback callback) {
        for (String permission : permissions) {
            // One missing permission is enough to request the whole array again.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                // A second request with the same code and permissions replaces the waiting
                // callback, so the earlier callback is never called.
                pending.put(key(requestCode, permissions), callback);
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return;
            }
        }
        callback.onGranted();
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // remove makes each callback fire at most once. A result whose key matches nothing is
        // ignored.
        Callback callback = pending.remove(key(requestCode, permissions));
        if (callback == null) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                callback.onDenied();
                return;
            }
        }
        // An empty result array, which the system gives when the request is interrupted, counts as
        // denial.
        if (grantResults.length > 0) {
            callback.onGranted();
        } else {
            callback.onDenied();
        }
    }

    /**
     * 告诉用户到哪里打开被拒绝的权限
     */
    public static void handlePermissionDenied(Context context) {
        ToastUtils.show("权限被拒绝，请在 设置-应用-权限 中允许后重试");
    }

    private static String key(int requestCode, String[] permissions) {
        // E.g. code 1 with the camera permission gives 1[android.permission.CAMERA].
        return requestCode + Arrays.toString(permissions);
    }
}
