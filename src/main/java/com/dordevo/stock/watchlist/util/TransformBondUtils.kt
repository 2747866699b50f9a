/*
 * Builds quote snapshots for watchlist rows by fetching ordinary quotes and bond quotes through
 * two separate APIs, then merging them back in the order they were requested. createObservable
 * splits the request with MarketIconMapper.isBond and runs both calls inside a coroutine. It maps
 * bond responses onto QuotesSnapshot, optionally passes ordinary quotes through combineCode, and
 * emits one list. combineCode and combineInfo expand each row whose dataType is 20005 into its
 * legs via OptionStrategyUtil.optionCodes and net the legs into one synthetic snapshot, adding
 * legs with tradeDir "B" and subtracting all others. Each of the two uses an object-level map,
 * desMap or infoDesMap, which it clears and refills on every call as a code-to-quote index.
 */
package com.dordevo.stock.watchlist.util

import android.text.TextUtils
import android.util.ArrayMap
import app.api.market.ApiLocator
import com.alibaba.fastjson.JSONObject
import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.quotes.common.util.PermissionChecker
import com.dordevo.common.utils.enableString
import com.dordevo.option.OptionStrategyUtil
import com.dordevo.stock.bean.QuotesSnapshot
import com.dordevo.stock.bean.WatchlistBean
import com.dordevo.stock.watchlist.api.API
import com.dordevo.stock.watchlist.new_.helper.toFloatOrNaN
import com.dordevo.stock.watchlist.new_.helper.value
import com.draledor.common.config.QuotesConfig
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.coroutine.ScopeConfig
import com.draledor.stock.coroutine.convertOf
import com.draledor.stock.tool.MarketIconMapper
import com.draledor.stock.ui.market.optionchain.helper.AmountFormatter
import app.device.isEnabled
import io.reactivex.Observable
import kotlinx.coroutines.async
import app.chart2.WatchlistHelper
import kotlin.math.abs

object TransformBondUtils {

    /**
     * Index from securityCode to quote, rebuilt at the start of every combineCode call; when a
     * response holds two snapshots with the same code, the later one overwrites the earlier.
     */
    val desMap = ArrayMap<String, QuotesSnapshot>()
    /**
     * Same role for combineInfo; kept apart from desMap so combineInfo never clears the index that
     * combineCode fills.
     */
    val infoDesMap = ArrayMap<String, QuotesSnapshot>()

    /**
     * Emits exactly one list and then completes, or emits one error. Nothing is fetched until a
     * subscriber triggers Observable.create, which launches the work in ScopeConfig. The result
     * order follows requested, not the order of either response.
     */
    fun createObservable(
        requestUrl: String, requested: List<WatchlistBean>, hkRealSize: String
    ): Observable<List<QuotesSnapshot>> {

        return Observable.create { emitter ->
            ScopeConfig.launch {

                val remainingList = requested.toMutableList()
                // Every requested row lands in exactly one of others or bonds, so each row is
                // asked for by only one API.
                val others = remainingList.filter { !MarketIconMapper.isBond(it.dataType) }.toMutableList()
                val bonds = remainingList.filter { MarketIconMapper.isBond(it.dataType) }

                // 两个请求并行发出, 之后再分别等待结果
                val othersDeferred = if (others.isNotEmpty()) {
                    // Only pair.first, the code list, is sent; hkRealSize is passed through
                    // unchanged.
                    val pair = WatchlistHelper.buildCodeListWithCount(others)
                    async {
                        API.stockQuotationApi().queryMainPageQuotations(requestUrl, pair.first, hkRealSize)
                    }
                } else {
                    null
                }

                val bondsDeferred = if (bonds.isNotEmpty()) {
                    async {
                        // The request body is a JSON array with one object per bond, holding
                        // isinCode taken from securityCode and dataType written as a string.
                        ApiLocator.getBondApi().queryBondSimple(
                            FastJsonInstrumentation.toJSONString(bonds.map { old ->
                                JSONObject().apply {
                                    this["isinCode"] = old.securityCode
                                    this["dataType"] = old.dataType.toString()
                                }
                            }.toList())
                        )
                    }
                } else {
                    null
                }

                // The quotes call is awaited before the bond call. An exception from either await
                // or from convertOf goes to onError and the coroutine returns, so no partial list
                // is emitted. A request that was skipped leaves its side null.
                val (othersResp, bondsResp) = try {
                    othersDeferred?.await()?.convertOf() to bondsDeferred?.await()?.convertOf()
                } catch (e: Exception) {
                    emitter.onError(e)
                    return@launch
                }

                val list = mutableListOf<QuotesSnapshot>()
                othersResp?.let {
                    // When isEnabled holds, combineCode replaces each dataType-20005 row with a
                    // netted snapshot that carries the requested code and dataType; otherwise
                    // response entries are added as they came.
                    if (isEnabled) {
                        list.addAll(combineCode(requested, it))
                    } else {
                        list.addAll(it)
                    }
                }

                bondsResp?.let {
                    // A null bond dataType becomes 0, so a bond requested with a nonzero dataType
                    // but returned without one fails the match below and is dropped.
                    list.addAll(it.map { bondOld ->
                        QuotesSnapshot().apply {
                            this.securityCode = bondOld.isinCode
                            this.name = bondOld.name
                            this.lastPrice = bondOld.price
                            this.preClosingPrice = bondOld.preClosePrice
                            this.highAndLow = bondOld.highAndLow
                            this.highAndLowLimited = bondOld.highAndLowLimited
                            this.dataType = bondOld.dataType ?: 0
                        }
                    }.toList())
                }

                // Rebuilds the list in request order, matching on both securityCode and dataType.
                // Requested rows with no match are omitted, and a row requested twice yields the
                // first match twice. If both responses were absent, an empty list is emitted.
                val finalList = mutableListOf<QuotesSnapshot>()
                requested.forEach { new ->
                    list.find { it.securityCode == new.securityCode && it.dataType == new.dataType }?.let {
                        finalList.add(it)
                    }
                }

                emitter.onNext(finalList)
                emitter.onComplete()
            }
        }
    }

    /**
     * Returns at most one snapshot per srcList row, in srcList order; a null srcList or desList
     * gives an empty list. Other rows are looked up by securityCode alone and dropped if missing,
     * while a combo row is always added, even when none of its legs has a quote.
     */
    fun combineCode(srcList: List<WatchlistBean>?, desList: List<QuotesSnapshot>?): List<QuotesSnapshot> {
        desMap.clear()
        val list = mutableListOf<QuotesSnapshot>()
        desList?.map {
            desMap[it.securityCode] = it
        }

        srcList?.let { src ->
            desList?.let { des ->
                for (index in 0 until src.size) {
                    src.getOrNull(index)?.let { srcItem ->
                        // 组合
                        if (srcItem.dataType == 20005) {
                            val combine = QuotesSnapshot()
                            var lastPrice = 0f
                            var bidPrice = 0f
                            var askPrice = 0f
                            var highAndLow = 0f
                            var preclose = 0f
                            var volume = 0
                            var thigh = 0f
                            var tlow = 0f
                            var lotSize = 0
                            var optionPrice = 0f
                            var status = ""
                            var statusFinish = false
                            var realTime = true
                            var firstLotSize = 0
                            var isFreezAll = false
                            var isFreezBid = false
                            var isFreezAsk = false
                            // Worked example: a buy leg with last 2.5, bid 2.4, ask 2.6 and weight
                            // 1, plus a sell leg with last 1.0, bid 0.9, ask 1.1 and weight 2,
                            // gives last 2.5−2.0=0.5, bid 2.4−2.2=0.2 and ask 2.6−1.8=0.8.
                            OptionStrategyUtil.optionCodes(srcItem.securityCode).values.forEach { item ->
                                val code = item.securityCode
                                val tradeDir = item.tradeDir
                                // A proportion that parses to 0, including an unparsable one, is
                                // treated as 1, so the leg still counts at full weight rather than
                                // vanishing.
                                var pro = TextFormatUtils.parseIntOrZero(item.proportion)
                                if (pro == 0) {
                                    pro = 1
                                }
                                desMap[code]?.let {

                                    // These three prices may be NaN; a NaN leg adds nothing to its
                                    // sum and instead sets the matching freeze flag, while the
                                    // other fields parse to 0 and always contribute.
                                    val lastPriceTemp = it.lastPrice.toFloatOrNaN
                                    val bidPriceTemp = it.bidPrice.toFloatOrNaN
                                    val askPriceTemp = it.askPrice.toFloatOrNaN
                                    val highAndLowTemp = TextFormatUtils.parseFloatOrZero(it.highAndLow)
                                    val precloseTemp = TextFormatUtils.parseFloatOrZero(it.preClosingPrice)
                                    val volumeTemp = TextFormatUtils.parseIntOrZero(it.volume)
                                    val thighTemp = TextFormatUtils.parseFloatOrZero(it.highPrice)
                                    val tlowTemp = TextFormatUtils.parseFloatOrZero(it.lowPrice)
                                    val lotSizeTemp = TextFormatUtils.parseIntOrZero(it.lotSize)
                                    val optionPriceTemp = TextFormatUtils.parseFloatOrZero(it.optionPrice)
                                    // Only "B" adds; any other tradeDir value, including null, is
                                    // subtracted.
                                    if (TextUtils.equals(tradeDir, "B")) {
                                        if (!lastPriceTemp.isNaN()) {
                                            lastPrice += lastPriceTemp * pro
                                        } else {
                                            isFreezAll = true
                                        }
                                        if (!bidPriceTemp.isNaN()) {
                                            bidPrice += bidPriceTemp * pro
                                        } else {
                                            isFreezBid = true
                                        }
                                        if (!askPriceTemp.isNaN()) {
                                            askPrice += askPriceTemp * pro
                                        } else {
                                            isFreezAsk = true
                                        }
                                        optionPrice += optionPriceTemp * pro
                                        highAndLow += highAndLowTemp * pro
                                        preclose += precloseTemp * pro
                                        thigh += thighTemp * pro
                                        tlow += tlowTemp * pro
                                    } else {
                                        if (!lastPriceTemp.isNaN()) {
                                            lastPrice -= lastPriceTemp * pro
                                        } else {
                                            isFreezAll = true
                                        }
                                        // 卖出方向时买价与卖价互换
                                        if (!askPriceTemp.isNaN()) {
                                            bidPrice -= askPriceTemp * pro
                                        } else {
                                            isFreezBid = true
                                        }
                                        if (!bidPriceTemp.isNaN()) {
                                            askPrice -= bidPriceTemp * pro
                                        } else {
                                            isFreezAsk = true
                                        }
                                        optionPrice -= optionPriceTemp * pro
                                        highAndLow -= highAndLowTemp * pro
                                        preclose -= precloseTemp * pro
                                        thigh -= thighTemp * pro
                                        tlow -= tlowTemp * pro
                                    }

                                    // 第一只取原值, 之后取较小值
                                    if (firstLotSize == 0) {
                                        volume = volumeTemp
                                        lotSize = lotSizeTemp
                                        firstLotSize = 1
                                    } else {
                                        volume = volume.coerceAtMost(volumeTemp)
                                        lotSize = lotSize.coerceAtMost(lotSizeTemp)
                                    }
                                    // 取得最低的
                                    val isUsRealTime = if (MarketTypeChecker.isUsOption(it.dataType.toString())) {
                                        !PermissionChecker.hasPermissionQ()
                                    } else {
                                        QuotesConfig.isHkDelayed
                                    }

                                    // Latches: once any leg sets realTime to false, later legs
                                    // cannot restore it. quotesRealTime is written only for legs
                                    // that have a quote, so a combo with none keeps its default.
                                    if (realTime && isUsRealTime) {
                                        realTime = false
                                    }
                                    combine.quotesRealTime = realTime.enableString()
                                    // 取停牌
                                    it.status?.let { s ->
                                        if (!statusFinish) {
                                            val stockStatus = if (TextUtils.equals(s, "8")) {
                                                statusFinish = true
                                                s
                                            } else {
                                                s
                                            }
                                            status = stockStatus
                                        }
                                    }
                                }
                            }
                            // A final status of "8" blanks every price field; any other status,
                            // including an empty one, takes the computed values.
                            if (!TextUtils.equals(status, "8")) {
                                // Each freeze flag records that at least one leg lacked that
                                // price, and it is handed to value together with the partial sum.
                                combine.lastPrice = lastPrice.value(isFreezAll)
                                combine.bidPrice = bidPrice.value(isFreezBid)
                                combine.askPrice = askPrice.value(isFreezAsk)
                                combine.highAndLow = AmountFormatter.formatAmount(highAndLow.toString(), 2)
                                combine.preClosingPrice = preclose.toString()
                                // With a net preclose of 0 no percentage is derived; if lastPrice
                                // is also 0, "--" replaces whatever value produced.
                                if (preclose == 0f) {
                                    combine.highAndLowLimited = ""
                                    if (lastPrice == 0f) {
                                        combine.lastPrice = "--"
                                    }
                                } else {
                                    // abs keeps the sign of the change when the net preclose is
                                    // negative; for example, highAndLow 0.3 over preclose −1.5
                                    // gives 20 before formatting.
                                    combine.highAndLowLimited =
                                        AmountFormatter.formatAmount(((highAndLow / abs(preclose)) * 100).toString(), 2)
                                }
                                combine.highPrice = thigh.toString()
                                combine.lowPrice = tlow.toString()
                                combine.lotSize = lotSize.toString()
                                combine.volume = volume.toString()
                                // Uses the netted bid and ask sums; with the worked example,
                                // (0.2+0.8)/2 = 0.5.
                                combine.midPrice = AmountFormatter.formatAmount(((bidPrice + askPrice) / 2).toString(), 2)
                                combine.optionPrice = optionPrice.toString()

                                // A missing last price on any leg blanks both change fields even
                                // though they were computed.
                                if (isFreezAll){
                                    combine.highAndLow = ""
                                    combine.highAndLowLimited = ""
                                }
                            } else {
                                combine.lastPrice = ""
                                combine.bidPrice = ""
                                combine.askPrice = ""
                                combine.highAndLow = ""
                                combine.preClosingPrice = ""
                                combine.highAndLowLimited = ""
                                combine.highPrice = ""
                                combine.lowPrice = ""
                                combine.lotSize = ""
                                combine.volume = ""
                                combine.midPrice = ""
                                combine.optionPrice = ""

                            }
                            // Code and dataType are copied from the request row, so the snapshot
                            // passes the code-and-dataType match in createObservable.
                            combine.name = OptionStrategyUtil.showCombineStockName(srcItem.securityCode)
                            combine.securityCode = srcItem.securityCode
                            combine.optionDate = srcItem.optionDate
                            combine.status = status
                            combine.dataType = srcItem.dataType
                            combine.marketType = srcItem.marketType
                            combine.stockAlias = srcItem.stockAlias

                            list.add(combine)
                        } else {
                            // Rows other than combos reuse the response snapshot object itself,
                            // not a copy made here.
                            desMap[srcItem.securityCode]?.let {
                                list.add(it)
                            }
                        }
                    }
                }
            }
        }
        return list
    }

    /**
     * Applies the same netting to StockBaseInfo rows keyed by stockCode, with these differences:
     * legs are unweighted, missing prices parse as 0 instead of NaN, and there are no freeze
     * flags, no real-time marking and no status. Null inputs give an empty list, and rows that are
     * not combos and lack a quote are dropped.
     */
    fun combineInfo(srcList: List<StockBaseInfo>?, desList: List<QuotesSnapshot>?): List<QuotesSnapshot> {
        infoDesMap.clear()
        val list = mutableListOf<QuotesSnapshot>()
        desList?.map {
            infoDesMap[it.securityCode] = it
        }
        srcList?.let { src ->
            desList?.let { des ->
                for (index in 0 until src.size) {
                    src.getOrNull(index)?.let { srcItem ->
                        // 组合
                        if (srcItem.dataType == 20005) {
                            val combine = QuotesSnapshot()
                            var lastPrice = 0f
                            var bidPrice = 0f
                            var askPrice = 0f
                            var highAndLow = 0f
                            var preclose = 0f
                            var volume = 0
                            var thigh = 0f
                            var tlow = 0f
                            var lotSize = 0
                            var optionPrice = 0f
                            var firstLotSize = 0
                            // Legs come from stockCode here, where combineCode uses securityCode.
                            OptionStrategyUtil.optionCodes(srcItem.stockCode).values.forEach { item ->
                                val code = item.securityCode
                                val tradeDir = item.tradeDir
                                infoDesMap[code]?.let {

                                    // parseFloatOrZero means a leg with no price still counts, as
                                    // 0, without flagging anything.
                                    val lastPriceTemp = TextFormatUtils.parseFloatOrZero(it.lastPrice)
                                    val bidPriceTemp = TextFormatUtils.parseFloatOrZero(it.bidPrice)
                                    val askPriceTemp = TextFormatUtils.parseFloatOrZero(it.askPrice)
                                    val highAndLowTemp = TextFormatUtils.parseFloatOrZero(it.highAndLow)
                                    val precloseTemp = TextFormatUtils.parseFloatOrZero(it.preClosingPrice)
                                    val volumeTemp = TextFormatUtils.parseIntOrZero(it.volume)
                                    val thighTemp = TextFormatUtils.parseFloatOrZero(it.highPrice)
                                    val tlowTemp = TextFormatUtils.parseFloatOrZero(it.lowPrice)
                                    val lotSizeTemp = TextFormatUtils.parseIntOrZero(it.lotSize)
                                    val optionPriceTemp = TextFormatUtils.parseFloatOrZero(it.optionPrice)
                                    // Proportion is ignored: a buy leg with last 2.5 and a sell
                                    // leg with last 1.0 net to 1.5 however the legs are weighted.
                                    if (TextUtils.equals(tradeDir, "B")) {
                                        lastPrice += lastPriceTemp
                                        bidPrice += bidPriceTemp
                                        askPrice += askPriceTemp
                                        optionPrice += optionPriceTemp
                                        highAndLow += highAndLowTemp
                                        preclose += precloseTemp
                                        thigh += thighTemp
                                        tlow += tlowTemp
                                    } else {
                                        lastPrice -= lastPriceTemp
                                        // 卖出方向时买价与卖价互换
                                        bidPrice -= askPriceTemp
                                        askPrice -= bidPriceTemp
                                        optionPrice -= optionPriceTemp
                                        highAndLow -= highAndLowTemp
                                        preclose -= precloseTemp
                                        thigh -= thighTemp
                                        tlow -= tlowTemp
                                    }
                                    // 第一只取原值, 之后取较小值
                                    if (firstLotSize == 0) {
                                        firstLotSize = 1
                                        volume = volumeTemp
                                        lotSize = lotSizeTemp
                                    } else {
                                        volume = volume.coerceAtMost(volumeTemp)
                                        lotSize = lotSize.coerceAtMost(lotSizeTemp)
                                    }
                                }
                            }
                            // There is no status handling here, unlike combineCode. A net
                            // preclose of 0 leaves the percentage blank.
                            combine.lastPrice = AmountFormatter.formatAmount(lastPrice.toString(), 2)
                            combine.bidPrice = AmountFormatter.formatAmount(bidPrice.toString(), 2)
                            combine.askPrice = AmountFormatter.formatAmount(askPrice.toString(), 2)
                            combine.highAndLow = AmountFormatter.formatAmount(highAndLow.toString(), 2)
                            combine.preClosingPrice = preclose.toString()
                            combine.highAndLowLimited = if (preclose == 0f) "" else
                                AmountFormatter.formatAmount(((highAndLow / abs(preclose)) * 100).toString(), 2)
                            combine.highPrice = thigh.toString()
                            combine.lowPrice = tlow.toString()
                            combine.lotSize = lotSize.toString()
                            combine.volume = volume.toString()
                            combine.midPrice = AmountFormatter.formatAmount(((bidPrice + askPrice) / 2).toString(), 2)
                            // Only name, code, dataType and the prices are set; optionDate,
                            // marketType, stockAlias and status are left at their defaults.
                            combine.name = srcItem.stockName
                            combine.securityCode = srcItem.stockCode
                            combine.optionPrice = optionPrice.toString()
                            // 组合
                            combine.dataType = srcItem.dataType

                            list.add(combine)
                        } else {
                            // Looked up by stockCode in infoDesMap; a row with no matching quote
                            // is skipped.
                            infoDesMap[srcItem.stockCode]?.let {
                                list.add(it)
                            }
                        }
                    }
                }
            }
        }
        return list
    }
}
