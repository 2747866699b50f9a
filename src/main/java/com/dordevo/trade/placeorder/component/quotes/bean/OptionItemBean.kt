/*
 * Wraps one option's security code and quote snapshot as a list row, and implements StockBase so
 * shared helpers can resolve its quote time and delay state. Most properties have custom getters
 * that read the snapshot on every access and return "" when the snapshot or field is missing. The
 * remaining properties are plain stored strings that stay empty until a caller assigns them.
 */
package com.dordevo.trade.placeorder.component.quotes.bean

import android.text.TextUtils
import com.dordevo.trade.common.bean.quote.StockInfoBean
import com.draledor.common.domain.IBean
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.db.StockBase
import com.draledor.stock.db.StockBaseUtil

//期权list 数据
data class OptionItemBean(
    var securityCode: String?,
    var jsonObject: StockInfoBean?,

) : IBean, StockBase {
    /**
     * The getter never reads the backing field, so assigning lastPrice, or any other
     * snapshot-backed property, has no effect on what is read.
     */
    var lastPrice: String = ""
        get() = jsonObject?.lastPrice ?: ""

    //涨跌幅
    var highAndLowLimited: String = ""
        get() = jsonObject?.highAndLowLimited ?: ""

    var highAndLow: String = ""
        get() = jsonObject?.highAndLow ?: ""

    var tradingDay: String = ""
        get() = jsonObject?.tradingDay ?: ""

    var status: String = ""
        get() = jsonObject?.tradeStatusCode ?: ""

    var direction: String = ""

    var number: String = ""


    /**
     * Level 0 is the best quote; getOrNull yields "" for an empty or missing level list instead of
     * throwing.
     */
    var bid1Vol: String = ""
        get() = jsonObject?.bidLevelList?.getOrNull(0)?.aggregateQuantity ?: ""

    var ask1Vol: String = ""
        get() = jsonObject?.askLevelList?.getOrNull(0)?.aggregateQuantity ?: ""

    var bid1Price: String = ""
        get() = jsonObject?.bidLevelList?.getOrNull(0)?.price ?: ""

    var ask1Price: String = ""
        get() = jsonObject?.askLevelList?.getOrNull(0)?.price ?: ""

    var midPrice: String = ""
        get() {
            // A mid price needs both sides, so a missing bid or ask gives "" rather than a
            // half-sided value.
            return if (TextUtils.isEmpty(bid1Price) || TextUtils.isEmpty(ask1Price)) {
                ""
            } else {
                // With bid 1.20 and ask 1.30, the Float sum 2.5 halves to 1.25, which is then
                // formatted as a two-decimal string.
                TextFormatUtils.formatGroupedTwoDecimalsString(
                    (
                            (
                                    TextFormatUtils.parseFloatOrZero(bid1Price)
                                            + TextFormatUtils.parseFloatOrZero(ask1Price)
                                    ) / 2
                            ).toString()
                )
            }
        }

    //成交量
    var volume: String = ""
        get() = jsonObject?.volume ?: ""

    //最高价
    var highPrice: String = ""
        get() = jsonObject?.highPrice ?: ""

    //最低价
    var lowPrice: String = ""
        get() = jsonObject?.lowPrice ?: ""

    var preClosePrice: String = ""
        get() = jsonObject?.preClosePrice ?: ""

    /**
     * These values are not derived from the snapshot and are filled only by whoever builds the
     * item.
     */
    var openInterest: String = ""
    var impliedVolatility: String = ""
    var premium: String = ""
    var delta: String = ""
    var gamma: String = ""
    var vega: String = ""
    var theta: String = ""
    var rho: String = ""
    var intrinsicValue: String = ""
    var timeValue: String = ""

    override fun getDataType(): Int {
        // Falls back to 20005 when there is no snapshot or it carries no dataType.
        return jsonObject?.dataType?.let { TextFormatUtils.parseIntOrZero(it) } ?: 20005
    }

    /**
     * 报价时间
     */
    override fun getRealTime(): String {
        // A null from the resolver becomes "".
        return StockBaseUtil.resolveRealTime(this) ?: ""
    }

    /**
     * 是否是 延时数据 True:延时数据
     */
    override fun isDelayTime(): Boolean {
        return StockBaseUtil.isRealTimeAvailable(this)
    }

    /**
     * 证券代码
     */
    override fun getStockCode(): String {
        return securityCode ?: ""
    }

    /**
     * 证券名称
     */
    override fun getStockName(): String {
        return jsonObject?.name ?: ""
    }

    /**
     * Always empty; the trade status code is exposed through status instead.
     */
    override fun getStockStatus(): String {
        return ""
    }

}
