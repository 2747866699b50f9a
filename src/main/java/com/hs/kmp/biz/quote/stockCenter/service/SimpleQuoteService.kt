/*
 * Supplies simple quotes through BaseDataService, following the detail service's pattern but on
 * the basic socket channel. fetchOnce installs a querySimple requester for the requested codes
 * before delegating. Subscriptions are filtered by permission and go to SocketDC.basic() with the
 * shared socketReceiver. applySnapShot merges a pushed snapshot field by field into the bean held
 * in sourceForSocket, keeping the old value wherever the push carries null or blank text. It then
 * recomputes the change and change rate from the merged prices.
 */
package com.hs.kmp.biz.quote.stockCenter.service

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.provider.QuoteDC
import com.hs.kmp.biz.quote.provider.socket.SocketDC
import com.hs.kmp.biz.quote.stockCenter.ErrorInfo
import com.hs.kmp.biz.quote.stockCenter.QuoteType
import com.hs.kmp.biz.quote.stockCenter.bean.SnapShotBean
import com.hs.kmp.biz.quote.stockCenter.bean.StockSimpleQuoteBean
import com.hs.kmp.biz.quote.util.QuoteSeniorCalculate
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.intf.DcApiRequester
import com.hs.kmp.datacenter.model.StockParam
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.serialization.encodeToString

/*简单行情实现类*/
class SimpleQuoteService : BaseDataService<StockSimpleQuoteBean>() {

    override val url: String = "/hq/querySimpleBySecurityCodes"

    override val topicId: String = "17"

    override val quoteType: QuoteType = QuoteType.SIMPLE_QUOTE

    override var requester: DcApiRequester<List<StockSimpleQuoteBean>> =
        QuoteDC.instance.get().querySimple(null)

    /**
     * Treats null, empty and whitespace-only strings alike as absent, so a blank field in a push
     * never overwrites a held value.
     */
    private fun String?.nonBlankOrNull(): String? = takeIf { !it.isNullOrBlank() }

    override fun fetchOnce(
        codes: List<StockParam>,
        read: DcReadStrategyType,
        dispatcher: CoroutineDispatcher?,
        callback: (Map<String, StockSimpleQuoteBean>?, Boolean, ErrorInfo?) -> Unit
    ) {
        // Must run before super.fetchOnce so the requester is built for these codes rather than
        // the previous call's.
        requester = QuoteDC.instance.get().querySimple(params = codes)
        super.fetchOnce(codes, read,dispatcher,callback)
    }

    override fun applySnapShot(data: SnapShotBean?): StockSimpleQuoteBean? {
        data ?: return null
        // A blank security code cannot key sourceForSocket, so the snapshot is ignored. A code
        // with no held bean is ignored as well.
        val securityCode = data.securityCode.nonBlankOrNull() ?: return null
        val sourceBean = sourceForSocket[securityCode] ?: return null
        // Each field keeps the held value unless the push has non-blank text. For example,
        // lastPrice "" leaves the previous price, while "12.5" replaces it.
        sourceBean.stockStatus = data.stockStatus.nonBlankOrNull() ?: sourceBean.stockStatus
        sourceBean.lastPrice = data.lastPrice.nonBlankOrNull() ?: sourceBean.lastPrice
        sourceBean.preClosePrice = data.preClosePrice.nonBlankOrNull() ?: sourceBean.preClosePrice
        sourceBean.highestPrice = data.highestPrice.nonBlankOrNull() ?: sourceBean.highestPrice
        sourceBean.lowestPrice = data.lowestPrice.nonBlankOrNull() ?: sourceBean.lowestPrice
        sourceBean.tradeTime = data.tradeTime.nonBlankOrNull() ?: sourceBean.tradeTime
        sourceBean.volume = data.volume.nonBlankOrNull() ?: sourceBean.volume
        sourceBean.turnOver = data.turnOver.nonBlankOrNull() ?: sourceBean.turnOver
        // 涨跌数据由最新价和昨收价计算
        sourceBean.highAndLow = QuoteSeniorCalculate.instance.calculateChange(
            lastPrice = sourceBean.lastPrice,
            preClosePrice = sourceBean.preClosePrice
        )
        // Computed only after lastPrice and preClosePrice are merged, so a push with just a new
        // last price is still measured against the held previous close. Both change values are
        // replaced on every push rather than merged from the snapshot.
        sourceBean.highAndLowLimited = QuoteSeniorCalculate.instance.calculateChangeRate(
            lastPrice = sourceBean.lastPrice,
            preClosePrice = sourceBean.preClosePrice
        )
        // The 24-hour figures, including their change values, are copied from the push when
        // present rather than computed here.
        sourceBean.highest24h = data.highest24h.nonBlankOrNull() ?: sourceBean.highest24h
        sourceBean.lowest24h = data.lowest24h.nonBlankOrNull() ?: sourceBean.lowest24h
        sourceBean.volume24h = data.volume24h.nonBlankOrNull() ?: sourceBean.volume24h
        sourceBean.turnOver24h = data.turnOver24h.nonBlankOrNull() ?: sourceBean.turnOver24h
        sourceBean.highAndLowLimited24h =
            data.highAndLowLimited24h.nonBlankOrNull() ?: sourceBean.highAndLowLimited24h
        sourceBean.highAndLow24h = data.highAndLow24h.nonBlankOrNull() ?: sourceBean.highAndLow24h
        // Returns the same held instance the merge mutated.
        return sourceBean
    }

    override fun customSubscribeAction(codes: List<StockParam>) {
        // Only permitted codes are subscribed. A null or empty filter result skips the socket call
        // entirely.
        val codesToSub = filterByPermission(codes, true)
        if (codesToSub.isNullOrEmpty()) return
        startSocketSubScribe(codesToSub)
    }

    override fun startSocketSubScribe(codes: List<StockParam>) {
        if (codes.isEmpty()) return
        // The JSON only feeds the log. A serialisation failure is logged and the subscription
        // still proceeds.
        val subJsonStr = try {
            JsonUtils.json.encodeToString(codes)
        } catch (e: Exception) {
            HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
            null
        }
        HSKLog.i(currentTag, "#SCDebug: 发起Socket订阅$subJsonStr")
        SocketDC.basic().subscribe(socketReceiver, codes)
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

        // Uses the same socketReceiver and basic channel as startSocketSubScribe.
        SocketDC.basic().unSubscribe(socketReceiver, codes)
    }
    override val currentTag: String = "SimpleQuoteService"
}
