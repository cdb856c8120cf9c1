/*
 * Drives FeedBackActivity against the test backend. Before each test, the companion's login and
 * advice URLs are pointed at the backend's port, then the activity is started. Tests fill the
 * three fields and click submit. They check the MainData map the service stores, the submit
 * button's style as fields fill and empty, the local empty-field check, and the toasts shown when
 * the service refuses.
 */
package com.telmelor.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.EditText;
import android.widget.TextView;

import com.telmelor.base.app.main.mine.FeedBackActivity;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Issue 8: the feedback form against the feedback service's stand-in. */
public class FeedBackTest extends AppTestCase {
    private FeedBackActivity activity;

    @Before
    public void openForm() {
        String host = "http://127.0.0.1:" + backend.port();
        // Set before the activity starts, so they are in place for any request it makes.
        FeedBackActivity.companion.setLoginUrl(host + "/wfApi/api/login");
        FeedBackActivity.companion.setAdviceUrl(host + "/wfapi/api/Business");
        activity = start(FeedBackActivity.class);
    }

    private void fill(String content, String department, String email) {
        ((EditText) activity.findViewById(R.id.feedback_ed)).setText(content);
        ((EditText) activity.findViewById(R.id.feedback_department)).setText(department);
        ((EditText) activity.findViewById(R.id.feedback_email)).setText(email);
    }

    @Test
    public void fullFormIsStoredByTheServiceAndCloses() throws Exception {
        // The backend is shared across tests, so the current count marks where this submit's entry
        // will be.
        int stored = backend.feedbacks.size();
        fill("希望增加导出功能", "研发部", "user@example.com");
        activity.findViewById(R.id.feedback_submit).performClick();
        waitFor(activity::isFinishing);
        assertEquals("提交成功，感谢您宝贵的反馈！", toast());
        // The service keeps the form under MainData, keyed by the Chinese field labels.
        Map<?, ?> mainData = (Map<?, ?>) backend.feedbacks.get(stored).get("MainData");
        assertEquals("研发部", mainData.get("部门"));
        assertEquals("user@example.com", mainData.get("邮箱号"));
        assertEquals("希望增加导出功能", mainData.get("意见建议"));
    }

    @Test
    public void buttonTakesTheFilledStyleOnlyWhenAllThreeAreFilled() {
        TextView submit = activity.findViewById(R.id.feedback_submit);
        // With only two of the three fields filled, the button keeps the flat grey background and
        // grey text.
        fill("建议", "研发部", "");
        assertEquals(Color.parseColor("#f2f2f2"), ((ColorDrawable) submit.getBackground()).getColor());
        assertEquals(Color.parseColor("#999999"), submit.getCurrentTextColor());
        ((EditText) activity.findViewById(R.id.feedback_email)).setText("a@b.c");
        // Filling the last field swaps the background to a GradientDrawable and the text to white,
        // without a click.
        assertTrue(submit.getBackground() instanceof GradientDrawable);
        assertEquals(Color.WHITE, submit.getCurrentTextColor());
        ((EditText) activity.findViewById(R.id.feedback_department)).setText("");
        // Emptying any one field again falls back to the plain ColorDrawable.
        assertTrue(submit.getBackground() instanceof ColorDrawable);
    }

    @Test
    public void emptyFieldIsRefusedBeforeSending() {
        // An empty department is caught locally with a toast, before any request, so no wait is
        // needed.
        fill("建议", "", "a@b.c");
        activity.findViewById(R.id.feedback_submit).performClick();
        assertEquals("内容不能为空", toast());
    }

    @Test
    public void refusalShowsTheServiceMessageAndStays() throws Exception {
        // A single space passes the local check but the service refuses it. Its own message is
        // toasted besides the failure toast, and the form stays open.
        fill("建议", " ", "a@b.c");
        activity.findViewById(R.id.feedback_submit).performClick();
        waitFor(() -> "提交失败，重新提交!".equals(toast()));
        assertTrue(ShadowToast.showedToast("缺少部门"));
        assertFalse(activity.isFinishing());
    }
}
