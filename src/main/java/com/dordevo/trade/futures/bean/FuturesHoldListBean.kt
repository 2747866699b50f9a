/*
 * Wraps a nullable list of futures holdings as one bean.
 */
package com.dordevo.trade.futures.bean

import com.draledor.common.domain.IBean

data class FuturesHoldListBean(
    val holdingList: List<FuturesHoldBean>? = null
) : IBean
