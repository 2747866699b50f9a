/*
 * Groups optional position count entries with an exchange type and an optional date-time.
 */
package com.draledor.stock.weibo.common.post.deepShare.bean

import com.draledor.common.domain.IBean

data class DsPositionCountBean(
    val exchangeType: String,
    var dateTime: String?,
    val positions: List<PositionCountBean>?
) : IBean
