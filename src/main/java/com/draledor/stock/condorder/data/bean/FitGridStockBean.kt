package com.draledor.stock.condorder.data.bean

import com.draledor.common.domain.IBean

/**
 * 分档限价股票信息bean
 */
data class FitGridStockBean (
    var stockCode: String?,
    var stockName: String?,
    var dataType: Int?
) : IBean

//{"stockCode":"600031","stockName":"三一重工","dataType":1}
