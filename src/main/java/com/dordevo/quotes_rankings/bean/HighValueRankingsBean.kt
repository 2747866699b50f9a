package com.dordevo.quotes_rankings.bean

import com.draledor.common.domain.IBean

/**
 * 高股息排序 list
 */
data class HighValueRankingsBean(
    val dataType: String?,
    val securityCode: String?,
    val volume: String?,
    val name: String?,
    val status: String?,
    val isRealTime: String?,
    val lastPrice: String?,
    val divYield: String?,
    val totalDividend: String?,
    val exDivDate: String?,
    val highAndLowLimited1D: String?
) : IBean
