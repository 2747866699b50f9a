/*
 * Holds one member's summed profit ratio for a trade date, with the ratio kept as a string that
 * defaults to "0".
 */
package com.dordevo.feed.bean

import com.draledor.common.domain.IBean

data class SumProfitRatioBean(
        val member_id: Int? = 0,
        val sum_profit_ratio: String? = "0",
        val trade_date: String? = ""
) : IBean
