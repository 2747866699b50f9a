/*
 * Prepares option chain rows for display and decides whether an option is in the money.
 * preprocessingData walks a list of OptionChainItem objects, writes formatted copies of raw string
 * fields into their show* fields and builds two-line price/volume spans for the best bid and ask,
 * changing the items in place. isInTheMoney first asks isLegInTheMoney about the item's legs and
 * falls back to comparing the underlying price with parseStrikePrice only when that answer is
 * null. normalizeStrikePrices applies strike rewriting through BaseChainStrategy to the call and
 * put sides of BaseLineListBean rows.
 */
package com.draledor.stock.ui.market.optionchain.util

import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import com.hs.kmp.biz.quote.option.bean.BaseLineListBean
import com.hs.kmp.biz.quote.option.bean.OptionChainItem
import com.hs.kmp.biz.quote.option.biz.isLegInTheMoney
import com.dordevo.quotes.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.ColorUtil2
import com.draledor.common.tools.SpanTextUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.stock.global.AppGlobals
import com.draledor.stock.tool.FormatUtil
import com.draledor.stock.tool.AmountFormatUtil
import com.draledor.stock.ui.market.optionchain.strategy.BaseChainStrategy
import com.draledor.stock.ui.widget.scroll.singleWithPercent
import com.draledor.stock.ui.widget.scroll.stripNonNumeric
import com.draledor.common.tools.TextFormatUtils

/**
 * 期权数据处理工具类
 */
class OptionItemHelper {
    companion object {
        /**
         * 预处理期权数据 - 处理OptionChainItem列表
         */
        @JvmStatic
        @JvmOverloads
        fun preprocessingData(
            items: List<OptionChainItem>,
            processStrikePrice: Boolean = true
        ): List<OptionChainItem> {
            // Each show* field is written only when its source string is non-empty, so a value
            // from an earlier pass survives when the new source is null or empty; the bid and ask
            // spans, by contrast, are rebuilt on every pass.
            for (item in items) {
                // 行权价格处理由调用方通过 processStrikePrice 开关控制
                if (processStrikePrice) {
                    // A null strikePrice is left untouched.
                    item.strikePrice?.let {
                        item.strikePrice = OptionChainUtils.getPriceExcludeZero(it)
                    }
                }

                // 处理涨跌停限制
                if (!item.highAndLowLimit.isNullOrEmpty()) {
                    item.showHighAndLowLimit = item.highAndLowLimit.singleWithPercent()
                }
                // 处理涨跌停价格
                if (!item.highAndLow.isNullOrEmpty()) {
                    item.showHighAndLow = TextFormatUtils.signedOrFallback(
                        AmountFormatUtil.formatAmount(item.highAndLow, 2), "--")
                }
                // 处理持仓量格式
                if (!item.openInterest.isNullOrEmpty()) {
                    item.showOpenInterest = FormatUtil.formatDoubleWithMinusSign(item.openInterest, 2, 0, "") 
                }
                // 处理最高价格
                if (!item.highPrice.isNullOrEmpty()) {
                    item.showHighPrice = AmountFormatUtil.formatAmount(item.highPrice, 2)
                }
                // 处理最低价格
                if (!item.lowPrice.isNullOrEmpty()) {
                    item.showLowPrice =AmountFormatUtil.formatAmount(item.lowPrice, 2)
                }
                // 处理中间价格
                if (!item.midPrice.isNullOrEmpty()) {
                    item.showMidPrice = AmountFormatUtil.formatAmount(item.midPrice, 2)
                }
                // 处理前收价格
                if (!item.preClosePrice.isNullOrEmpty()) {
                    item.showPreClosePrice =AmountFormatUtil.formatAmount(item.preClosePrice, 2)
                }

                // 处理买一卖一的价格与成交量
                item.bid1PriceVol = buildPriceVolSpan(item.bid1Price, item.bid1Vol, item.preClosePrice)
                // Like the bid span, the ask span is colored by its change from preClosePrice; a
                // side with no price still gets a span whose price line is "--".
                item.ask1PriceVol = buildPriceVolSpan(item.ask1Price, item.ask1Vol, item.preClosePrice)
            }
            // The same list instance is returned, so callers may keep using their own reference.
            return items
        }

        /**
         * 判断是否为价内期权(通用方法)
         */
        @JvmStatic
        fun isInTheMoney(item: OptionChainItem?, isCall: Boolean, currentPrice: String?): Boolean {
            if (item == null) return false
            
            // 优先使用oneLegsList判断
            val byLegs = isLegInTheMoney(item.oneLegsList?.filterNotNull(), currentPrice)
            // Only a null answer, meaning the legs could not decide, leads on to the strike price
            // comparison.
            if (byLegs != null) return byLegs
            
            // 使用strikePrice判断是否为价内期权（兜底方案）
            val strikePrice = parseStrikePrice(item.strikePrice)
            val currentPriceValue = StringUtils2.parseFloatOrZero(currentPrice) //最新价
            
            // For a multi-leg strike such as "180/182.5" the comparison uses 180: a call with the
            // underlying at 185 is in the money (185 >= 180), and so is a put at 175 (175 < 180).
            return if (isCall) {
                // 认购期权：正股价格 >= 行权价为价内
                currentPriceValue >= strikePrice
            } else {
                // 认沽期权：正股价格 < 行权价为价内
                currentPriceValue < strikePrice
            }
        }

        /**
         * 解析行权价数值
         * 支持多腿 format: "180/182.5" (取最小值)
         */
        @JvmStatic
        fun parseStrikePrice(priceStr: String?): Float {
            // Null and empty strings give 0f, which isInTheMoney then compares like any other
            // strike.
            if (priceStr.isNullOrEmpty()) return 0f
            
            // A string of only slashes such as "/" splits into empty parts, all are filtered out,
            // minOfOrNull returns null and the result is 0f.
            return if (priceStr.contains('/')) {
                // 多腿分割取最小行权价
                priceStr.split('/')
                    .filter { it.isNotEmpty() }
                    .minOfOrNull { 
                        StringUtils2.parseFloatOrZero(it)
                    } ?: 0f
            } else {
                StringUtils2.parseFloatOrZero(priceStr)
            }
        }

        /**
         * 规范化行权价
         */
        @JvmStatic
        fun normalizeStrikePrices(items: List<BaseLineListBean>?) {
            items ?: return
            // Rows are changed in place; a row whose call or put is null skips that side, and a
            // side with a null strikePrice is passed an empty string.
            items.forEach { item ->
                item.call?.let {
                    val strategy = BaseChainStrategy.Companion
                    val price = item.call?.strikePrice ?: ""
                    it.strikePrice = strategy.getPriceExcludeZero(price)
                }
                item.put?.let {
                    val strategy = BaseChainStrategy.Companion
                    val price = item.put?.strikePrice ?: ""
                    it.strikePrice = strategy.getPriceExcludeZero(price)
                }
            }
        }

        /**
         * 处理买一卖一的价格与成交量格式
         */
        private fun buildPriceVolSpan(curPrice: String?, curVol: String?, preClosePrice: String?): SpannableString {
            // Holds curPrice minus preClosePrice as a float string; it stays empty when either
            // input is missing or fails to parse, because the exception is swallowed, and an empty
            // value selects the primary text color below.
            var riseFallRate = ""
            try {
                if (!TextUtils.isEmpty(curPrice) && !TextUtils.isEmpty(preClosePrice)) {
                    val curPriceF = curPrice!!.toFloat()
                    val preCloseF = preClosePrice!!.toFloat()
                    riseFallRate = "${curPriceF - preCloseF}"
                }
            } catch (e: Exception) {
            }
            val priceText = if (TextUtils.isEmpty(curPrice)) "--" else curPrice
            val volText = if (TextUtils.isEmpty(curVol)) "--" else ResourceUtils.getFormattedString(R.string.vol_unit_2, curVol)
            // The price forms the first line and the volume the second; only volText receives size
            // 12 and the secondary color from highlightKeywordStyled.
            val source = "$priceText\n$volText"
            val result = SpanTextUtils.highlightKeywordStyled(12, ResourceUtils.getColor(R.color.hs_text_second),
                volText, source, false)
            val spannableString = result as SpannableString
            if (!TextUtils.isEmpty(riseFallRate)) {
                // 涨跌额不为空，按涨跌判断颜色
                val color = ColorUtil2.getTextColor(AppGlobals.getContext(), stripNonNumeric(riseFallRate, "0"))
                // The color span covers only the price line, from 0 to its length, so the volume
                // keeps its secondary color; for example curPrice "1.50" against preClose "1.20"
                // hands a positive difference to ColorUtil2.getTextColor after stripNonNumeric
                // with "0" as fallback.
                spannableString.setSpan(ForegroundColorSpan(color), 0, priceText?.length ?: 0, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            } else {
                // 涨跌额为空，使用默认颜色
                spannableString.setSpan(ForegroundColorSpan(ResourceUtils.getColor(R.color.hs_text_primary)), 0, priceText?.length ?: 0, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            return spannableString
        }
    }
}
