/*
 * Pairs a nullable list of DynamicData items with a nullable cursor string.
 */
package com.dordevo.real_trades.bean

import com.draledor.common.domain.IBean

data class ShareTradeDynamicBean(
    val list: List<DynamicData>?,
    val cursor: String?

) : IBean
