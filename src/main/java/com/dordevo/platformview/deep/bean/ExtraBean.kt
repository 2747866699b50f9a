/*
 * Mutable holder pairing dataType and stockCode with a display name and code.
 */
package com.dordevo.platformview.deep.bean

import com.draledor.common.domain.IBean

data class ExtraBean(
        var dataType: String?,
        var stockCode: String?,
        var showName: String?,
        var showCode: String?
) : IBean
