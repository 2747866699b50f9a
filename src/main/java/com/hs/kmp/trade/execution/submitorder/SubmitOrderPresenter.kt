/*
 * Validates and dispatches order modification and submission. Each suspend method first turns a
 * missing required field into a failed Result holding an HsNetworkException with code "-1" and the
 * toLocal(MR.strings.trade_app_6_109) message. Otherwise it builds a request object carrying every
 * argument plus this presenter and hands that object's invoke to a Result request helper.
 * encodeEnableBalance turns a balance into a one-field JSON string.
 */
package com.hs.kmp.trade.execution.submitorder

import com.github.kittinunf.result.Result
import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.util.request
import com.hs.kmp.biz.util.requestNotNull
import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class SubmitOrderPresenter {
    companion object {}

    /**
     * Checks entrustId, stockCode, entrustAmount, entrustBs and exchangeType in that order; the
     * first null ends in failure and no request is built. The non-null String parameters are not
     * checked.
     */
    suspend fun modifyOrder(
        entrustId: String?,
        stockCode: String?,
        entrustPrice: String,
        entrustAmount: String?,
        entrustBs: Int?,
        exchangeType: String?,
        cashAvailableToOpen: String,
        enableBalance: String,
        sessionType: String
    ): Result<SubmitOrderResult?, HsNetworkException> = if (null == entrustId) {
        // All five branches build an identical error, so the failure does not say which field was
        // null.
        Result.failure(HsNetworkException("-1", toLocal(MR.strings.trade_app_6_109), false))
    } else if (null == stockCode) {
        Result.failure(HsNetworkException("-1", toLocal(MR.strings.trade_app_6_109), false))
    } else if (null == entrustAmount) {
        Result.failure(HsNetworkException("-1", toLocal(MR.strings.trade_app_6_109), false))
    } else if (null == entrustBs) {
        Result.failure(HsNetworkException("-1", toLocal(MR.strings.trade_app_6_109), false))
    } else if (null == exchangeType) {
        Result.failure(HsNetworkException("-1", toLocal(MR.strings.trade_app_6_109), false))
    } else {
        // Result.request gets the block's invoke as a function reference; success may carry a null
        // SubmitOrderResult.
        Result.request(
            ModifyOrderBlock(
                code = stockCode,
                entrustPrice= entrustPrice,
                amount = entrustAmount,
                exchange = exchangeType,
                id = entrustId,
                bs = entrustBs,
                cashAvailableToOpen = cashAvailableToOpen,
                sessionType = sessionType,
                presenter = this,
                enableBalance = enableBalance
            )::invoke
        )
    }

    /**
     * Builds a one-key JSON object with the value kept as a string: "100.5" becomes
     * {"enableBalance":"100.5"}.
     */
    internal fun encodeEnableBalance(enableBalance: String) = buildJsonObject {
        put("enableBalance", enableBalance)
    }.toString()

    /**
     * Requires stockCode, entrustAmount, entrustBs and exchangeType, with no entrustId; the other
     * nullable arguments, orderValidity through vpn, are passed on unchecked.
     */
    suspend fun submitOrder(
        stockCode: String?,
        entrustPrice: String,
        entrustAmount: String?,
        entrustBs: Int?,
        entrustType: Int,
        exchangeType: String?,
        cashAvailableToOpen: String,
        enableBalance: String,
        sessionType: String,
        orderValidity: String?,

        source: Int?,
        dataType: String?,
        forcedOrder: Boolean,
        tradePromptMask: Int,
        orderType: Int?,
        strategyId :String?,
        orderLegs :String?,

        longitude: String?,
        latitude: String?,
        mcc: String?,
        mnc: String?,
        vpn : String?
    ): Result<SubmitOrderResult, HsNetworkException> = if (null == stockCode) {
        Result.failure(HsNetworkException("-1", toLocal(MR.strings.trade_app_6_109), false))
    } else if (null == entrustAmount) {
        Result.failure(HsNetworkException("-1", toLocal(MR.strings.trade_app_6_109), false))
    } else if (null == entrustBs) {
        Result.failure(HsNetworkException("-1", toLocal(MR.strings.trade_app_6_109), false))
    } else if (null == exchangeType) {
            Result.failure(HsNetworkException("-1", toLocal(MR.strings.trade_app_6_109), false))
    } else {
        // requestNotNull is used so that success holds a non-null SubmitOrderResult, matching the
        // declared return type.
        Result.requestNotNull(
            SubmitOrderPresenterSubmitOrder2(
                code = stockCode,
                amount = entrustAmount,
                entrustPrice = entrustPrice,
                bs = entrustBs,
                entrustType = entrustType,
                exchange = exchangeType,
                cashAvailableToOpen = cashAvailableToOpen,
                sessionType = sessionType,
                orderValidity =orderValidity,

                source =  source,
                dataType =  dataType,
                orderType = orderType,
                forcedOrder =  forcedOrder,
                tradePromptMask = tradePromptMask,

                longitude = longitude,
                latitude = latitude,
                mcc = mcc,
                mnc = mnc,
                vpn = vpn,
                presenter = this,
                enableBalance = enableBalance,
                strategyId= strategyId,
                orderLegs = orderLegs
            )::invoke
        )
    }
}
