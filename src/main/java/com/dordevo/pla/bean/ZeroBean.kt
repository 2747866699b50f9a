/*
 * Mutable holder for left and right X/Y values; zero and rate default to 0.0.
 */
package com.dordevo.pla.bean

import com.draledor.common.domain.IBean

data class ZeroBean(
    var leftY: Double,
    var rightY: Double,
    var leftX: Double,
    var rightX: Double,
    var zero: Double = 0.0,
    var rate: Double = 0.0
) : IBean
