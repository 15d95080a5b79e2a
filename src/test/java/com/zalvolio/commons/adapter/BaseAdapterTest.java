/*
 * Checks that edits made to CommunityThreadAdapter while a filter shows only part of its list land
 * at the right places in the full list once the filter is removed.
 */
package com.zalvolio.commons.adapter;

import static org.junit.Assert.assertEquals;

import com.zalvolio.brawlclub.AppTest;
import com.zalvolio.brawlclub.lobby.ui.community.CommunityThreadAdapter;
import com.zalvolio.brawlclub.model.community.CommunityThread;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The community board's adapter, as its fragment fills it, while a filter shows part of the list. */
public class BaseAdapterTest extends AppTest {

    /**
     * Each thread gets its own one-letter id, so the final order can be read as a string of ids.
     */
    private static CommunityThread thread(String id, String author, String title) {
        CommunityThread thread = new CommunityThread(title, author, "");
        thread.setId(id);
        return thread;
    }

    @Test
    public void changesMadeWhileFilteredReachTheFullListAtTheirPlace() {
        CommunityThreadAdapter adapter = new CommunityThreadAdapter(RuntimeEnvironment.getApplication(), null);
        adapter.appendBottomAll(Arrays.asList(thread("a", "x", ""), thread("b", "y", ""), thread("c", "x", ""), thread("d", "y", "")));
        // Only author y stays visible: b and d.
        adapter.filter(thread -> thread.getAuthor().equals("y"));

        adapter.replace(thread("d", "y", "edited"));
        adapter.remove(thread("b", "y", ""));
        adapter.appendBottomAll(Collections.singletonList(thread("e", "y", "")));
        adapter.appendBottom(thread("f", "y", ""));
        adapter.remove(1);
        adapter.unfilter();

        StringBuilder ids = new StringBuilder();
        for (CommunityThread thread : adapter.getDataSet()) ids.append(thread.getId());
        // Traced: a,b,c,d loses b to give a,c,d, then e and f are appended to give a,c,d,e,f;
        // remove(1) counts in the filtered list d,e,f, so e goes, leaving acdf.
        assertEquals("acdf", ids.toString());
        // d keeps its place, index 2 of the full list, and carries the replaced title.
        assertEquals("edited", adapter.get(2).getTitle());
    }
}
