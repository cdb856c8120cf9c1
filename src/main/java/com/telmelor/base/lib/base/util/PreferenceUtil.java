/*
 * Opens the app's one private preferences file by a fixed name and reads the stored login values
 * from it.
 */
package com.telmelor.base.lib.base.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用唯一的 SharedPreferences 与登录信息的读取
 */
public class PreferenceUtil {
    private static final String NAME = "telmelor";

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(SharedPreferences preferences, String key) {
        // A missing key reads as an empty string, never null.
        return preferences.getString(key, "");
    }

    /**
     * 用户标识即登录时保存的用户名，请求里放在 token 字段
     */
    public static String getUserId(Context context) {
        return getString(getPreferences(context), "username");
    }

    /**
     * 登录返回的会话令牌，请求里放在 secretKey 字段
     */
    public static String getToken(Context context) {
        return getString(getPreferences(context), "token");
    }
}
