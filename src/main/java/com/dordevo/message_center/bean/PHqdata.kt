/*
 * Immutable IBean holding five nullable values that QuotesBean reads through its pHqdata field.
 */
package com.dordevo.message_center.bean

import com.draledor.common.domain.IBean

data class PHqdata(
        val pLast: String?,
        val pTime: String?,
        val pType: Int?,
        val pZd: String?,
        val pZdf: String?
) : IBean {
}
