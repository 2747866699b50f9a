package com.dordevo.trade.order.orderdetail.vm

import api2.TradeApiFactory
import api2.TradeFinanceApiDefaults
import com.dordevo.trade.common.bean.fillDataTypes
import com.draledor.stock.coroutine.convertOf
import com.draledor.stock.coroutine.convertOfOld
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs the queries in a fixed order, and each result reaches its bondQuery handler on the main
 * thread before the next request starts.
 */
suspend fun OrderDetailVM.queryBondData(
    isRefresh: Boolean,
    exchangeType: String,
    flag: Int,
    tradeDate: Int?,
    scene: String,
) {
    val orderId = orderIdLD.value?.takeIf { it.isNotBlank() } ?: return
    // A non-refresh call reuses the stored detail, which later steps also read.
    val needEntrustDetailBond = entrustDetailLD.value == null || isRefresh
    if (needEntrustDetailBond) {
        val entrustDetailBond = TradeApiFactory.portfolioApi()
            .queryEntrustDetail(exchangeType, orderId, flag, tradeDate, 1, scene)
            .convertOf()
        if (entrustDetailBond != null) {
            fillDataTypes(listOf(entrustDetailBond), exchangeType)
        }
        withContext(Dispatchers.Main) {
            // Called even when the detail response is null.
            bondQuery2(entrustDetailBond)
        }
    }

    val exchangeTypeOrDisplay = getExchangeTypeOrDisplay() ?: return

    val relOrderResp = TradeApiFactory.tradeFinanceApi()
        .queryTradeViewIdOrOrderId(exchangeTypeOrDisplay, flag, orderId, null, null)
        .convertOf()
    val relOrderId = relOrderResp?.orderIds
    withContext(Dispatchers.Main) { bondQuery3(relOrderId) }

    val entrustRecord = TradeApiFactory.portfolioApi()
        .queryEntrustDetailList(exchangeTypeOrDisplay, orderId, flag, scene)
        .convertOf()
    withContext(Dispatchers.Main) { bondQuery4(entrustRecord) }

    // For example, "12, 34,,12" becomes ["12", "34"].
    val relOrderIds = relOrderId.orEmpty()
        .split(',')
        .map { it.trim() }
        .filter { it.isNotEmpty() }.distinct()

    // Fare is fetched only for option combines or orders with at most one related id.
    val shouldQueryDeliverFare = entrustDetailLD.value?.isOptionCombine == true || relOrderIds.size <= 1
    if (!shouldQueryDeliverFare) {
        withContext(Dispatchers.Main) { bondQuery5() }
    } else {
        val localDeliverFareResp = deliverFareLD.value
        val deliverFareResp = when {
            // A non-numeric order id gives a null fare and sends no request, so toLong below
            // cannot throw.
            orderId.toLongOrNull() == null -> null
            isRefresh || localDeliverFareResp == null -> TradeFinanceApiDefaults.queryDeliverFareByOrderWithDefaults(
                TradeApiFactory.tradeFinanceApi(),
                exchangeTypeOrDisplay,
                flag,
                orderId.toLong(),
                null,
                // mask 8 leaves the fourth argument at its default
                8,
                null,
            ).convertOfOld()
            else -> localDeliverFareResp
        }
        withContext(Dispatchers.Main) { bondQuery6(deliverFareResp) }
    }

    val giftOrderQueryResp = TradeApiFactory.transVipApi()
        .giftOrderQuery(orderId, entrustDetailLD.value?.dataType?.toString())
        .convertOf()
    withContext(Dispatchers.Main) { bondQuery7(giftOrderQueryResp) }
}
