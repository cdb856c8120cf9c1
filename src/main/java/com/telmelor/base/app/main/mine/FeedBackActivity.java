/*
 * Collects a feedback message, a department and an email address, then sends them in two steps: a
 * login post with fixed credentials returns a token, and a second post carries the form data under
 * that token. Three text watchers each keep one flag per field and restyle the submit button from
 * all three flags, while the click handler checks the fields' text itself before submitting. The
 * two endpoint URLs and the JSON media type are static, shared by every instance, and read or
 * replaced through the Companion holder. Views are found once and kept in a per-activity cache.
 */
package com.telmelor.base.app.main.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gigamole.library.ShadowLayout;
import com.hjq.toast.ToastUtils;
import com.telmelor.base.R;
import com.telmelor.base.app.main.index.IndexNetwork;
import com.telmelor.base.lib.base.mvpbase.BaseActivity;
import com.telmelor.base.lib.base.util.LogUtil;
import com.telmelor.base.lib.base.widget.TitleLayout;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

public final class FeedBackActivity extends BaseActivity {
    public static final Companion companion;
    private static String adviceUrl;
    private static String loginUrl;
    private static final MediaType jsonType;
    /**
     * Maps view ids to views for findCachedView; created lazily on the first lookup, so it stays
     * null until then.
     */
    private HashMap viewCache;
    private final String appId = "YOUR_APP_ID";
    private final String appKey = "YOUR_APP_KEY";
    /**
     * One flag per input, each written only by that field's watcher; all start false, so the
     * button is not restyled until a watcher fires.
     */
    private boolean contentFilled;
    private boolean departmentFilled;
    private boolean emailFilled;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_feed_back);
        // Runs after setContentView because findCachedView searches the inflated layout; called
        // earlier it would find and cache nulls.
        this.initListeners();
    }

    private final void initListeners() {
        ((EditText) this.findCachedView(R.id.feedback_ed)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // The watcher sets only its own flag, then recomputes the button from all three;
                // for example, clearing this field after all were filled sets contentFilled false
                // and greys the button.
                FeedBackActivity.this.contentFilled = !TextUtils.isEmpty(s.toString());
                if (FeedBackActivity.this.contentFilled && FeedBackActivity.this.departmentFilled
                        && FeedBackActivity.this.emailFilled) {
                    FeedBackActivity.this.updateSubmitButton(true);
                } else {
                    FeedBackActivity.this.updateSubmitButton(false);
                }

            }
        });
        ((EditText) this.findCachedView(R.id.feedback_department)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // Same rule as the content watcher, applied to the department field.
                FeedBackActivity.this.departmentFilled = !TextUtils.isEmpty(s.toString());
                if (FeedBackActivity.this.contentFilled && FeedBackActivity.this.departmentFilled
                        && FeedBackActivity.this.emailFilled) {
                    FeedBackActivity.this.updateSubmitButton(true);
                } else {
                    FeedBackActivity.this.updateSubmitButton(false);
                }

            }
        });
        ((EditText) this.findCachedView(R.id.feedback_email)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // Same rule again for the email field; any one empty field greys the button.
                FeedBackActivity.this.emailFilled = !TextUtils.isEmpty(s.toString());
                if (FeedBackActivity.this.contentFilled && FeedBackActivity.this.departmentFilled
                        && FeedBackActivity.this.emailFilled) {
                    FeedBackActivity.this.updateSubmitButton(true);
                } else {
                    FeedBackActivity.this.updateSubmitButton(false);
                }

            }
        });
        ((ShadowLayout) this.findCachedView(R.id.feedback_submit_shadow)).setIsShadowed(false);
        ((TitleLayout) this.findCachedView(R.id.feedback_title)).setOnBackClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                FeedBackActivity.this.finish();
            }
        });
        TextView submitButton = (TextView) this.findCachedView(R.id.feedback_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                // Reads the fields' current text rather than the flags, and the button is never
                // disabled, so a click with any empty field only shows a toast and sends nothing.
                if (!TextUtils.isEmpty(((EditText) FeedBackActivity.this.findCachedView(R.id.feedback_ed)).getText().toString()) && !TextUtils.isEmpty(((EditText) FeedBackActivity.this.findCachedView(R.id.feedback_department)).getText().toString()) && !TextUtils.isEmpty(((EditText) FeedBackActivity.this.findCachedView(R.id.feedback_email)).getText().toString())) {
                    FeedBackActivity.this.submit();
                } else {
                    ToastUtils.show("内容不能为空");
                }

            }
        });
    }

    /**
     * Filled gives the gradient drawable, a shadow and white text; not filled gives a flat
     * light-grey background, no shadow and grey text.
     */
    private final void updateSubmitButton(boolean filled) {
        if (filled) {
            ((TextView) this.findCachedView(R.id.feedback_submit)).setBackgroundResource(R.drawable.blue_button_gradient_shadow);
        } else {
            ((TextView) this.findCachedView(R.id.feedback_submit)).setBackgroundColor(Color.parseColor("#f2f2f2"));
        }

        ((ShadowLayout) this.findCachedView(R.id.feedback_submit_shadow)).setIsShadowed(filled);
        ((TextView) this.findCachedView(R.id.feedback_submit)).setTextColor(filled ? Color.WHITE : Color.parseColor("#999999"));
    }

    // Logs in to obtain a token, then posts the feedback form with it.
    private final void submit() {
        // Login body: a fixed user id and password serialized as one JSON object.
        final Map params = new HashMap();
        params.put("UserID", "YOUR_USER_ID");
        params.put("Password", "YOUR_PASSWORD");
        JSONObject json = new JSONObject(params);
        RequestBody body = RequestBody.create(jsonType, json.toString());
        // The app id and key are passed along with the login body; the reply arrives in onNext as
        // a String and goes to handleResponse.
        IndexNetwork.getInstance().postWithHeaders(loginUrl, this.appId, this.appKey, body, new Subscriber() {
            public void onCompleted() {
            }

            public void onError(Throwable t) {
                // A failed login is logged and the user is asked to submit again.
                LogUtil.log(t.toString());
                ToastUtils.show("提交失败，重新提交!");
            }

            public void onNext(Object value) {
                handleResponse((String) value);
            }

            // Builds the feedback body from the fields' text at reply time, not at click time, so
            // edits made while the login is in flight are the ones sent.
            public void handleResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    JSONObject mainData = new JSONObject();
                    mainData.put("部门", ((EditText) FeedBackActivity.this.findCachedView(R.id.feedback_department)).getText().toString());
                    mainData.put("邮箱号", ((EditText) FeedBackActivity.this.findCachedView(R.id.feedback_email)).getText().toString());
                    mainData.put("意见建议", ((EditText) FeedBackActivity.this.findCachedView(R.id.feedback_ed)).getText().toString());
                    final Map bodyParams = new HashMap();
                    // Fixed ids sent unchanged with every submission.
                    bodyParams.put("WFID", "4448");
                    bodyParams.put("WFNodeOperationID", "20122");
                    // MainData is put as a JSONObject, so the Map-based JSONObject keeps it as a
                    // nested object in the serialized body rather than a quoted string.
                    bodyParams.put("MainData", mainData);
                    JSONObject json = new JSONObject(bodyParams);
                    RequestBody body = RequestBody.create(FeedBackActivity.companion.getJsonType(), json.toString());
                    // getString throws JSONException when the login reply has no Token. The outer
                    // catch then ends the submission with a retry prompt.
                    IndexNetwork.getInstance().postWithHeadersAndToken(FeedBackActivity.companion.getAdviceUrl(), FeedBackActivity.this.appId, FeedBackActivity.this.appKey, body,
                            jsonObject.getString("Token"),
                            new Subscriber() {
                        public void onCompleted() {
                        }

                        // The form stays open with a retry prompt when the feedback post fails.
                        public void onError(Throwable t) {
                            ToastUtils.show("提交失败，重新提交!");
                        }

                        public void onNext(Object value) {
                            handleResponse((String) value);
                        }

                        public void handleResponse(String s) {
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                // JsonCode 0 shows the thank-you toast and closes the form; any
                                // other code shows the server's JsonMessage, then the retry
                                // prompt. A missing or non-integer JsonCode, or a missing
                                // JsonMessage, throws and lands in the catch below.
                                if (jsonObject.getInt("JsonCode") == 0) {
                                    ToastUtils.show("提交成功，感谢您宝贵的反馈！");
                                    FeedBackActivity.this.finish();
                                } else {
                                    ToastUtils.show(jsonObject.getString("JsonMessage"));
                                    ToastUtils.show("提交失败，重新提交!");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtils.show("提交失败，重新提交!");
                            }

                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.show("提交失败，重新提交!");
                }

            }
        });
    }

    /**
     * Calls findViewById only on a cache miss; a null result is stored too but reads back as a
     * miss, so an id absent from the layout is searched again on each call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    /**
     * Later lookups go back to findViewById; a cache never created stays null.
     */
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    static {
        companion = new Companion();
        // Both URLs can be replaced through the Companion setters, and since they are static the
        // change applies to every later submit in the process.
        adviceUrl = "https://mobileapi.customer.example/wfapi/api/Business";
        loginUrl = "https://mobileapi.customer.example/wfApi/api/login";
        jsonType = MediaType.parse("application/json; charset=utf-8");
    }

    /**
     * Static accessor for the shared URLs and media type; submit reads loginUrl and jsonType
     * directly for the login post but adviceUrl and jsonType through these getters for the
     * feedback post, and both routes see the same static fields.
     */
    public static final class Companion {
        private Companion() {
        }

        public final String getAdviceUrl() {
            return adviceUrl;
        }

        public final void setAdviceUrl(String url) {
            adviceUrl = url;
        }

        public final String getLoginUrl() {
            return loginUrl;
        }

        public final void setLoginUrl(String url) {
            loginUrl = url;
        }

        public final MediaType getJsonType() {
            return jsonType;
        }
    }
}
