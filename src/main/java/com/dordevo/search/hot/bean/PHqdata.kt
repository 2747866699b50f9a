/*
 * Holds five nullable quote fields, where pType is an Int and the others are strings.
 */
package com.dordevo.search.hot.bean

import com.draledor.common.domain.IBean

data class PHqdata(
        val pLast: String?,
        val pTime: String?,
        val pType: Int?,
        val pZd: String?,
        val pZdf: String?
) : IBean
