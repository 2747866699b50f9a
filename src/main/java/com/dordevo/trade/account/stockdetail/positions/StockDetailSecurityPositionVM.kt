/*
 * Loads, for one stock on the detail page, whether the account holds it and its past profit, and
 * turns the pair into a status code for the view. Each query cancels the prior job, resets both
 * beans to null, then fetches the holding flag in parallel with the history profit, which is
 * skipped for US option combinations. Both beans are set before the status, so status observers
 * can read them.
 */
package com.dordevo.trade.account.stockdetail.positions

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import api2.TradeApiFactory
import com.hs.kmp.biz.trade.TradeQueryBizTypes
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.kmp.trade.account.securityaccount.presentation.asset.QuotePageStockPositionPresenter
import com.dordevo.global.application.HsApplication
import com.dordevo.trade.stockdetail.positions.StockHistoryProfitBean
import com.dordevo.trade.stockdetail.positions.StockIsHavePositionBean
import com.draledor.fragment.mvvmloaddata.LoadDataVM
import com.draledor.network.converter.JsonRequestBody.toJsonRequestBody
import com.draledor.stock.coroutine.convertOf
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class StockDetailSecurityPositionVM(private val exchangeType: String) : LoadDataVM(HsApplication.getInstance()), KoinComponent {
    /**
     * Resolved lazily on first use, with this model's exchange type and scope, so its coroutines
     * end when the model is cleared.
     */
    val presenter: QuotePageStockPositionPresenter by inject { parametersOf(exchangeType, viewModelScope) }
    private var queryJob: Job? = null

    val stockHistoryProfitBeanLD = MutableLiveData<StockHistoryProfitBean?>()

    val stockIsHavePositionBeanLD = MutableLiveData<StockIsHavePositionBean?>()

    val positionAndHistoryProfitStatusLD = MutableLiveData<Int?>()

    fun refreshPositions() {
        presenter.refreshPositions()
    }

    fun refreshHistoryProfit() {
        presenter.cancelLoading()
    }

    fun queryPositionAndHistoryProfit(stockCode: String?, dataType: String) {
        // Cancelling the previous query keeps a slow earlier response from overwriting results for
        // a newer stock.
        queryJob?.cancel()
        val isOptionCompose = MarketTypeChecker.isUsOptionCompose(dataType)
        presenter.loadByBizTypes(if (isOptionCompose) TradeQueryBizTypes.NORMAL_AND_OPTION_COMBINE else null)
        // Clearing first means hasPosition reads false until the new holding result arrives.
        stockIsHavePositionBeanLD.value = null
        stockHistoryProfitBeanLD.value = null
        refreshHistoryProfit()
        queryJob = viewModelScope.launch {
            val stockIsHavePositionDeferred = async {
                TradeApiFactory.tradeFinanceApi().queryStockIsHaveHolding(
                    stockCode,
                    exchangeType,
                    if (isOptionCompose) dataType else null,
                    if (isOptionCompose) toJsonRequestBody(TradeQueryBizTypes.NORMAL_AND_OPTION_COMBINE) else null
                ).convertOf<StockIsHavePositionBean>()
            }
            // For option combinations no history profit is fetched, so the deferred and the bean
            // stay null.
            val stockHistoryProfitDeferred = if (!isOptionCompose) async {
                TradeApiFactory.tradeFinanceApi().queryStockHistoryProfitInfo(stockCode, exchangeType).convertOf<StockHistoryProfitBean>()
            } else null
            stockIsHavePositionBeanLD.value = stockIsHavePositionDeferred.await()
            stockHistoryProfitBeanLD.value = stockHistoryProfitDeferred?.await()
            // 0: holding a position; 1: no position and no history profit; 2: no position but history profit
            positionAndHistoryProfitStatusLD.value = when {
                // Example: no holding with totalProfit "" gives 1, no holding with "35.2" gives 2,
                // and a holding gives 0 whatever the profit.
                !hasPosition() -> {
                    if (stockHistoryProfitBeanLD.value?.totalProfit.isNullOrBlank()) 1 else 2
                }
                else -> 0
            }
        }
    }

    /**
     * False when the bean or its flag is null, including while a query is in flight.
     */
    fun hasPosition() = stockIsHavePositionBeanLD.value?.isHavingHolding == true
}
