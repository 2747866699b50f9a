/*
 * Holds a position's function settings: the enableGroup flag, its groups and a flat function list.
 */
package com.hs.kmp.biz.functionConfig.domain.model

data class FunctionConfig(
    val positionId: Long?,
    val positionCode: String?,
    val enableGroup: Boolean,
    val groups: List<FunctionGroup>,
    val functions: List<FunctionItem>,
)
