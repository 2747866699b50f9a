package com.dordevo.trade.condorder.createcond.common.data

import com.draledor.common.domain.IBean

/**
 * 标的仓位相关信息
 * isHold      代表是否持仓
 * currentAmount  代表当前持有数量
 * costPrice 代表成本价格
 * isChangeStock 代表是否是改变了股票
 * */
data class StockPositionInfoBean(
    var stockCode: String?,
    var isHold: Boolean,
    var currentAmount: Long,
    var costPrice: String?,
    var isChangeStock: Boolean
): IBean
