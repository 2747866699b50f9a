/*
 * Checks the order page's price texts from tickFormatPrice and formatPrice, and the colours
 * ColorUtils2 picks by comparing a price with a previous close.
 */
package com.dordevo.trade.placeorder

import org.robolectric.RuntimeEnvironment
import com.draledor.common.tools.ColorUtils2
import com.draledor.common.tools.formatPrice
import com.hs.kmp.baselib.utils.tickFormatPrice
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Price texts of the order page and the stall colours against the previous close. */
@RunWith(RobolectricTestRunner::class)
class PriceFormatAndColoursTest {
    @Test
    fun tickFormatPriceFollowsTheTickOfThePrice() {
        // 12.345 keeps two decimals and 0.12345 four, so the decimals follow the size of the
        // price; null gives "--".
        assertEquals("12.35", tickFormatPrice("12.345"))
        assertEquals("0.1235", tickFormatPrice("0.12345"))
        assertEquals("--", tickFormatPrice(null))
    }

    @Test
    fun formatPriceGroupsTheIntegerPartOnly() {
        // Commas go only into the integer part while the three decimals stay, and text that is not
        // a number gives "--".
        assertEquals("12,345.678", "12345.678".formatPrice())
        assertEquals("--", "abc".formatPrice())
    }

    @Test
    fun compareColourFollowsThePriceAgainstTheClose() {
        val ctx = RuntimeEnvironment.getApplication()
        // The second argument above, below and equal to the first; the three colours must all
        // differ.
        val up = ColorUtils2.getCompareColor(ctx, "10", "10.5")
        val down = ColorUtils2.getCompareColor(ctx, "10", "9.5")
        val flat = ColorUtils2.getCompareColor(ctx, "10", "10")
        assert(up != down && up != flat && down != flat)
        // no previous close: the rate colour shows no change
        assertEquals(flat, ColorUtils2.getRateColor(ctx, "0", "9.5"))
    }
}
