/*
 * Checks PageContentBundles with a plain Application, in three cases. An activity that implements
 * MapProvider yields its map, and that map survives putMap and getMapFromBundle on a Bundle. An
 * activity without MapProvider yields null.
 */
package com.draledor.stock.ui.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Robolectric uses a plain Application here, so the app's own start-up code does not run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PageContentBundlesTest {

    /**
     * Public and static so Robolectric can create it; its map has a single entry, page to account.
     */
    public static class TrackedPage extends FragmentActivity implements MapProvider {
        @Override
        public Map<String, String> getMap() {
            return Collections.singletonMap("page", "account");
        }
    }

    /** A page's own content map travels with the bundle; a page without one gives none. */
    @Test
    public void readsTheActivityMapAndRoundTripsItThroughABundle() {
        TrackedPage page = Robolectric.buildActivity(TrackedPage.class).setup().get();
        Map<String, String> map = PageContentBundles.getMapFromActivity(page);
        // The map is read from the activity's getMap.
        assertEquals("account", map.get("page"));

        Bundle bundle = new Bundle();
        PageContentBundles.putMap(bundle, map);
        // The map written into the Bundle comes back with the same entry.
        assertEquals("account", PageContentBundles.getMapFromBundle(bundle).get("page"));

        FragmentActivity plain = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        assertNull(PageContentBundles.getMapFromActivity(plain));
    }
}
