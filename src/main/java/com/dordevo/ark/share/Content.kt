/*
 * Serializable stock-change row; each one becomes a line on the track card.
 */
package com.dordevo.ark.share

import com.draledor.common.domain.IBean
import java.io.Serializable

data class Content(
    var changeType: Int?, // 0:建仓, 1:加仓, 2:减仓, 其他:清仓
    var tickerName: String = "",
    var changeNumber: String = "",
    var changeRatio: String = "",
) : IBean,Serializable
