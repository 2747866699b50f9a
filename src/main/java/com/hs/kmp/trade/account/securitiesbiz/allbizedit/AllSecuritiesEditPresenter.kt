/*
 * Presents a function-shortcut editing screen for one account type, holding an eight-slot
 * favourites list and the remaining groups as state flows. A collector started at construction
 * copies each configuration the manager emits into both flows and records the default favourite
 * ids. Callers edit favourites locally, then persist them or the defaults through the same
 * manager.
 */
package com.hs.kmp.trade.account.securitiesbiz.allbizedit

import com.hs.kmp.biz.constant.AccountType
import com.hs.kmp.biz.functionConfig.presentation.FunctionConfigManagerPool
import com.hs.kmp.biz.functionConfig.presentation.FunctionGroupUIModel
import com.hs.kmp.biz.functionConfig.presentation.FunctionItemUIModel
import com.hs.kmp.biz.functionConfig.presentation.toAllSecuritiesFunctionCode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 全部证券业务编辑页 Presenter
 * 直接持有数据，通过 StateFlow 暴露
 */
class AllSecuritiesEditPresenter(
    private val scope: CoroutineScope,
    private val accountType: AccountType
) {
    /**
     * The manager is picked by the account type's function code and shared by the collector,
     * loadData and both save paths.
     */
    private val functionManager = FunctionConfigManagerPool.getManager(
        accountType.toAllSecuritiesFunctionCode()
    )

    // 常用 Tab（8个，null 表示空位）
    private val _favoriteFlow = MutableStateFlow<List<FunctionItemUIModel?>>(emptyList())
    /**
     * Starts empty; every later write goes through padToEight, so it then holds exactly eight
     * entries.
     */
    val favoriteItems: StateFlow<List<FunctionItemUIModel?>> = _favoriteFlow.asStateFlow()

    // 分组数据（不含常用）
    private val _groupsFlow = MutableStateFlow<List<FunctionGroupUIModel>>(emptyList())
    val allGroups: StateFlow<List<FunctionGroupUIModel>> = _groupsFlow.asStateFlow()

    // 默认常用ID（用于恢复默认功能）
    private var defaultFavoriteIds: List<Long> = emptyList()

    init {
        scope.launch {
            // A null model is skipped and the previous state kept; each non-null emission
            // overwrites any unsaved local add or remove.
            functionManager.functionFlow.collect { model ->
                val groups = model?.groups ?: return@collect

                // 常用分组 = showOnHome=true 的分组
                val favoriteGroups = groups.filter { it.showOnHome }

                // 常用展示
                val showOnHomeItems = favoriteGroups.flatMap { it.functions }
                // For example, three home items become three items plus five nulls, and ten become
                // the first eight.
                _favoriteFlow.value = padToEight(showOnHomeItems)

                // 其他分组 = showOnHome=false 的分组
                _groupsFlow.value = groups.filter { !it.showOnHome }

                // 默认常用功能
                val defaultItems = favoriteGroups.flatMap { it.defaultFunctions }
                // Items without an id are dropped, so they cannot be restored.
                defaultFavoriteIds = defaultItems.mapNotNull { it.id }
            }
        }
    }

    /**
     * Returns nothing; results arrive only through the collector in init.
     */
    fun loadData() {
        scope.launch {
            functionManager.getFunctionConfig()
        }
    }

    /**
     * 添加到常用
     */
    fun addToFavorite(item: FunctionItemUIModel) {
        val current = _favoriteFlow.value.filterNotNull()
        // Adding to a full list is silently ignored, and duplicates are not checked.
        if (current.size < 8) {
            _favoriteFlow.value = padToEight(current + item)
        }
    }

    /**
     * 从常用删除
     */
    fun removeFromFavorite(item: FunctionItemUIModel) {
        val current = _favoriteFlow.value.filterNotNull()
        // Every entry sharing the item's id is removed, including all id-less entries when the
        // item's id is null.
        _favoriteFlow.value = padToEight(current.filter { it.id != item.id })
    }

    /**
     * 保存常用功能（从当前状态）
     */
    suspend fun saveFavorites(): Result<Unit> {
        val ids = _favoriteFlow.value.filterNotNull().mapNotNull { it.id }
        return saveFavorites(ids)
    }

    /**
     * 保存常用功能（从 ID 列表）
     */
    suspend fun saveFavorites(ids: List<Long>): Result<Unit> {
        return try {
            val success = functionManager.saveFavoriteFunctions(ids)
            // A false result and a thrown exception both become a failure Result.
            if (success) Result.success(Unit) else Result.failure(Exception("保存失败"))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * 恢复默认功能
     */
    suspend fun restoreDefaultFavorites(): Result<Unit> {
        return try {
            // Saves the defaults from the latest emission, or an empty list if none arrived yet;
            // favoriteItems is not changed here.
            val success = functionManager.saveFavoriteFunctions(defaultFavoriteIds)
            if (success) Result.success(Unit) else Result.failure(Exception("恢复默认失败"))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    private fun padToEight(list: List<FunctionItemUIModel>): List<FunctionItemUIModel?> {
        val trimmed = list.take(8)
        val padding = (8 - trimmed.size).coerceAtLeast(0)
        return trimmed + List<FunctionItemUIModel?>(padding) { null }
    }

    companion object
}
