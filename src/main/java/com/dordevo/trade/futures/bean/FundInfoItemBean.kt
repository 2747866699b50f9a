/*
 * Holds one currency's fund figures, such as cash balance and trade rate, as nullable,
 * serializable strings.
 */
package com.dordevo.trade.futures.bean

import com.draledor.common.domain.IBean
import java.io.Serializable

data class FundInfoItemBean(
    var cashBal: String? = null,
    var currencyGroupNo: String? = null,
    var currencyNo: String? = null,
    var tradeRate: String? = null,
    var canDraw: String? = null
) : IBean, Serializable
