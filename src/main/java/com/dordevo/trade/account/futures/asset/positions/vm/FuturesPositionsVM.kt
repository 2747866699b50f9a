/*
 * Backs the futures positions screen, injecting through Koin the position and asset presenters,
 * each built with this view model's viewModelScope, and the shared data dispatcher. From
 * construction it collects the dispatcher's request-state flow and turns each event into a load
 * status on the base class's loadStatusLiveData. Per-position hide state is loaded from, and
 * written back to, a cache scoped to the futures exchange code, through a helper that also reads
 * the global eye state. The companion converts a UI model back into a share model.
 */
package com.dordevo.trade.account.futures.asset.positions.vm

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.trade.account.common.presentation.RequestStateEvent
import com.hs.kmp.trade.account.futures.presentation.FuturesAssetPresenter
import com.hs.kmp.trade.account.futures.presentation.FuturesDataDispatcher
import com.hs.kmp.trade.account.futures.presentation.FuturesPositionPresenter
import com.hs.kmp.trade.account.futures.presentation.uimodel.FuturesPositionUiModel
import com.hs.kmp.trade.account.securityaccount.presentation.EyeStateManager
import com.dordevo.trade.account.futures.asset.positions.FuturesPositionShareModel
import com.dordevo.trade.account.security.asset.positions.PositionVisibilityCache
import com.dordevo.trade.account.security.asset.positions.PositionVisibilityHelper
import com.dordevo.trade.common.ext.normalizeValue
import com.draledor.fragment.mvvmloaddata.LoadDataVM
import com.draledor.stock.ext.setValueAnyway
import com.draledor.viewmodel.InitLoadVM
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class FuturesPositionsVM(application: Application) : LoadDataVM(application),KoinComponent {
    val presenter by inject<FuturesPositionPresenter>{ parametersOf(viewModelScope)}
    private val assetPresenter by inject<FuturesAssetPresenter>{ parametersOf(viewModelScope) }
    /**
     * The dispatcher is injected without parameters, and its requestStateFlow is the only source
     * of load status changes after initialisation.
     */
    val dispatcher by inject<FuturesDataDispatcher>()

    /**
     * The hide map is read once at construction under KEY_FUTURES_HIDE and the futures exchange
     * code. persistAction writes back under that same key pair.
     */
    private val visibilityMap = PositionVisibilityCache.getMapByScope(
        KEY_FUTURES_HIDE,
        ExchangeType.FUTURE.code
    )
    
    val visibilityHelper = PositionVisibilityHelper(
        visibilityMap,
        isOpenEyeProvider = {
            EyeStateManager.isOpenEye.value
        },
        persistAction = { map ->
            PositionVisibilityCache.cacheMapByScope(map, KEY_FUTURES_HIDE, ExchangeType.FUTURE.code)
        }
    )

    /**
     * Collection starts at construction and runs until viewModelScope is cancelled.
     */
    init {
        observeLoadStatus()
    }

    private fun observeLoadStatus() {
        viewModelScope.launch {
            dispatcher.requestStateFlow.collect { state ->
                when (state) {
                    is RequestStateEvent.Loading -> {
                        // Loading and Failure only change the status before the first success.
                        // Later cycles therefore leave the status that was set after a success
                        // untouched, instead of setting 1 or 3.
                        if (!state.hasSucceededOnce) {
                            loadStatusLiveData.setValueAnyway(InitLoadVM.LoadStatus(1))
                        }
                    }

                    is RequestStateEvent.Success -> {
                        // Status 2 is always set first, and an empty result then immediately sets
                        // 4 on top of it.
                        loadStatusLiveData.setValueAnyway(InitLoadVM.LoadStatus(2))
                        if (state.isNoData) {
                            loadStatusLiveData.setValueAnyway(InitLoadVM.LoadStatus(4))
                        }
                    }

                    is RequestStateEvent.Failure -> {
                        if (!state.hasSucceededOnce) {
                            loadStatusLiveData.setValueAnyway(InitLoadVM.LoadStatus(3))
                        }
                    }
                }
            }
        }
    }

    fun refreshVisibility() {
        // Delegates to the helper's persist. The helper was built with a persistAction that writes
        // the map into the futures-scoped cache.
        visibilityHelper.persist()
    }

    fun loadAssetData() {
        assetPresenter.refreshAsset()
    }

    fun reloadPositions() {
        assetPresenter.stopAssetTimer()
    }

    override fun loadInitData() {
        // Only sets status 1. The data itself arrives through the dispatcher flow collected in
        // init.
        loadStatusLiveData.setValueAnyway(InitLoadVM.LoadStatus(1))
    }

    override fun refreshData() {

    }

    companion object {
        private const val KEY_FUTURES_HIDE = "key_futures_hide"


        // UI modemodel 还原 ShareModel
        fun FuturesPositionUiModel.toShareModel(): FuturesPositionShareModel {
            // Price and profit strings pass through normalizeValue, while name, code and currency
            // are copied unchanged. profit maps to unrealizedProfit and closeProfit maps to
            // realizedProfit.
            return FuturesPositionShareModel(
                stockName = this.contractName,
                stockCode = this.contractCode,
                currencyCode = this.currencyCode,
                lastPrice = this.lastPrice.normalizeValue(),
                costPrice = this.costPrice.normalizeValue(),
                unrealizedProfit = this.profit.normalizeValue(),
                realizedProfit = this.closeProfit.normalizeValue(),
            )
        }
    }
}
