/*
 * Supplies detailed quotes through BaseDataService. fetchOnce rebuilds the queryDetail requester
 * for the requested codes before delegating to the base fetch. customSubscribeAction narrows the
 * codes with filterByPermission before opening a subscription on the detail socket channel. Pushed
 * snapshots reach applySnapShot, which looks up the bean held in sourceForSocket by security code,
 * updates it through SnapShotUpdater and marks it for price tracing. The same socketReceiver is
 * passed to both subscribe and unSubscribe.
 */
package com.hs.kmp.biz.quote.stockCenter.service

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.biz.trade.TradeQuotePriceTrace
import com.hs.kmp.biz.quote.provider.QuoteDC
import com.hs.kmp.biz.quote.provider.socket.SocketDC
import com.hs.kmp.biz.quote.stockCenter.ErrorInfo
import com.hs.kmp.biz.quote.stockCenter.QuoteType
import com.hs.kmp.biz.quote.stockCenter.SnapShotUpdater
import com.hs.kmp.biz.quote.stockCenter.bean.SnapShotBean
import com.hs.kmp.biz.quote.stockCenter.bean.StockDetailQuoteBean
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.intf.DcApiRequester
import com.hs.kmp.datacenter.model.StockParam
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.serialization.encodeToString

/**
 * 详情类实现类
 */
class DetailQuoteService : BaseDataService<StockDetailQuoteBean>() {

    override val topicId: String = "17"

    override val url: String = "/hq/queryDetailBySecurityCode"

    override val quoteType: QuoteType = QuoteType.DETAIL_QUOTE

    /**
     * The initial requester carries no params; fetchOnce replaces it on every call.
     */
    override var requester: DcApiRequester<List<StockDetailQuoteBean>> =
        QuoteDC.instance.get().queryDetail(null)

    override fun fetchOnce(
        codes: List<StockParam>,
        read: DcReadStrategyType,
        dispatcher: CoroutineDispatcher?,
        callback: (Map<String, StockDetailQuoteBean>?, Boolean, ErrorInfo?) -> Unit
    ) {
        HSKLog.i(currentTag, "#SCDebug: 查询详细行情")
        // Reassigned before delegating, so the requester matches these codes by the time
        // super.fetchOnce runs.
        requester = QuoteDC.instance.get().queryDetail(params = codes)
        super.fetchOnce(codes, read,dispatcher,callback)
    }

    override fun customSubscribeAction(codes: List<StockParam>) {
        // Only codes that pass filterByPermission with true are subscribed. A null or empty result
        // subscribes nothing.
        val codesToSub = filterByPermission(codes, true)
        if (codesToSub.isNullOrEmpty()) return
        startSocketSubScribe(codesToSub)
    }

    override fun startSocketSubScribe(codes: List<StockParam>) {
        if (codes.isEmpty()) return
        // The JSON only feeds the log line. On failure the error is logged, null is printed, and
        // the subscription still goes ahead.
        val subJsonStr = try {
            JsonUtils.json.encodeToString(codes)
        } catch (e: Exception) {
            HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
            null
        }
        HSKLog.i(currentTag, "#SCDebug: 发起Socket订阅$subJsonStr")

        SocketDC.detail().subscribe(socketReceiver, codes)
    }

    override fun cancelSocketSubScribe(codes: List<StockParam>) {
        if (codes.isEmpty()) return
        val unsubJsonStr = try {
            JsonUtils.json.encodeToString(codes)
        } catch (e: Exception) {
            HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
            null
        }
        HSKLog.i(currentTag, "#SCDebug: 取消Socket订阅:$unsubJsonStr")

        // Uses the same socketReceiver that startSocketSubScribe registered on the detail channel.
        SocketDC.detail().unSubscribe(socketReceiver, codes)
    }

    override fun applySnapShot(data: SnapShotBean?): StockDetailQuoteBean? {
        data ?: return null
        HSKLog.i(currentTag, "#SCDebug: sourceForSocket ${sourceForSocket.keys}")
        // A snapshot for a code with no held bean is dropped with null. Otherwise the held bean
        // itself is updated and returned.
        val sourceBean = sourceForSocket[data.securityCode] ?: return null
        SnapShotUpdater.instance.update(snapShot = data, sourceData = sourceBean)
        TradeQuotePriceTrace.instance.markDetail(sourceBean, "DETAIL_SOCKET")
        HSKLog.i(currentTag, "#SCDebug: ${sourceBean.securityCode}完成Socket数据转换")
        return sourceBean
    }

    override val currentTag: String = "DetailQuoteService"
}
