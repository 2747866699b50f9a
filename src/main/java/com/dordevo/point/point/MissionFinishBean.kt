/*
 * Immutable holder of three nullable strings, with point stored as text rather than as a number.
 */
package com.dordevo.point.point

import com.draledor.common.domain.IBean

data class MissionFinishBean(
    val point: String?,
    val missionName: String?,
    val title: String?
):IBean
