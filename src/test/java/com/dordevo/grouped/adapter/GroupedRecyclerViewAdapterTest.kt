/*
 * Tests the row arithmetic of GroupedRecyclerViewAdapter with three small groups. Each group
 * contributes a header row and, while expanded, one row per child. The tests map rows back to
 * group and child positions, toggle expansion through `expandGroup` and pass the adapter's own
 * list back to `setNewData`. No views are created, so the layout ids can be 0.
 */
package com.dordevo.grouped.adapter

import android.app.Application
import com.dordevo.grouped.holder.BaseViewHolder
import com.dordevo.grouped.structure.IGroup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GroupedRecyclerViewAdapterTest {

    /**
     * Groups are open by default; `setExpanded` changes the flag the adapter reads back through
     * `isExpanded`.
     */
    class Month(private val rows: MutableList<String>, private var open: Boolean = true) : IGroup<String> {
        override fun getChildList() = rows
        override fun isExpanded() = open
        override fun setExpanded(expand: Boolean) { open = expand }
    }

    /**
     * The convert methods are empty because no holder is bound in these tests.
     */
    class Adapter : GroupedRecyclerViewAdapter<Month, String, BaseViewHolder>() {
        override fun getHeaderLayoutId(viewType: Int) = 0
        override fun getChildLayoutId(viewType: Int) = 0
        override fun convertHeader(holder: BaseViewHolder, gItem: Month, groupPosition: Int) {}
        override fun convertChildren(holder: BaseViewHolder, cItem: String, groupPosition: Int, childPosition: Int) {}
    }

    private fun adapter() = Adapter().apply {
        // Three groups: two children open, one child open, two children closed.
        setNewData(listOf(Month(mutableListOf("a", "b")), Month(mutableListOf("c")), Month(mutableListOf("d", "e"), false)))
    }

    /** Rows are header + children of expanded groups; positions map back to group and child. */
    @Test
    fun rowsFollowGroupsAndExpansion() {
        val a = adapter()
        // Three headers plus 2 + 1 children; the closed group adds no child rows.
        assertEquals(3 + 2 + 1, a.itemCount)
        // Rows are 0 header 0, 1 "a", 2 "b", 3 header 1, 4 "c", 5 header 2.
        assertEquals(3, a.getPositionForGroupHeader(1))
        assertEquals(5, a.getPositionForGroupHeader(2))
        // Only groups 0 to 2 exist, so group 3 has no row and gives -1.
        assertEquals(-1, a.getPositionForGroupHeader(3))
        assertEquals(GroupedRecyclerViewAdapter.getHeaderType(), a.getItemTypeForPosition(3))
        assertEquals(GroupedRecyclerViewAdapter.getChildType(), a.getItemTypeForPosition(4))
        assertEquals(1, a.getGroupPositionForPosition(4))
        // Row 4 is "c", the first child of group 1.
        assertEquals(0, a.getChildPositionForPosition(1, 4))
    }

    /** expandGroup toggles: an open group closes and drops its children's rows, and opens again. */
    @Test
    fun expandGroupToggles() {
        val a = adapter()
        // Group 0 is open, so the call closes it: 3 headers + 0 + 1 + 0 = 4 rows.
        a.expandGroup(0, false)
        assertFalse(a.isExpand(0))
        assertEquals(1 + 2 + 1, a.itemCount)
        // Group 2 was closed, so the same call opens it: 3 headers + 0 + 1 + 2 = 6 rows.
        a.expandGroup(2, false)
        assertEquals(1 + 2 + 3, a.itemCount)
    }

    /** Handing the adapter its own list back keeps the groups. */
    @Test
    fun setNewDataWithItsOwnListKeepsGroups() {
        val a = adapter()
        // The list passed in is the one the adapter already holds, and its three groups must
        // survive the call.
        a.setNewData(a.data)
        assertEquals(3, a.data.size)
    }
}
