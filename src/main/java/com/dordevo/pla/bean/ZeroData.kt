/*
 * Start/end X and Y values plus zero and rate; only startX and endX need supplying.
 */
package com.dordevo.pla.bean

import com.draledor.common.domain.IBean

data class ZeroData(
    var startY: Double = 0.0,
    var endY: Double = 0.0,
    var startX: Double,
    var endX: Double,
    var zero: Double = 0.0,
    var rate: Double = 0.0
) : IBean
