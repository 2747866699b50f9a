package com.draledor.stock.bean.information

import com.draledor.common.domain.IBean

data class ScShareTradeRatioBean(
    val dayProfitRatio: String?, // 日正收益率
    val monthProfitRatio: String?, // 月收益率
    val halfYearProfitRatio: String?, // 半年度收益率
    val retracementRatio: String?, // 最大回撤比率
    val winRatio: String?, // 胜率
    val stockNumber: String?, // 持股
) : IBean
