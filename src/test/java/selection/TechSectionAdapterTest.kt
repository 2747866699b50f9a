/*
 * Checks that a reused row, once bound to a section with no conditions, hides its condition list.
 * Two sections of one type are set: the first holds a PE entry and the second is empty. One holder
 * is created and bound to position 0 and then to position 1, as a RecyclerView rebinds a recycled
 * holder, and its itemsRecycler must end GONE.
 */
package selection

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dordevo.screener.bean.PickConditionListBean
import com.dordevo.screener.bean.PickIndexEntry
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The sections of the screener's condition list. */
@RunWith(RobolectricTestRunner::class)
class TechSectionAdapterTest {

    @Test
    fun aRowReusedForASectionWithNothingToShowHidesTheOtherSectionsConditions() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        val bean = PickConditionListBean()
        val filled = bean.PickConditionClassification(PickConditionListBean.Type_recordFinancialIndicators).apply {
            addPickConditionBean(PickIndexEntry("pe").apply { name = "PE" })
        }
        val empty = bean.PickConditionClassification(PickConditionListBean.Type_recordFinancialIndicators)
        val adapter = TechSectionAdapter(activity, null)
        list.adapter = adapter
        adapter.setClassifications(arrayListOf(filled, empty))

        val row = adapter.onCreateViewHolder(list, 0)
        // The first bind gives the holder a filled section's state, which the second bind must
        // clear.
        adapter.onBindViewHolder(row, 0)
        adapter.onBindViewHolder(row, 1)

        assertEquals(View.GONE, row.itemsRecycler.visibility)
    }
}
