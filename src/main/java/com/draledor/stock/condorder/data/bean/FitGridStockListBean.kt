package com.draledor.stock.condorder.data.bean

import com.draledor.common.domain.IBean

/**
 * 分档限价股票信息集合bean
 */
data class FitGridStockListBean (
    var stockList: List<FitGridStockBean>?
) : IBean

//{"stockList":[{"stockCode":"600031","stockName":"三一重工","dataType":1}]}
