/*
 * Wraps a serialized list of positions; holdsList is non-nullable and has no default.
 */
package com.hs.kmp.biz.trade.assets.data.remote.dto.stock

import kotlinx.serialization.Serializable

@Serializable
data class SecurityPositionListDto(
    /**
     * 持仓列表
     */
    val holdsList: List<PositionDto>
)
