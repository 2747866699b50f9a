/*
 * One type's name and code; both default to an empty string rather than null.
 */
package com.hs.wealth.bean

import com.draledor.common.domain.IBean

data class TypeDetailBean(
    var typeName: String? = "",
    var typeCode: String? = ""
) : IBean
