/*
 * Drives one crypto positions page for a given exchange type and turns CryptoAccountHomeLogic's
 * request results into load statuses. init starts collecting logic.requestState for as long as
 * viewModelScope lives. loadInitData sets status 1 and restarts the asset timer, while refresh and
 * later visibility changes only restart the timer. pageTag gives the page's position: 0 is the
 * first page and 1 is the second.
 */
package com.dordevo.trade.account.crypto.vm

import androidx.lifecycle.viewModelScope
import com.hs.kmp.biz.trade.assets.presentation.crypto.home.CryptoAccountHomeLogic
import com.hs.kmp.biz.trade.assets.presentation.crypto.home.createCryptoAccountHomeLogic
import com.dordevo.global.application.HsApplication
import com.draledor.fragment.mvvmloaddata.LoadDataVM
import com.draledor.stock.ext.setValueAnyway
import com.draledor.viewmodel.InitLoadVM
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * Takes its Application from the HsApplication singleton, so only exchangeType and pageTag have to
 * be passed in.
 */
class CryptoPositionsVM(val exchangeType: String, private val pageTag: Int) : LoadDataVM(
    HsApplication.getInstance()
) {
    val logic: CryptoAccountHomeLogic = createCryptoAccountHomeLogic(exchangeType)

    init {
        viewModelScope.launch {
            logic.requestState.collect(RequestStateCollector())
        }
    }

    override fun loadInitData() {
        loadStatusLiveData.setValueAnyway(InitLoadVM.LoadStatus(1))
        logic.restartAssetTimer()
    }

    override fun refreshData() {
        logic.restartAssetTimer()
    }

    fun isFirstPage(): Boolean {
        return pageTag == 0
    }

    fun isSecondPage(): Boolean {
        return pageTag == 1
    }

    /**
     * Only a false firstVisible restarts the timer; true does nothing here.
     */
    fun onVisibilityChanged(firstVisible: Boolean) {
        if (!firstVisible) {
            logic.restartAssetTimer()
        }
    }

    // Maps each request result to the page's load status.
    private inner class RequestStateCollector : FlowCollector<Boolean?> {
        /**
         * Status 6 is set on every emission before the branch. true then sets 2, and also 4 if
         * positionUiFlow is empty at that moment. false leaves 6, and null sets 3. For example,
         * true with no positions yields 6, 2, 4 in that order.
         */
        override suspend fun emit(value: Boolean?) {
            loadStatusLiveData.setValueAnyway(InitLoadVM.LoadStatus(6))
            when (value) {
                true -> {
                    loadStatusLiveData.setValueAnyway(InitLoadVM.LoadStatus(2))
                    if (logic.positionUiFlow.value.isEmpty()) {
                        loadStatusLiveData.setValueAnyway(InitLoadVM.LoadStatus(4))
                    }
                }

                false -> {}

                null -> {
                    loadStatusLiveData.setValueAnyway(InitLoadVM.LoadStatus(3))
                }
            }
        }
    }
}
