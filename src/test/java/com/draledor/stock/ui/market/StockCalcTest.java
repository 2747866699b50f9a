package com.draledor.stock.ui.market;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StockCalcTest {

    /** The underlying price is still blank while the recovery price has arrived. */
    @Test
    public void deviationWithBlankUnderlyingShowsDash() {
        assertEquals("--", StockCalc.calcDeviation("", "10.5"));
    }
}
