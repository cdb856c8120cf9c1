package com.telmelor.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telmelor.base.app.main.index.WelcomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Before
    public void setUp() throws Exception {
        TestBackend.get();
    }

    @Test
    public void welcomeShowsGuidePagesFromServer() throws Exception {
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        WelcomeActivity activity = controller.get();
        ViewPager pager = activity.findViewById(R.id.activity_welcome_viewpager);
        LinearLayout indicators = activity.findViewById(R.id.activity_welcome_linearLayout);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, indicators.getChildCount());
        assertEquals(View.GONE, activity.findViewById(R.id.activity_welcome_tv_enter).getVisibility());
        TestBackend.waitFor(() -> ((ImageView) pager.getChildAt(0)).getDrawable() != null);
        controller.destroy();
    }
}
