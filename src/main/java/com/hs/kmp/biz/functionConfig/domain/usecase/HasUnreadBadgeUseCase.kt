/*
 * Reads only the hasUnreadBadge flags already set on the items and makes no request.
 */
package com.hs.kmp.biz.functionConfig.domain.usecase

import com.hs.kmp.biz.functionConfig.domain.model.FunctionConfig

/**
 * 配置中是否有未读小红点：分组开启时看各分组的功能，否则看顶层功能列表。
 */
class HasUnreadBadgeUseCase {
    operator fun invoke(config: FunctionConfig): Boolean {
        // With groups enabled, the top-level list and each group's defaultFunctions are not
        // checked.
        val functions = if (config.enableGroup) config.groups.flatMap { it.functions } else config.functions
        return functions.any { it.hasUnreadBadge }
    }
}
