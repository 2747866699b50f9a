/*
 * Mutable pair of display name and code; both fields may be null.
 */
package com.dordevo.platformview.deep.bean

import com.draledor.common.domain.IBean

data class ExtraCountBean(
        var showName: String?,
        var showCode: String?
) : IBean
