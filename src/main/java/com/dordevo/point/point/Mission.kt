/*
 * Immutable holder of six nullable values: the status, id and point fields are Int, the rest are
 * String.
 */
package com.dordevo.point.point

import com.draledor.common.domain.IBean

data class Mission(
    val actStatus: Int?,
    val missionId: Int?,
    val missionUrl: String?,
    val name: String?,
    val nameTc: String?,
    val point: Int?
) :IBean {}
