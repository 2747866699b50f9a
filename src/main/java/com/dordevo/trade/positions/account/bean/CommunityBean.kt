/*
 * A data holder for one holding's code, name, prices, amount and income figures; the three income
 * fields have no defaults and are read-only.
 */
package com.dordevo.trade.positions.account.bean

import com.draledor.common.domain.IBean

data class CommunityBean(
    var stockCode: String? = null,
    var stockName: String? = null,
    var dataType: Int = 0,
    var exchangeType: String? = null,
    var lastPrice: String? = null,
    var costPrice: String? = null,
    var currentAmount: String? = null,
    val incomeBalance: String?,
    val incomeRatio: String?,
    val todayIncome: String?
) : IBean
