package com.hs.kmp.biz.functionConfig.domain.usecase

import com.hs.kmp.biz.functionConfig.domain.model.FunctionConfig
import com.hs.kmp.biz.functionConfig.domain.repository.FunctionConfigRepository

/**
 * UpdateFunctionBadgeStatusUseCase — 标记功能小红点为已读。
 *
 * ## 功能
 * 用户点击有小红点的功能入口时调用，将该功能的小红点标记为已读：
 * - 保存新版本号到 [FunctionConfigRepository.saveBadgeVersion]，使其不再显示红点
 * - 将内存中对应 [com.hs.kmp.biz.functionConfig.domain.model.FunctionItem] 的 `hasUnreadBadge` 置为 false
 *
 * @param repository 功能开关配置数据源
 */
class UpdateFunctionBadgeStatusUseCase(
    private val repository: FunctionConfigRepository
) {
    /**
     * 更新功能小红点状态。
     *
     * @param functionId 功能 ID
     * @param config 当前内存中的功能开关配置对象
     * @return 更新后的配置对象（hasUnreadBadge 已置 false）
     */
    suspend operator fun invoke(
        functionId: Long,
        config: FunctionConfig
    ): FunctionConfig {
        // With grouping enabled, functions are gathered from every group and the top-level list is
        // not read.
        val allFunctions = if (config.enableGroup) {
            config.groups.flatMap { it.functions }
        } else {
            config.functions
        }

        // One id may appear in several groups, so every match is kept and cleared below.
        val targetFunctions = allFunctions.filter { it.id == functionId }
        if (targetFunctions.isEmpty()) return config

        // Without a badge version nothing is saved or cleared, and the config comes back
        // untouched.
        val badgeVersion = targetFunctions.first().badgeVersion ?: return config

        targetFunctions.first().functionCode?.let {
            repository.saveBadgeVersion(
                functionCode = it,
                version = badgeVersion
            )
        }

        // Items are mutated in place, so the returned config is the same instance that was passed
        // in.
        targetFunctions.forEach { it.hasUnreadBadge = false }

        return config
    }
}
