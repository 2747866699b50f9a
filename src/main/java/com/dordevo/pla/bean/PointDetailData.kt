/*
 * Holds one mutable description string as an IBean, which defaults to empty when built without
 * arguments.
 */
package com.dordevo.pla.bean

import com.draledor.common.domain.IBean

data class PointDetailData(
    var des: String = ""
) : IBean
