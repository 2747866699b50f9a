/*
 * Serves basic quote data for one stock at a time and rejects any other list size through the
 * callback with error code "-1". fetchOnce reassigns requester for the given code and dataType
 * before delegating to the base fetch. Socket pushes arrive as snapshots, which applySnapShot
 * merges into the bean cached in sourceForSocket. customSubscribeAction keeps a single live
 * subscription: it unsubscribes the other tracked codes, drops them from the four maps, then
 * subscribes the permitted codes.
 */
package com.hs.kmp.biz.quote.stockCenter.service

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.provider.QuoteDC
import com.hs.kmp.biz.quote.provider.socket.SocketDC
import com.hs.kmp.biz.quote.stockCenter.BasicDataUtil
import com.hs.kmp.biz.quote.stockCenter.ErrorInfo
import com.hs.kmp.biz.quote.stockCenter.QuoteType
import com.hs.kmp.biz.quote.stockCenter.bean.SnapShotBean
import com.hs.kmp.biz.quote.stockCenter.bean.StockBasicQuoteBean
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.intf.DcApiRequester
import com.hs.kmp.datacenter.model.StockParam
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.serialization.encodeToString

class BasicQuoteService:BaseDataService<StockBasicQuoteBean>() {
    override val url: String
        get() = "/hqBasic/queryBasic"
    override val topicId: String
        get() = "17"
    override val quoteType: QuoteType
        get() = QuoteType.BASIC_INFO
    override val currentTag: String
        get() = "BasicQuoteService"
    /**
     * This default has no code or data type; fetchOnce replaces it on each valid call.
     */
    override var requester: DcApiRequester<List<StockBasicQuoteBean>> = QuoteDC.get().queryBasic(null, null)

    override fun applySnapShot(data: SnapShotBean?): StockBasicQuoteBean? {
        data?:return null

        // A snapshot for a code with no cached bean, such as one removed by customSubscribeAction,
        // is dropped as null.
        val source: StockBasicQuoteBean = sourceForSocket[data.securityCode] ?: return null

        BasicDataUtil.applySnapShot(data, source)
        HSKLog.i(currentTag, "#SCDebug: 完成Socket数据转换")
        // The merged bean is the same instance that stays in sourceForSocket.
        return source
    }

    // Encodes the codes as JSON for logging; null if encoding fails
    private fun encodeCodes(codes: List<StockParam>): String? =
        try {
            JsonUtils.json.encodeToString(codes)
        } catch (e: Exception) {
            HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
            null
        }

    override fun cancelSocketSubScribe(codes: List<StockParam>) {
        // An empty list skips both the log line and the unsubscribe call.
        if (codes.isEmpty()) {
            return
        }
        HSKLog.i(currentTag, "#SCDebug: 取消Socket订阅:${encodeCodes(codes)}")
        SocketDC.basic().unSubscribe(receiver = socketReceiver, stocks = codes)
    }

    override fun customSubscribeAction(codes: List<StockParam>) {
        // Only the first code decides which subscription survives; an empty list does nothing at
        // all.
        codes.firstOrNull()?.let { cur ->
            //new code 与 已订阅 code 不同，需要取消旧code订阅
            val staleCodes = subMap.keys.filter { it != cur.securityCode }.filter { dataTypeMap[it] != null }
            // Codes with no stored data type were filtered out above, so they are neither
            // unsubscribed nor removed. Example: subMap holds A and B and the new code is A, so
            // only B is cancelled.
            val staleParams = staleCodes.map { StockParam(securityCode = it, dataTypeMap[it]) }
            if (staleParams.isNotEmpty()) {
                HSKLog.i(currentTag, "#SCDebug: 无脑取消Socket订阅${encodeCodes(staleParams)}")
                cancelSocketSubScribe(codes = staleParams)
                // Clearing sourceForSocket as well stops later snapshots for a stale code from
                // being applied.
                staleParams.forEach {
                    subMap.remove(it.securityCode)
                    dataTypeMap.remove(it.securityCode)
                    callBackMap.remove(it.securityCode)
                    sourceForSocket.remove(it.securityCode)
                }
            }
            //需要过滤无权限的code
            val permittedCodes = filterByPermission(codes,true)
            // A null or empty permission result skips subscribing, but stale codes have already
            // been cleared.
            if (!permittedCodes.isNullOrEmpty()) startSocketSubScribe(codes = permittedCodes)
        }
    }

    override fun fetchOnce(
        codes: List<StockParam>,
        read: DcReadStrategyType,
        dispatcher: CoroutineDispatcher?,
        callback: (Map<String, StockBasicQuoteBean>?, Boolean, ErrorInfo?) -> Unit
    ) {
        // Zero codes or two or more codes fail here before any request is built.
        if(codes.size != 1) {
            HSKLog.error(currentTag,  "#SCDebug: fetchOnce error: 概要数据只支持一次查询一只股票")
            callback(null, false, ErrorInfo("-1", "概要数据只支持一次查询一只股票"))
            return
        }
        // Missing values become "", so the blank check below rejects them and names both in the
        // message.
        val code = codes.firstOrNull()?.securityCode ?: ""
        val dataType = codes.firstOrNull()?.dataType ?: ""
        if (code.isNotBlank() && dataType.isNotBlank()) {
            // requester is a shared field, so each call overwrites the previous code's requester.
            requester = QuoteDC.get().queryBasic(securityCode = code, dataType = dataType)
            super.fetchOnce(codes, read, dispatcher, callback)
        } else {
            callback(null, false, ErrorInfo("-1", "参数错误 code: $code, dataType: $dataType"))
        }
    }

    override fun startSocketSubScribe(codes: List<StockParam>) {
        if (codes.isEmpty()) {
            return
        }
        HSKLog.i(currentTag, "#SCDebug: 发起Socket订阅${encodeCodes(codes)}")
        SocketDC.basic().subscribe(receiver = socketReceiver, stocks = codes)
    }

    override fun subscribe(
        codes: List<StockParam>,
        callback: (Map<String, StockBasicQuoteBean>?, Boolean, ErrorInfo?) -> Unit
    ) {
        // This is the same single-stock rule as fetchOnce; only a one-element list reaches the
        // base subscribe.
        if(codes.size != 1) {
            HSKLog.error(currentTag,  "#SCDebug: subscribe error: 概要数据只支持一次订阅一只股票")
            callback(null, false, ErrorInfo("-1", "概要数据只支持一次订阅一只股票"))
            return
        }
        super.subscribe(codes, callback)
    }
}
