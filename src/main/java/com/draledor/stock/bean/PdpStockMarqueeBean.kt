/*
 * Holds three nullable values: a close-type code, update-time text and a list of DataBean entries.
 */
package com.draledor.stock.bean

import com.draledor.common.domain.BaseBean
import com.draledor.common.domain.IBean

data class PdpStockMarqueeBean(
    val showCloseType: Int?,
    val updatedTime: String?,
    val data: List<DataBean>?
) : BaseBean(), IBean
