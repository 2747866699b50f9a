/*
 * Loads a security account's interest records for the current month to date and publishes them in
 * a LiveData UiState with loading, failure and first-load flags. init stores the exchange type and
 * page type once and starts the first load; reload repeats the load afterwards. Each load marks
 * the state as loading on the calling thread, fetches on the IO dispatcher and posts the result
 * back.
 */
package com.dordevo.trade.account.security.accountinfo.interest.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.hs.kmp.biz.login_vb.HSAccountManager
import com.hs.kmp.biz.util.toExchangeType
import com.dordevo.trade.account.assetinfo.bean.InterestInfo
import com.draledor.common.tools.DateUtil2
import com.draledor.stock.coroutine.convert
import api2.TradeApiFactory

import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SecurityInterestListPageVM : ViewModel() {

    companion object {}

    data class UiState(
        val list: List<InterestInfo> = emptyList(),
        val isLoading: Boolean = false,
        val isLoadFailed: Boolean = false,
        val hasLoadedOnce: Boolean = false,
    )

    /**
     * Captured once, so both date bounds keep this moment for the whole life of the ViewModel.
     */
    private val today = Date()
    private val endDate: String
        get() = DateUtil2.formatDate(today, "yyyyMMdd")
    /**
     * Zero-padded year and month of today from DateUtil2, with the day fixed at 01.
     */
    private val startDate: String
        get() = "%04d%02d01".format(DateUtil2.getYear(today), DateUtil2.getMonth(today))

    private var exchangeType: String? = null
    private var pageType: Int = 1

    private val mutableUiState = MutableLiveData(UiState())
    val uiState: LiveData<UiState> get() = mutableUiState

    fun init(exchangeType: String, pageType: Int) {
        if (this.exchangeType != null) return

        this.exchangeType = exchangeType
        this.pageType = pageType
        loadData()
    }

    fun reload() {
        if (exchangeType.isNullOrEmpty()) return
        loadData()
    }

    private fun loadData() {
        val exchangeType = this.exchangeType ?: return
        // setValue must run on the main thread; the previous list stays visible while loading.
        mutableUiState.value = (mutableUiState.value ?: UiState()).copy(
            isLoading = true,
            isLoadFailed = false,
        )

        viewModelScope.launch(Dispatchers.IO) {
            val result = runCatching {
                val financeApi = TradeApiFactory.financeApi()
                // first() throws on an empty account list; runCatching turns that, like any API or
                // convert error, into a failed result.
                val firstAccount = HSAccountManager.getAccountList(
                    exchangeType.toExchangeType()
                )?.first()
                val response = financeApi.getInterestList(startDate, endDate, exchangeType, pageType, 1, firstAccount)
                response.convert()
            }
            // On failure the list is replaced by an empty one; hasLoadedOnce becomes true after
            // any finished attempt, successful or not.
            val currentState = mutableUiState.value ?: UiState()
            mutableUiState.postValue(
                currentState.copy(
                    list = result.getOrNull() ?: emptyList(),
                    isLoading = false,
                    isLoadFailed = result.isFailure,
                    hasLoadedOnce = true,
                ),
            )
        }
    }
}
