/*
 * Serializable, mutable bean for one order leg; every field is nullable and defaults to null, and
 * legSide carries the LegSide tag.
 */
package com.dordevo.trade.order.orderlist.bean

import com.draledor.common.domain.IBean
import kotlinx.serialization.Serializable

@Serializable
data class EntrustLegParams constructor(
    var stockCode: String? = null,
    @LegSide
    var legSide: String? = null,
    var weight: Int? = null,
    var entrustAmount: String? = null,
    var entrustBs: String? = null
) : IBean
