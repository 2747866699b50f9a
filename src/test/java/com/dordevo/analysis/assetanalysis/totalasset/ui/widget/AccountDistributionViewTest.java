/*
 * Checks that AccountDistributionView, given three slices and no animation, draws arcs whose
 * sweeps add up to a full ring. The test calls onDraw directly with a Canvas that records each
 * drawArc sweep in call order instead of painting, then checks how many arcs were drawn and their
 * total.
 */
package com.dordevo.analysis.assetanalysis.totalasset.ui.widget;

import static org.junit.Assert.assertEquals;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The asset distribution ring, drawn without animation: its slices close the ring. */
@RunWith(RobolectricTestRunner.class)
public class AccountDistributionViewTest {

    @Test
    public void slicesSetWithoutAnimationFillTheRing() {
        // The view is built on the Robolectric application context, and no layout pass runs before
        // onDraw.
        AccountDistributionView view = new AccountDistributionView(RuntimeEnvironment.getApplication());
        // One tiny slice (drawn as 1 degree) followed by two halves.
        view.setData(Arrays.asList(
                new AccountDistributionView.Params(0xFF112233, 0.001f, null, null),
                new AccountDistributionView.Params(0xFF445566, 0.5f, null, null),
                new AccountDistributionView.Params(0xFF778899, 0.5f, null, null)), false);
        List<Float> sweeps = new ArrayList<>();
        // Because drawArc is overridden, nothing is drawn; the list only collects the sweep
        // angles.
        view.onDraw(new Canvas() {
            @Override
            public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
                sweeps.add(sweepAngle);
            }
        });
        // There is one arc per slice, including the 0.001 slice, which would be far below a degree
        // if scaled in proportion.
        assertEquals(3, sweeps.size());
        // The first slice is drawn as 1 degree, so the two halves must share the remaining 359 for
        // the sum to reach 360; the 0.01 tolerance absorbs float rounding.
        assertEquals(360f, sweeps.get(0) + sweeps.get(1) + sweeps.get(2), 0.01f);
    }
}
