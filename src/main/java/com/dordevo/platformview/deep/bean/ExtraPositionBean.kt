/*
 * Another distinct data class holding only a nullable showName and showCode.
 */
package com.dordevo.platformview.deep.bean

import com.draledor.common.domain.IBean

data class ExtraPositionBean(
        var showName: String?,
        var showCode: String?
) : IBean
