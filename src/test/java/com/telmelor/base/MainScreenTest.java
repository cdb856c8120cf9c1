/*
 * Tests the guide and the main screen. It covers WelcomeActivity's pages and indicators, and the
 * isfirst flag that skips the guide on later launches. For MainActivity it covers the four-item
 * bottom navigation, the fresh login at start with a stored token or the login screen without one,
 * fragment reuse after recreation, and the two-second double back to exit. It also covers hiding
 * the navigation while the keyboard shrinks the layout, and the mine tab's links. started() drains
 * the recorded intents, so each check sees only what started since the last one.
 */
package com.telmelor.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmelor.base.app.main.index.MainActivity;
import com.telmelor.base.app.main.index.WelcomeActivity;
import com.telmelor.base.app.main.login.LoginActivity;
import com.telmelor.base.app.main.mine.FeedBackActivity;
import com.telmelor.base.app.main.mine.MineFragment;
import com.telmelor.base.app.main.mine.SettingActivity;
import com.telmelor.base.lib.base.util.PreferenceUtil;

import org.junit.Test;

/** Issue 4: the guide, the main screen with its four tabs, and the re-login at start. */
public class MainScreenTest extends AppTestCase {
    @Test
    public void guidePagesThenEnterOpensMain() throws Exception {
        WelcomeActivity activity = start(WelcomeActivity.class);
        ViewPager pager = activity.findViewById(R.id.activity_welcome_viewpager);
        LinearLayout indicators = activity.findViewById(R.id.activity_welcome_linearLayout);
        View enter = activity.findViewById(R.id.activity_welcome_tv_enter);
        // The first page's image loads asynchronously, so the clicks wait for it.
        waitFor(() -> ((ImageView) pager.getChildAt(0)).getDrawable() != null);
        // The third indicator moves the pager to page 2 and disables that indicator as the current
        // one. The enter button shows only on that last page.
        indicators.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertFalse(indicators.getChildAt(2).isEnabled());
        assertEquals(View.VISIBLE, enter.getVisibility());
        // Going back to page 1 hides the enter button again.
        indicators.getChildAt(1).performClick();
        assertEquals(View.GONE, enter.getVisibility());
        indicators.getChildAt(2).performClick();
        enter.performClick();
        // Enter stores isfirst as true, the flag laterLaunchGoesStraightToMain sets by hand.
        assertTrue(PreferenceUtil.getPreferences(app).getBoolean("isfirst", false));
        assertTrue(started().contains(MainActivity.class.getName()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void laterLaunchGoesStraightToMain() {
        PreferenceUtil.getPreferences(app).edit().putBoolean("isfirst", true).commit();
        WelcomeActivity activity = start(WelcomeActivity.class);
        assertTrue(started().contains(MainActivity.class.getName()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void mainShowsFourLabelledTabsAndLogsInAgain() throws Exception {
        signIn("alice", "alice123");
        // The token from before MainActivity starts; a different, non-empty token later shows the
        // login at start replaced it.
        String oldToken = PreferenceUtil.getToken(app);
        MainActivity main = start(MainActivity.class);
        Menu menu = ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).getMenu();
        assertEquals(4, menu.size());
        assertEquals("检索", menu.getItem(0).getTitle());
        assertEquals("我的", menu.getItem(3).getTitle());
        // The re-login at start finishes on another thread, so the new token is waited for.
        waitFor(() -> !PreferenceUtil.getToken(app).equals(oldToken));
        assertNotEquals("", PreferenceUtil.getToken(app));
        assertFalse(started().contains(LoginActivity.class.getName()));
    }

    @Test
    public void withoutTokenMainOpensLogin() {
        // Nothing was stored in the preferences, so there is no token.
        start(MainActivity.class);
        assertTrue(started().contains(LoginActivity.class.getName()));
    }

    @Test
    public void recreatedMainKeepsOneFragmentATab() {
        MainActivity main = start(MainActivity.class);
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_lib);
        // Recreates through the first controller. Two fragments, one for the start tab and one for
        // the library, means the restored fragments were not added a second time.
        MainActivity again = (MainActivity) controllers.get(0).recreate().get();
        assertEquals(2, again.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void secondBackWithinTwoSecondsLeaves() throws Exception {
        MainActivity main = start(MainActivity.class);
        main.onBackPressed();
        assertEquals("再按一次退出", toast());
        assertFalse(main.isFinishing());
        // 2.1 seconds is past the two-second window, so this press counts as a first press again,
        // and only the next one closes.
        Thread.sleep(2100);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void keyboardHidesAndRestoresNavigation() {
        MainActivity main = start(MainActivity.class);
        View root = main.findViewById(R.id.index_root);
        View navigation = main.findViewById(R.id.bottom_navigation);
        int screen = main.getWindowManager().getDefaultDisplay().getHeight();
        // The bottom edge moves from the full screen height to half of it, as when the keyboard
        // opens, and the navigation height drops to 0.
        main.onLayoutChange(root, 0, 0, 100, screen / 2, 0, 0, 100, screen);
        assertEquals(0, navigation.getLayoutParams().height);
        main.onLayoutChange(root, 0, 0, 100, screen, 0, 0, 100, screen / 2);
        // The restored height is 58 dp in pixels, e.g. 116 at a density of 2.
        assertEquals(Math.round(58 * app.getResources().getDisplayMetrics().density), navigation.getLayoutParams().height);
    }

    @Test
    public void mineTabShowsNicknameAndOpensSettingsAndFeedback() throws Exception {
        signIn("alice", "alice123");
        MainActivity main = start(MainActivity.class);
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_mine);
        waitFor(() -> main.findViewById(R.id.mine_nickname) != null);
        TextView nickname = main.findViewById(R.id.mine_nickname);
        assertEquals(PreferenceUtil.getString(PreferenceUtil.getPreferences(app), "nickname"), nickname.getText().toString());
        // The nickname is changed in the preferences only. The pause and resume below are what
        // bring it into the fragment's text view.
        PreferenceUtil.getPreferences(app).edit().putString("nickname", "新昵称").commit();
        main.findViewById(R.id.mine_setting).performClick();
        assertTrue(started().contains(SettingActivity.class.getName()));
        controllers.get(0).pause().resume();
        assertEquals("新昵称", nickname.getText().toString());
        main.findViewById(R.id.mine_feedback).performClick();
        assertTrue(started().contains(FeedBackActivity.class.getName()));
    }
}
