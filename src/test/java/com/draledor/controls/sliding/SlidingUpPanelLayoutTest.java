/*
 * Builds a measured and laid-out SlidingUpPanelLayout whose slide range is 648px. It checks that
 * the ANCHORED state stops at the first anchor height and notifies listeners once. It also checks
 * what smoothSlideToAnchor reports in its SlideAnchorResult when the panel starts expanded or
 * collapsed.
 */
package com.draledor.controls.sliding;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SlidingUpPanelLayoutTest {

    /** A 1000px layout whose panel is 1000px tall and shows 352px collapsed: a 648px slide range. */
    private SlidingUpPanelLayout layout() {
        SlidingUpPanelLayout layout = new SlidingUpPanelLayout(RuntimeEnvironment.getApplication());
        layout.addView(new View(layout.getContext()), new ViewGroup.LayoutParams(1000, 1000));
        layout.addView(new View(layout.getContext()), new ViewGroup.LayoutParams(1000, 1000));
        layout.setPanelHeight(352);
        int spec = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY);
        // Measuring and laying out before returning gives the panel its 1000px size, which the
        // 648px range below depends on: 1000 − 352 = 648.
        layout.measure(spec, spec);
        layout.layout(0, 0, 1000, 1000);
        return layout;
    }

    @Test
    public void anchoredStateStopsAtTheFirstAnchorHeightAndTellsListeners() {
        SlidingUpPanelLayout layout = layout();
        List<SlidingUpPanelLayout.PanelState> states = new ArrayList<>();
        // Only state changes are recorded, and slide callbacks are ignored.
        layout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState,
                                            SlidingUpPanelLayout.PanelState newState) {
                states.add(newState);
            }
        });
        // Half of ten 30px bid rows plus a 24px label, then all of them: the levels' two stops.
        layout.setAnchorHeights(new int[]{174, 324});
        layout.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);

        // 1 − 174/648 = 474/648 ≈ 0.7315, so the first anchor height is counted back from the
        // fully expanded offset of 1.
        assertEquals(1f - 174f / 648f, layout.getSlideOffset(), 1e-4f);
        assertEquals(SlidingUpPanelLayout.PanelState.ANCHORED, layout.getPanelState());
        // One event means the jump to ANCHORED was reported once, with nothing in between.
        assertEquals(1, states.size());
        layout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        // Collapsing returns the offset exactly to 0.
        assertEquals(0f, layout.getSlideOffset(), 0f);
    }

    @Test
    public void slidingToTheTopStopReportsNoMoveWhenAlreadyExpanded() {
        SlidingUpPanelLayout layout = layout();
        // The same result object is reused, and each call overwrites its fields.
        SlideAnchorResult result = new SlideAnchorResult();
        layout.smoothSlideToAnchor(0, result);
        // On a freshly laid-out layout, the top stop needs no move, so both duration and distance
        // are 0.
        assertEquals(0, result.duration());
        assertEquals(0, result.anchorOffset());

        layout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        layout.smoothSlideToAnchor(0, result);
        // From collapsed, the top stop lies the whole 648px slide range away.
        assertEquals(648, result.anchorOffset());
    }
}
