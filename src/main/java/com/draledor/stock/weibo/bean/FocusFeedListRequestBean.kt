package com.draledor.stock.weibo.bean

import com.draledor.common.domain.IBean

/**
 * One page of the followed feed: each item is a raw JSON object whose care_type tells how to
 * parse it; nextCursor and nextRequestTime are sent with the next request.
 */
data class FocusFeedListRequestBean(
    val data: List<String?>? = null,
    val nextCursor: String? = null,
    val nextRequestTime: String? = null
) : IBean
