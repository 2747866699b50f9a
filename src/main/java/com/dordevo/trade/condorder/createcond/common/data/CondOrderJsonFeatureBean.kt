/*
 * Holds a conditional order's trigger and price fields, received as JSON or through a Parcel, and
 * turns them into display text: entrust prices, a styled trigger description, a current stop price
 * and an order amount. All display members read the raw string fields on every call and cache
 * nothing, so a changed field shows in the next call. assemblyTriggerContent first builds plain
 * text, then searches that text for the pieces it appended to place bold, colour and image spans,
 * so each piece must appear in the final string. Numeric codes are parsed with parseIntOrZero or
 * parseDoubleOrZero, so a missing or unparsable code behaves as 0. Parceling writes the fields in
 * a fixed order, and CREATOR builds an empty instance and reads them back through readFrom in that
 * same order.
 */
package com.dordevo.trade.condorder.createcond.common.data

import android.graphics.Typeface
import android.os.Parcel
import android.os.Parcelable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import com.hs.kmp.biz.gray.GrayScaleManager
import com.dordevo.trade.R
import com.dordevo.trade.common.enums.DataTypeStrategy
import com.dordevo.trade.common.enums.stocktype.FuturesStockType
import com.dordevo.trade.common.ext.two.toInt
import com.dordevo.trade.common.utils.isFutureExchange
import com.dordevo.trade.condorder.createcond.bracketcond.adapter.BracketTriggerNormalAdapter
import com.dordevo.trade.condorder.createcond.utils.CondModelUtil
import com.dordevo.trade.condorder.createcond.utils.HsImageSpan
import com.dordevo.trade.condorder.createcond.utils.TimeCondTimeUtil
import com.dordevo.trade.placeorder.component.entrustpricetype.EntrustPriceTypeUtil
import com.dordevo.trade.placeorder.component.submitbutton.SubmitButtonUtils
import com.draledor.common.domain.IBean
import com.draledor.common.tools.LanguageUtils
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.SpanTextUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.stock.global.AppGlobals
import theme.ThemeUtils
import java.math.BigDecimal

/**
 * Every constructor property defaults to null, which gives the no-argument constructor that
 * CREATOR relies on; the data-class equals, hashCode and copy cover only these properties.
 */
data class CondOrderJsonFeatureBean(
    //委托价格
    var orderPrice: String? = null,
    //委托数量
    var orderVolume: String? = null,
    //买入/卖出标志
    var buyOrSell: String? = null,
    //数量
    var volume: String? = null,
    //触发1类型 1大于等于 2小于等于 3最高价回撤达 4最低价反弹达
    var cond1Type: String? = null,
    //触发1数值
    var cond1ValueStr: String? = null,
    //触发1百分比/涨跌价
    var cond1TrackType: String? = null,
    //跟踪买一/卖一类型
    var cond1PriceType: String? = null,
    //触发1委托价格
    var cond1Price: String? = null,
    //触发2类型 1大于等于 2小于等于 3最高价回撤达 4最低价反弹达
    var cond2Type: String? = null,
    //触发2数值
    var cond2ValueStr: String? = null,
    //百分比/额
    var cond2TrackType: String? = null,
    //跟踪买一/卖一类型
    var cond2PriceType: String? = null,
    //触发2委托价格
    var cond2Price: String? = null,
    //触发1触发2工作关系 1与 2或
    var condAndOr: String? = null,
    //触发价格
    var activationValue: String? = null,
    //最高
    var high: String? = null,
    //最低
    var low: String? = null,
    //参考股
    var relationStock: RelationStockBean? = null,
    //触发基准价
    var basicPriceType: String? = null,
    //基准价信息
    var basicPrice: String? = null
) : IBean, Parcelable {

    /**
     * Fields are read in exactly the order writeToParcel writes them, with relationStock between
     * low and basicPriceType. Adding, removing or moving a field on one side only shifts every
     * later value. A function rather than a second constructor: fastjson takes a Kotlin class with several
     * constructors by the parameter names of the last one kotlin-reflect lists (the Parcel one), and
     * fails to parse the JSON.
     */
    private fun readFrom(parcel: Parcel): CondOrderJsonFeatureBean {
        orderPrice = parcel.readString()
        orderVolume = parcel.readString()
        buyOrSell = parcel.readString()
        volume = parcel.readString()
        cond1Type = parcel.readString()
        cond1ValueStr = parcel.readString()
        cond1TrackType = parcel.readString()
        cond1PriceType = parcel.readString()
        cond1Price = parcel.readString()
        cond2Type = parcel.readString()
        cond2ValueStr = parcel.readString()
        cond2TrackType = parcel.readString()
        cond2PriceType = parcel.readString()
        cond2Price = parcel.readString()
        condAndOr = parcel.readString()
        activationValue = parcel.readString()
        high = parcel.readString()
        low = parcel.readString()
        // Read with RelationStockBean's class loader so the nested Parcelable can be rebuilt; its
        // position matches the writeParcelable call in writeToParcel.
        relationStock = parcel.readParcelable(RelationStockBean::class.java.classLoader)
        basicPriceType = parcel.readString()
        basicPrice = parcel.readString()
        return this
    }

    /**
     * cond1 下单跟踪的价格
     */
    val cond1PriceForDisplay: String
        get() = CondModelUtil.getPriceUseServerCondPriceType(cond1PriceType, cond1Price)

    /**
     * cond2 下单跟踪的价格
     */
    val cond2PriceForDisplay: String
        get() = CondModelUtil.getPriceUseServerCondPriceType(cond2PriceType, cond2Price)

    /**
     * cond1 跟踪委托类型 买一卖一
     */
    val followType1: Int
        get() = EntrustPriceTypeUtil.resolveEntrustType(cond1PriceType, cond1Price, true)

    /**
     * cond2 跟踪委托类型 买一卖一
     */
    val followType2: Int
        get() = EntrustPriceTypeUtil.resolveEntrustType(cond2PriceType, cond2Price, true)

    /**
     * For any condOrderType other than 3, only condition 1's entrust price is returned. For type
     * 3, both prices are joined with the and/or word chosen by isAnd and optionally wrapped in
     * parentheses. Example: cond1 "10.5", cond2 "11", needBracket true, condAndOr "1" gives
     * "(10.5" + and-word + "11)". If condition 1 is blank, only condition 2's price is returned,
     * with no parentheses.
     */
    fun assemblyEntrustPrice(
        condOrderType: Int,
        needBracket: Boolean,
        exchangeType: String?,
        decimalAmount: Int?,
    ): CharSequence {
        val cond1Price = this.getEntrustPrice(cond1PriceType, this.cond1Price, exchangeType, decimalAmount)
        if (condOrderType != 3) {
            return cond1Price //非类型3只返回条件1的委托价格
        }
        val cond2Price = this.getEntrustPrice(cond2PriceType, this.cond2Price, exchangeType, decimalAmount)
        val sb = StringBuilder()
        if (StringUtils2.isNonBlank(cond1Price)) {
            sb.append(cond1Price)
        }
        // Equal prices are shown once, and a blank condition 2 leaves only condition 1's price,
        // which may itself be empty.
        if (!StringUtils2.isNonBlank(cond2Price) || cond1Price == cond2Price) {
            return sb
        }
        var addBracket = false
        // The opening parenthesis and the joiner are added only when a condition 1 price is
        // already present; addBracket records this so the closing parenthesis below matches the
        // one inserted here.
        if (sb.isNotEmpty()) {
            if (needBracket) {
                sb.insert(0, "(")
            }
            addBracket = true
            sb.append(if (this.isAnd()) ResourceUtils.getString(R.string.condition_and) else ResourceUtils.getString(R.string.ts_condition_or))
        }
        sb.append(cond2Price)
        if (!addBracket) {
            return sb
        }
        if (needBracket) {
            sb.append(")")
        }
        return sb
    }

    /**
     * Public shortcut that formats only condition 1's price.
     */
    fun getEntrustPrice(exchangeType: String?, decimalAmount: Int?): CharSequence {
        return getEntrustPrice(cond1PriceType, cond1Price, exchangeType, decimalAmount)
    }

    /**
     * On a futures exchange, when the resolved entrust type is 1, the raw price is rounded to
     * decimalAmount places, or 8 places when none is given; every other case uses CondModelUtil's
     * mapping of the price type and price.
     */
    private fun getEntrustPrice(priceType: String?, price: String?, exchangeType: String?, decimalAmount: Int?): String {
        val d = EntrustPriceTypeUtil.resolveEntrustType(priceType, price, true)
        if (exchangeType.isFutureExchange() && d == 1) {
            return StringUtils2.formatStringRounded(price, decimalAmount ?: 8)
        }
        return CondModelUtil.getPriceUseServerCondPriceType(priceType, price)
    }

    /**
     * Text is built in this order: an optional time prefix, the reference stock label for type 4,
     * condition 1's text, the and/or joiner with condition 2's text, and the base-price label.
     * Spans are then placed by searching the finished text, and image icons are added last.
     */
    fun assemblyTriggerContent(
        exchangeType: String?,
        condOrderType: Int,//大类的type
        timeStr: String?,
        boldKeyword: Boolean,
        dataType: String?,
        decimalAmount: Int?,
        enableGrayStyle: Boolean = true,//是否美化标签
    ): CharSequence {
        // Icons are added only when enableGrayStyle is true and the gray-scale check for key "107"
        // passes.
        val isOpenUpDown = enableGrayStyle && GrayScaleManager.checkGrayScale("107")
        val sb = StringBuilder()
        if (StringUtils2.isNonBlank(timeStr)) {
            sb.append(timeStr)
            sb.append(" ")
        }
        var tagAnd = ""
        var tagReferenceStock = ""
        // The reference stock label is added only for condOrderType 4 with a non-null
        // relationStock; English gets "'s " after it, and other languages get the possessive
        // character.
        if (condOrderType == 4 && this.relationStock != null) {
            tagReferenceStock = "${this.relationStock?.stockName}(${this.relationStock?.securityCode})"
            sb.append(tagReferenceStock)
            if (LanguageUtils.isEnglishSelected()) {
                sb.append("'s ")
            } else {
                sb.append("的")
            }
        }
        // Base-price wording applies only to type 3 orders whose basicPriceType is "2". It also
        // switches assemblySingleTriggerCond to its base-price branch.
        val currPriceType = condOrderType == 3 && TextUtils.equals(this.basicPriceType, "2")
        val behind1 = assemblySingleTriggerCond(
            condOrderType, cond1ValueStr, this.cond1TrackType, cond1Type, this.basicPrice, isPercent, currPriceType, dataType,
            exchangeType, true, decimalAmount
        )
        sb.append(behind1)
        var behind2 = ""
        // The joiner is added only when condition 2 has a value; assemblySingleTriggerCond returns
        // an empty string for a blank value, so behind2 then adds nothing.
        if (StringUtils2.isNonBlank(cond2ValueStr)) {
            sb.append(" ")
            tagAnd = ResourceUtils.getString(if (isAnd()) R.string.condition_and else R.string.ts_condition_or)
            sb.append(tagAnd)
            sb.append(" ")
        }
        behind2 = assemblySingleTriggerCond(
            condOrderType, cond2ValueStr, this.cond2TrackType, this.cond2Type, this.basicPrice, isPercent2, currPriceType, dataType, exchangeType,
            false, decimalAmount
        )
        sb.append(behind2)
        // English puts the base-price label at the end, while other languages insert it at index
        // 0, which places it before any time prefix.
        if (currPriceType) {
            val sLastPrice = ResourceUtils.getString(R.string.ts_from_base_price)
            if (LanguageUtils.isEnglishSelected()) {
                sb.append(sLastPrice)
            } else {
                sb.insert(0, sLastPrice)
            }
        }
        val content = sb.toString()
        // The highlighted builder has the same text as content, so indexes found in content can be
        // used directly for spans on ssb.
        val ssb = SpanTextUtils.highlightNumbers(content, false)
        if (boldKeyword) {
            if (StringUtils2.isNonBlank(behind1)) {
                // The condition texts are found with lastIndexOf, while the reference stock label,
                // which sits near the start, is found with indexOf.
                val startIndex1 = content.lastIndexOf(behind1)
                if (startIndex1 >= 0) {
                    ssb.setSpan(
                        StyleSpan(Typeface.BOLD),
                        startIndex1,
                        startIndex1 + behind1.length,
                        SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE,
                    )
                }
            }
            if (StringUtils2.isNonBlank(behind2)) {
                val startIndex2 = content.lastIndexOf(behind2)
                if (startIndex2 >= 0) {
                    ssb.setSpan(
                        StyleSpan(Typeface.BOLD),
                        startIndex2,
                        startIndex2 + behind2.length,
                        SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE,
                    )
                }
            }
            if (StringUtils2.isNonBlank(tagReferenceStock)) {
                val startIndex = content.indexOf(tagReferenceStock)
                if (startIndex >= 0) {
                    ssb.setSpan(
                        StyleSpan(Typeface.BOLD),
                        startIndex,
                        startIndex + tagReferenceStock.length,
                        SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE,
                    )
                }
            }
        }
        // The joiner is always drawn in the secondary text colour, whether or not boldKeyword is
        // set.
        if (StringUtils2.isNonBlank(tagAnd)) {
            val startIndex = content.lastIndexOf(tagAnd)
            if (startIndex >= 0) {
                ssb.setSpan(
                    ForegroundColorSpan(ResourceUtils.getColor(R.color.hs_text_second)),
                    startIndex,
                    startIndex + tagAnd.length,
                    SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE,
                )
            }
        }
        // Trigger icons are used for order types 1, 3 and 4, and the time icon for type 2.
        // Condition 2 gets an icon only when it has a value.
        if (isOpenUpDown) {
            if (condOrderType == 1 || condOrderType == 3 || condOrderType == 4) {
                this.applyTriggerIcon(ssb, content, this.cond1Type, true)
                if (StringUtils2.isNonBlank(this.cond2ValueStr)) {
                    this.applyTriggerIcon(ssb, content, this.cond2Type, false)
                }
            }
            if (condOrderType == 2) {
                this.applyTimeIcon(ssb, content, behind1)
            }
        }
        return ssb
    }

    /**
     * Only trigger types 1 and 2 get an icon. The type wording comes from
     * CondModelUtil.getTypeForCond with an empty value. It is searched from the start for
     * condition 1 and from the end for condition 2, and its last character is covered by the icon.
     * Example: a 4-character wording found at index 10 gets the span 13 to 14.
     */
    private fun applyTriggerIcon(target: SpannableStringBuilder, content: String, sourceType: String?, isFirstType: Boolean) {
        val sType = StringUtils2.parseIntOrZero(sourceType)
        if (sType != 1 && sType != 2) {
            return
        }
        val typeStr = CondModelUtil.getTypeForCond(sType, "", false, isFirstType)
        if (typeStr.length <= 0) {
            return
        }
        val idx = if (isFirstType) content.indexOf(typeStr) else content.lastIndexOf(typeStr)
        if (idx < 0) {
            return
        }
        val iconEnd = idx + typeStr.length
        // 图标替换类型文字的最后一个字符
        val iconStart = iconEnd - 1
        // Under a red-up theme, type 1 gets the red up arrow and type 2 the green down arrow;
        // otherwise type 1 gets the green up arrow and type 2 the red down arrow.
        val upResId: Int = if (sType == 1) {
            if (ThemeUtils.isRedUp()) R.drawable.mx_big_up_red else R.drawable.mx_big_up_green
        } else {
            if (ThemeUtils.isRedUp()) R.drawable.mx_big_down_green else R.drawable.mx_big_down_red
        }
        target.setSpan(HsImageSpan(AppGlobals.getContext(), upResId), iconStart, iconEnd, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /**
     * Unlike the other spans, this inserts a space after the time-strike label and places the
     * clock icon over it. Every later character shifts by one, so content's indexes no longer
     * match target past that point. That is why this runs as the last step and searches target's
     * new text for behind1.
     */
    private fun applyTimeIcon(target: SpannableStringBuilder, content: String, behind1: String?) {
        if (behind1 == null || behind1.isEmpty()) {
            return
        }
        val tagTime = ResourceUtils.getString(R.string.condition_time_strike)
        val startIndex = content.indexOf(tagTime)
        if (startIndex < 0) {
            return
        }
        val iconOffset = startIndex + tagTime.length
        target.insert(iconOffset, " ")
        target.setSpan(HsImageSpan(AppGlobals.getContext(), R.drawable.cond_time_icon), iconOffset, iconOffset + 1, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The search starts just after the icon, so a copy of behind1 earlier in the text is not
        // matched.
        val timerContentLastIndex = target.toString().indexOf(behind1, iconOffset + 1)
        if (timerContentLastIndex >= 0) {
            target.setSpan(
                StyleSpan(Typeface.BOLD),
                timerContentLastIndex,
                timerContentLastIndex + behind1.length,
                SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
        }
    }

    /**
     * Returns an empty string for a blank value. Otherwise it starts with the type wording, which
     * includes the activation value, and then appends the value formatted for the trigger type.
     * Type 5 adds a zone label taken from dataType. Types 1 and 2 round the price for futures.
     * Types 3 and 4, and the base-price mode, append "%" when the track type is percent. Any other
     * type shows only the wording.
     */
    private fun assemblySingleTriggerCond(
        type: Int?,
        val2: String?,
        trackType: String?,
        sourceType: String?,
        basicPrice: String?,
        isTrackTypePer: Boolean,
        isBasePriceType: Boolean,
        dataType: String?,
        exchangeType: String?,
        isCond1: Boolean,
        decimalAmount: Int?,
    ): String {
        val sb = StringBuilder()
        if (!StringUtils2.isNonBlank(val2)) {
            return sb.toString()
        }
        val sType = StringUtils2.parseIntOrZero(sourceType)
        sb.append(CondModelUtil.getTypeForCond(sType, this.getActivationValue(exchangeType, decimalAmount), isBasePriceType, isCond1))
        var shouldShow = val2
        // For type 3 orders outside base-price mode, the value is replaced by a trigger price
        // computed from basicPrice, the track type and whether the trigger type is 1. A null
        // result keeps the raw value. The computed price is formatted with decimalAmount (default
        // 8) on futures exchanges, and otherwise with the price scale that DataTypeStrategy gives
        // for dataType.
        if (type != null && type == 3 && !isBasePriceType && trackType != null) {
            val showValue = BracketTriggerNormalAdapter
                .calculateTriggerPrice(StringUtils2.parseIntOrZero(trackType), sType == 1, StringUtils2.parseDoubleOrZero(basicPrice), val2)
            if (showValue != null) {
                shouldShow = if (exchangeType.isFutureExchange()) {
                    StringUtils2.formatFixedDouble(showValue, decimalAmount ?: 8)
                } else {
                    val d = StringUtils2.parseIntOrZero(dataType)
                    val strategy = DataTypeStrategy.getStrategyByType(d)
                    StringUtils2.formatFixedDouble(showValue, strategy.getPriceScale(d, showValue))
                }
            }
        }
        if (isBasePriceType) {
            sb.append(shouldShow)
            if (isTrackTypePer) {
                sb.append("%")
            }
        } else {
            if (sType == 5) {
                sb.append(shouldShow)
                sb.append(" ")
                sb.append(TimeCondTimeUtil.getZoneInfoFromFuturesJson(dataType.toInt()))
            } else if (sType == 1 || sType == 2) {
                // For type 4, the value is a price of the reference stock, so its exchange and
                // decimal places are used instead of the order's own.
                if (type == null || type != 4) {
                    if (exchangeType.isFutureExchange()) {
                        shouldShow = StringUtils2.formatStringRounded(shouldShow, decimalAmount ?: 8)
                    }
                } else if (this.relationStock?.exchangeType.isFutureExchange()) {
                    // 参考股按参考股的小数位格式化
                    shouldShow = StringUtils2.formatStringRounded(shouldShow, this.relationStock?.decimalAmount ?: 8)
                }
                sb.append(shouldShow)
            } else if (sType == 3 || sType == 4) {
                sb.append(shouldShow)
                if (isTrackTypePer) {
                    sb.append("%")
                }
            }
        }
        return sb.toString()
    }

    /**
     * Only "1" means "and"; null or any other value is treated as "or".
     */
    fun isAnd(): Boolean {
        return TextUtils.equals(this.condAndOr, "1")
    }

    fun isBuy(): Boolean {
        return SubmitButtonUtils.isBuyType(StringUtils2.parseIntOrZero(this.buyOrSell))
    }

    /**
     * Works only from condition 1. Type 3 uses high and type 4 uses low. A missing or zero
     * high/low, or a zero spread value, returns the "updates after opening" text. A not-reached
     * hint from verdictHighOrLow takes priority over the computed stop price.
     */
    fun getCurrentStopPrice(dataType: Int?, exchangeType: String?, decimalAmount: Int?): String {
        val condType = StringUtils2.parseIntOrZero(this.cond1Type)
        val val1 = this.cond1ValueStr
        val isSpread = this.isSpreads
        val highOrLow = StringUtils2.parseDoubleOrZero(getHighOrLow())
        // Trigger types other than 3 and 4 have no high/low, so getHighOrLow returns null, which
        // parses to 0.0 and lands here.
        if (highOrLow == 0.0) {
            return ResourceUtils.getString(R.string.txt_condition_update_after_opening)
        }
        val hint = this.verdictHighOrLow(condType, highOrLow, exchangeType, decimalAmount)
        if (!TextUtils.isEmpty(hint)) {
            return hint
        }
        val spreadValue = StringUtils2.parseDoubleOrZero(val1)
        if (spreadValue == 0.0) {
            return ResourceUtils.getString(R.string.txt_condition_update_after_opening)
        }
        val stopPrice = CondModelUtil.calcCondValue(condType, isSpread, highOrLow, spreadValue)
        // A missing dataType falls back to 10000. For a FuturesStockType strategy, the scale is
        // set to decimalAmount before getPriceScale is called.
        val df = DataTypeStrategy.getStrategyByType(dataType ?: 10000)
        if (df is FuturesStockType && decimalAmount != null) {
            df.setScale(decimalAmount)
        }
        return StringUtils2.formatFixedDouble(stopPrice, df.getPriceScale(dataType ?: 10000, highOrLow))
    }

    /**
     * Type 3 reports "highest price not reached" while the activation value is above the high.
     * Example: activation 12 and high 11.5 give the hint followed by " 12". Type 4 reports "lowest
     * price not reached" only for a positive activation value below the low. An empty string means
     * no hint.
     */
    private fun verdictHighOrLow(condType: Int, highOrLow: Double, exchangeType: String?, decimalAmount: Int?): String {
        val value = StringUtils2.parseDoubleOrZero(this.activationValue)
        if (condType == 3 && value > highOrLow) {
            return ResourceUtils.getString(R.string.ts_highest_price_is_not_reached) + " " + this.getActivationValue(exchangeType, decimalAmount)
        } else if (condType == 4 && value > 0 && value < highOrLow) {
            return ResourceUtils.getString(R.string.ts_lowest_price_is_not_reached) + " " + this.getActivationValue(exchangeType, decimalAmount)
        }
        return ""
    }

    /**
     * A blank track type counts as a spread, not a percent; only "1" is a percent.
     */
    val isSpreads: Boolean
        //价差
        get() = TextUtils.equals(this.cond1TrackType, "2") || this.cond1TrackType.isNullOrBlank()

    //价差
    val isSpreads2: Boolean
        get() = TextUtils.equals(this.cond2TrackType, "2") || this.cond2TrackType.isNullOrBlank()

    //百分比
    val isPercent: Boolean
        get() = TextUtils.equals(this.cond1TrackType, "1")

    //百分比
    val isPercent2: Boolean
        get() = TextUtils.equals(this.cond2TrackType, "1")

    //基准价类型
    val isBasePriceType: Boolean
        get() = TextUtils.equals(basicPriceType, "2")

    /**
     * The value is rounded only when it is non-blank and the exchange is a futures exchange;
     * otherwise it is returned unchanged, null included.
     */
    private fun getActivationValue(exchangeType: String?, decimalAmount: Int?): String? {
        if (this.activationValue.isNullOrBlank() || !exchangeType.isFutureExchange()) {
            return this.activationValue
        }
        return StringUtils2.formatStringRounded(this.activationValue, decimalAmount ?: 8)
    }

    fun getHighOrLow(): String? {
        val condType = StringUtils2.parseIntOrZero(this.cond1Type)
        return when (condType) {
            3 -> this.high
            4 -> this.low
            else -> null
        }
    }

    /**
     * Falls back to condition 2's price when condition 1 resolves to an empty string.
     */
    fun getOrderPriceForChangeBuy(): String {
        val price = CondModelUtil.getPriceUseServerCondPriceType(this.cond1PriceType, this.cond1Price)
        if (TextUtils.isEmpty(price)) {
            return CondModelUtil.getPriceUseServerCondPriceType(cond2PriceType, cond2Price)
        }
        return price
    }

    /**
     * For type 3, a price is returned only when it is unambiguous. Both prices present, non-zero
     * and equal gives condition 1's price; for example 10 and 10 give "10", while 10 and 11 give
     * "". Condition 1 alone must be non-zero. With condition 1 blank, condition 2 is used if
     * non-zero. Other types return condition 1's raw price only when its entrust type resolves to
     * 1.
     */
    private fun calculateRealCond(type: Int): String? {
        if (type == 3) {
            val cond1Price = CondModelUtil.getPriceUseServerCondPriceType(this.cond1PriceType, this.cond1Price)
            val cond2Price = CondModelUtil.getPriceUseServerCondPriceType(cond2PriceType, this.cond2Price)
            val cond1PriceD = if (StringUtils2.isNonBlank(cond1Price)) StringUtils2.parseDoubleOrZero(cond1Price) else null
            val cond2PriceD = if (StringUtils2.isNonBlank(cond2Price)) StringUtils2.parseDoubleOrZero(cond2Price) else null
            if (cond1PriceD != null) {
                val firstResult = if (cond2PriceD != null) {
                    cond1PriceD != 0.0 && cond2PriceD != 0.0 && cond1PriceD == cond2PriceD
                } else {
                    cond1PriceD != 0.0
                }
                return if (firstResult) cond1Price else ""
            }
            return if (cond2PriceD != null && cond2PriceD != 0.0) cond2Price else ""
        }
        if (EntrustPriceTypeUtil.resolveEntrustType(cond1PriceType, cond1Price, true) == 1) {
            return this.cond1Price
        }
        return ""
    }

    /**
     * The amount is volume × price × multiplier, raised to at least 0.01 and rounded half-up to 2
     * places. Example: volume 100, price 10.5, multiplier 1 gives "1050.00" before display
     * formatting. Options multiply by lotSize and show the default value when lotSize is not
     * positive.
     */
    fun handleAmount(condOrderType: Int, isOption: Boolean, lotSize: Long): String {
        val cond = calculateRealCond(condOrderType)
        var multiplier = BigDecimal.ONE
        if (isOption) {
            if (lotSize > 0) {
                multiplier = BigDecimal(lotSize)
            } else {
                return ResourceUtils.getString(R.string.default_value)
            }
        }
        // An empty price from calculateRealCond or a null or unparsable volume makes the
        // BigDecimal constructor throw; the exception is caught and an empty string is formatted
        // instead.
        try {
            val result = BigDecimal(this.volume)
                .multiply(BigDecimal(cond))
                .multiply(multiplier)
                .max(BigDecimal(0.01))
                .setScale(2, BigDecimal.ROUND_HALF_UP)
                .toString()
            return StringUtils2.formatDisplayNumber(result)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return StringUtils2.formatDisplayNumber("")
    }

    val volumeFormat: String
        get() = StringUtils2.formatDisplayNumber(this.volume)

    /**
     * 买卖方向
     */
    val buyOrSellInt: Int
        get() = StringUtils2.parseIntOrZero(this.buyOrSell)

    /**
     * 按触发类型拆分委托价格：[0]为类型1的价格，[1]为类型2的价格
     */
    fun getEntrustPriceForStopFull(exchangeType: String?, decimalAmount: Int?): Array<CharSequence> {
        val cond1Price = getEntrustPrice(cond1PriceType, this.cond1Price, exchangeType, decimalAmount)
        val cond2Price = getEntrustPrice(cond2PriceType, this.cond2Price, exchangeType, decimalAmount)
        var entrustPrice1: String = ""
        var entrustPrice2 = ""
        // Each condition's price is placed in the slot given by its own trigger type (1 or 2), and
        // any other type is dropped.
        if (StringUtils2.isNonBlank(cond1Price)) {
            when (StringUtils2.parseIntOrZero(this.cond1Type)) {
                1 -> {
                    entrustPrice1 = cond1Price
                }
                2 -> {
                    entrustPrice2 = cond1Price
                }
            }
        }
        // Condition 2 is placed after condition 1, so when both conditions have the same type,
        // condition 2's price fills that slot.
        if (StringUtils2.isNonBlank(cond2Price)) {
            when (StringUtils2.parseIntOrZero(this.cond2Type)) {
                1 -> {
                    entrustPrice1 = cond2Price
                }
                2 -> {
                    entrustPrice2 = cond2Price
                }
            }
        }
        return arrayOf(
            if (StringUtils2.isBlank(entrustPrice1)) ResourceUtils.getString(R.string.default_value) else entrustPrice1,
            if (StringUtils2.isBlank(entrustPrice2)) ResourceUtils.getString(R.string.default_value) else entrustPrice2,
        )
    }

    /**
     * Writes the fields in the same order that readFrom reads them; relationStock is written as a
     * nested Parcelable, with flags passed through.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(orderPrice)
        parcel.writeString(orderVolume)
        parcel.writeString(buyOrSell)
        parcel.writeString(volume)
        parcel.writeString(cond1Type)
        parcel.writeString(cond1ValueStr)
        parcel.writeString(cond1TrackType)
        parcel.writeString(cond1PriceType)
        parcel.writeString(cond1Price)
        parcel.writeString(cond2Type)
        parcel.writeString(cond2ValueStr)
        parcel.writeString(cond2TrackType)
        parcel.writeString(cond2PriceType)
        parcel.writeString(cond2Price)
        parcel.writeString(condAndOr)
        parcel.writeString(activationValue)
        parcel.writeString(high)
        parcel.writeString(low)
        parcel.writeParcelable(relationStock, flags)
        parcel.writeString(basicPriceType)
        parcel.writeString(basicPrice)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * A companion named CREATOR gives the class the static CREATOR field that Parcelable requires.
     */
    companion object CREATOR : Parcelable.Creator<CondOrderJsonFeatureBean> {
        override fun createFromParcel(parcel: Parcel): CondOrderJsonFeatureBean {
            // Starts from the all-null default instance, so readFrom sets every field from the
            // parcel.
            return CondOrderJsonFeatureBean().readFrom(parcel)
        }

        override fun newArray(size: Int): Array<CondOrderJsonFeatureBean?> {
            return arrayOfNulls(size)
        }
    }
}
