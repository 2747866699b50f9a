/*
 * Wraps a real-time option quote snapshot (OptionQuoteBean) and its security code, and exposes
 * them through the IBean and StockBase contracts. Most properties are computed from jsonObject
 * each time they are read, so replacing jsonObject changes every derived value at once. A missing
 * quote or missing field yields an empty string rather than null. Order-book values come from the
 * first bid and ask levels, and midPrice combines them with the last price. Real-time and delay
 * checks are delegated to StockBaseUtil, which is passed this bean.
 */
package com.draledor.stock.net.bean

import com.dordevo.option.midPrice
import com.draledor.common.domain.IBean
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.db.StockBase
import com.draledor.stock.db.StockBaseUtil

/**
 * 期权实时快照
 */
data class OptionItemBean(var securityCode: String?, var jsonObject: OptionQuoteBean?) : IBean,
    StockBase {

    override fun getDataType(): Int {
        // 20005 is used when the quote carries no data type
        val dataType = this.jsonObject?.dataType ?: return 20005
        return TextFormatUtils.parseIntOrZero(dataType)
    }

    override fun getRealTime(): String? {
        return StockBaseUtil.resolveRealTime(this)
    }

    override fun isDelayTime(): Boolean {
        return StockBaseUtil.isRealTimeAvailable(this)
    }

    /**
     * A missing security code is reported as an empty string rather than null, matching the
     * non-null StockBase return type.
     */
    override fun getStockCode(): String {
        return this.securityCode ?: ""
    }

    override fun getStockName(): String {
        return this.jsonObject?.name ?: ""
    }

    /**
     * Always empty, whatever the quote holds; the quote's stockStatus is read through mStatus
     * instead.
     */
    override fun getStockStatus(): String {
        return ""
    }

    /**
     * As with most properties below, the getter reads jsonObject and never returns the field the
     * setter stores, so a read always reflects the current quote.
     */
    var lastPrice: String = ""
        get() {
            return this.jsonObject?.lastPrice ?: ""
        }
        set(value) {
            field = value
        }

    var highAndLowLimited: String = ""
        get() {
            return this.jsonObject?.highAndLowLimited ?: ""
        }
        set(value) {
            field = value
        }

    var highAndLow: String = ""
        get() {
            return this.jsonObject?.highAndLow ?: ""
        }
        set(value) {
            field = value
        }

    var tradingDay: String = ""
        get() {
            return this.jsonObject?.tradingDay ?: ""
        }
        set(value) {
            field = value
        }

    var status: String = ""
        get() {
            return this.jsonObject?.tradeStatusCode ?: ""
        }
        set(value) {
            field = value
        }

    var mStatus: String = ""
        get() {
            return this.jsonObject?.stockStatus ?: ""
        }
        set(value) {
            field = value
        }

    /**
     * These plain fields, like the Greek and value fields further down, are not tied to
     * jsonObject; they hold only what callers assign and start empty.
     */
    var direction = ""

    var number = ""

    var rNumber = ""

    /**
     * getOrNull(0) takes the first level, so a null or empty bidLevelList gives an empty string
     * instead of throwing.
     */
    var bid1Vol: String = ""
        get() {
            return this.jsonObject?.bidLevelList?.getOrNull(0)?.aggregateQuantity ?: ""
        }
        set(value) {
            field = value
        }

    var ask1Vol: String = ""
        get() {
            return this.jsonObject?.askLevelList?.getOrNull(0)?.aggregateQuantity ?: ""
        }
        set(value) {
            field = value
        }

    var bid1Price: String = ""
        get() {
            return this.jsonObject?.bidLevelList?.getOrNull(0)?.price ?: ""
        }
        set(value) {
            field = value
        }

    var ask1Price: String = ""
        get() {
            return this.jsonObject?.askLevelList?.getOrNull(0)?.price ?: ""
        }
        set(value) {
            field = value
        }

    /**
     * Recomputed on every read from the current bid1Price, ask1Price and lastPrice getters, each
     * parsed to Float by TextFormatUtils.parseFloatOrZero; for example, bid "1.20" and ask "1.30"
     * are passed as 1.2f and 1.3f along with the parsed last price.
     */
    var midPrice: String = ""
        get() {
            return midPrice(TextFormatUtils.parseFloatOrZero(
                this.bid1Price), TextFormatUtils.parseFloatOrZero(ask1Price), TextFormatUtils.parseFloatOrZero(lastPrice)
            )
        }
        set(value) {
            field = value
        }

    var volume: String = ""
        get() {
            return this.jsonObject?.volume ?: ""
        }
        set(value) {
            field = value
        }

    var highPrice: String = ""
        get() {
            return this.jsonObject?.highPrice ?: ""
        }
        set(value) {
            field = value
        }

    var lowPrice: String = ""
        get() {
            return this.jsonObject?.lowPrice ?: ""
        }
        set(value) {
            field = value
        }

    var preClosePrice: String = ""
        get() {
            return this.jsonObject?.preClosePrice ?: ""
        }
        set(value) {
            field = value
        }

    var optionPrice: String = ""
        get() {
            return this.jsonObject?.openPrice ?: ""
        }
        set(value) {
            field = value
        }

    var tradeStatusDesc: String = ""
        get() {
            return this.jsonObject?.tradeStatusDescr ?: ""
        }
        set(value) {
            field = value
        }

    var lotSize: String = ""
        get() {
            return this.jsonObject?.lotSize ?: ""
        }
        set(value) {
            field = value
        }

    var openInterest = ""

    var impliedVolatility = ""

    var premium = ""

    var delta = ""

    var gamma = ""

    var vega = ""

    var theta = ""

    var rho = ""

    var intrinsicValue = ""

    var timeValue = ""

    var upDown: String = ""
        get() {
            return this.jsonObject?.lotSize ?: ""
        }
        set(value) {
            field = value
        }
}
