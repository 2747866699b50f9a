package com.dordevo.trade.futures.bean

import com.draledor.common.domain.IBean

//<editor-fold desc="委托统计">
//委托统计
data class CondOrderCount(
    val pendingCount: Int?, //待触发
    val totalCount: Int?,//全部
) : IBean
//</editor-fold>
