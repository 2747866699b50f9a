/*
 * Forwards watchlist reads, edits and cache operations to a WatchlistRepository and republishes
 * the repository's change stream as watchlistFlow. Until initWithCombination runs there is no
 * repository. In that state, suspend operations return a failure carrying a localized LocalError,
 * the query methods return null, readSecurityCodesByDataTypes returns an empty string, and the
 * setters do nothing. initWithCombination builds the repository from a platform source, a local
 * source and a cache config, then starts an IO coroutine that copies every repository emission
 * into watchlistFlow.
 */
package com.hs.kmp.biz.watchlist.core

import com.github.kittinunf.result.Result
import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.CommonVM
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.login_vb.cache.UserCache
import com.hs.kmp.biz.watchlist.bean.SecurityItem
import com.hs.kmp.biz.watchlist.bean.WLException
import com.hs.kmp.biz.watchlist.bean.WatchlistGroup
import com.hs.kmp.biz.watchlist.impl.LocalSource
import com.hs.kmp.biz.watchlist.impl.PlatformSource
import com.hs.kmp.biz.watchlist.interfaces.WatchlistHandleInterface
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class WatchlistService(viewModelScope: CoroutineScope? = null) : CommonVM(viewModelScope),
    WatchlistHandleInterface {
    /**
     * Null until initWithCombination assigns it; every forwarding method checks it with a safe
     * call.
     */
    private var repository: WatchlistRepository? = null
    /**
     * Kept only so it can be handed to the repository constructor in initWithCombination.
     */
    private val repositoryScope = viewModelScope

    /**
     * With the default MutableSharedFlow settings there is no replay and no extra buffer. A
     * subscriber only sees emissions made after it starts collecting, and an emission made while
     * no one is subscribed is dropped.
     */
    private var mutableWatchlistFlow: MutableSharedFlow<Pair<SourceChangeType, List<WatchlistGroup>?>> =
        MutableSharedFlow()

    /**
     * Read-only view exposed to callers so that only the forwarding coroutine can emit.
     */
    val watchlistFlow: SharedFlow<Pair<SourceChangeType, List<WatchlistGroup>?>> =
        mutableWatchlistFlow.asSharedFlow()

    override suspend fun cleanCache(): Result<Boolean, WLException> {
        // Same pattern in every Result-returning method: forward to the repository, or return this
        // failure when no repository exists yet.
        return repository?.cleanCache() ?: Result.failure(WLException.LocalError(MR.strings.trade_app_1000_1_68.toLocal()))
    }

    override suspend fun fetchWatchlist(onlyService: Boolean): Result<Boolean, WLException> {
        return repository?.fetchWatchlist(onlyService) ?: Result.failure(WLException.LocalError(MR.strings.trade_app_1000_1_68.toLocal()))
    }

    override suspend fun groupAddStocks(
        groupId: String?,
        isSystem: String?,
        stocks: List<SecurityItem>?,
        isManual: String?,
    ): Result<Boolean, WLException> {
        return repository?.groupAddStocks(groupId, isSystem, stocks, isManual) ?: Result.failure(WLException.LocalError(MR.strings.trade_app_1000_1_68.toLocal()))
    }

    override suspend fun groupCreate(
        groupName: String?,
        stocks: List<SecurityItem>?,
    ): Result<Boolean, WLException> {
        return repository?.groupCreate(groupName, stocks) ?: Result.failure(WLException.LocalError(MR.strings.trade_app_1000_1_68.toLocal()))
    }

    override suspend fun groupModifyName(
        groupId: String?,
        groupName: String?,
    ): Result<Boolean, WLException> {

        return repository?.groupModifyName(groupId, groupName) ?: Result.failure(WLException.LocalError(MR.strings.trade_app_1000_1_68.toLocal()))
    }

    override suspend fun groupMoveStocks(
        groupIds: List<String>?,
        stocks: List<SecurityItem>?,
    ): Result<Boolean, WLException> {

        return repository?.groupMoveStocks(groupIds, stocks) ?: Result.failure(WLException.LocalError(MR.strings.trade_app_1000_1_68.toLocal()))
    }

    override suspend fun groupRemove(
        groupId: String?,
    ): Result<Boolean, WLException> {
        return repository?.groupRemove(groupId) ?: Result.failure(WLException.LocalError(MR.strings.trade_app_1000_1_68.toLocal()))
    }

    override suspend fun groupRemoveStocks(
        groupId: String?,
        isSystem: String?,
        deleteAll: Boolean,
        stocks: List<SecurityItem>?,
    ): Result<Boolean, WLException> {
        return repository?.groupRemoveStocks(groupId, isSystem, deleteAll, stocks) ?: Result.failure(WLException.LocalError(MR.strings.trade_app_1000_1_68.toLocal()))
    }

    override suspend fun groupResort(groups: List<WatchlistGroup>?): Result<Boolean, WLException> {
        return repository?.groupResort(groups) ?: Result.failure(WLException.LocalError(MR.strings.trade_app_1000_1_68.toLocal()))
    }

    override suspend fun groupStockToBottom(
        groupId: String?,
        stock: SecurityItem?,
    ): Result<Boolean, WLException> {
        return repository?.groupStockToBottom(groupId, stock) ?: Result.failure(WLException.LocalError(MR.strings.trade_app_1000_1_68.toLocal()))
    }

    override suspend fun groupStockToTop(
        groupId: String?,
        stock: SecurityItem?,
    ): Result<Boolean, WLException> {
        return repository?.groupStockToTop(groupId, stock) ?: Result.failure(WLException.LocalError(MR.strings.trade_app_1000_1_68.toLocal()))
    }

    override suspend fun groupStocksResort(
        groupId: String?,
        isSystem: String?,
        stocks: List<SecurityItem>?,
    ): Result<Boolean, WLException> {
        return repository?.groupStocksResort(groupId, isSystem, stocks) ?: Result.failure(WLException.LocalError(MR.strings.trade_app_1000_1_68.toLocal()))
    }

    override suspend fun queryStockJoinTime(securityCode: String?): Result<Pair<String?, String?>, WLException> {
        return repository?.queryStockJoinTime(securityCode) ?: Result.failure(WLException.LocalError(MR.strings.trade_app_1000_1_68.toLocal()))
    }

    override suspend fun readCache(): List<WatchlistGroup>? {
        // Unlike the Result methods, this yields plain null when uninitialized, so callers cannot
        // tell that state apart from an empty cache returning null.
        return repository?.readCache()
    }

    // 根据业务类型获取标的列表
    fun readSecurityCodesByDataTypes(dataTypes: List<String>): String {
        // Returns "" both when no repository exists and when the repository returns null.
        return repository?.readSecurityCodesByDataTypes(dataTypes)?: ""
    }

    override suspend fun syncCache(data: List<WatchlistGroup>?): Result<Boolean, WLException> {
        return repository?.syncCache(data) ?: Result.failure(WLException.LocalError(MR.strings.trade_app_1000_1_68.toLocal()))
    }

    fun clearEtag() {
        // Writes to UserCache directly under the key "HSWatchlistCacheEtag" and does not go
        // through the repository, so it works even before initialization.
        UserCache.putString("HSWatchlistCacheEtag", "")
    }

    // 设置本地缓存开关
    fun setLocalCacheEnabled(enable: Boolean) {
        // The flag is passed to setRemoteSync. When disabling, the cache key is also reset to the
        // default key through setCacheKey(null).
        repository?.setRemoteSync(enable)
        if (!enable) setCacheKey(null)
    }

    // 构建关注列表组合 PlatformSource接口服务 + LocalSource本地缓存
    fun initWithCombination() {
        // Each call replaces the repository and launches another collector. A collector started by
        // an earlier call keeps forwarding from the repository it was reading.
        repository = WatchlistRepository(PlatformSource(), LocalSource(), LocalCacheConfig(), repositoryScope)

        // If repositoryFlow is null, the safe call skips collect and the coroutine finishes at
        // once. Otherwise it suspends for as long as that flow runs.
        launch(Dispatchers.IO) {
            repository?.repositoryFlow?.collect { list ->
                mutableWatchlistFlow.emit(list)
            }
        }
    }

    fun getGroupList() : List<WatchlistGroup>? {
        return repository?.getGroups()
    }
    fun getStocksByIndex(index: Int?) : List<SecurityItem>? {
        // The index, including null, is passed unchanged to the repository, which decides how to
        // handle it.
        return repository?.getGroupStocks(index)
    }
    // key 非空时拼接到默认缓存 key 之后
    fun setCacheKey(key: String?){
        // For example, key "abc" gives "hs_watchlist_local_cache_key_abc", while null, "" or "  "
        // give the plain default key.
        val cacheKey = if (key.isNullOrBlank()) "hs_watchlist_local_cache_key" else "hs_watchlist_local_cache_key_${key}"
        repository?.setCacheKey(cacheKey)
    }
}
