/*
 * One order dot for the chart. An entrustBs of 1 or 2 selects its marker type.
 */
package com.draledor.stock.weibo.common.post.deepShare.bean

import com.draledor.common.domain.IBean

data class DsRecordDotBean(
    val date: String?,
    val entrustBs: Int?,
    val entrustTime: String?
) : IBean
