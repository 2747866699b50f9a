/*
 * Loads a bond order's detail through a chain of network calls and publishes each result to the
 * view model's LiveData. Later steps read earlier results back from entrustDetailLD: its
 * isOptionCombine flag decides whether the delivery fare is loaded, and its dataType goes into the
 * gift order query. The comma-separated related order ids also decide whether the fare is loaded
 * or cleared. A null result from getExchangeTypeOrDisplay ends the run before any later LiveData
 * is touched.
 */
package com.dordevo.trade.order.orderdetail.vm

import api2.TradeApiFactory
import com.dordevo.trade.common.bean.fillDataTypes
import com.draledor.stock.coroutine.convertOf
import com.draledor.stock.ext.setValueAnyway
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs the queries in a fixed order, and each result reaches its LiveData on the main thread
 * before the next request starts.
 */
suspend fun OrderDetailVM.queryBondData(
    isRefresh: Boolean,
    exchangeType: String,
    flag: Int,
    tradeDate: Int?,
    scene: String?,
) {
    val orderId = orderIdLD.value?.takeIf { it.isNotBlank() } ?: return
    // A cached entrust detail is reused unless this is a refresh. Setting it on Main lets later
    // reads of entrustDetailLD.value see the new detail.
    val needEntrustDetailBond = entrustDetailLD.value == null || isRefresh
    if (needEntrustDetailBond) {
        val entrustDetailBond = TradeApiFactory.portfolioApi()
            .queryEntrustByOrderId(exchangeType, orderId, flag, tradeDate, 1, scene)
            .convertOf()
        if (entrustDetailBond != null) {
            listOf(entrustDetailBond).fillDataTypes(exchangeType)
        }
        withContext(Dispatchers.Main) {
            entrustDetailLD.setValueAnyway(entrustDetailBond)
        }
    }

    val exchangeTypeOrDisplay = getExchangeTypeOrDisplay() ?: return

    val relOrderResp = TradeApiFactory.tradeFinanceApi()
        .queryTradeViewIdOrOrderId(exchangeTypeOrDisplay, flag, orderId, null, null)
        .convertOf()
    val relOrderId = relOrderResp?.orderIds
    withContext(Dispatchers.Main) { orderIdsLD.setValueAnyway(relOrderId) }

    val entrustRecord = TradeApiFactory.portfolioApi()
        .querySuccessEntrustList(exchangeTypeOrDisplay, orderId, flag, scene)
        .convertOf()
    withContext(Dispatchers.Main) { entrustDetailRecordLD.setValueAnyway(entrustRecord?.successEntrustList) }

    // Example: " 1001, 1002 ,1001" gives [1001, 1002], which has size 2, so the fare is cleared
    // unless the order is an option combine. A null or blank string gives size 0, so the fare is
    // queried.
    val relOrderIds = relOrderId.orEmpty()
        .split(',')
        .map { it.trim() }
        .filter { it.isNotEmpty() }.distinct()

    val shouldQueryDeliverFare = entrustDetailLD.value?.isOptionCombine == true || relOrderIds.size <= 1
    if (!shouldQueryDeliverFare) {
        withContext(Dispatchers.Main) { deliverFareLD.setValueAnyway(null) }
    } else {
        val localDeliverFareResp = deliverFareLD.value
        val deliverFareResp = when {
            // A non-numeric order id cannot be sent as a Long, so the fare becomes null. Otherwise
            // a cached fare is kept unless this is a refresh.
            orderId.toLongOrNull() == null -> null
            isRefresh || localDeliverFareResp == null -> TradeApiFactory.tradeFinanceApi().queryDeliverFareByOrder(
                exchangeTypeOrDisplay,
                flag,
                orderId.toLong(),
                null,
            ).convertOf()
            else -> localDeliverFareResp
        }
        withContext(Dispatchers.Main) { deliverFareLD.setValueAnyway(deliverFareResp) }
    }

    // dataType is null when the entrust detail query returned null.
    val giftOrderQueryResp = TradeApiFactory.transVipApi()
        .giftOrderQuery(orderId, entrustDetailLD.value?.dataType?.toString())
        .convertOf()
    withContext(Dispatchers.Main) { couponDetailLD.setValueAnyway(giftOrderQueryResp?.giftInfo) }
}
