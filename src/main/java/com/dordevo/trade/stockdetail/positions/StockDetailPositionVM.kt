/*
 * Checks the stock held in a shared StockDetailTradeHomeVM for a current holding and for its
 * historical profit, then publishes both results through LiveData. queryPositionAndHistoryProfit
 * starts both requests at the same time in viewModelScope and waits for them. It stores each
 * result, then works out a status code from the two. stockDetailTradeHomeVM must be assigned
 * before the query runs.
 */
package com.dordevo.trade.stockdetail.positions

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import api2.TradeApiFactory
import com.dordevo.trade.stockdetail.StockDetailTradeHomeVM
import com.draledor.fragment.mvvmloaddata.LoadDataVM
import com.draledor.stock.coroutine.convertOf
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class StockDetailPositionVM(application: Application) : LoadDataVM(application) {
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException, so it must
     * be set before queryPositionAndHistoryProfit is called.
     */
    lateinit var stockDetailTradeHomeVM: StockDetailTradeHomeVM
    val stockHistoryProfitBeanLD = MutableLiveData<StockHistoryProfitBean>()
    val stockIsHavePositionBeanLD = MutableLiveData<StockIsHavePositionBean>()
    val positionAndHistoryProfitStatusLD = MutableLiveData<Int>()

    /**
     * Returns false while no result has arrived, and also when the flag is null or false.
     */
    fun hasPosition() = stockIsHavePositionBeanLD.value?.isHavingHolding == true

    fun queryPositionAndHistoryProfit() {
        viewModelScope.launch {
            // The two requests run concurrently; the order of the awaits below only decides which
            // LiveData updates first.
            val queryPositionTask = async {
                TradeApiFactory.tradeFinanceApi().queryStockIsHaveHolding(
                        stockDetailTradeHomeVM.stockCode.value,
                        stockDetailTradeHomeVM.exchangeType, null, null
                    ).convertOf()
            }
            val queryProfitTask = async {
                TradeApiFactory.tradeFinanceApi().queryStockHistoryProfitInfo(
                        stockDetailTradeHomeVM.stockCode.value,
                        stockDetailTradeHomeVM.exchangeType
                    ).convertOf()
            }

            stockIsHavePositionBeanLD.value = queryPositionTask.await()
            stockHistoryProfitBeanLD.value = queryProfitTask.await()

            // 0: holding a position, 1: no position and no total profit, 2: no position but has total profit
            positionAndHistoryProfitStatusLD.value =
                when {
                    // A holding wins whatever the profit is, so a held stock with totalProfit
                    // "12.5" still gives 0.
                    hasPosition() -> 0
                    // A missing profit bean, or a null or blank totalProfit, gives 1.
                    stockHistoryProfitBeanLD.value?.totalProfit.isNullOrBlank() -> 1
                    else -> 2
                }
        }
    }
}
