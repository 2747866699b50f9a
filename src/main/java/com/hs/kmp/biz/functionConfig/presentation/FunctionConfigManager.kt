package com.hs.kmp.biz.functionConfig.presentation

import com.hs.kmp.biz.functionConfig.data.repository.FunctionConfigRepositoryImpl
import com.hs.kmp.biz.functionConfig.domain.model.FunctionConfig
import com.hs.kmp.biz.functionConfig.domain.usecase.GetFunctionConfigWithBadgeUseCase
import com.hs.kmp.biz.functionConfig.domain.usecase.HasUnreadBadgeUseCase
import com.hs.kmp.biz.functionConfig.domain.usecase.SaveFavoriteFunctionsUseCase
import com.hs.kmp.biz.functionConfig.domain.usecase.UpdateFunctionBadgeStatusUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first

/**
 * 功能开关业务协调器（Manager）。
 *
 * ## 核心职责
 * 1. **数据获取**：通过 [GetFunctionConfigWithBadgeUseCase] 获取配置
 * 2. **加载状态**：通过 [hasLoadedFlag] 标记是否已成功加载过数据
 * 3. **构建 UI 模型**：转换为 [FunctionConfigUIModel] 并发布到 [functionFlow]
 * 4. **功能更新**：处理 badge 已读和保存用户收藏
 *
 * @param positionCode 功能开关位置标识
 * @param groupId 分组 ID（null 表示不使用分组）
 */
class FunctionConfigManager(
    private val positionCode: String,
    private val groupId: String?
) {
    /**
     * 最近一次获取到的功能配置。
     *
     * 在 `getFunctionConfig()` 成功后缓存，标记已读后替换为更新后的配置。
     */
    private var cachedConfig: FunctionConfig? = null

    // ── 状态 ──────────────────────────────────────────────────────────────────────

    /** 是否已成功加载过数据（通过 `isLoaded()` 查询） */
    private var hasLoadedFlag = false

    /** 目录化 UI 数据流 */
    private val mutableFunctionFlow = MutableStateFlow<FunctionConfigUIModel?>(null)

    /**
     * 目录化 UI 数据流（只读）。
     *
     * - `null`：尚未加载或获取到的配置为空
     * - 非 null：初始化完成，可在 UI 层区分
     */
    val functionFlow: StateFlow<FunctionConfigUIModel?> = mutableFunctionFlow.asStateFlow()

    // ── UseCase 依赖（懒初始化） ──────────────────────────────────────────────────

    private val functionConfigRepository by lazy { FunctionConfigRepositoryImpl() }

    /**
     * All use cases share one repository instance, which is created on first use.
     */
    private val configWithBadgeUseCase by lazy { GetFunctionConfigWithBadgeUseCase(functionConfigRepository) }

    private val hasUnreadBadgeUseCase by lazy { HasUnreadBadgeUseCase() }

    private val updateBadgeStatusUseCase by lazy { UpdateFunctionBadgeStatusUseCase(functionConfigRepository) }

    private val saveFavoriteFunctionsUseCase by lazy { SaveFavoriteFunctionsUseCase(functionConfigRepository) }

    // ── 核心 API ──────────────────────────────────────────────────────────────────

    /**
     * 获取功能开关配置数据。
     *
     * 1. 调用 [configWithBadgeUseCase] 获取配置（已合并 badgeVersion）
     * 2. 配置为 null 时清空 UI 数据、重置加载标记并返回 false
     * 3. 配置不为 null 时缓存配置，并通过 `toUIModel` 转换后发布
     *
     * @return true 表示获取到**有效数据**（配置非 null），false 表示 config 为 null
     */
    suspend fun getFunctionConfig(): Boolean {
        // Only the first emission is taken, so later emissions from this flow are not observed.
        val config = configWithBadgeUseCase(positionCode, groupId).first()
        // Resetting the loaded flag lets the pool's auto request fire again on a later getManager
        // call.
        if (config == null) {
            mutableFunctionFlow.value = null
            hasLoadedFlag = false
            return false
        }
        // Cached before publishing so markBadgeAsRead works on the same object the UI model was
        // built from.
        cachedConfig = config
        val hasUnread = hasUnreadBadgeUseCase(config)
        val functionConfigUIModel = config.toUIModel(hasUnreadFunction = hasUnread)
        mutableFunctionFlow.value = functionConfigUIModel
        hasLoadedFlag = true
        return true
    }

    /**
     * 获取是否已加载数据。
     */
    fun isLoaded(): Boolean = hasLoadedFlag

    /**
     * 标记功能小红点为已读。
     *
     * @param functionId 功能 ID
     */
    suspend fun markBadgeAsRead(functionId: Long) {
        // Does nothing until a load has succeeded at least once.
        cachedConfig?.let { config ->
            val updatedConfig = updateBadgeStatusUseCase(
                functionId = functionId,
                config = config
            )
            // The aggregate badge is recomputed after the per-item flags are cleared, so the UI
            // sees the cleared state.
            cachedConfig = updatedConfig
            val hasUnread = hasUnreadBadgeUseCase(updatedConfig)
            val functionConfigUIModel = updatedConfig.toUIModel(hasUnreadFunction = hasUnread)
            mutableFunctionFlow.value = functionConfigUIModel
        }
    }

    /**
     * 设置收藏功能列表。
     *
     * @param functionIds 收藏的功能 ID 列表
     * @return 操作是否成功
     */
    suspend fun saveFavoriteFunctions(functionIds: List<Long>): Boolean {
        // On success the config is reloaded so the flow reflects the saved favorites. The reload's
        // own result does not change the return value.
        if (saveFavoriteFunctionsUseCase(positionCode = positionCode, functionIds = functionIds)) {
            getFunctionConfig()
            return true
        }
        return false
    }
}
