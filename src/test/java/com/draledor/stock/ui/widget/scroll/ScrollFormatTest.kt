/*
 * Checks three helpers behind the scroll table's cells: singleWithPercent on nullable strings,
 * stripNonNumeric with a fallback, and ReflectUtils.getFieldValue reading a field by its name. The
 * tests share no state and run without an Android runtime.
 */
package com.draledor.stock.ui.widget.scroll

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** Rules of the scroll-table cell formats: percent text, numeric stripping, reflective field reads. */
class ScrollFormatTest {
    private class Row(@JvmField val price: String?, @JvmField val volume: Int)

    @Test
    fun percentKeepsSignAndDefault() {
        /**
         * A positive value gains a plus sign and two decimals, so 3.1 becomes +3.10%.
         */
        assertEquals("+3.10%", "3.1".singleWithPercent())
        assertEquals("-2.00%", "-2".singleWithPercent())
        assertEquals("--", (null as String?).singleWithPercent())
        assertEquals("--", "--".singleWithPercent())
    }

    @Test
    fun stripKeepsDigitsSignAndDot() {
        assertEquals("1.5", stripNonNumeric("+1.5%", "0"))
        // Input with nothing left to keep returns the given default rather than an empty string.
        assertEquals("0", stripNonNumeric("", "0"))
    }

    @Test
    fun fieldValueByTitle() {
        val row = Row("12.3", 7)
        assertEquals("12.3", com.dordevo.common.utils.ReflectUtils.getFieldValue("price", row))
        assertEquals(7, com.dordevo.common.utils.ReflectUtils.getFieldValue("volume", row))
        // A name with no matching field yields null instead of throwing.
        assertNull(com.dordevo.common.utils.ReflectUtils.getFieldValue("missing", row))
    }
}
