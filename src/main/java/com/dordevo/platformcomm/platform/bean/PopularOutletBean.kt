/*
 * Carries a list of popular outlet items and a type; both may be null.
 */
package com.dordevo.platformcomm.platform.bean

import com.draledor.common.domain.IBean

data class PopularOutletBean(
    val data: List<PopularOutletItemBean>? = null,
    val type: String? = null,
) : IBean
