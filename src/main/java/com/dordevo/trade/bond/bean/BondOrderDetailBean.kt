/*
 * Holds one bond order's details. Every field is nullable, and amounts, prices and dates stay as
 * strings, so nothing is parsed here.
 */
package com.dordevo.trade.bond.bean

import com.draledor.common.domain.IBean

/**
 * Status arrives both as an Int code and as ready text in three languages; totalAmountInfo nests
 * the amount breakdown.
 */
data class BondOrderDetailBean(
    val orderId: String?,
    val productId: String?,
    val name: String?,
    val side: Int?,
    val tradePar: String?,
    val dealPar: String?,
    val tradePiece: String?,
    val dealPiece: String?,
    val tradePricePercent: String?,
    val dealPricePercent: String?,
    val createdDate: String?,
    val dealDate: String?,
    val status: Int?,
    val statusSimplified: String?,//简体中文，订单状态描述，
    val statusTraditional: String?,//繁体中文
    val statusEnglish: String?,//英文
    val totalAmount: String?,//成交金额
    val totalAmountInfo: BondOrderDetailDataBean?,//详情
    val tradeType: Int?,
    val debtRepaymentCoefficient: String?//清偿系数
) : IBean
