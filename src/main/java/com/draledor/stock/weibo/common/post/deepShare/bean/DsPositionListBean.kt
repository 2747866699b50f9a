/*
 * Groups a non-null list of position entries with an exchange type and a date-time.
 */
package com.draledor.stock.weibo.common.post.deepShare.bean

import com.draledor.common.domain.IBean

data class DsPositionListBean(
    val exchangeType: String,
    var dateTime: String?,
    val positions: List<PositionBean>
) : IBean
