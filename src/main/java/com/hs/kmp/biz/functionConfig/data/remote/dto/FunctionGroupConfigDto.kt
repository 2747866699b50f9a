/*
 * Serializable record of one function group, holding two separate lists of function item entries.
 */
package com.hs.kmp.biz.functionConfig.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Every field has a null default, so input that lacks any key still decodes.
 */
@Serializable
data class FunctionGroupConfigDto(
    val id: Long? = null,
    val groupCode: String? = null,
    val name: String? = null,
    val showOnHome: Boolean? = null,
    val sortOrder: Int? = null,
    val functions: List<FunctionItemConfigDto>? = null,
    val defaultFunctions: List<FunctionItemConfigDto>? = null
)
