/*
 * Runs the library example's list demo on the test phone and checks its log. The recycler view
 * starts with 20 rows, each with a 2 px divider. Both the recycler view and the list view end at
 * 60 rows, with the end-of-data text in the footer.
 */
package com.wellebex.yr.universal.library.widget;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.wellebex.flyfish.AppTest;
import com.wellebex.flyfish.start.LibraryExample;

import org.junit.Test;

/** HSLoadMoreRecyclerView and HSLoadMoreListView load the next page at the end, until told there is none. */
public class HSLoadMoreListsTest extends AppTest {

    @Test
    public void loadPagesWhenScrolledToTheEnd() throws Exception {
        String log = new LibraryExample(phone).lists();
        assertTrue(log, log.contains("recycler: 20 rows, 2 px divider under each\n"));
        assertTrue(log, log.contains("recycler: 60 rows, last row row 60, footer shows \"没有更多了\"\n"));
        assertTrue(log, log.contains("list: 60 rows, last row row 60, footer shows \"没有更多了\"\n"));
        // The footer text alone does not prove that loading stopped, so the log must also never
        // mention page 4 once the rows have reached 60.
        assertFalse(log, log.contains("page 4"));
    }
}
