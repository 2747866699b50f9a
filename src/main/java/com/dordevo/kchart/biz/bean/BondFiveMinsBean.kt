/*
 * Carries a date, a zsj string and a string list, all nullable.
 */
package com.dordevo.kchart.biz.bean

import com.draledor.common.domain.IBean

data class BondFiveMinsBean(
    val date: String?,
    val zsj: String?,
    val data: List<String>?
) : IBean
