/*
 * Wraps a nullable list of type entries, null unless given.
 */
package com.hs.wealth.bean

import com.draledor.common.domain.IBean

data class TypeListBean(
    var cmsCombTypeList: MutableList<TypeDetailBean>? = null
) : IBean
