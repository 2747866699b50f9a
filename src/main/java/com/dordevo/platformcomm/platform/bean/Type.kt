/*
 * Type record with code, id, two names, optional description and a changeable remind flag.
 */
package com.dordevo.platformcomm.platform.bean

import com.draledor.common.domain.IBean

data class Type(
    val code: String,
    val id: String,
    val name: String,
    val nameTc: String,
    val desc: String?,
    var isRemind: Boolean?
) : IBean
