/*
 * Holds one option exercise record as nullable fields and turns its numeric codes into display
 * text or flags. Transaction codes 1, 2 and 4 and settlement codes 1 to 3 map to strings from
 * ResourceUtils. Any other value, including null, yields null, so callers must handle a missing
 * label.
 */
package com.dordevo.trade.positions.historypositionsdetail.bean

import bean.QuoteBean
import com.dordevo.trade.R
import com.draledor.common.tools.ResourceUtils

/**
 * 期权履约记录 Bean
 */
data class OptionExerciseRecord(
    /** 行权记录ID */
    val recordId: String? = null,
    /** 账户所有者ID */
    val accountOwnerId: String? = null,
    /** 全球资金账户ID */
    val globalAssetAccountId: String? = null,
    /** 证券代码 */
    val securityCode: String? = null,
    /** 标的名称 */
    val securityName: String? = null,
    /** 履约类型: 1-行权, 2-被行权, 4-过期 */
    val transactionType: Int? = null,
    /** 结算类型: 1、2、3 */
    val settlementType: Int? = null,
    /** 交割类型: 1-现金交割 */
    val deliveryType: Int? = null,
    /** 行权数量 */
    val quantity: String? = null,
    /** 实际行权价格 */
    val actualStrikePrice: String? = null,
    /** 操作时间 */
    val actionTime: String? = null,
    /** 手续费 */
    val fee: String? = null
) : QuoteBean {

    /**
     * 履约类型显示文本
     */
    fun getExerciseType(): String? {
        // A transactionType of 3 has no branch, so it returns null just like an absent value.
        return when (transactionType) {
            1 -> ResourceUtils.getStringById(R.string.ts_option_exercise)
            2 -> ResourceUtils.getStringById(R.string.ts_option_assign)
            4 -> ResourceUtils.getStringById(R.string.ts_option_overdue)
            else -> null
        }
    }

    /**
     * 结算类型显示文本
     */
    fun getSettlementTypeText(): String? {
        // Labels are looked up on each call rather than stored as constructor fields, so the data
        // class's equality and copy never include them.
        return when (settlementType) {
            1 -> ResourceUtils.getStringById(R.string.ts_option_settlement_type_1)
            2 -> ResourceUtils.getStringById(R.string.ts_option_settlement_type_2)
            3 -> ResourceUtils.getStringById(R.string.ts_option_settlement_type_3)
            else -> null
        }
    }

    /**
     * 判断是否为现金交割
     */
    fun isCashDelivery(): Boolean = deliveryType == 1

    /**
     * 判断是否为过期
     */
    fun isExpired(): Boolean = transactionType == 4
}
