/*
 * Same fields as ExtraCountBean, but as a distinct type it never equals one.
 */
package com.dordevo.platformview.deep.bean

import com.draledor.common.domain.IBean

data class ExtraEntrustBean(
        var showName: String?,
        var showCode: String?
) : IBean
