/*
 * Checks that ARouter resolves the screener's paths to their classes, and that the provider hub
 * opens the screener list. LogisticsCenter completes each path's postcard against the loaded route
 * tables. ProviderHub must then hand out a ScreenerProvider. Asked to open the screener from a
 * Robolectric activity, it must start StockSelectionListUI with the stock type as an extra. That
 * intent is then built into the list activity itself, to see that its list gets an adapter.
 */
package router

import android.app.Activity
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.dordevo.screener.IndexFilterUI
import com.dordevo.screener.StockSelectionListUI
import com.dordevo.screener.global.ScreenerProvider
import com.draledor.stock.ui.widget.recyclerview.IRecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The screener's route tables reach ARouter, and its provider opens the screener's list page. */
@RunWith(RobolectricTestRunner::class)
class ScreenerRoutesTest {

    @Test
    fun screenerRoutesResolveAndTheProviderOpensTheList() {
        mapOf(
            "/screener/choiceStockTool" to StockSelectionListUI::class.java,
            "/screener/indexFilter" to IndexFilterUI::class.java,
            "/screener/provider" to ScreenerProvider::class.java,
        ).forEach { (path, cls) ->
            val postcard = ARouter.getInstance().build(path)
            // completion looks the path up and fills in the postcard's destination, which the next
            // line compares.
            LogisticsCenter.completion(postcard)
            // The path is the failure message, so a failed assert names the route that resolved
            // wrongly.
            assertEquals(path, cls, postcard.destination)
        }
        // The watchlist and the market tab reach it by its interface.
        assertTrue(ProviderHub.getScreenerProvider() is ScreenerProvider)

        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ProviderHub.openScreener(host, 10000, mapOf("path_from" to "market"))
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(StockSelectionListUI::class.java.name, intent.component?.className)
        assertEquals(10000, intent.getIntExtra("stock_type", 0))
        val list = Robolectric.buildActivity(StockSelectionListUI::class.java, intent).setup().get()
        // Runs the work that the list's setup posted to the main looper before the adapter is
        // looked at.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertNotNull(list.findViewById<IRecyclerView>(com.dordevo.screener.R.id.iRecyclerView).adapter)
    }
}
