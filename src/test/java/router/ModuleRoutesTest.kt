package router

import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.dordevo.hs_ads.providers.AdsProviders
import com.dordevo.notes.provider.NotesProvider
import com.dordevo.router.ads.IAdsProvider
import com.hs.wealth.FundRankingFragment
import com.hs.wealth.provider.WealthProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The route tables of the joined small modules reach ARouter: a path of each resolves to its class. */
@RunWith(RobolectricTestRunner::class)
class ModuleRoutesTest {

    @Test
    fun joinedModulesPathsResolveToTheirClasses() {
        mapOf(
            "/ads/provider" to AdsProviders::class.java,
            "/notes/provider" to NotesProvider::class.java,
            "/wealth/provider" to WealthProvider::class.java,
            "/fund/fundRank" to FundRankingFragment::class.java,
        ).forEach { (path, cls) ->
            val postcard = ARouter.getInstance().build(path)
            LogisticsCenter.completion(postcard)
            assertEquals(path, cls, postcard.destination)
        }
        // Providers by interface, as the app asks for them.
        assertTrue(ARouter.getInstance().navigation(IAdsProvider::class.java) is AdsProviders)
        assertTrue(ProviderHub.getNotesProvider() is NotesProvider)
        assertTrue(ProviderHub.getWealthProvider() is WealthProvider)
    }
}
