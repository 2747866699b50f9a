/*
 * Keeps the in-memory watchlist groups, publishes every change on a shared flow, and sends each
 * edit through a sync strategy built around an optional remote source. An edit checks its input,
 * then runs in executeOperation under a mutex: the remote call's result goes to a local update
 * lambda that copies the groups, applies the change and calls emitData. emitData stores the list,
 * adjusts the group with systemGroupIndex "6" to the crypto gray-scale state and emits it.
 * fetchWatchlist first emits cached or default groups, then replaces them with remote data, saves
 * the cache and adds guest stocks to the user's list. Gray-scale flows collected in init make the
 * current groups emit again.
 */
package com.hs.kmp.biz.watchlist.core

import com.github.kittinunf.result.Result
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.CommonVM
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.cryptocurrency.CryptocurrencyUtil
import com.hs.kmp.biz.gray.GrayScaleManager
import com.hs.kmp.biz.login_vb.HSLoginStatus
import com.hs.kmp.biz.login_vb.cache.UserCache
import com.hs.kmp.biz.watchlist.bean.SecurityItem
import com.hs.kmp.biz.watchlist.bean.WLException
import com.hs.kmp.biz.watchlist.bean.WatchlistGroup
import com.hs.kmp.biz.watchlist.interfaces.LocalOnlyStrategy
import com.hs.kmp.biz.watchlist.interfaces.RemoteFirstStrategy
import com.hs.kmp.biz.watchlist.interfaces.SyncStrategy
import com.hs.kmp.biz.watchlist.interfaces.WatchlistLocalSource
import com.hs.kmp.biz.watchlist.interfaces.WatchlistSourceAlias
import com.hs.kmp.biz.watchlist.utils.SourceUtil
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.builtins.ListSerializer

/**
 * @param remoteSource 远程自选仓库（传null时:自动使用只读本地策略）
 * @param localSource 本地自选仓库
 * @param config 本地缓存配置
 * @param viewModelScope 协程作用域
 */
class WatchlistRepository(
    private val remoteSource: WatchlistSourceAlias?,
    private val localSource: WatchlistLocalSource,
    private val config: LocalCacheConfig,
    viewModelScope: CoroutineScope?,
) : CommonVM(viewModelScope) {

    /**
     * Serializes the body of every executeOperation call and the cache-save-and-emit step of
     * fetchWatchlist. The gray-scale collectors and refreshData call emitData without it. Kotlin's
     * Mutex is not reentrant, so code holding it must not call a group operation.
     */
    private val mutex = Mutex()

    /**
     * Built with no replay and no buffer, so emit suspends until every current collector has taken
     * the value, and a late collector gets nothing until the next emission. Each value pairs the
     * change type with the crypto-adapted list.
     */
    private val sourceFlowMutable = MutableSharedFlow<Pair<SourceChangeType, List<WatchlistGroup>?>>()
    val repositoryFlow: SharedFlow<Pair<SourceChangeType, List<WatchlistGroup>?>> =
        sourceFlowMutable.asSharedFlow()

    /**
     * Holds the list as passed to emitData, before adaptCrypto. It can therefore still contain the
     * group with systemGroupIndex "6" that was removed from the emitted copy. Every local update
     * copies this list, or starts from an empty list when it is null.
     */
    private var groups: List<WatchlistGroup>? = null
    /**
     * Starts true, so the first gray-scale refresh completion after construction re-emits the
     * groups. After that, only a clearFlow event re-arms it.
     */
    private var syncFlag: Boolean? = true

    /** The in-memory groups, as read by the gray-scale collectors and runLocalOperation. */
    internal val cachedList: List<WatchlistGroup>? get() = groups

    /** Crypto gray-scale value seen at the last gray refresh. */
    internal var greyFlag: Boolean = false

    /**
     * Emits with the default GROUP_CHANGED type and does not take the mutex.
     */
    internal suspend fun refreshData(data: List<WatchlistGroup>?) = emitData(data)

    /**
     * Both collectors run for as long as the scope given to CommonVM lives. They need no lock
     * around syncFlag because they only flip a flag.
     */
    init {
        // Example: refresh completes, so groups are re-emitted and the flag becomes false. A
        // second completion does nothing. Then a clear event arrives, and the next completion
        // re-emits once more. Re-emitting runs adaptCrypto again against the gray-scale state as
        // it now stands.
        launch(Dispatchers.IO) {
            GrayScaleManager.refreshCompleteFlow.collect {
                if (syncFlag == true) {
                    syncFlag = false
                    emitData(groups)
                }
            }
        }

        launch(Dispatchers.IO) {
            GrayScaleManager.clearFlow.collect {
                syncFlag = true
            }
        }
    }

    /**
     * Returns the list that subscribers see. With gray scale on, no logged-in user and no group
     * whose systemGroupIndex is "6", it appends SourceUtil's default group and also saves that
     * list to groups and to the cache. With gray scale off and such a group present, it drops the
     * group only from the returned copy. In every other case, or on any exception, it returns the
     * same groups as the input.
     */
    private suspend fun adaptCrypto(data: List<WatchlistGroup>?): List<WatchlistGroup>? {
        try {
            // A null or empty list is passed through untouched, so no default group is ever added
            // to an empty watchlist.
            if (data.isNullOrEmpty()) return data
            val currentGroup = data.firstOrNull { it.systemGroupIndex == "6" }
            val finalList = data.toMutableList()

            if (CryptocurrencyUtil.isGrayScaleEnabled() && (currentGroup == null) && !HSLoginStatus.isLoggedIn()) {
                val defaultCryptoGroup = SourceUtil.getDefaultCryptoGroup()
                HSKLog.i("watchlistDebug", "有灰度、游客、缓存无加密货币分组，真实添加加密货币分组")
                finalList.add(defaultCryptoGroup)
                // This is the only branch that writes back to groups and the cache, so the added
                // group lasts. A removed group lasts only in the emitted copy.
                groups = finalList.toList()
                syncCache(groups)
            } else if (!CryptocurrencyUtil.isGrayScaleEnabled() && currentGroup != null) {
                HSKLog.i(
                    "watchlistDebug", "无灰度、缓存有加密货币分组，给业务侧的数据，移除加密货币分组"
                )
                finalList.remove(currentGroup)
            }
            return finalList.toList()
        } catch (e: Exception) {
            HSKLog.e("watchlistDebug", "adaptCrypto 发生异常")
            return data
        }
    }


    /**
     * 获取自选数据
     * @param onlyService 是否只从远程服务器获取数据
     */
    suspend fun fetchWatchlist(onlyService: Boolean): Result<Boolean, WLException> {
        // Stays true unless the remote fetch fails. checkIsSuccess reads it at the moment of
        // return, not when it is defined.
        var isSuccess = true

        fun checkIsSuccess(): Result<Boolean, WLException> {
            return when (isSuccess) {
                true -> {
                    Result.success(true)
                }

                else -> {
                    Result.failure(
                        WLException.BusinessError(
                            message = MR.strings.trade_app_1000_1_68.toLocal()
                        )
                    )
                }
            }
        }

        try {
            // When onlyService is false, subscribers get data right away: the cached groups, or
            // SourceUtil's default groups when the cache is missing, empty or unreadable. The
            // remote result, if any, is emitted after this.
            if (!onlyService) {
                var cacheValue: List<WatchlistGroup>? = SourceUtil.getDefaultGroups()
                val value = readCache()
                if (value?.isNotEmpty() == true) {
                    HSKLog.i("watchlistDebug", "有缓存数据,成功赋值本地缓存数据")
                    cacheValue = value
                }
                emitData(cacheValue)
            }

            // With remote sync turned off, the call ends after the cache emission and reports
            // success. No remote fetch and no guest migration happen.
            if (!config.enabled) {
                return checkIsSuccess()
            }

            // A repository built without a remote source also stops here and reports success.
            val result = remoteSource?.fetchWatchlist() ?: return checkIsSuccess()

            when (result) {
                is Result.Success -> {
                    // A successful result with a null value leaves the cached emission in place
                    // and saves nothing. The guest migration below still runs.
                    result.value?.let {
                        // The cache save and the emit happen together under the lock, so a
                        // concurrent edit cannot run between them.
                        mutex.withLock {
                            syncCache(it)
                            emitData(it)
                        }
                    }
                    // This must stay outside the withLock block. It calls groupAddStocks, which
                    // takes the same non-reentrant mutex and would wait forever if called while
                    // the lock is held.
                    syncGuestToUser()
                }

                is Result.Failure -> {
                    //服务失败
                    isSuccess = false
                    // The guest migration is tried even when the remote fetch failed, and its own
                    // result does not change what this method returns.
                    syncGuestToUser()
                }
            }
            return checkIsSuccess()
        } catch (e: WLException) {
            HSKLog.e("watchlistDebug", "fetchWatchlist 发生业务异常")
            isSuccess = false
            return Result.failure(
                WLException.BusinessError(
                    message = MR.strings.trade_app_1000_1_68.toLocal()
                )
            )
        } catch (e: Exception) {
            HSKLog.e("watchlistDebug", "fetchWatchlist 发生异常")
            isSuccess = false
            return Result.failure(
                WLException.BusinessError(
                    message = MR.strings.trade_app_1000_1_68.toLocal()
                )
            )
        }
    }

    suspend fun groupCreate(
        groupName: String?, stocks: List<SecurityItem>?
    ): Result<Boolean, WLException> {
        // Null or empty names are rejected before any remote call. Blank names such as " " pass
        // through.
        if (groupName.isNullOrEmpty()) {
            HSKLog.i(
                "watchlistDebug",
                "创建分组失败，groupName为空"
            )
            return Result.failure(WLException.BusinessError(MR.strings.trade_app_1000_1_68.toLocal()))
        }
        // Without a remote source, the group is built locally. Its stockNum is the stock count as
        // text, for example three stocks give "3" and null stocks give "0". No groupId is set
        // here.
        return executeOperation(remoteCall = {
            val result = remoteSource?.groupCreate(groupName, stocks)
            result ?: run {
                val group = WatchlistGroup().apply {
                    this.groupName = groupName
                    orgGroupName = groupName
                    this.stocks = stocks
                    stockNum = (stocks?.size ?: 0).toString()
                }
                Result.success(group)
            }
        }, localUpdate = { result ->
            when (result) {
                is Result.Success -> {
                    HSKLog.i(
                        "watchlistDebug",
                        "《groupCreate》接口调用成功，开始处理本地数据"
                    )
                    val gp = result.value
                    val tempGroups = groups?.toMutableList() ?: mutableListOf()
                    // The created group is appended at the end of the list.
                    tempGroups.add(gp)
                    emitData(tempGroups)
                }

                is Result.Failure -> {
                    // Throws the remote error so that executeOperation returns it instead of a
                    // generic failure.
                    rethrowWLException(result.error)
                }
            }
        })
    }

    suspend fun groupAddStocks(
        groupId: String?, isSystem: String?, stocks: List<SecurityItem>?, isManual: String?
    ): Result<Boolean, WLException> {
        if (stocks.isNullOrEmpty()) {
            HSKLog.i(
                "watchlistDebug",
                "添加股票到分组失败，数据为空"
            )
            return Result.failure(WLException.BusinessError(MR.strings.trade_app_1000_1_68.toLocal()))
        }
        // When isSystem is not given, it is worked out from the current groups: "1" for a null,
        // empty or system group id, otherwise "0".
        val isSystem = isSystem ?: if (isSystemGroup(groupId)) "1" else "0"

        // Looked up before the lock is taken, from the groups as they are at call time. The local
        // update adds stocks to this instance.
        val findGroup = SourceUtil.findGroup(groups, groupId)
        var tempAddStock: List<SecurityItem> = stocks
        // The size limit is checked here only in local-only mode, against the group
        // SourceUtil.findGroup returns for a null id. Stocks whose securityCode is already in that
        // group do not count. Example with maxSize 50 and 48 stocks held: adding 3 where one is
        // already held gives 48 + 2 = 50, which is allowed, while 3 new stocks give 51 and fail
        // with the limit message.
        if (!config.enabled) {
            val maxNum = config.maxSize
            SourceUtil.findGroup(groups, null)?.let {
                it.stocks?.let { groupStocks ->
                    val codes = groupStocks.mapNotNull { s -> s.securityCode }.toSet()
                    if (groupStocks.size + stocks.count { s -> s.securityCode !in codes } > maxNum) {
                        val failReason = MR.strings.trade_app_1000_1_67.toLocal(mapOf("count" to maxNum))
                        return Result.failure(WLException.BusinessError(failReason))
                    } else null
                } ?: null
            } ?: null
            // In local-only mode a list of two or more stocks is reversed. The remote call and the
            // local insert both get that reversed order.
            if (stocks.size > 1) {
                tempAddStock = stocks.reversed()
            }
        }

        return executeOperation(remoteCall = {
            remoteSource?.groupAddStocks(groupId, isSystem, tempAddStock, isManual)
                ?: Result.success(true)
        }, localUpdate = { result ->
            when (result) {
                is Result.Success -> {
                    HSKLog.i(
                        "watchlistDebug",
                        "《groupAddStocks》接口调用成功，开始处理本地数据"
                    )
                    val tempGroups = groups?.toMutableList() ?: mutableListOf()
                    HSKLog.i(
                        "watchlistDebug",
                        "${findGroup?.groupName}开始添加股票，stocksNum = ${findGroup?.stocks?.size}"
                    )
                    // apply returns the same objects, so the caller's SecurityItem instances also
                    // get optionDate set to the current date.
                    val tempStocks = tempAddStock.map { item ->
                        item.apply {
                            optionDate = SourceUtil.getCurrentDate()
                        }
                    }
                    // The last flag tells SourceUtil that the target is a system group.
                    SourceUtil.addStocksHandle(
                        tempGroups, findGroup, tempStocks, isSystem == "1"
                    )
                    HSKLog.i(
                        "watchlistDebug",
                        "${findGroup?.groupName}添加股票完成后，stocksNum = ${tempGroups.firstOrNull()?.stocks?.size}"
                    )
                    // Stock-level edits emit STOCK_CHANGE, so collectors can tell them apart from
                    // changes to the groups themselves.
                    emitData(tempGroups, SourceChangeType.STOCK_CHANGE)
                }

                is Result.Failure -> {
                    rethrowWLException(result.error)
                }
            }
        })
    }

    suspend fun groupModifyName(
        groupId: String?, groupName: String?
    ): Result<Boolean, WLException> {
        // Both the id and the name must be non-empty. Nothing is sent to the remote source
        // otherwise.
        if (groupId.isNullOrEmpty() || groupName.isNullOrEmpty()) {
            HSKLog.i(
                "watchlistDebug",
                "修改分组名失败，name或id为空"
            )
            return Result.failure(WLException.BusinessError(MR.strings.trade_app_1000_1_68.toLocal()))
        }
        return executeOperation(remoteCall = {
            remoteSource?.groupModifyName(groupId, groupName) ?: Result.success(true)
        }, localUpdate = { result ->
            when (result) {
                is Result.Success -> {
                    val isSuccess = result.value
                    HSKLog.i(
                        "watchlistDebug",
                        "《groupModifyName》接口调用成功，开始处理本地数据"
                    )
                    // toMutableList copies only the list, so the renamed group is the same object
                    // that groups already points to.
                    val tempGroups = groups?.toMutableList() ?: mutableListOf()
                    val findGroup = tempGroups.firstOrNull { it.groupId == groupId }
                    // All four name fields get the same value. An id that is not found leaves the
                    // list unchanged and it is still emitted.
                    findGroup?.apply {
                        this.groupName = groupName
                        groupEnName = groupName
                        groupFtName = groupName
                        orgGroupName = groupName
                    }
                    emitData(tempGroups)
                }

                is Result.Failure -> {
                    rethrowWLException(result.error)
                }
            }
        })
    }

    suspend fun groupMoveStocks(
        groupIds: List<String>?, stocks: List<SecurityItem>?
    ): Result<Boolean, WLException> {
        if (stocks.isNullOrEmpty()) {
            HSKLog.i(
                "watchlistDebug",
                "移动股票到分组失败，数据为空"
            )
            return Result.failure(WLException.BusinessError(MR.strings.trade_app_1000_1_68.toLocal()))
        }
        return executeOperation(remoteCall = {
            remoteSource?.groupMoveStocks(groupIds, stocks) ?: Result.success(true)
        }, localUpdate = { result ->
            when (result) {
                is Result.Success -> {
                    HSKLog.i(
                        "watchlistDebug",
                        "《groupMoveStocks》接口调用成功，开始处理本地数据"
                    )
                    val tempGroups = groups?.toMutableList() ?: mutableListOf()
                    // Only groups with isSystem "0" take part. System groups keep their stocks
                    // whatever groupIds holds.
                    val editableGroups = tempGroups.filter { it.isSystem == "0" }

                    // Each editable group ends up holding the stocks only if its id is in
                    // groupIds. Example: groupIds ["a"] with editable groups a and b adds the
                    // stocks to a and removes them from b. A null or empty groupIds removes them
                    // from every editable group.
                    editableGroups.forEach { group ->
                        if (groupIds.isNullOrEmpty() || !groupIds.contains(group.groupId)) {
                            SourceUtil.removeGroupStocks(group, stocks)
                        } else {
                            SourceUtil.addGroupStocks(group, stocks)
                        }
                    }

                    emitData(tempGroups, SourceChangeType.STOCK_CHANGE)
                }

                is Result.Failure -> {
                    rethrowWLException(result.error)
                }
            }
        })
    }

    suspend fun groupRemove(groupId: String?): Result<Boolean, WLException> {
        // Uses isNullOrBlank, so an id of spaces is also rejected here, unlike the isNullOrEmpty
        // checks in the other methods.
        if (groupId.isNullOrBlank()) {
            HSKLog.i(
                "watchlistDebug",
                "移除分组数据失败，groupId为空"
            )
            return Result.failure(WLException.BusinessError(MR.strings.trade_app_1000_1_68.toLocal()))
        }
        return executeOperation(remoteCall = {
            remoteSource?.groupRemove(groupId) ?: Result.success(true)
        }, localUpdate = { result ->
            when (result) {
                is Result.Success -> {
                    val isSuccess = result.value
                    HSKLog.i(
                        "watchlistDebug",
                        "《groupsRemove》接口调用成功，开始处理本地数据"
                    )
                    val tempGroups = groups?.toMutableList() ?: mutableListOf()
                    val removed = SourceUtil.removeGroupsHandle(tempGroups, groupId)

                    // The list SourceUtil returns is what gets emitted, not tempGroups itself.
                    emitData(removed)
                }

                is Result.Failure -> {
                    rethrowWLException(result.error)
                }
            }
        })
    }

    suspend fun groupRemoveStocks(
        groupId: String?, isSystem: String?, deleteAll: Boolean, stocks: List<SecurityItem>?
    ): Result<Boolean, WLException> {
        if (stocks.isNullOrEmpty()) {
            HSKLog.i(
                "watchlistDebug",
                "删除股票失败，数据为空"
            )
            return Result.failure(WLException.BusinessError(MR.strings.trade_app_1000_1_68.toLocal()))
        }
        // Same default as in groupAddStocks: missing isSystem comes from isSystemGroup.
        val isSystem = isSystem ?: if (isSystemGroup(groupId)) "1" else "0"

        return executeOperation(remoteCall = {
            remoteSource?.groupRemoveStocks(groupId, isSystem, deleteAll, stocks)
                ?: Result.success(true)
        }, localUpdate = { result ->
            when (result) {
                is Result.Success -> {
                    HSKLog.i(
                        "watchlistDebug",
                        "《groupRemoveStocks》接口调用成功，开始处理本地数据"
                    )
                    val tempGroups = groups?.toMutableList() ?: mutableListOf()
                    val group = SourceUtil.findGroup(tempGroups, groupId)
                    group?.let {
                        // Removal from a system group, or from any group that an empty or null id
                        // resolves to, always passes true as the handle-all flag, as deleteAll
                        // does.
                        val handleAll = deleteAll || isSystemGroup(groupId)
                        SourceUtil.removeStocksHandle(
                            tempGroups, group, stocks, handleAll
                        )
                    } ?: run {
                        throw WLException.BusinessError(MR.strings.trade_app_1000_1_68.toLocal())
                    }
                    emitData(tempGroups, SourceChangeType.STOCK_CHANGE)
                }

                is Result.Failure -> {
                    rethrowWLException(result.error)
                }
            }
        })
    }

    /**
     * The parameter shadows the groups field, so the list passed in by the caller becomes the new
     * in-memory state exactly as given.
     */
    suspend fun groupResort(groups: List<WatchlistGroup>?): Result<Boolean, WLException> {
        if (groups.isNullOrEmpty()) {
            HSKLog.i(
                "watchlistDebug",
                "分组重新排序失败，分组为空"
            )
            return Result.failure(WLException.BusinessError(MR.strings.trade_app_1000_1_68.toLocal()))
        }
        return executeOperation(remoteCall = {
            remoteSource?.groupResort(groups) ?: Result.success(true)
        }, localUpdate = { result ->
            when (result) {
                is Result.Success -> {
                    emitData(groups)
                }

                is Result.Failure -> {
                    rethrowWLException(result.error)
                }
            }
        })
    }

    suspend fun groupStockToBottom(
        groupId: String?, stock: SecurityItem?
    ): Result<Boolean, WLException> {
        if (stock == null) {
            HSKLog.i(
                "watchlistDebug",
                "自选股置底失败，股票为空"
            )
            return Result.failure(WLException.BusinessError(MR.strings.trade_app_1000_1_68.toLocal()))
        }

        // The remote call gets the id "0" whenever the target counts as a system group, including
        // a null or empty id. The local lookup below still uses the original groupId.
        val isSystem = isSystemGroup(groupId)
        val groupIdTemp = if (isSystem) "0" else groupId

        return executeOperation(remoteCall = {
            remoteSource?.groupStockToBottom(groupIdTemp, stock) ?: Result.success(true)
        }, localUpdate = { result ->
            when (result) {
                is Result.Success -> {
                    val tempGroups = groups?.toMutableList() ?: mutableListOf()

                    // Checked again inside the lock against the groups as they are at that moment,
                    // then passed to SourceUtil together with false for the bottom direction.
                    val isSystem = isSystemGroup(groupId)
                    val group = SourceUtil.findGroup(tempGroups, groupId)
                    // If the group is not found, nothing changes, but the list is still emitted
                    // with STOCK_CHANGE.
                    group?.let {
                        SourceUtil.groupStockHandle(
                            tempGroups, group, stock, false, isSystem
                        )
                    }
                    emitData(tempGroups, SourceChangeType.STOCK_CHANGE)
                }

                is Result.Failure -> {
                    rethrowWLException(result.error)
                }
            }
        })
    }

    suspend fun groupStockToTop(
        groupId: String?, stock: SecurityItem?
    ): Result<Boolean, WLException> {
        if (stock == null) {
            HSKLog.i(
                "watchlistDebug",
                "自选股置顶失败，股票为空"
            )
            return Result.failure(WLException.BusinessError(MR.strings.trade_app_1000_1_68.toLocal()))
        }

        // Same id mapping as groupStockToBottom: system groups go to the remote source as "0".
        val isSystem = isSystemGroup(groupId)
        val groupIdTemp = if (isSystem) "0" else groupId

        return executeOperation(remoteCall = {
            remoteSource?.groupStockToTop(groupIdTemp, stock) ?: Result.success(true)
        }, localUpdate = { result ->
            when (result) {
                is Result.Success -> {
                    val tempGroups = groups?.toMutableList() ?: mutableListOf()
                    val isSystem = isSystemGroup(groupId)
                    val group = SourceUtil.findGroup(tempGroups, groupId)
                    group?.let {
                        // true selects the top direction in the shared SourceUtil handler.
                        SourceUtil.groupStockHandle(
                            tempGroups, group, stock, true, isSystem
                        )
                    }
                    emitData(tempGroups, SourceChangeType.STOCK_CHANGE)
                }

                is Result.Failure -> {
                    rethrowWLException(result.error)
                }
            }
        })
    }

    suspend fun groupStocksResort(
        groupId: String?, isSystem: String?, stocks: List<SecurityItem>?
    ): Result<Boolean, WLException> {
        if (groupId.isNullOrEmpty() || stocks.isNullOrEmpty()) {
            HSKLog.i(
                "watchlistDebug",
                "组内自选股排序失败，分组自选股为空"
            )
            return Result.failure(WLException.BusinessError(MR.strings.trade_app_1000_1_68.toLocal()))
        }
        // isSystem goes only to the remote call. The local step finds the group by id alone.
        val isSystem = isSystem ?: if (isSystemGroup(groupId)) "1" else "0"

        return executeOperation(remoteCall = {
            remoteSource?.groupStocksResort(groupId, isSystem, stocks) ?: Result.success(true)
        }, localUpdate = { result ->
            when (result) {
                is Result.Success -> {
                    HSKLog.i(
                        "watchlistDebug",
                        "《groupStocksResort》接口调用成功，开始处理本地数据"
                    )
                    val tempGroups = groups?.toMutableList() ?: mutableListOf()
                    val findGroup = SourceUtil.findGroup(tempGroups, groupId)
                    // The group's stocks are replaced wholesale by the given list. No merge or
                    // check against the old contents is done.
                    findGroup?.apply {
                        this.stocks = stocks
                    }
                    emitData(tempGroups, SourceChangeType.STOCK_CHANGE)
                }

                is Result.Failure -> {
                    rethrowWLException(result.error)
                }
            }
        })
    }

    /**
     * 设置是否启用远程服务器同步功能
     * @param sync 是否同步，true-启用远程同步，false-仅用本地缓存
     */
    fun setRemoteSync(sync: Boolean) {
        HSKLog.i("watchlistDebug", "设置远程同步:${sync}")
        // Changes the flag that fetchWatchlist and createSyncStrategy read on their next call. No
        // fetch is started here.
        config.enabled = sync
        // Until the next fetchWatchlist, refreshData or groupResort, local updates start from an
        // empty list, and getGroups and getGroupStocks return null.
        groups = null
    }

    /**
     * 设置缓存键值
     * @param key 要设置的缓存key，用于区分不同用户或不同类型的自选数据
     */
    fun setCacheKey(key: String?) {
        HSKLog.i("watchlistDebug", "设置缓存key:${key}")
        // Changes only which entry readCache, syncCache and cleanCache use. The in-memory groups
        // are not reloaded.
        config.cacheKey = key
    }

    /**
     * 清理本地缓存
     * @return 操作结果
     */
    suspend fun cleanCache(): Result<Boolean, WLException> {
        try {
            // Removes only the stored entry for the current key. The in-memory groups and
            // subscribers are not touched.
            val result = localSource.removeLocalSource(config.cacheKey)
            when (result) {
                is Result.Success -> {
                    HSKLog.i("watchlistDebug", "清理缓存成功key:${config.cacheKey}")
                    return Result.success(true)
                }

                else -> {
                    HSKLog.i("watchlistDebug", "清理缓存失败key:${config.cacheKey}")
                    return Result.failure(
                        WLException.BusinessError(
                            message = MR.strings.trade_app_1000_1_68.toLocal()
                        )
                    )
                }
            }
        } catch (e: Exception) {
            HSKLog.e("watchlistDebug", "cleanCache 发生异常")
            return Result.failure(
                WLException.BusinessError(
                    message = MR.strings.trade_app_1000_1_68.toLocal()
                )
            )
        }
    }


    suspend fun queryStockJoinTime(securityCode: String?): Result<Pair<String?, String?>, WLException> {
        try {
            if (securityCode.isNullOrBlank()) {
                HSKLog.i(
                    "watchlistDebug",
                    "查询自选加入信息失败，股票为空"
                )
                return Result.failure(WLException.BusinessError(MR.strings.trade_app_1000_1_68.toLocal()))
            }
            // Unlike the group operations, this has no local fallback. Without a remote source it
            // returns a failure.
            val result = remoteSource?.queryStockJoinTime(securityCode)
            return result ?: Result.failure(
                WLException.BusinessError(
                    message = MR.strings.trade_app_1000_1_68.toLocal()
                )
            )
        } catch (e: Exception) {
            HSKLog.e("watchlistDebug", "queryStockJoinTime 发生异常")
            return Result.failure(
                WLException.BusinessError(
                    message = MR.strings.trade_app_1000_1_68.toLocal()
                )
            )
        }
    }

    fun readSecurityCodesByDataTypes(dataTypes: List<String>): String {
        // Reads the stocks of the first group whose systemGroupIndex parses to 0. This may be null
        // when there are no groups or no such group.
        val source = getGroupStocks(0)
        return source.securityCodesByDataTypes(dataTypes)
    }

    /**
     * 获取本地缓存数据
     */
    suspend fun readCache(): List<WatchlistGroup>? {
        try {
            // A failed read and an exception both give null, so callers cannot tell a missing
            // cache from a broken one.
            val result = localSource.readLocalSource(config.cacheKey)
            if (result is Result.Success) {
                HSKLog.i(
                    "watchlistDebug",
                    "读取本地缓存数据成功,key:${config.cacheKey}, values:${result.value?.size}"
                )
                return result.value
            } else {
                HSKLog.i("watchlistDebug", "读取本地缓存数据失败,key:${config.cacheKey}")
                return null
            }
        } catch (e: Exception) {
            HSKLog.e("watchlistDebug", "readCache 发生异常")
            return null
        }
    }

    /**
     * 将数据同步到缓存
     * @param data 要同步的自选数据
     * @return 操作结果
     */
    suspend fun syncCache(data: List<WatchlistGroup>?): Result<Boolean, WLException> {
        try {
            // Writes under the key at call time, so a setCacheKey in between sends later saves to
            // another entry.
            val result = localSource.syncLocalSource(config.cacheKey, data)
            when (result) {
                is Result.Success -> {
                    HSKLog.i("watchlistDebug", "同步缓存成功key:${config.cacheKey}")
                    return Result.success(true)
                }

                else -> {
                    HSKLog.i("watchlistDebug", "同步缓存失败key:${config.cacheKey}")
                    return Result.failure(
                        WLException.BusinessError(
                            message = MR.strings.trade_app_1000_1_68.toLocal()
                        )
                    )
                }
            }
        } catch (e: Exception) {
            HSKLog.e("watchlistDebug", "syncCache 发生异常")
            return Result.failure(
                WLException.BusinessError(
                    message = MR.strings.trade_app_1000_1_68.toLocal()
                )
            )
        }
    }


    /**
     * Replaces the in-memory groups without emitting or saving to the cache, so subscribers do not
     * see this change until the next emission.
     */
    fun setSourceValue(source: List<WatchlistGroup>) {
        this.groups = source
    }

    fun getGroups(): List<WatchlistGroup>? {
        return groups
    }

    /**
     * 根据分组索引从内存数据中获取股票列表
     * @param index 分组索引，与分组的systemGroupIndex比较
     * @return 股票列表，未找到则返回null
     */
    fun getGroupStocks(index: Int?): List<SecurityItem>? {
        // Compared as integers, so "06" matches index 6. A null index matches the first group
        // whose systemGroupIndex is null or not a number, such as "abc".
        val cachedGroups = groups
        if (cachedGroups == null) {
            return null
        }
        return cachedGroups.firstOrNull {
            it.systemGroupIndex?.toIntOrNull() == index
        }?.stocks
    }


    // <editor-fold desc="Internal">

    private fun clearGuestCache(): Result<Boolean, WLException> {
        // Runs after both a successful and a failed migration, so guest stocks that fail to merge
        // are not tried again.
        UserCache.removeUserValue("hs_watchlist_local_cache_key")
        HSKLog.i("watchlistDebug", "清理游客缓存")
        return Result.success(true)
    }

    private fun getLocalGuestCache(): List<WatchlistGroup>? {
        val cache = UserCache.getOrOpenUserCache() ?: return null
        // Reads the same key that clearGuestCache removes. A JSON string that cannot be decoded is
        // logged and treated as no guest data.
        val json = cache.getString("hs_watchlist_local_cache_key")
        return try {
            JsonUtils.decodeFromStringOrThrow(ListSerializer(WatchlistGroup.serializer()), json)
        } catch (e: Exception) {
            HSKLog.error("JSON字符串 $json 解码异常", e, JsonUtils.getTag())
            null
        }
    }

    private suspend fun syncGuestToUser(): Result<Boolean, WLException> {
        try {
            // Only the guest group whose systemGroupIndex is "0" is migrated. Any other guest
            // groups are ignored.
            val value = getLocalGuestCache()?.firstOrNull {
                it.systemGroupIndex == "0"
            }?.stocks
            if (value != null) {
                if (value.isEmpty()) {
                    HSKLog.i(
                        "watchlistDebug",
                        "游客自选为空，不需要同步"
                    )
                    return Result.success(true)
                }
                HSKLog.i(
                    "watchlistDebug",
                    "读取游客缓存，有缓存，添加到用户自选"
                )
                // A null groupId with isSystem "1" sends the stocks to a system group. This takes
                // the mutex through executeOperation, so callers must not hold it.
                val result = groupAddStocks(
                    groupId = null, isSystem = "1", stocks = value, isManual = "0"
                )

                if (result is Result.Success) {
                    HSKLog.i(
                        "watchlistDebug",
                        "同步游客自选成功"
                    )
                    clearGuestCache()
                    return Result.success(true)
                } else {
                    // component2 is the error side of the Result, and its message is passed on as
                    // a LocalError.
                    val message = result.component2()?.message
                    HSKLog.i(
                        "watchlistDebug",
                        "同步游客自选失败" + message
                    )
                    clearGuestCache()
                    return Result.failure(WLException.LocalError(message.toString()))
                }
            } else {
                HSKLog.i(
                    "watchlistDebug",
                    "游客自选为空，不需要同步"
                )
                return Result.success(true)
            }
        } catch (e: Exception) {
            HSKLog.e("watchlistDebug", "syncGuestToUser 发生异常")
            return Result.failure(WLException.BusinessError(MR.strings.trade_app_1000_1_68.toLocal()))
        }
    }

    /**
     * Runs the strategy under the mutex. The remote call's result is handed to localUpdate wrapped
     * in a step that records a failure first. A Failure result gives a generic BusinessError
     * unless localUpdate throws.
     */
    private suspend fun <T> executeOperation(
        remoteCall: suspend () -> Result<T, WLException>,
        localUpdate: suspend (Result<T, WLException>) -> Unit
    ): Result<Boolean, WLException> {
        try {
            mutex.withLock {
                var isSuccess: Boolean
                isSuccess = true
                // A new strategy is picked on every call, so a change to config.enabled applies to
                // the next operation.
                createSyncStrategy().execute(
                    remoteOperation = remoteCall,
                    localOperation = { result ->
                        if (result is Result.Failure<*>) {
                            isSuccess = false
                            HSKLog.i(
                                "watchlistDebug",
                                "远程接口调用失败"
                            )
                        }
                        localUpdate(result)
                    })
                // Reached only when nothing was thrown. A false value here means the failure was
                // seen but localUpdate did not throw.
                return if (isSuccess) {
                    Result.success(true)
                } else {
                    Result.failure(WLException.BusinessError(MR.strings.trade_app_1000_1_68.toLocal()))
                }
            }
        } catch (e: WLException) {
            // The catch order matters: a WLException thrown by localUpdate or rethrowWLException
            // is returned unchanged before the broader Exception branch can replace it with the
            // generic message.
            return Result.failure(e)
        } catch (e: CancellationException) {
            // Cancellation is turned into a LocalError result instead of being passed on to the
            // caller.
            HSKLog.w("watchlistDebug", "executeOperation 操作被取消")
            return Result.failure(WLException.LocalError(MR.strings.trade_app_1000_1_68.toLocal()))
        } catch (e: Exception) {
            HSKLog.e("watchlistDebug", "executeOperation 发生异常")
            return Result.failure(WLException.BusinessError(MR.strings.trade_app_1000_1_68.toLocal()))
        }
    }

    /**
     * Every branch logs and then throws the same exception, so this never returns normally. Code
     * after a call to it in a when branch does not run.
     */
    private fun rethrowWLException(e: WLException) {
        when (e) {
            is WLException.NetworkError -> {
                HSKLog.i(
                    "watchlistDebug",
                    "抛出网络异常:" + e.message
                )
                throw e
            }

            is WLException.BusinessError -> {
                HSKLog.i(
                    "watchlistDebug",
                    "抛出业务异常:" + e.message
                )
                throw e
            }

            else -> {
                HSKLog.i(
                    "watchlistDebug",
                    "抛出其他异常:" + e.message
                )
                throw e
            }
        }
    }

    /**
     * 发射数据
     */
    internal suspend fun emitData(
        data: List<WatchlistGroup>?,
        type: SourceChangeType = SourceChangeType.GROUP_CHANGED
    ) {
        // Exceptions are logged and swallowed, so callers such as the local update lambdas never
        // fail because an emission failed.
        try {
            HSKLog.i(
                "watchlistDebug",
                "更新dataSource,对外发射数据"
            )
            // Stored before adaptCrypto runs, so groups keeps the unadapted list unless
            // adaptCrypto writes its added group back.
            groups = data
            val refreshData = adaptCrypto(data)
            sourceFlowMutable.emit(Pair(type, refreshData))
        } catch (e: Exception) {
            HSKLog.e("watchlistDebug", "emitData 发生异常")
        }
    }

    // 分组id为空时视为系统分组
    private fun isSystemGroup(groupId: String?): Boolean {
        // Treats a null or empty id as a system group. Otherwise the id counts only if a group
        // with isSystem "1" has it as groupId or systemGroupIndex. Example: "0" matches a system
        // group whose systemGroupIndex is "0". Any non-empty id is false while groups is null.
        var isSystem = true
        groupId?.takeIf {
            it.isNotEmpty()
        }?.let {
            val result = groups?.firstOrNull { it.isSystem == "1" && (it.groupId == groupId || it.systemGroupIndex == groupId) } != null
            isSystem = result
            HSKLog.i(
                "watchlistDebug",
                "查询GroupId:${groupId},isSystem:${isSystem}"
            )
        }
        return isSystem
    }


    /**
     * Remote-first needs both a remote source and sync turned on. A missing source or sync turned
     * off falls back to the local-only strategy.
     */
    private fun createSyncStrategy(): SyncStrategy {
        return when {
            // 远程同步已启用，使用远程自选策略
            remoteSource != null && config.enabled -> {
                HSKLog.i("watchlistDebug", "执行远程优先策略")
                RemoteFirstStrategy()
            }
            // 只读本地策略
            else -> {
                HSKLog.i("watchlistDebug", "执行只读本地策略")
                LocalOnlyStrategy()
            }
        }
    }

    // </editor-fold>
}
