/*
 * Merges a saved custom P/E range (12 to 20) into a server condition that holds three preset
 * ranges, and checks that the result has exactly one custom entry.
 */
package com.dordevo.screener.bean

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A saved plan's conditions are merged into the server's condition list. */
@RunWith(RobolectricTestRunner::class)
class PickIndexEntryTest {

    @Test
    fun savedCustomRangeIsMergedOnce() {
        val server = PickIndexEntry("pe").apply {
            pickFieldType = 0
            selectedBeans = arrayListOf(SelectBean("<5", "", "", "5"), SelectBean("5-10", "", "5", "10"), SelectBean(">10", "", "10", ""))
        }
        val saved = PickIndexEntry.parserFormMyList(
            "pe", JSONObject("""{"name":"P/E","pickFieldType":"0","min":"12","max":"20","option":"","customize":true}""")
        )

        PickIndexEntry.mergeData(listOf(server), listOf(saved))

        // Three presets plus the saved range give 4. A custom count of 1 shows the range was added
        // once.
        assertEquals(4, server.selectedBeans.size)
        assertEquals(1, server.selectedBeans.count { it.isCustomize })
    }
}
