/*
 * Holds an optional stock code, data type and name, each defaulting to null.
 */
package com.dordevo.platformcomm.platform.bean

import com.draledor.common.domain.IBean

data class StockVo(
    val stockCode: String? = null,
    val dataType: String? = null,
    val stockName: String? = null
) : IBean
