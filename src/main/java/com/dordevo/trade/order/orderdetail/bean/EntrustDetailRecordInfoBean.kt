/*
 * Holds one fill record of an order: the price, date, amount and time fields satisfy
 * OrderDetailRecord, and helpers turn the numeric direction code into a localized label and choose
 * the stock name for the current app language.
 */
package com.dordevo.trade.order.orderdetail.bean

import com.dordevo.trade.R
import com.draledor.common.domain.IBean
import com.draledor.common.tools.LanguageUtils
import com.draledor.common.tools.toResStr

/**
 * 委托成交历史记录
 */
data class EntrustDetailRecordInfoBean(
    override val businessPrice: String? = "",
    override val businessDate: String? = "",
    override val businessBalance: String? = "",
    override val businessTime: String? = "",
    override val businessAmount: String? = "",
    val originalBusinessTime: Long? = 0,
    val executionReportId: String? = "",

    val entrustBs: Int = 0,
    val stockNameEn: String? = null,
    val stockCode: String? = null,

    val dataType: Int = 0,
    val stockName: String? = null,
    val bssStockCode: String? = null,
    val stockNameBig5: String? = null,
) : IBean, OrderDetailRecord {
    /**
     * Hands the raw epoch value to the interface, or null when the source leaves it null.
     */
    override val businessTimestamp: Long?
        get() = originalBusinessTime

    override fun executionReportId(): String? {
        return executionReportId
    }

    /**
     * Codes 1 to 4 each map to a string resource, and any other code, including the default 0,
     * shows "--".
     */
    fun getDirectionLabel(): String {
        return when (entrustBs) {
            1 -> R.string.trade_app_18_7.toResStr()
            2 -> R.string.trade_app_18_8.toResStr()
            3 -> R.string.trade_app_18_19.toResStr()
            4 -> R.string.trade_app_18_18.toResStr()
            else -> "--"
        }
    }

    fun stockName(): String? {
        val stockName = when {
            LanguageUtils.isSimplifiedChineseSelected() -> {
                stockName
            }
            LanguageUtils.isTraditionalChineseSelected() -> {
                stockNameBig5
            }
            else -> {
                null
            }
        }
        // Falls back to stockNameEn when no Chinese language is selected or the chosen field is
        // null, but an empty string does not fall back.
        return stockName ?: stockNameEn
    }
}
