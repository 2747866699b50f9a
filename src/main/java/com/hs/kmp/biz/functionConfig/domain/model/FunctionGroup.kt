/*
 * Describes one function group: identity, home visibility, sort order, and its current and default
 * function lists.
 */
package com.hs.kmp.biz.functionConfig.domain.model

data class FunctionGroup(
    val id: Long?,
    val groupCode: String?,
    val name: String?,
    val showOnHome: Boolean,
    val sortOrder: Int,
    val functions: List<FunctionItem>,
    val defaultFunctions: List<FunctionItem>,
)
