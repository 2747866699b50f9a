/*
 * Holds a stock's code, name and type as nullable strings, and turns the type string into an Int
 * by passing it, possibly null, to TextFormatUtils.parseIntOrZero.
 */
package com.dordevo.brokerranking.bean

import com.draledor.common.domain.IBean
import com.draledor.common.tools.TextFormatUtils

data class ReturnStockBean(
    val stockCode: String?,
    val dataType:String?,
    val stockName: String?
) : IBean {
    // dataType as a number
    fun getDataType2(): Int = TextFormatUtils.parseIntOrZero(dataType)
    }
