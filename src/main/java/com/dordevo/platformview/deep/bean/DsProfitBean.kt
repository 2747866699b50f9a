/*
 * Profit snapshot; each figure is a nullable String that callers must parse themselves.
 */
package com.dordevo.platformview.deep.bean

import com.draledor.common.domain.IBean

data class DsProfitBean(
        val exchangeType: String?,
        val todayIncome: String?,
        val todayIncomeRate: String?,
        val lastPrice: String?,
        val costPrice: String?
) : IBean
