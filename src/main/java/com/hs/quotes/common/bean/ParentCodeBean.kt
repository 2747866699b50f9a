/*
 * Links an option code to a parent code and its type; every field is nullable.
 */
package com.hs.quotes.common.bean

import com.draledor.common.domain.IBean

data class ParentCodeBean (
    val optionCode: String?,
    val parentCode: String?,
    val parentCodeType: Int?)
    : IBean
