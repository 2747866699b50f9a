/*
 * Immutable data holder for one content entry; only status is non-nullable.
 */
package com.dordevo.stock.staragency.bean

import com.draledor.common.domain.IBean

data class CmsContent(val contentId: Long?,
    val contentUrl: String?,
    val releasedDate: String?,
    val status: Int,
    val title: String?) : IBean
