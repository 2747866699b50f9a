/*
 * Builds currency tabs for an interest detail screen and tracks the selected tab in a LiveData
 * UiState. init must run first: it fixes the page type once, fills the tabs, selects the first tab
 * and asks the injected presenter to load data. After that, selectCurrency only swaps the selected
 * code, and the invest-study methods query InvestTipProvider on their own.
 */
package com.dordevo.trade.account.security.accountinfo.interest.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.hs.kmp.baselib.utils.orPlaceholder
import com.hs.kmp.biz.common.constant.CurrencyType
import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.trade.account.securityaccount.presentation.accountinfo.SecurityAccountInfoPresenter
import com.dordevo.router.ads.bean.ADImgesBean
import app.invest.InvestTipProvider

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class SecurityInterestDetailVM : ViewModel(), KoinComponent {

    /**
     * Koin resolves this lazily and passes this ViewModel's viewModelScope as its parameter.
     */
    val presenter by inject<SecurityAccountInfoPresenter>(
        parameters = {
            parametersOf(viewModelScope)
        }
    )

    data class MarketTab(
        val currencyCode: String,
        val currencyName: String,
        val exchangeType: String,
    )

    data class UiState(
        val tabs: List<MarketTab> = emptyList(),
        val selectedCurrencyCode: String = "",
    )

    private val mutableUiState = MutableLiveData(UiState())
    val uiState: LiveData<UiState> get() = mutableUiState

    private var pageType: Int? = null

    companion object {
        const val PAGE_TYPE_ODD_LOT = 1
        const val PAGE_TYPE_MARGIN_FINANCING = 2
    }

    /**
     * Only the first call has any effect, because pageType then stays non-null; later calls, even
     * with another page type, neither reset the selection nor reload.
     */
    public fun init(pageType: Int) {
        if (this.pageType != null) return

        this.pageType = pageType
        val tabs = when (pageType) {
            PAGE_TYPE_ODD_LOT -> hkgTabs()
            PAGE_TYPE_MARGIN_FINANCING -> hkgTabs()
            else -> defaultTabs()
        }
        // With no tabs, the selected code becomes an empty code.
        mutableUiState.value = UiState(
            tabs = tabs,
            selectedCurrencyCode = tabs.firstOrNull()?.currencyCode.orEmpty(),
        )
        presenter.loadData(true)
    }

    public fun selectCurrency(currencyCode: String) {
        val currentState = mutableUiState.value ?: return
        // A code equal to the current selection is ignored, so observers get no duplicate
        // emission; the code is not checked against the tab list.
        if (currentState.selectedCurrencyCode == currencyCode) {
            return
        }
        mutableUiState.value = currentState.copy(selectedCurrencyCode = currencyCode)
    }

    /**
     * The URL is delivered asynchronously through the callback; if the provider returns no data
     * the callback never runs, and a missing URL arrives as an empty string.
     */
    public fun toInvestStudy(callback: (cbUrl: String) -> Unit) {
        // 131: position id of the invest study entry
        InvestTipProvider.getInstance().queryTip(131) { dataBean: ADImgesBean.DataBean? ->
            if (dataBean == null) return@queryTip
            callback(dataBean.redirectUrl ?: "")
        }
    }

    /**
     * Checks the same position id that toInvestStudy queries.
     */
    fun isInvestStudyAvailable(): Boolean {
        return InvestTipProvider.getInstance()
            .hasRedirect(131)
    }

    private fun hkgTabs(): List<MarketTab> = listOf(
        createTab(CurrencyType.HKD.code, ExchangeType.HK.code),
        createTab(CurrencyType.USD.code, ExchangeType.US.code),
        createTab(CurrencyType.CNH.code, ExchangeType.A.code),
    )

    private fun defaultTabs(): List<MarketTab> = listOf(
        createTab(CurrencyType.HKD.code, ExchangeType.HK.code),
        createTab(CurrencyType.USD.code, ExchangeType.US.code),
        createTab(CurrencyType.CNH.code, ExchangeType.A.code),
    )

    /**
     * The display name comes from CurrencyType's lookup for the code, passed through
     * orPlaceholder.
     */
    private fun createTab(currencyCode: String, exchangeType: String): MarketTab {
        return MarketTab(
            currencyCode = currencyCode,
            currencyName = CurrencyType.findCurrencyName(currencyCode).orPlaceholder(),
            exchangeType = exchangeType,
        )
    }
}
