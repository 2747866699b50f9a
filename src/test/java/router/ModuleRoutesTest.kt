/*
 * Checks that the route tables of many modules are loaded into ARouter and that their entry points
 * work. For each path in the map, LogisticsCenter.completion fills the postcard from the loaded
 * tables, and its destination must equal the expected class. Providers fetched by interface or
 * through ProviderHub must then be the expected implementations. Calls on them must start the
 * expected pages with the expected extras, read back through Robolectric's shadow of one host
 * activity. The message centre and the market monitor are also built from their started intents,
 * to check what they show.
 */
package router

import android.app.Activity
import android.widget.LinearLayout
import com.draledor.controls.title.HsTitleBar
import com.bravodex.quotes.crypto.fragment.MarketCrypto24AllStocksFragment
import com.bravodex.quotes.crypto.fragment.concept.MarketCryptoConceptDetailTabFragment
import com.bravodex.quotes.crypto.fragment.etf.MarketCryptoETFDetailTabFragment
import com.bravodex.quotes.crypto.provider.QuotesCryptoProvider
import com.dordevo.marketmonitor.MarketMonitorFragment
import com.dordevo.search.SearchActivity
import com.dordevo.search.global.SearchProvider
import com.dordevo.marketmonitor.MarketMonitorProvider
import com.dordevo.marketmonitor.MarketMonitorUI
import com.draledor.controls.viewPager.HsViewPager
import com.dordevo.message_center.MessageCenterUI
import com.dordevo.message_center.MessageListActivity
import com.dordevo.message_center.NoticeFragment
import com.dordevo.message_center.bean.MessageCenterBean
import com.dordevo.message_center.global.MsgProvider
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.draledor.common.tools.ResourceUtils
import com.dordevo.garlalin.CapitalExchangeTabFragment
import com.dordevo.garlalin.CapitalInflowDetailFragment
import com.dordevo.garlalin.R
import com.dordevo.garlalin.global.GarlaLinProvider
import com.dordevo.hs_ads.providers.AdsProviders
import com.dordevo.ipo.IPOCenterProviderImpl
import com.dordevo.ipo.IPOStocksActivity
import com.dordevo.ipo.fragment.IPODetailsTabFragment
import com.dordevo.live.LiveDetailsFragment
import com.dordevo.live.global.LiveProvider
import com.dordevo.me.global.MeProvider
import com.dordevo.notes.provider.NotesProvider
import com.dordevo.router.ads.IAdsProvider
import com.draledor.stock.ui.usercenter.UserInfoUI
import com.draledor.stock.weibo.api.bean.ForumUser
import com.hs.wealth.FundRankingFragment
import com.hs.wealth.provider.WealthProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The route tables of the joined small modules reach ARouter: a path of each resolves to its class. */
@RunWith(RobolectricTestRunner::class)
class ModuleRoutesTest {

    @Test
    fun joinedModulesPathsResolveToTheirClasses() {
        // Each pair is a route path and the class the tables must map it to; a module's provider
        // and its pages sit next to each other.
        mapOf(
            "/ads/provider" to AdsProviders::class.java,
            "/notes/provider" to NotesProvider::class.java,
            "/wealth/provider" to WealthProvider::class.java,
            "/fund/fundRank" to FundRankingFragment::class.java,
            "/live/provider" to LiveProvider::class.java,
            "/pathlive/liveDetail" to LiveDetailsFragment::class.java,
            "/me/provider" to MeProvider::class.java,
            "/me/userInfoPage" to UserInfoUI::class.java,
            "/capital_flow/provider" to GarlaLinProvider::class.java,
            "/garlaLin/garlaLin" to CapitalInflowDetailFragment::class.java,
            "/hs_garlalin/fundFlow" to CapitalExchangeTabFragment::class.java,
            "/message_center/provider" to MsgProvider::class.java,
            "/platform/messageCenter" to MessageListActivity::class.java,
            "/message/commentList" to MessageCenterUI::class.java,
            "/message/positionStockAnnouncement" to NoticeFragment::class.java,
            "/market_monitor/provider" to MarketMonitorProvider::class.java,
            "/intelligent/tracking" to MarketMonitorFragment::class.java,
            "/search/provider" to SearchProvider::class.java,
            "/search/commonSearchPage" to SearchActivity::class.java,
            "/quotes_crypto/provider" to QuotesCryptoProvider::class.java,
            "/crypto/marketCrypto24Rank" to MarketCrypto24AllStocksFragment::class.java,
            "/crypto/marketCryptoConcept" to MarketCryptoConceptDetailTabFragment::class.java,
            "/crypto/marketCryptoETF" to MarketCryptoETFDetailTabFragment::class.java,
            "/ipo/provider" to IPOCenterProviderImpl::class.java,
            "/ipo/ipoCenter" to IPOStocksActivity::class.java,
            "/newStock/ipoDetail" to IPODetailsTabFragment::class.java,
        ).forEach { (path, cls) ->
            val postcard = ARouter.getInstance().build(path)
            // completion looks the path up in ARouter's loaded route tables and fills in the
            // postcard, including its destination class. The path is passed as the assertion
            // message, so a failure names the route.
            LogisticsCenter.completion(postcard)
            assertEquals(path, cls, postcard.destination)
        }
        // Providers by interface, as the app asks for them.
        assertTrue(ARouter.getInstance().navigation(IAdsProvider::class.java) is AdsProviders)
        assertTrue(ProviderHub.getNotesProvider() is NotesProvider)
        assertTrue(ProviderHub.getWealthProvider() is WealthProvider)
        assertTrue(ProviderHub.getSearchProvider() is SearchProvider)
        assertTrue(ProviderHub.getQuotesCryptoProvider() is QuotesCryptoProvider)

        // A provider's call opens its page: the live room by id, the user's profile for a result, a market's inflow list.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Fragments open through an activity whose intent carries the fragment class name as
        // "target_name" and its arguments as "target_bundle". The live room id 42 must arrive
        // there as the long "id".
        ProviderHub.getLiveProvider().openLiveRoom(host, 42L, "push")
        val room = shadowOf(host).nextStartedActivity
        assertEquals(LiveDetailsFragment::class.java.name, room.getStringExtra("target_name"))
        assertEquals(42L, room.getBundleExtra("target_bundle")!!.getLong("id"))

        val user = ForumUser().apply { id = "7"; screenName = "Ann" }
        ProviderHub.getMeProvider().openUserDetail(host, user, false)
        // The profile opens for a result, so it is read from the started-for-result record, which
        // holds request code 272 and the ForumUser passed as a serializable "user" extra.
        val profile = shadowOf(host).nextStartedActivityForResult
        assertEquals(UserInfoUI::class.java.name, profile.intent.component?.className)
        assertEquals(272, profile.requestCode)
        assertEquals("Ann", (profile.intent.getSerializableExtra("user") as ForumUser).screenName)

        // Stock type 20000 is passed through as "stock_type", and the page title built from it is
        // sent as "stock_code".
        ProviderHub.getGarlaLinProvider().startGarlaLinList(host, 20000)
        val inflow = shadowOf(host).nextStartedActivity
        assertEquals(CapitalInflowDetailFragment::class.java.name, inflow.getStringExtra("target_name"))
        val args = inflow.getBundleExtra("target_bundle")!!
        assertEquals(20000, args.getInt("stock_type"))
        // 20000 is the US market, so the page is titled with the US market's inflow.
        assertEquals(String.format(ResourceUtils.getStringById(R.string.capital_inflow), ResourceUtils.getStringById(R.string.market_stock_us)),
            args.getString("stock_code"))
    
        // The message centre opens from the provider; a module row opens its list, titled for its type.
        ProviderHub.openMessageCenter(host, "me")
        // openMessageCenter must start MessageCenterUI; the test then builds that activity from
        // the same intent, so it runs with the extras the provider set.
        val centreIntent = shadowOf(host).nextStartedActivity
        assertEquals(MessageCenterUI::class.java.name, centreIntent.component?.className)
        val centre = Robolectric.buildActivity(MessageCenterUI::class.java, centreIntent).setup().get()
        val bean = MessageCenterBean().apply {
            system = MessageCenterBean.MessageCenterItemBean().apply { name = "System"; content = "Welcome" }
        }
        // Only the system item is filled in the bean, and that must give exactly one module row.
        centre.show(MessageCenterUI.modules(bean))
        val rows = centre.findViewById<LinearLayout>(com.dordevo.message_center.R.id.module_list)
        assertEquals(1, rows.childCount)
        // Clicking the row must start MessageListActivity with the system message type.
        rows.getChildAt(0).performClick()
        val listIntent = shadowOf(centre).nextStartedActivity
        assertEquals(MessageListActivity::class.java.name, listIntent.component?.className)
        assertEquals(MessageListActivity.MESSAGE_TYPE_SYS, listIntent.getIntExtra(MessageListActivity.EXTRA_MESSAGE_TYPE, -1))
        // Building the list activity from the started intent shows that the type extra reaches the
        // screen, through its title bar text.
        val list = Robolectric.buildActivity(MessageListActivity::class.java, listIntent).setup().get()
        assertEquals(list.getString(com.dordevo.message_center.R.string.title_message_center_system),
            list.findViewById<HsTitleBar>(com.dordevo.message_center.R.id.hs_title_bar).tittleText.text.toString())
    
        // The market monitor opens on the market of the given stock type: 20000 (US) is its second page.
        ProviderHub.getMarketMonitorProvider().start(host, 20000, null)
        // Stock type 20000 must become the market type "US" in the intent.
        val monitorIntent = shadowOf(host).nextStartedActivity
        assertEquals("US", monitorIntent.getStringExtra("marketType"))
        val monitor = Robolectric.buildActivity(MarketMonitorUI::class.java, monitorIntent).setup().get()
        // The main looper is idled so that any page change the screen posts has run before
        // currentItem is read.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(1, monitor.findViewById<HsViewPager>(com.dordevo.marketmonitor.R.id.viewPager).currentItem)

        // The quotes/market tab bars open search through the provider: it starts the search page.
        ProviderHub.openSearchPage(host)
        // Opening search must start SearchActivity directly on the host.
        assertEquals(SearchActivity::class.java.name, shadowOf(host).nextStartedActivity.component?.className)
    }
}
