/*
 * Checks that SplitBar can be measured and laid out when its index list holds a single tick, with
 * value 0 and text "0%". The test forces an exact 600 by 200 size. The width assertion is reached
 * only if measure and layout completed without throwing.
 */
package com.draledor.stock.ui.market.optionchain.calc.widget;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.draledor.stock.ui.market.optionchain.calc.bean.SplitBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SplitBarTest {

    /** A bar whose list holds a single tick is laid out without dividing by zero. */
    @Test
    public void laysOutWithOneTick() {
        SplitBar bar = new SplitBar(RuntimeEnvironment.getApplication());
        SplitBean tick = new SplitBean();
        tick.setValue(0f);
        tick.setText("0%");
        bar.setIndexList(Collections.singletonList(tick));

        // EXACTLY specs fix the size at 600 by 200 whatever the bar itself would ask for.
        bar.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 600, 200);

        // The width equals the right minus left bound passed to layout, 600 - 0.
        assertEquals(600, bar.getWidth());
    }
}
