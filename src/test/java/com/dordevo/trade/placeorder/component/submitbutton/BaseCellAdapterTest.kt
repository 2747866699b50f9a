/*
 * Builds a two-cell BaseCellAdapter on a BuySellShortButton and records every
 * onCurrentIndexChanged call. It selects cell 1, then redraws with refresh only.
 */
package com.dordevo.trade.placeorder.component.submitbutton

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BaseCellAdapterTest {

    /** A redraw with no index keeps the cell the user picked. */
    @Test
    fun noIndexKeepsTheSelection() {
        val button = BuySellShortButton(RuntimeEnvironment.getApplication())
        val changes = mutableListOf<Int>()
        val adapter = object : BaseCellAdapter(button) {
            override fun getCount() = 2
            override fun getText(index: Int) = "$index"
            override fun onCurrentIndexChanged(index: Int) {
                changes.add(index)
            }
        }
        button.setAdapterBase(adapter)
        adapter.notifyCheckIndex(1)

        // With no index given, the current index must stay 1 and no second callback may fire, so
        // the recorded list holds only the first selection.
        adapter.notifyCheckIndex(refresh = true)

        assertEquals(1, adapter.getCurrentIndex())
        assertEquals(listOf(1), changes)
    }
}
