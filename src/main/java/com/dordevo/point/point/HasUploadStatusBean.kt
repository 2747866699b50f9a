/*
 * Holds one nullable Boolean, so a missing value stays distinct from false.
 */
package com.dordevo.point.point

import com.draledor.common.domain.IBean

data class HasUploadStatusBean(
    val hasUpload: Boolean?
):IBean
