/*
 * Pairs a list of ranking rows with a total count; both may be null.
 */
package com.dordevo.quotes_rankings.bean

import com.draledor.common.domain.IBean

data class UpAndDownRankingsResponse(
    val stockList: List<UpAndDownRankingsBean>?,
    val totalCount: Int?,
) : IBean
