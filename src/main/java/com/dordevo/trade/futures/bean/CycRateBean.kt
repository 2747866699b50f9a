/*
 * Carries three exchange rates, to HKD, CNH and USD, as nullable strings that default to null.
 */
package com.dordevo.trade.futures.bean

import com.draledor.common.domain.IBean
import java.io.Serializable

data class CycRateBean(
    /**
     * 汇率
     */
    var toHKD: String? = null,

    /**
     * 汇率
     */
    var toCNH: String? = null,

    /**
     * 汇率
     */
    var toUSD: String? = null
) : IBean, Serializable
