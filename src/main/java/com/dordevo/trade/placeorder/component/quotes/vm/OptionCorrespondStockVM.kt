/*
 * Looks up the stock related to a US option, publishes it through hqBean, and reports a
 * quote-permission flag for that stock through quotesStatus. Each result that passes the filters
 * in queryOptionQuotes starts queryQuotesPermission in its own coroutine. hqBean becomes null when
 * the lookup fails or yields nothing usable.
 */
package com.dordevo.trade.placeorder.component.quotes.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api2.TradeApiFactory
import com.dordevo.common.QuotesPermissionUtil
import com.dordevo.trade.placeorder.component.quotes.bean.HqBean
import com.draledor.stock.coroutine.convertOf
import com.draledor.stock.ext.setValueAnyway
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onEmpty
import kotlinx.coroutines.launch

/**
 * 期权相对行情
 */
class OptionCorrespondStockVM : ViewModel() {

    val hqBean = MutableLiveData<HqBean?>()
    /**
     * No replay: flags emitted while nothing collects quotesStatus are dropped.
     */
    private val statusFlow = MutableSharedFlow<Boolean>()
    val quotesStatus: Flow<Boolean> = statusFlow

    // Forwards the real-time quote permission result into the status flow
    private fun queryQuotesPermission(dataType: Int?, stockCode: String?) {
        viewModelScope.launch {
            // emitAll keeps this coroutine collecting until the permission flow completes.
            statusFlow.emitAll(QuotesPermissionUtil.hasUsRealTimeQuotePermission(dataType, stockCode))
        }
    }

    // 期权相对行情
    fun queryOptionQuotes(stockCode: String) {
        viewModelScope.launch {
            val fetchRequest = flow {
                emit(TradeApiFactory.orderApi().queryUsOptionRelatedStock(stockCode).convertOf())
            }
            // Fetch and onEach run on IO because of flowOn. catch swallows request errors and
            // leaves the flow empty, so onEmpty clears hqBean. Example: a result with dataType 0
            // is filtered out, so hqBean is also set to null.
            fetchRequest
                .filterNotNull()
                .filter { it.dataType != 0 }
                .onEach { queryQuotesPermission(it.dataType, it.securityCode) }
                .flowOn(Dispatchers.IO)
                .filterNotNull()
                .catch { emitAll(emptyFlow()) }
                .onEmpty { hqBean.value = null }
                .collect { hqBean.setValueAnyway(it) }
        }
    }
}
