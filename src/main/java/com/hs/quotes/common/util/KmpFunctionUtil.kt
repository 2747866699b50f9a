/*
 * Routes quote permission and night session checks to shared quote utilities, and wraps simple
 * quote network queries in callbacks. Futures data types are checked against
 * DataTypePermissionUtil, while other data types go through QuoteRealtimePermissionUtil. US
 * options in isPermittedForMarket use their own option permission checks. The query methods launch
 * on globalScope with the IO dispatcher and switch to Main before calling back, so callers get
 * results on the main thread. No state is kept between calls.
 */
package com.hs.quotes.common.util

import com.hs.kmp.biz.quote.QuotesNet
import com.hs.kmp.biz.quote.permisson.FunctionType
import com.hs.kmp.biz.quote.permisson.QuotePermissionFunctionMgr
import com.hs.kmp.biz.quote.stockCenter.bean.StockSimpleQuoteBean
import com.hs.kmp.biz.quote.util.NightSessionUtil
import com.hs.kmp.biz.quote.util.QuoteRealtimePermissionUtil
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.kmp.datacenter.model.StockParam
import com.hs.kmp.datacenter.util.globalScope
import com.dordevo.lib.basekit.ResultCallback
import com.draledor.common.tools.parseIntValue
import com.draledor.stock.tool.FutureDataTypeUtil
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.isSuccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object KmpFunctionUtil {
    fun isNightSessionActive(code: String?, dataType: String?): Boolean {
        return NightSessionUtil.hasStockParam(code, dataType)
    }

    fun isInNightSession(code: String?, dataType: String?) =
        NightSessionUtil.hasNightQuotePermission(code, dataType)

    fun checkQuotePermission(dataType: String?, code: String?) =
        QuoteRealtimePermissionUtil.checkRealtimeByDataType(dataType, code)

    /**
     * Delegates to checkRealTimePermission with a null code, so for non-futures data types the
     * realtime flag check runs without a code.
     */
    @Deprecated("由于kmp包的问题,必须要传code,请及时更改")
    fun hasPermissionWithoutCode(dataType: String?,isRealTime: String?): Boolean {
        return checkRealTimePermission(dataType,null,isRealTime)
    }

    fun isPermittedForMarket(dataType: String?, code: String?, mktType: Int): Boolean {
        if (MarketTypeChecker.isUsOption(dataType)) {
            // A mktType of -1 selects the pre-market option permission, and any other value uses
            // hasPermissionQ; in both branches the result is the negation of that permission.
            if (mktType == -1) {
                return !KmpQuotesPermissionUtil.hasPreMarketOptionPermission()
            }
            return !PermissionChecker.hasPermissionQ()
        } else {
            return checkRealTimePermission(dataType, code, null)
        }
    }

    /**
     * Futures use the given realtime flag if present, otherwise the data type permission.
     */
    fun checkRealTimePermission(
        dataType: String?,
        code: String?,
        isRealTime: String?
    ): Boolean {
        if ((FutureDataTypeUtil.isFutureDataType(dataType.parseIntValue()))) {
            // With no flag given, the data type permission decides, inverted. A flag of "0" yields
            // true, and any other non-blank flag, such as "1", yields false.
            if (isRealTime.isNullOrBlank()) {
                return !DataTypePermissionUtil.hasPermission(dataType.parseIntValue())
            }
            return isRealTime == "0"
        } else {
            return QuoteRealtimePermissionUtil.checkRealtimeFlag(dataType, code, isRealTime)
        }
    }

    fun isPermittedByDataType(dataType: String?): Boolean {
        // Unlike checkRealTimePermission, the futures result here is not inverted, and futures are
        // detected by data type key rather than by the parsed number.
        if (FutureDataTypeUtil.isFutureDataTypeKey(dataType)) {
            return DataTypePermissionUtil.hasPermission(dataType.parseIntValue())
        } else {
            return QuoteRealtimePermissionUtil.checkCurrentPermission(dataType)
        }
    }

    suspend fun getFunctionList(dataType: String?, code: String?): List<FunctionType>? {
        return QuotePermissionFunctionMgr.getFunctionsForStockDetail(dataType, code)
    }

    fun querySingleSimpleBySecurityCodes(
        securityCode: String?,
        dataType: String?,
        callback: ResultCallback<StockSimpleQuoteBean>?
    ) {
        // The query runs on IO and the callback on Main; a failed query reports null to the
        // callback rather than an error.
        globalScope.launch(Dispatchers.IO) {
            val result = QuotesNet.querySimpleBySecurityCodes(securityCode, dataType)
            withContext(Dispatchers.Main) {
                if (result.isSuccess()) {
                    callback?.onResult(result.get())
                } else {
                    callback?.onResult(null)

                }
            }

        }


    }

    fun querySimpleBySecurityCodes(
        list: List<StockParam>?,
        global: Boolean,
        callback: ResultCallback<List<StockSimpleQuoteBean>>?,
        onFiled: (value: String) -> Unit
    ) {
        globalScope.launch(Dispatchers.IO) {
            val result = QuotesNet.querySimpleBySecurityCodes(list, global)
            withContext(Dispatchers.Main) {
                if (result.isSuccess()) {
                    callback?.onResult(result.get())
                } else {
                    // On failure only onFiled receives the failure message and callback is not
                    // invoked, so callers must handle both paths.
                    onFiled.invoke(result.failure().msg)

                }
            }

        }


    }


}
