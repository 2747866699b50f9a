/*
 * Checks that paths from the quotes module's route groups resolve to their page classes and that
 * its two providers can be fetched from ARouter. Each path is completed into a postcard whose
 * destination is compared to the expected class. The path serves as the failure message, so a
 * broken entry names itself. The IPO provider is then fetched by path and the quotes provider by
 * interface type.
 */
package com.dordevo.quotes.global

import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.dordevo.router.provider.IIPOProvider
import com.draledor.stock.ui.market.allstocks.MarketAllStocksFragment
import com.draledor.stock.ui.market.fragment.consult.schedule.CorporateScheduleListFragment
import com.draledor.stock.ui.market.homequotes.HSGTDetailUI
import com.draledor.stock.ui.market.homequotes.MarketTabFragment
import com.draledor.stock.ui.market.homequotes.QuotesBaseFragment
import com.draledor.stock.ui.market.optionchain.OptionChainTabFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The quotes module's route tables (root quotes: groups quotes, market, importance, pathQuote) reach ARouter. */
@RunWith(RobolectricTestRunner::class)
class QuotesRoutesTest {

    @Test
    fun quotesPathsResolveAndTheIpoProviderIsFound() {
        mapOf(
            "/quotes/stockList" to MarketAllStocksFragment::class.java,
            "/market/hsgtDetail" to HSGTDetailUI::class.java,
            "/market/marketHomePage" to MarketTabFragment::class.java,
            "/market/optionRank" to OptionChainTabFragment::class.java,
            "/importance/majorEvent" to CorporateScheduleListFragment::class.java,
            "/pathQuote/realTradePage" to QuotesBaseFragment::class.java,
        ).forEach { (path, cls) ->
            val postcard = ARouter.getInstance().build(path)
            LogisticsCenter.completion(postcard)
            assertEquals(path, cls, postcard.destination)
        }
        // The market tab's function list asks for the IPO provider by its path; the quotes provider by its interface.
        assertTrue(ARouter.getInstance().build("/quotes/ipo_provider").navigation() is IIPOProvider)
        // Lookup by interface class needs no path. The instance must be the module's own
        // QuotesProvider, not merely some implementation.
        assertTrue(ARouter.getInstance().navigation(com.dordevo.router.provider.IQuotesProvider::class.java) is QuotesProvider)
    }
}
