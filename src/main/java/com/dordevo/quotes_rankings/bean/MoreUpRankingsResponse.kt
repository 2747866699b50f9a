/*
 * Pairs a nullable MoreUpRankingsBean list with a nullable total count.
 */
package com.dordevo.quotes_rankings.bean

import com.draledor.common.domain.IBean

data class MoreUpRankingsResponse(val stockList: List<MoreUpRankingsBean>?, val totalCount: Int?) :
    IBean
