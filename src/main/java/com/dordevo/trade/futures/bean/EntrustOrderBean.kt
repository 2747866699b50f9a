package com.dordevo.trade.futures.bean

import com.hs.kmp.trade.order.bean.EntrustOrderNewBean
import com.draledor.common.domain.IBean

/**
 * 期货委托单
 */
data class EntrustOrderBean(
    val lastPage: Boolean? = null,
    val list: List<EntrustOrderNewBean>? = null,
) : IBean
