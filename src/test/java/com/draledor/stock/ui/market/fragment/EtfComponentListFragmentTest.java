/*
 * Calls EtfComponentListFragment.applyChangeMapCounts directly on an unattached fragment with no
 * change map. It checks that the counts listener receives exactly one list of five zeros.
 */
package com.draledor.stock.ui.market.fragment;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The per-type component counts that a page load of the ETF component list publishes.
 */
@RunWith(RobolectricTestRunner.class)
public class EtfComponentListFragmentTest {

    @Test
    public void pageWithoutChangeMapPublishesZeroCounts() {
        EtfComponentListFragment<?> fragment = new EtfComponentListFragment<>();
        List<List<Integer>> published = new ArrayList<>();
        // Each published list is appended, so the assertion also catches a second publication or a
        // missing one.
        fragment.setCountsListener(published::add);

        EtfComponentListFragment.applyChangeMapCounts(fragment, null);

        assertEquals(Arrays.asList(Arrays.asList(0, 0, 0, 0, 0)), published);
    }
}
