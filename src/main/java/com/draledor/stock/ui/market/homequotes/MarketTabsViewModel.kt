/*
 * Supplies the home market tab list and a copy of it filtered by crypto gray-scale status.
 * refreshTabs loads the tabs from the stored preference, or from the TabType entries when there is
 * no cache or no login token. visibleMarketTabs recomputes whenever that list changes and whenever
 * GrayScaleManager completes a refresh or clears. The top-level helpers apply the same crypto rule
 * to lists of tab ids.
 */
package com.draledor.stock.ui.market.homequotes

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.hs.kmp.biz.gray.GrayScaleManager
import com.hs.kmp.biz.pref.PrefViewModel
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.ui.market.homequotes.marketfragment.tab.TabType
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch

class MarketTabsViewModel : ViewModel() {

    private val marketTabsData = MutableLiveData<ArrayList<MarketTab>>()
    /**
     * Created lazily, so PrefViewModel is not built until loadTabs first reads the preference.
     */
    private val prefViewModelLazy = lazy { PrefViewModel(viewModelScope) }

    val marketTabs: LiveData<ArrayList<MarketTab>>
        get() = marketTabsData

    val visibleMarketTabs: LiveData<List<MarketTab>> = MediatorLiveData<List<MarketTab>>().apply {
        addSource(marketTabsData) { tabs ->
            value = tabs.withCryptoVisibility(isCryptoGrayScale())
        }

        viewModelScope.launch {
            merge(GrayScaleManager.refreshCompleteFlow, GrayScaleManager.clearFlow)
                .collect {
                    val nextTabs = marketTabsData.value?.withCryptoVisibility(isCryptoGrayScale())
                    // Nothing is emitted before refreshTabs has set a list. Because MarketTab
                    // equality ignores tabName, lists that differ only in names are not
                    // re-emitted.
                    if (nextTabs != null && nextTabs != value) {
                        value = nextTabs
                    }
                }
        }

    }

    private fun loadTabs(): ArrayList<MarketTab> {
        val list = ArrayList<MarketTab>()
        val tCache = prefViewModel.getPrefValue("143")
        // Without a token, EXPLORE and BONDS are left out. With a token but an empty cache, every
        // entry is used.
        if (LoginStateUtil.isTokenEmpty() || tCache.isNullOrEmpty()) {
            TabType.entries.filter { !LoginStateUtil.isTokenEmpty() || it != TabType.EXPLORE && it != TabType.BONDS }
                .forEach { list.add(it.toMarketTab()) }
        } else {
            // Ids that TabType does not recognize are skipped, because the return only leaves that
            // one element. Duplicates stay in order.
            tCache.split(",").forEach { list.add(TabType.getTabTypeByTab(it)?.toMarketTab() ?: return@forEach) }
        }
        return list
    }

    fun refreshTabs() {
        marketTabsData.value = loadTabs()
    }

    private fun TabType.toMarketTab(): MarketTab {
        return MarketTab(type, tabName)
    }

    private val prefViewModel: PrefViewModel
        get() = prefViewModelLazy.value

    private fun isCryptoGrayScale(): Boolean {
        return GrayScaleManager.checkGrayScale("86")
    }

}

fun List<MarketTab>.withCryptoVisibility(enabled: Boolean): List<MarketTab> {
    if (enabled) return this
    // tab type 8 is the crypto tab
    return filterNot { it.tabType == 8 }
}

fun mergeVisibleMarketTabs(
    currentTabs: List<Int>,
    visibleTabs: List<Int>,
    cryptoEnabled: Boolean,
): List<Int> {
    if (cryptoEnabled) return visibleTabs
    // crypto slots keep their tab, every other slot takes the next visible tab
    var visibleIndex = 0
    // Example: current [1, C, 3, 4] with crypto tab C and visible [5, 6] gives [5, C, 6, 4].
    // Visible tabs beyond the free slots are dropped.
    return currentTabs.map { tab ->
        if (TabType.findByTabName(tab) == TabType.CRYPTO) {
            tab
        } else if (visibleIndex < visibleTabs.size) {
            visibleTabs[visibleIndex++]
        } else {
            tab
        }
    }
}

fun List<Int>.withCryptoTabVisibility(enabled: Boolean): List<Int> {
    if (enabled) return this
    return filterNot { TabType.findByTabName(it) == TabType.CRYPTO }
}
