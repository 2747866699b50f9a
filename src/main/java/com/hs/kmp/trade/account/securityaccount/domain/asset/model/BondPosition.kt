package com.hs.kmp.trade.account.securityaccount.domain.asset.model

import bean.QuoteBean

/**
 * 债券单条持仓明细数据模型
 *
 * 所有数值字段以 String 存储。
 */
data class BondPosition(
    /** 债券简称 */
    val name: String? = null,
    /** 息率（票面利率） */
    val couponRate: String? = null,
    /** 到期日 */
    val dueDate: String? = null,
    /** 当前券面值 */
    val currentPar: String? = null,
    /** 市值 */
    val marketValue: String? = null,
    /** 片子 */
    val piecesValue: String? = null,
    /** 债券估值价（中间价） */
    val midPrice: String? = null,
    /** 应计利息 */
    val accruedInterest: String? = null,
    /** 币种代码 */
    val currencyCode: String? = null,
    /** 债券产品 ID */
    val productId: String? = null,
    /** 盈亏平衡百分比 */
    val breakevenPercent: String? = null,
    /** 累计收益 */
    val profit: String? = null,
    /** ISIN 标识码 */
    val isinCode: String? = null,
    /** 数据类型代码 */
    val dataType: String? = null,
    /** 收益 */
    val profitAmount: String? = null,
    /** 偿还系数 */
    val debtRepaymentCoefficient: String? = null
) : QuoteBean
