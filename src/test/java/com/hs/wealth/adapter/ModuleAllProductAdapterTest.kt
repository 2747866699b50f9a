/*
 * Checks that ModuleAllProductAdapter hides the second tag view when one view holder is bound
 * first to a two-tag product and then to a one-tag product, so no tag from the earlier binding
 * lingers on the reused row.
 */
package com.hs.wealth.adapter

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hs.wealth.R
import com.hs.wealth.bean.ProductBean
import com.hs.wealth.bean.Tag
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The rows of a wealth module's product list. */
@RunWith(RobolectricTestRunner::class)
class ModuleAllProductAdapterTest {

    /**
     * Builds a product whose only varying field is its tag list; each tag string becomes a Tag
     * with 0 as its second argument.
     */
    private fun product(vararg tags: String) =
        ProductBean("1", "Income Fund", null, "USD", "3.2", "7-day yield", null, tags.map { Tag(it, 0) }, "1", null, null)

    @Test
    fun aRowReusedForAProductWithFewerTagsShowsOnlyItsOwnTags() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        val adapter = ModuleAllProductAdapter()
        list.adapter = adapter
        adapter.setNewData(listOf(product("Low risk", "Daily liquidity"), product("Low risk")))

        // One holder is created and bound twice, at positions 0 and then 1, to imitate
        // RecyclerView reusing a row without any layout pass.
        val row = adapter.onCreateViewHolder(list, adapter.getItemViewType(0))
        adapter.onBindViewHolder(row, 0)
        adapter.onBindViewHolder(row, 1)

        assertEquals(View.GONE, row.getView<TextView>(R.id.tv_tag_two).visibility)
    }
}
