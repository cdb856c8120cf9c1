/*
 * Turns the JSON reply to a login-log upload into its id, or null.
 */
package com.telmelor.base.app.main.index;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录日志上传的回复：{"success":true,"id":...}，取出日志 id；不成功或无法解析时为 null
 */
public class ResultParser {
    public static String parse(String result) {
        try {
            JSONObject json = new JSONObject(result);
            // optBoolean treats a missing or non-boolean success as false. The null fallback of
            // optString yields null when there is no id.
            return json.optBoolean("success") ? json.optString("id", null) : null;
        } catch (JSONException e) {
            return null;
        }
    }
}
