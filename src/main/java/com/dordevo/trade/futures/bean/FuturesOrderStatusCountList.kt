/*
 * Carries the per-status futures order counts as one nullable list.
 */
package com.dordevo.trade.futures.bean

import com.draledor.common.domain.IBean

data class FuturesOrderStatusCountList(val countList: List<FuturesOrderStatusCount>?) : IBean
