/*
 * Turns raw order codes (direction, status, entrust type, exchange type) into display resources
 * and text, and opens the quote detail page for an order. The direction helpers group codes the
 * same way: "1"/"3" are buy-side, "2"/"4" are sell-side, and anything else gets a neutral look.
 * normalizeOrderItem fills in blank exchange and data types, which gotoQuotation then uses to pick
 * a market code.
 */
package com.dordevo.trade.order.tools

import android.content.Context
import androidx.annotation.DrawableRes
import com.hs.kmp.biz.quote.option.OptionComboDisplayUtil
import com.hs.kmp.biz.util.isCryptoHbl
import com.hs.kmp.trade.order.bean.EntrustOrderNewBean
import com.dordevo.trade.order.R
import com.draledor.common.tools.FlagUtil
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.parseLongValue
import com.draledor.common.tools.parseIntValue
import com.draledor.expand.toResStr
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.coroutine.ScopeConfig
import router.ProviderHub

/**
 * 订单助手 V2
 *
 */
object OrderHelperV2 {

    /**
     * 买卖方向背景
     */
    @DrawableRes
    fun getDirectionBackground(bs: String?): Int {
        // A null or unknown code gets a transparent background instead of an error.
        return when (bs) {
            "1", "3" -> R.drawable.biz_ts_buy_rec_shape
            "2", "4" -> R.drawable.biz_order_sell_rec_shape
            else -> android.R.color.transparent
        }
    }

    /**
     * 获取买卖方向文字颜色
     */
    fun getDirectionColor(bs: String?): Int {
        return when (bs) {
            "1", "3" -> R.color.hs_accent
            "2", "4" -> R.color.hs_cm_blue
            else -> R.color.hs_text_primary
        }
    }

    /**
     * 空值格式化
     */
    fun String?.formatEmpty(): String {
        // Whitespace-only strings also count as empty and render as "--".
        return if (this.isNullOrBlank()) "--" else this
    }

    /**
     * Both functions would compile to formatEmpty(String) on the object, so this one needs its own
     * JVM name.
     */
    @JvmName("formatEmptyOf")
    fun formatEmpty(value: String?): String = value.formatEmpty()

    /**
     * 获取买卖方向文字
     */
    fun getEntrustWord(bs: String?): String {
        // Unlike the color and background helpers, "4" has its own word. Unknown codes give "".
        return when (bs) {
            "1", "3" -> R.string.biz_ts_buy.toResStr()//买入
            "2" -> R.string.biz_ts_sell.toResStr()//卖出
            "4" -> R.string.biz_ts_gu.toResStr()
            else -> ""
        }
    }

    /**
     * 转换委托状态文本
     */
    fun getStatusDesc(status: String?, defaultDesc: String?): String {
        // "E" and "A" are checked before the table and have their own texts.
        if (status == "E") return R.string.ts_entrust_registered_bu_cheng_modify.toResStr()
        if (status == "A") return R.string.ts_entrust_registered_wait_modify.toResStr()
        val resId = when (status) {
            "0" -> R.string.ts_entrust_s_no_reg         // 未报
            "1" -> R.string.ts_entrust_s_wait_reg       // 待报
            "2" -> R.string.ts_entrust_s_registered     // 已报
            "3", "4" -> R.string.ts_entrust_s_wait_cancel      // 正在撤单
            "5" -> R.string.ts_entrust_s_partially_cancel // 部分撤单
            "6" -> R.string.ts_entrust_s_canceled       // 已经撤销
            "7" -> R.string.ts_entrust_s_partially_filled        // 部分成交
            "8" -> R.string.ts_entrust_s_filled         // 全部成交
            "9" -> R.string.ts_entrust_s_reject         // 拒绝
            "10" -> R.string.ts_order_status_suspended   // 已暂停
            else -> 0
        }
        // A resId of 0 marks an unmapped status, so "11" or null returns defaultDesc, or "" when
        // that is null too.
        return if (resId == 0) (defaultDesc ?: "") else resId.toResStr()
    }

    /**
     * 获取委托类型图标
     */
    fun getEntrustTypeIcon(entrustTypeNum: String?, exchangeType: String?): Int {
        // Type "1" gets its icon whatever the exchange type is. Every other type needs a non-empty
        // exchange type other than "F".
        if (entrustTypeNum == "1") return R.drawable.ic_bid

        if (exchangeType == "F" || exchangeType.isNullOrEmpty()) return 0

        return when (entrustTypeNum) {
            "0" -> R.drawable.ic_competition_limit
            "6" -> R.drawable.ic_dark_disk
            "7" -> R.drawable.ic_odd_lot
            else -> 0
        }
    }

    fun gotoQuotation(context: Context, item: EntrustOrderNewBean) {
        // Option combos skip market resolution and use the fixed market code 20005 with a name
        // built from the stock code.
        if (item.isOptionCombine) {
            val stockBaseInfo = StockBaseInfo(
                OptionComboDisplayUtil.buildDisplayNameForNative(item.stockCode),
                item.stockCode,
                20005
            )
            ProviderHub.openQuotesDetail(context, stockBaseInfo)
            return
        }

        ScopeConfig.launch {
            // Priority: a non-zero parsed dataType comes first, then 90000 for isCryptoHbl
            // exchange types, then StockCodeUtils. For example, dataType "0" with a crypto
            // exchange type gives 90000.
            val marketCode = when {
                item.dataType.parseIntValue() != 0 -> item.dataType.parseIntValue()
                item.exchangeType.isCryptoHbl() -> 90000
                else -> StockCodeUtils.marketCodeOf(item.exchangeType)
            }

            // A null securityType is treated as 0 before the flag check.
            val stockName =
                if (FlagUtil.isFlagSet(item.securityType?.parseLongValue() ?: 0L)) {
                    item.stockName
                } else {
                    showStockName(item)
                }
            val stockInfo =
                StockBaseInfo(stockName ?: "", item.stockCode, marketCode)
            ProviderHub.openQuotesDetail(context, stockInfo)
        }
    }

    /**
     * Returns a copy where a blank exchangeType takes defaultExchangeType. A blank dataType
     * becomes "90000" only for isCryptoHbl exchange types; otherwise it stays as it was.
     */
    fun normalizeOrderItem(item: EntrustOrderNewBean, defaultExchangeType: String?): EntrustOrderNewBean {
        val normalizedExchangeType = item.exchangeType
            ?.takeIf { it.isNotBlank() }
            ?: defaultExchangeType
        val normalizedDataType = item.dataType
            ?.takeIf { it.isNotBlank() }
            ?: when {
                normalizedExchangeType.isCryptoHbl() -> "90000"
                else -> item.dataType
            }
        return item.copy(
            exchangeType = normalizedExchangeType,
            dataType = normalizedDataType,
            legs = item.legs?.map { normalizeOrderItem(it, normalizedExchangeType) }
        )
    }

    fun showStockCode(item: EntrustOrderNewBean): String = item.showStockCode().orEmpty()

    fun showStockName(item: EntrustOrderNewBean): String = item.showStockName().orEmpty()
}
