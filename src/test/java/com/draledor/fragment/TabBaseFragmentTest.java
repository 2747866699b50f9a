/*
 * Adds a two-tab TabBaseFragment subclass to a bare AppCompat host activity. It checks that the
 * pager adapter and the tab layout follow getTabTitles, and that selectTab5 moves the pager and
 * makes the current fragment the page class.
 */
package com.draledor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TabBaseFragmentTest {

    /**
     * An empty page, so the shown page can be checked with instanceof.
     */
    public static class PageFragment extends Fragment {
    }

    /**
     * Every position gets the same page class, so the page count and titles come only from
     * getTabTitles.
     */
    public static class TwoTabs extends TabBaseFragment {
        @Override
        protected String[] getTabTitles() {
            return new String[]{"Stocks", "Funds"};
        }

        @Override
        protected Class<? extends Fragment> getFragmentName(int position) {
            return PageFragment.class;
        }
    }

    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate, because AppCompat components need an
            // AppCompat theme when they are created.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            FrameLayout root = new FrameLayout(this);
            // The container's id is content + 1, so it differs from the window's own content id,
            // and the fragment transaction targets it.
            root.setId(android.R.id.content + 1);
            setContentView(root);
        }
    }

    /** The tab page makes one pager page and one tab per title, and selecting a tab shows its page. */
    @Test
    public void buildsOnePagePerTitleAndSwitchesTabs() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        TwoTabs tabs = new TwoTabs();
        // commitNow attaches the fragment at once, and idling runs the work it posts while
        // building tabs and pages.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content + 1, tabs).commitNow();
        ShadowLooper.idleMainLooper();

        assertEquals(2, tabs.viewPager.getAdapter().getCount());
        assertEquals("Funds", tabs.viewPager.getAdapter().getPageTitle(1));
        assertNotNull(tabs.tabLayout.getTabAt(1));

        // The main looper is idled again, because the switch can finish through posted work.
        tabs.selectTab5(1);
        ShadowLooper.idleMainLooper();

        assertEquals(1, tabs.viewPager.getCurrentItem());
        assertTrue(tabs.getCurrentFragment2() instanceof PageFragment);
    }
}
