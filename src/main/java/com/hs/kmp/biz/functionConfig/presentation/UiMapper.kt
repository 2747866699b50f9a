/*
 * Maps the domain function configuration to UI models, turning null item and group names into
 * empty strings and copying the other scalar fields as they are.
 */
package com.hs.kmp.biz.functionConfig.presentation

import com.hs.kmp.biz.functionConfig.domain.model.FunctionConfig
import com.hs.kmp.biz.functionConfig.domain.model.FunctionGroup
import com.hs.kmp.biz.functionConfig.domain.model.FunctionItem

// ─── Domain → UI 转换 ───

private fun FunctionItem.toFunctionItemUIModel() = FunctionItemUIModel(
    id = this.id,
    name = this.name ?: "",
    iconUrl = this.iconUrl,
    iconDarkUrl = this.iconDarkUrl,
    badgeType = this.badgeType,
    badgeText = this.badgeText,
    hasUnreadBadge = this.hasUnreadBadge,
    badgeTriggerType = this.badgeTriggerType,
    redirectType = this.redirectType,
    redirectValue = this.redirectValue,
)

/**
 * Top-level functions, group functions and group defaults all go through the same item mapper; the
 * unread flag comes from the caller, not from FunctionConfig.
 */
fun FunctionConfig.toUIModel(hasUnreadFunction: Boolean) = FunctionConfigUIModel(
    enableGroup = this.enableGroup,
    functions = this.functions.map { it.toFunctionItemUIModel() },
    groups = this.groups.map { group ->
        FunctionGroupUIModel(
            id = group.id,
            name = group.name ?: "",
            showOnHome = group.showOnHome,
            functions = group.functions.map { it.toFunctionItemUIModel() },
            defaultFunctions = group.defaultFunctions.map { it.toFunctionItemUIModel() },
        )
    },
    hasUnreadFunction = hasUnreadFunction,
)
