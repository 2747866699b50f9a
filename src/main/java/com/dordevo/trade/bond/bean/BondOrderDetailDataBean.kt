/*
 * Nullable string parts of an order's amount: deal amount, accrued interest, commission and
 * platform fee.
 */
package com.dordevo.trade.bond.bean

import com.draledor.common.domain.IBean

data class BondOrderDetailDataBean(
    val dealAmount: String?,//成交金额
    val accruedInterest: String?,
    val commission: String?,
    val platformFee: String?
) : IBean
