/*
 * Hosts HighlightSettingFragment in a bare AppCompat activity whose root frame serves as the
 * container. It covers the page with an empty fragment on the back stack, then pops back. The
 * page's child fragment manager must still hold exactly one fragment, so a page that added its
 * child again when its view is rebuilt would show two.
 */
package com.draledor.stock.ui.market.detail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The broker highlight settings page keeps its one list page when the user comes back to it. */
@RunWith(RobolectricTestRunner.class)
public class HighlightSettingFragmentTest {
    /**
     * Id given to Host's root frame; fragments are added into it.
     */
    private static final int CONTAINER = 0x7f0a7779;

    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // Set before super.onCreate, so AppCompat sees an AppCompat theme when the activity is
            // created.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            FrameLayout root = new FrameLayout(this);
            root.setId(CONTAINER);
            setContentView(root);
        }
    }

    @Test
    public void comingBackFromAnotherPageKeepsOneDetailPage() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        FragmentManager fragments = host.getSupportFragmentManager();
        HighlightSettingFragment page = new HighlightSettingFragment();
        // commitNow adds the page at once and outside the back stack, so popping later returns to
        // it.
        fragments.beginTransaction().add(CONTAINER, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        // another page covers it from the back stack, then the user goes back
        fragments.beginTransaction().replace(CONTAINER, new Fragment()).addToBackStack(null).commit();
        fragments.executePendingTransactions();
        fragments.popBackStackImmediate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, page.getChildFragmentManager().getFragments().size());
    }
}
