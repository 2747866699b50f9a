/*
 * One page of ranked products with paging counters; every field may be null.
 */
package com.hs.wealth.bean

import com.draledor.common.domain.IBean

data class ProductRankingListBean(
    var pageNo: Int?,
    var pageSize: Int?,
    var totalCount: Int?,
    var hasNextPage: Boolean?,
    var productRankList: MutableList<ProductRankingBean>?
) : IBean
