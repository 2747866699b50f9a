/*
 * Holds one function group for display, with its current function list and its default function
 * list.
 */
package com.hs.kmp.biz.functionConfig.presentation

data class FunctionGroupUIModel(
    private val id: Long?,
    val name: String?,
    val showOnHome: Boolean,
    val functions: List<FunctionItemUIModel>,
    val defaultFunctions: List<FunctionItemUIModel>
)
