/*
 * Writes trade-page events to HSKLog under fixed keys with isMustShow set. One function records a
 * buying-power request with its parameters, and the other logs a free-text message as the
 * description.
 */
package com.dordevo.trade.eventstatitics

import com.hs.kmp.baselib.logger.HSKLog

object TradeUploadLogan {
    /**交易模块日志Logan接口*/
    fun logMaxAvailableAssetNetRequest(
        isModifyOrder: Boolean,
        stock_ID: String?,
        datatype: String?,
        market_type: String?,
        netStatus: String?,
        failMessage: String?
    ) {
        // failMessage is logged under failure_reason, and null arguments go into the map as they
        // are.
        HSKLog.info(key = "tradepage_MaxAvailableAssetNetRequest",
            des = "最大购买力请求",
            params = mapOf(
                "isModifyOrder" to isModifyOrder,
                "stock_ID" to stock_ID,
                "datatype" to datatype,
                "market_type" to market_type,
                "netStatus" to netStatus,
                "failure_reason" to failMessage,
            ),
            isMustShow = true
        )
    }

    fun maxAvailableAssetNetRequestBeforePageStatus(
        msg: String,
    ) {
        HSKLog.info(key = "tradepage_MaxAvailableAssetNetRequestBeforePageStatus",
            des = msg,
            isMustShow = true
        )
    }
}
