/*
 * Tests the patent specification screen. Each test signs in as alice, starts MainActivity once,
 * enters a number in the search tab and waits for the detail fragment's summary view. The tests
 * then check the summary text, which language tabs show and which tab is highlighted. parseSummary
 * is also tested directly, without any view.
 */
package com.telmelor.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telmelor.base.app.main.index.MainActivity;
import com.telmelor.base.app.main.patent.patent_index_fragment.PatentSearchFragment;
import com.telmelor.base.app.main.patent.patentdetials.detailsspecification.DetailsSpecificationFragment;

import java.util.Map;

import org.junit.Test;

/** Issue 9: the patent specification opened from the search tab. */
public class SpecificationTest extends AppTestCase {
    /**
     * JUnit makes a new instance for each test, so this starts as null in every test and is reused
     * only by later search calls within the same test.
     */
    private MainActivity main;

    /**
     * Returns the root view rather than the fragment, so that later findViewById calls reach the
     * tabs and text of whichever detail page is now shown.
     */
    private View search(String pn) throws Exception {
        if (main == null) {
            signIn("alice", "alice123");
            main = start(MainActivity.class);
        }
        ((EditText) main.findViewById(R.id.search_pn)).setText(pn);
        main.findViewById(R.id.search_button).performClick();
        // This only waits for the view to exist; on a second search the previous page's des_a
        // already exists, so callers must also wait for the new text.
        waitFor(() -> main.findViewById(R.id.des_a) != null);
        return main.findViewById(R.id.des_a).getRootView();
    }

    /**
     * Works only while the tab's background is a plain ColorDrawable; any other drawable fails the
     * cast.
     */
    private static int background(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void numberOpensItsSummaryWithOneTabALanguage() throws Exception {
        View page = search("CN101234567A");
        TextView summary = page.findViewById(R.id.des_a);
        // The reply arrives on another thread, so the view appears empty before the text comes in.
        waitFor(() -> summary.getText().length() > 0);
        assertEquals("本发明公开了一种专利检索方法。", summary.getText().toString());
        assertEquals(Color.parseColor("#1DB0C3"), background(page.findViewById(R.id.summ_ori)));
        page.findViewById(R.id.summ_en).performClick();
        assertEquals("The invention discloses a patent search method.", summary.getText().toString());
        assertEquals(Color.parseColor("#1DB0C3"), background(page.findViewById(R.id.summ_en)));
        assertEquals(Color.WHITE, background(page.findViewById(R.id.summ_ori)));

        // Here des_a is still the first page's view, which is why the next wait checks for the new
        // English text instead of relying on search's wait.
        View fewer = search("US2020123456A1");
        TextView english = fewer.findViewById(R.id.des_a);
        waitFor(() -> english.getText().toString().startsWith("A device"));
        assertEquals(View.GONE, fewer.findViewById(R.id.summ_ori).getVisibility());
        assertEquals(View.VISIBLE, fewer.findViewById(R.id.summ_cn).getVisibility());
    }

    @Test
    public void unknownNumberLeavesTheTabsHidden() throws Exception {
        View page = search("XX0000000");
        // Nothing changes on screen to wait for, so this lets about a second of replies in (40
        // rounds of 25 ms).
        settle();
        for (int id : new int[]{R.id.summ_ori, R.id.summ_en, R.id.summ_cn}) {
            assertEquals(View.GONE, page.findViewById(id).getVisibility());
        }
        // An unknown number still opens the page; the test expects empty text, not a message.
        assertEquals("", ((TextView) page.findViewById(R.id.des_a)).getText().toString());
    }

    @Test
    public void emptyNumberOpensNothing() throws Exception {
        signIn("alice", "alice123");
        main = start(MainActivity.class);
        // The number field is left empty.
        main.findViewById(R.id.search_button).performClick();
        settle();
        Fragment searchTab = main.getSupportFragmentManager().findFragmentByTag(PatentSearchFragment.class.getName());
        // No child fragment means no detail page was opened.
        assertTrue(searchTab.getChildFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void parseSummaryRules() {
        DetailsSpecificationFragment fragment = new DetailsSpecificationFragment();
        assertNull(fragment.parseSummary("{\"success\":false,\"message\":\"未找到\"}"));
        assertNull(fragment.parseSummary("not json"));
        // success is the string "TRUE", not a boolean, and is still accepted. With two entries the
        // last one wins: pnc is B and summaryEn is "two". B has no summaryCn, so it comes out as
        // "" rather than the first entry's "一", and claimEn is read from claimMap.
        Map<String, String> map = fragment.parseSummary("{\"success\":\"TRUE\",\"data\":["
                + "{\"pnc\":\"A\",\"claimMap\":{},\"desMap\":{\"summaryCn\":\"一\",\"summaryEn\":\"one\"}},"
                + "{\"pnc\":\"B\",\"claimMap\":{\"claimEn\":\"c\"},\"desMap\":{\"summaryEn\":\"two\"}}]}");
        assertEquals("B", map.get("pnc"));
        assertEquals("two", map.get("summaryEn"));
        assertEquals("", map.get("summaryCn"));
        assertEquals("c", map.get("claimEn"));
    }
}
