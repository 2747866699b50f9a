/*
 * Checks that a volume which rounds up to a whole next unit is shown in that unit, as 999960
 * becomes 1M.
 */
package com.draledor.stock.ui.quotes.com;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NumberConfigTest {

    @Test
    public void aVolumeThatRoundsUpToTheNextUnitShowsThatUnit() {
        assertEquals("1M", NumberConfig.Companion.formatVolume("999960"));
        assertEquals("1B", NumberConfig.Companion.formatVolume("999960000"));
    }
}
