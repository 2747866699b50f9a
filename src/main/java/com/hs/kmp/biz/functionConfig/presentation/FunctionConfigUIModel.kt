/*
 * Carries the UI-ready function configuration; the unread flag is private and read only through
 * hasUnreadFunction().
 */
package com.hs.kmp.biz.functionConfig.presentation

data class FunctionConfigUIModel(
    private val enableGroup: Boolean,
    val functions: List<FunctionItemUIModel>,
    val groups: List<FunctionGroupUIModel>,
    private val hasUnreadFunction: Boolean
) {
    /** 是否有未读红点 */
    fun hasUnreadFunction() = hasUnreadFunction
}
