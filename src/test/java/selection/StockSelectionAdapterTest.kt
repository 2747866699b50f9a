/*
 * Checks that a saved plan's row shows the names of all four conditions in its pickIndexInfo JSON.
 * The plan is added to StockSelectionAdapter, and a row is created and bound directly. The four
 * index text views are compared as a set, so the slot each name lands in does not matter.
 */
package selection

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dordevo.screener.bean.PickIndexEntry
import com.dordevo.screener.bean.PlanBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The rows of the saved screening plans. */
@RunWith(RobolectricTestRunner::class)
class StockSelectionAdapterTest {

    @Test
    fun aPlanWithFourConditionsShowsAllFourNames() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        // The listener's methods do nothing; the test makes no clicks.
        val adapter = StockSelectionAdapter(activity, object : StockSelectionAdapter.PlanActionListener {
            override fun onSelectionHomeItemClick(planBean: PlanBean, indexEntries: ArrayList<PickIndexEntry>) {}
            override fun onDeleteLastItem() {}
        })
        list.adapter = adapter
        adapter.addPlans(listOf(PlanBean().apply {
            name = "Value"
            pickIndexInfo = """{"pe":{"name":"PE"},"pb":{"name":"PB"},"roe":{"name":"ROE"},"dy":{"name":"Yield"}}"""
        }))

        // The list is passed as the parent that the row's view is created for.
        val row = adapter.onCreateViewHolder(list, 0)
        adapter.onBindViewHolder(row, 0)

        val shown = listOf(row.indexText1, row.indexText2, row.indexText3, row.indexText4).map { it.text.toString() }
        assertEquals(setOf("PE", "PB", "ROE", "Yield"), shown.toSet())
    }
}
