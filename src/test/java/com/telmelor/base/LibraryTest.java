/*
 * Opens the library tab of MainActivity and walks its ListView down and back up the levels the
 * backend returns. Back keys are sent as a down and up pair; at the top level, back falls through
 * to MainActivity's exit toast. A second test checks that a failing call leaves the list empty and
 * shows the NetError toast.
 */
package com.telmelor.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.design.widget.BottomNavigationView;
import android.view.KeyEvent;
import android.widget.ListView;

import com.telmelor.base.app.main.index.MainActivity;

import org.junit.Test;

/** Issue 10: the project library tab and the back key going up its levels. */
public class LibraryTest extends AppTestCase {
    private MainActivity main;

    private ListView openLibrary() throws Exception {
        main = start(MainActivity.class);
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_lib);
        waitFor(() -> main.findViewById(R.id.library_list) != null);
        return main.findViewById(R.id.library_list);
    }

    private static String names(ListView list) {
        StringBuilder names = new StringBuilder();
        // Without an adapter the result is an empty string rather than an exception. Items are
        // joined with commas, e.g. two items give "新能源,空调".
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            names.append(names.length() > 0 ? "," : "").append(list.getAdapter().getItem(i));
        }
        return names.toString();
    }

    private void back() {
        // Both halves of the key press are dispatched, as a real press would arrive.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void levelsOpenAndBackGoesUpUntilMainHandlesIt() throws Exception {
        signIn("alice", "alice123");
        ListView list = openLibrary();
        waitFor(() -> names(list).equals("新能源,空调"));
        // Position 1 leaves the list unchanged, unlike position 0 below, which opens the next
        // level.
        list.performItemClick(null, 1, 1);
        assertEquals("新能源,空调", names(list));
        list.performItemClick(null, 0, 0);
        assertEquals("电池,光伏", names(list));
        list.performItemClick(null, 0, 0);
        assertEquals("固态电池,锂电池回收", names(list));
        back();
        assertEquals("电池,光伏", names(list));
        back();
        assertEquals("新能源,空调", names(list));
        // No toast yet: the first two back presses were taken by the list going up a level.
        assertNull(toast());
        back();
        assertEquals("再按一次退出", toast());
    }

    @Test
    public void failedCallLeavesTheListEmptyAndTellsTheUser() throws Exception {
        signIn("alice", "alice123");
        useBaseUrl("http://127.0.0.1:1/appcustom/");
        try {
            ListView list = openLibrary();
            waitFor(() -> app.getString(R.string.NetError).equals(toast()));
            assertEquals("", names(list));
        } finally {
            useBaseUrl(null);
        }
    }
}
