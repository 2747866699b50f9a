/*
 * Holds three nullable strings, and the data class supplies equality, hashing and copy.
 */
package com.dordevo.point.point

import com.draledor.common.domain.IBean

data class MissionInfoBean(
    val name: String?,
    val point: String?,
    val finishTitle: String?
):IBean
