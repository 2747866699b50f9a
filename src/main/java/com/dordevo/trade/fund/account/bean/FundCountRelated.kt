/*
 * Bean that holds three nullable strings: holding, real-order and unfilled-real-order values.
 */
package com.dordevo.trade.fund.account.bean

import com.draledor.common.domain.IBean

data class FundCountRelated(
    val holding: String?,
    val realOrder: String?,
    val unfilledRealOrder: String?
):IBean
