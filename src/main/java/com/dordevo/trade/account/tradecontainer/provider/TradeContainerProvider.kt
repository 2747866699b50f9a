/*
 * Exposes the trade account module to the router as an ITradeContainerProvider registered under
 * its route path. Most members only hand back Fragment classes for callers to instantiate. The
 * navigation methods turn a page tag, page key or analysis tab into a page tag and pass it to
 * TradeNavigationEventManager. navigationAccountAnalysis and isEmbeddedPageShown act only when
 * TradeContainerGrayFragment reports gray-scale enabled; otherwise they return false so callers
 * can take their own path. navigationAccountContainerByPageKey is the shared step that turns a
 * bare key into a full page tag.
 */
package com.dordevo.trade.account.tradecontainer.provider

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.hs.kmp.trade.account.accountcontainer.TradeContainerTags
import com.dordevo.app.HsModule
import com.dordevo.router.provider.ITradeContainerProvider
import com.dordevo.trade.account.crypto.asset.positions.CryptoPositionsFragment
import com.dordevo.trade.account.futures.asset.positions.FuturesPositionsFragment
import com.dordevo.trade.account.security.asset.positions.stock.StockPositionsFragment
import com.dordevo.trade.account.stockdetail.positions.StockDetailCryptoPositionFragment
import com.dordevo.trade.account.stockdetail.positions.StockDetailFuturesPositionFragment
import com.dordevo.trade.account.stockdetail.positions.StockDetailSecurityPositionFragment
import com.dordevo.trade.account.tradecontainer.ui.TradeContainerGrayFragment
import com.dordevo.trade.account.tradecontainer.vm.TradeNavigationEventManager
import com.draledor.stock.global.AppGlobals
import router.ProviderHub

/**
 * 交易业务容器 Provider 实现
 *
 * 实现 ITradeContainerProvider 接口，为外部提供交易容器相关功能
 */
@Route(path = "/biz_trade_account/trade_container_provider")
class TradeContainerProvider : ITradeContainerProvider {

    /**
     * Does nothing; the provider keeps no state of its own, so callers need no setup order before
     * using the other members.
     */
    override fun init(context: Context?) {
        // 初始化工作（如需要）
    }

    override val tradeContainerFragment: Class<out Fragment> get() {
        // The host places the gray-switch fragment, which itself decides which container
        // implementation to show inside it.
        return TradeContainerGrayFragment::class.java
    }

    // 按页面 tag 导航到账户容器
    override fun navigationAccountContainer(pageTag: String) {
        TradeNavigationEventManager.navigateTo(pageTag)
    }

    /**
     * Lets callers navigate with only a page key and no account id: the key's account type selects
     * the first account of that type, and buildPageTag combines that account with the key.
     */
    override fun navigationAccountContainerByPageKey(pageKey: String) {
        // accountType() is an extension declared inside TradeContainerTags, so with() is needed to
        // bring it into scope.
        val accountType = with(TradeContainerTags) { pageKey.accountType() }
        val accountId = TradeNavigationEventManager.getFirstAccountKey(accountType)
        val accountPage = TradeContainerTags.buildPageTag(accountId, pageKey)
        TradeNavigationEventManager.navigateTo(accountPage)
    }

    /**
     * Maps a tab and market code to a PnL page key, navigates to it, then opens the legacy web
     * page with "transaction". Returns true only under gray-scale; otherwise it does nothing and
     * returns false.
     */
    override fun navigationAccountAnalysis(tab: String, marketType: String): Boolean {
        if (TradeContainerGrayFragment.isGrayEnabled()) {
            // 默认进入账户归因页面
            var pageKey = "SECURITY_PNL_ANALYSIS"
            // Example: tab "1" with marketType "2" gives SECURITY_PNL_STOCK_CN. Tab "1" with any
            // other unmatched market stays SECURITY_PNL_STOCK_HK. Tab "2" gives the IPO key,
            // switching to US only for marketType "1". Any other tab keeps SECURITY_PNL_ANALYSIS.
            when (tab) {
                "1"/* Stock */ -> {
                    pageKey = "SECURITY_PNL_STOCK_HK"
                    when (marketType) {
                        "1"/* US */ ->
                            pageKey = "SECURITY_PNL_STOCK_US"
                        "2"/* CN */ ->
                            pageKey = "SECURITY_PNL_STOCK_CN"
                    }
                }
                "2"/* IPO */ -> {
                    pageKey = "SECURITY_PNL_IPO_HK"
                    if (marketType == "1"/* US */) {
                        pageKey = "SECURITY_PNL_IPO_US"
                    }
                }
            }
            navigationAccountContainerByPageKey(pageKey)
            ProviderHub.openLegacyWebPage(
                AppGlobals.getCurrentAvailableActivity2(),
                "transaction"
            )
            return true
        }
        return false
    }

    override fun isEmbeddedPageShown(
        embeddedPage: String?,
        marketIndex: Int,
        listIndex: Int
    ): Boolean {
        // Under gray-scale, opens the TRADE module from the current activity and then asks the
        // navigation manager for the embedded page at the given indexes; a null embeddedPage is
        // passed on unchanged.
        if (TradeContainerGrayFragment.isGrayEnabled()) {
            val activity = AppGlobals.getCurrentActivity2()
            ProviderHub.openModule(activity, HsModule.TRADE, null)
            TradeNavigationEventManager.navigateToPage(embeddedPage, marketIndex, listIndex)
            return true
        }
        return false
    }

    /**
     * These getters return class objects rather than instances, so each caller creates and owns
     * its own fragment.
     */
    override val cryptoPositionsFragment: Class<out Fragment> get() {
        return CryptoPositionsFragment::class.java
    }

    override val futurePositionsFragment: Class<out Fragment> get() {
        return FuturesPositionsFragment::class.java
    }

    override val stockPositionsFragment: Class<out Fragment> get() {
        return StockPositionsFragment::class.java
    }

    override val stockDetailFuturesPositionFragment: Class<out Fragment> get() {
        return StockDetailFuturesPositionFragment::class.java
    }

    override val stockDetailCryptoPositionFragment: Class<out Fragment> get() {
        return StockDetailCryptoPositionFragment::class.java
    }

    override val stockDetailSecurityPositionFragment: Class<out Fragment> get() {
        return StockDetailSecurityPositionFragment::class.java
    }
}
