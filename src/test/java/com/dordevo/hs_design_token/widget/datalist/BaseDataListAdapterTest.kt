/*
 * Drives a minimal BaseDataListAdapter subclass over 30 StockItem rows in a 600 by 400
 * RecyclerView. Each bound row's tag records the item code it was bound with, so the tests can see
 * which item each row shows. The first test starts scrolled to position 12 and checks that every
 * adapter position above zero shows the item at position minus one. The second sends a change
 * notification for position 0 and checks that a holder is still found there after another layout.
 */
package com.dordevo.hs_design_token.widget.datalist

import android.app.Application
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dordevo.hs_design_token.R
import model.StockItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BaseDataListAdapterTest {
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_AppCompat_Light)

    private class Adapter(context: ContextThemeWrapper) : BaseDataListAdapter<StockItem>(context) {
        // Horizontal cell content is left empty because only the row tag is inspected.
        override fun setHorizontalItemContent(item: StockItem?, horIndex: Int, tvContent: TextView) {}
        override fun setRootView(itemView: View, item: StockItem?, position: Int) {
            // The tag is the only visible result of binding; a null item leaves a null tag.
            itemView.tag = item?.code
        }
    }

    private fun listWith(adapter: Adapter): RecyclerView {
        adapter.data.addAll((0 until 30).map { StockItem("Stock $it", "$it.HK") })
        val list = RecyclerView(context)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        // Gives the list a parent and fixed layout params before it is measured.
        FrameLayout(context).addView(list, FrameLayout.LayoutParams(600, 400))
        return list
    }

    private fun RecyclerView.layOut() {
        measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        layout(0, 0, 600, 400)
    }

    @Test
    fun aListRestoredAwayFromTheTopShowsEachRowsOwnStock() {
        val list = listWith(Adapter(context))
        // The scroll is requested before the first layout, so the first pass already starts away
        // from the top.
        list.scrollToPosition(12)
        list.layOut()
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
            .map { list.getChildAdapterPosition(it) to it.tag }.filter { it.first > 0 }
        assertTrue(rows.size > 1)
        // For example, adapter position 13 must carry the tag "12.HK".
        assertEquals(rows.map { it.first to "${it.first - 1}.HK" }, rows)
    }

    @Test
    fun refreshingTheHeaderRowKeepsTheListShowingIt() {
        val adapter = Adapter(context)
        val list = listWith(adapter)
        list.layOut()
        // Only position 0 is invalidated between the two layouts, and its holder must still be
        // found afterwards.
        adapter.notifyItemChanged(0)
        list.layOut()
        assertNotNull(list.findViewHolderForAdapterPosition(0))
    }
}
