/*
 * Opens StockProfitFilterFragment with one category holding one item, then recreates the host
 * activity as a rotation would. It checks that the restored dialog's recycler still holds one
 * item. The dialog is looked up after recreation by the tag "filter", which the test expects start
 * to have used.
 */
package com.dordevo.analysis.singlestockprofit.ui

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dordevo.analysis.singlestockprofit.bean.CategoryBean
import com.dordevo.trade.R
import com.draledor.stock.ui.dialog.FilterDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The stock P/L filter dialog, open while its screen is recreated (a rotation), still lists its categories. */
@RunWith(RobolectricTestRunner::class)
class StockProfitFilterFragmentTest {
    @Test
    fun theRecreatedDialogKeepsItsCategories() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        // The category uses the products id and carries a single entry, which sets the expected
        // item count of 1.
        val products = CategoryBean().apply {
            catId = CategoryBean.S_CAT_ID_PRODUCTS
            catName = "Products"
            catList = listOf(CategoryBean.CatListBean().apply { code = "1"; name = "Shares" })
        }
        // The listener is an empty adapter, because only the dialog's own list is checked.
        StockProfitFilterFragment.start(controller.get().supportFragmentManager, arrayListOf(products), "K",
            FilterDialogFragment.FilterDialogListenerAdapter())
        // Idling runs the pending fragment transaction, so the dialog is added before the activity
        // is recreated.
        shadowOf(Looper.getMainLooper()).idle()
        controller.recreate()
        // A second idle lets the restored fragment finish creating its view before it is queried.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = controller.get().supportFragmentManager.findFragmentByTag("filter") as StockProfitFilterFragment
        // One item matches the single category passed to start.
        assertEquals(1, dialog.requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount)
    }
}
