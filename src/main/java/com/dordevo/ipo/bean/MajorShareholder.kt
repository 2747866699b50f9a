/*
 * Pairs a shareholder name with a percent, both kept as nullable text.
 */
package com.dordevo.ipo.bean

import com.draledor.common.domain.IBean

data class MajorShareholder(
    val name: String?,
    val percent: String?
    ): IBean
