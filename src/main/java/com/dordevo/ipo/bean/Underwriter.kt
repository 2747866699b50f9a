/*
 * Pairs an underwriter's name with its attrType, both nullable, as a bean.
 */
package com.dordevo.ipo.bean

import com.draledor.common.domain.IBean

data class Underwriter(
    val attrType: String?,
    val name: String?
) : IBean
