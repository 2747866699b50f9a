/*
 * Holds one leg's instrument code, current position and position status; all are nullable, and
 * position and status default to zero.
 */
package com.dordevo.trade.placeorder.component.buyingpower.bean

import com.dordevo.trade.positions.PositionStatus
import com.draledor.common.domain.IBean

data class LegAvailableAssets(
    @PositionStatus var positionStatus: Int? = 0,
    var position: Int? = 0,// 现有仓位
    var stockCode: String? = null// 品种代码
) : IBean
