package com.dordevo.feed.bean

import com.draledor.common.domain.IBean

/**
 * 实盘分享     股票 实时数据bean
 *
 */
data class RealShareTrendBean(
        val createdTime: Long? = 0,
        val sumProfitRatio: MutableList<SumProfitRatioBean>? = ArrayList()
) : IBean
