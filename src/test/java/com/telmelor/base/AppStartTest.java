/*
 * Checks that screens inflate without missing views. It covers the welcome pager with its pages,
 * indicators and hidden enter button, each activity reached from the account screens, and the main
 * screen's tabs, where exactly one fragment is visible after each selection.
 */
package com.telmelor.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.telmelor.base.app.main.index.MainActivity;
import com.telmelor.base.app.main.index.WelcomeActivity;
import com.telmelor.base.app.main.login.LoginActivity;
import com.telmelor.base.app.main.mine.ChangeNickArctivity;
import com.telmelor.base.app.main.mine.ChangePasswordActivity;
import com.telmelor.base.app.main.mine.FeedBackActivity;
import com.telmelor.base.app.main.mine.SettingActivity;

import org.junit.Test;

/** Issue 2: the app builds into one whole whose screens open without a missing view or resource. */
public class AppStartTest extends AppTestCase {
    @Test
    public void welcomeFindsPagerIndicatorsAndEnterButton() {
        WelcomeActivity activity = start(WelcomeActivity.class);
        ViewPager pager = activity.findViewById(R.id.activity_welcome_viewpager);
        // Three adapter pages match the three indicator children checked next.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, ((LinearLayout) activity.findViewById(R.id.activity_welcome_linearLayout)).getChildCount());
        assertEquals(View.GONE, activity.findViewById(R.id.activity_welcome_tv_enter).getVisibility());
    }

    @Test
    public void everyScreenAndTabOpens() throws Exception {
        signIn("alice", "alice123");
        // Each activity starts with the signed-in preferences in place. The simple name labels
        // which screen failed the assertion.
        for (Class<? extends Activity> type : new Class[]{LoginActivity.class, SettingActivity.class, ChangeNickArctivity.class,
                ChangePasswordActivity.class, FeedBackActivity.class}) {
            assertNotNull(type.getSimpleName(), start(type).findViewById(android.R.id.content));
        }
        MainActivity main = start(MainActivity.class);
        BottomNavigationView navigation = main.findViewById(R.id.bottom_navigation);
        for (int id : new int[]{R.id.action_lib, R.id.action_news, R.id.action_mine, R.id.action_search}) {
            navigation.setSelectedItemId(id);
            // An already-true condition just idles the main looper once, which lets the tab's
            // fragment transaction commit before counting.
            waitFor(() -> true);
            int visible = 0;
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                visible += fragment.isVisible() ? 1 : 0;
            }
            assertEquals(1, visible);
        }
        // Four fragments after visiting every tab means no tab added a second fragment for itself.
        assertEquals(4, main.getSupportFragmentManager().getFragments().size());
        // The fragment at index 0, added first, is the visible one after the last selection,
        // action_search.
        assertTrue(main.getSupportFragmentManager().getFragments().get(0).isVisible());
    }
}
