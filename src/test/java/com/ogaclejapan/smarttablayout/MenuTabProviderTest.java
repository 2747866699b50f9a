/*
 * Checks MenuTabProvider's tab views for a three-page adapter. Each tab must carry its page title
 * in the given text view and a background created from the drawable id for its place: first,
 * middle or last. The adapter is a minimal anonymous PagerAdapter with pages titled "tab0" to
 * "tab2", and the tabs are inflated into a bare FrameLayout.
 */
package com.ogaclejapan.smarttablayout;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.PagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** The segmented tab's backgrounds: first, middle and last tab each get their own. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MenuTabProviderTest {

    /**
     * Three distinct platform drawables, so a background's source id shows which position rule
     * picked it.
     */
    private static final int LEFT = android.R.drawable.btn_default;
    private static final int CENTER = android.R.drawable.btn_star;
    private static final int RIGHT = android.R.drawable.btn_dialog;

    @Test
    public void firstMiddleAndLastTabsTakeTheirBackgroundsAndTitles() {
        PagerAdapter adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return "tab" + position;
            }
        };
        MenuTabProvider provider = new MenuTabProvider(android.R.layout.simple_list_item_1,
                android.R.id.text1, LEFT, CENTER, RIGHT);
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());

        // Expected ids by index: position 0 takes LEFT, 1 takes CENTER and 2, the last of three,
        // takes RIGHT.
        int[] expected = {LEFT, CENTER, RIGHT};
        for (int i = 0; i < 3; i++) {
            View tab = provider.createTabView(container, i, adapter);
            assertEquals("tab" + i, ((TextView) tab.findViewById(android.R.id.text1)).getText().toString());
            // Robolectric's drawable shadow records the resource id the drawable was created from,
            // and that id is compared here.
            assertEquals(expected[i], Shadows.shadowOf(tab.getBackground()).getCreatedFromResId());
        }
    }
}
