/*
 * Implements the watchlist source against the platform server's optionStock endpoints, covering
 * one read of all groups plus every group and stock edit. fetchWatchlist is the only read path. It
 * sends the etag stored in UserCache and uses a server-only config from configureRequest. It saves
 * the response etag whenever the server reports a change. Each write method first checks its
 * arguments and returns BusinessError without any network call, then builds form parameters (stock
 * lists serialized by RequestBuildUtil) and sends them through DcUtilHolder.suspendRequest. All
 * methods map errors the same way: HsNetworkException becomes NetworkError with the server code
 * and message, coroutine cancellation is rethrown, and any other exception becomes LocalError.
 */
package com.hs.kmp.biz.watchlist.impl

import com.github.kittinunf.result.Result
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.base.EmptyData
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.biz.gray.GrayScaleManager
import com.hs.kmp.biz.login_vb.cache.UserCache
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.watchlist.bean.GroupCreateRsp
import com.hs.kmp.biz.watchlist.bean.SecurityItem
import com.hs.kmp.biz.watchlist.bean.SecurityItemForJoin
import com.hs.kmp.biz.watchlist.bean.WLException
import com.hs.kmp.biz.watchlist.bean.WatchlistGroup
import com.hs.kmp.biz.watchlist.interfaces.WatchlistSourceAlias
import com.hs.kmp.biz.watchlist.utils.RequestBuildUtil
import com.hs.kmp.datacenter.DcUtilHolder
import com.hs.kmp.datacenter.HsNetworkException
import com.hs.kmp.datacenter.DcInstanceHolder
import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher

/**
 * Besides the etag in UserCache, the only state kept across calls is requestCounter, and only
 * fetchWatchlist uses it.
 */
class PlatformSource : WatchlistSourceAlias {

    private var sourceName: String? = "PlatformDataSource"
    /**
     * Belongs to the instance and starts at 1, so each new PlatformSource restarts the sequence;
     * only configureRequest reads and advances it.
     */
    private var requestCounter = 1

    // Server-only config for the watchlist query; each call takes the next request counter value.
    private fun configureRequest(source: PlatformSource, config: DcApiConfig) {
        config.apply {
            enabled = false
            readStrategy = DcReadStrategyType.ONLY_SERVER
            dispatcher = defaultDispatcher()
            // Post-increment uses the current value as the key before advancing it. For example,
            // with the counter at 3 this sets "3" to 500L and leaves the counter at 4, so no two
            // fetches from one instance share a key.
            cacheMeta = source.requestCounter++.toString() to 500L
        }
    }
    /**
     * Writes under the same key that readCacheEtag reads, so the two keys must change together or
     * fetches will stop sending the stored etag.
     */
    private fun saveEtag(tag: String) {
        UserCache.putString("HSWatchlistCacheEtag", tag)
    }

    // A successful null result means the server reported no change since the cached etag.
    override suspend fun fetchWatchlist(): Result<List<WatchlistGroup>?, WLException> {
        // These two parameters go on every fetch; the gray-scale flag and the etag are appended to
        // this map.
        var params = mapOf(
            "needStocks" to "1",
            "version" to "4"
        )
        // When the gray-scale check for "115" passes, needOptComb=true is added to the query;
        // otherwise the parameter is left out entirely rather than sent as false.
        val isOptionGroup = GrayScaleManager.checkGrayScale("115")
        if (isOptionGroup) {
            params = params + mapOf("needOptComb" to "true")
        }

        val cacheEtag = readCacheEtag()
        // A blank stored etag is not sent at all, so the first fetch (or one after the cache is
        // cleared) always asks for the full list.
        val etagJson = cacheEtag.takeIf { it.isNotBlank() }?.let { mapOf("etag" to it) }
        if (etagJson != null) params = params + etagJson
        return try {
            DcInstanceHolder.getCommonData<PFWatchlistRsp>(
                HSAppUrl.Platform,
                "optionStock/group/queryList",
                params
            )
                .config { configureRequest(this@PlatformSource, this) }
                .requestSuspend()
                ?.let {
                    // Branch order matters: a non-blank cached etag with modify 0 means nothing
                    // changed, so the stored etag is kept and control falls through to the null
                    // success.
                    when {
                        cacheEtag.isNotBlank() && it.modify == 0 -> HSKLog.i("watchlistDebug", "查询接口成功，但没有改变，cacheEtag=$cacheEtag, modify=${it.modify}")

                        // With modify 0 and a response etag equal to the cached one, this also
                        // logs and falls through without saving or returning data.
                        cacheEtag == it.etag && it.modify == 0 -> HSKLog.i("watchlistDebug", "查询接口成功，但没有改变，cacheEtag相同=$cacheEtag")

                        else -> {
                            // Any other response, for example modify 1 or a blank cached etag with
                            // a different response etag, replaces the stored etag and returns the
                            // group list.
                            HSKLog.i("watchlistDebug", "查询接口成功,返回data，cacheEtag${it.etag}")
                            // A null response etag is stored as an empty string, which the next
                            // fetch treats as blank, so that fetch sends no etag.
                            saveEtag(it.etag ?: "")
                            // A non-local return out of the let lambda; it skips the
                            // Result.success(null) below.
                            return Result.success(it.data)
                        }
                    }
                } ?: run {
                    // A null response body is logged but still ends in success with null, so
                    // callers cannot tell it apart from an unchanged list.
                    HSKLog.i("watchlistDebug", "查询接口结果为null")
                }
            // Reached after either unchanged branch or a null response; the stored etag is left
            // untouched in both cases.
            Result.success(null)
        } catch (e: HsNetworkException) {
            HSKLog.e("watchlistDebug", "查询自选列表网络异常: ${e.code} - ${e.msg}")
            Result.failure(WLException.NetworkError(e.code, e.msg))
        } catch (e: kotlinx.coroutines.CancellationException) {
            HSKLog.w("watchlistDebug", "查询自选列表操作被取消")
            throw e
        } catch (e: Exception) {
            HSKLog.e("watchlistDebug", "查询自选列表发生异常")
            // When the exception has no message, a fixed fallback text is used so LocalError
            // always carries some text.
            Result.failure(WLException.LocalError(e.message ?: "查询自选列表失败"))
        }
    }

    override suspend fun groupAddStocks(
        groupId: String?,
        isSystem: String,
        stocks: List<SecurityItem>?,
        isManual: String?
    ): Result<Boolean, WLException> {
        // An empty or null stock list is rejected before any serialization or request.
        if (stocks.isNullOrEmpty()) return Result.failure(WLException.BusinessError("添加股票为空"))

        // With no group id the request always goes out with isSystem "1", whatever the caller
        // passed. For example, groupId null and isSystem "0" sends groupId "" and isSystem "1".
        val safeIsSystem = if (groupId.isNullOrEmpty()) "1" else isSystem
        // Serialization runs outside the try, so an exception thrown while building the JSON
        // reaches the caller directly instead of becoming a LocalError.
        val addStocksJson = RequestBuildUtil.buildString4Stock(stocks)
        return try {
            // A null groupId is sent as an empty string, and a null isManual defaults to "1".
            val params = mapOf(
                "groupId" to (groupId ?: ""),
                "addStocks" to addStocksJson,
                "isSystem" to safeIsSystem,
                "isManual" to (isManual ?: "1")
            )
            // The stock-list writes (add, create, move, delete stocks, in-group sort) use this
            // FormWithBinaryData request type, while name, id and order-by-group edits use
            // FormJson.
            val json = HSRequestType.FormWithBinaryData(emptyList(), true)
            val result = DcUtilHolder.suspendRequest<EmptyData>(
                HSAppUrl.Platform,
                "optionStock/group/addStocks",
                params,
                json
            )
            // The response only decides whether the success line is logged; a null result still
            // returns success(true) on the next line.
            result?.let { HSKLog.i("watchlistDebug", "添加自选成功") }
            Result.success(true)
        } catch (e: HsNetworkException) {
            HSKLog.e("watchlistDebug", "添加自选网络异常: ${e.code} - ${e.msg}")
            Result.failure(WLException.NetworkError(e.code, e.msg))
        } catch (e: kotlinx.coroutines.CancellationException) {
            HSKLog.w("watchlistDebug", "添加自选操作被取消")
            throw e
        } catch (e: Exception) {
            HSKLog.e("watchlistDebug", "添加自选发生异常")
            Result.failure(WLException.LocalError(e.message ?: "添加自选失败"))
        }
    }

    override suspend fun groupCreate(
        groupName: String?,
        stocks: List<SecurityItem>?
    ): Result<WatchlistGroup, WLException> {
        // Only the name is required; stocks may be null or empty and are handed to the serializer
        // as given.
        if (groupName.isNullOrEmpty()) return Result.failure(WLException.BusinessError("创建GroupName为空"))

        // Like the other builders, this runs outside the try, so serializer exceptions are not
        // mapped to WLException.
        val addStocksJson = RequestBuildUtil.buildString4Stock(stocks)
        return try {
            val params = mapOf(
                "name" to groupName,
                "addStocks" to addStocksJson
            )
            val json = HSRequestType.FormWithBinaryData(emptyList(), true)
            val rsp = DcUtilHolder.suspendRequest<GroupCreateRsp>(
                HSAppUrl.Platform,
                "optionStock/group/add",
                params,
                json
            )
            // Success needs both a response and a group inside it; the non-local return hands back
            // the server-created group.
            rsp?.group?.let {
                HSKLog.i("watchlistDebug", "创建分组成功")
                return Result.success(it)
            }
            // A missing response or missing group is reported as a NetworkError with the fixed
            // code "999999", not as a LocalError.
            Result.failure(WLException.NetworkError("999999", "接口返回数据为空"))
        } catch (e: HsNetworkException) {
            HSKLog.e("watchlistDebug", "创建分组网络异常: ${e.code} - ${e.msg}")
            Result.failure(WLException.NetworkError(e.code, e.msg))
        } catch (e: kotlinx.coroutines.CancellationException) {
            HSKLog.w("watchlistDebug", "创建分组操作被取消")
            throw e
        } catch (e: Exception) {
            HSKLog.e("watchlistDebug", "创建分组发生异常")
            Result.failure(WLException.LocalError(e.message ?: "创建分组失败"))
        }
    }

    override suspend fun groupModifyName(
        groupId: String?,
        groupName: String?
    ): Result<Boolean, WLException> {
        // Both the id and the new name must be non-blank; whitespace-only values are rejected as
        // well as null or empty ones.
        if (groupId.isNullOrBlank() || groupName.isNullOrBlank()) return Result.failure(WLException.BusinessError("删除信息为空"))
        return try {
            // This endpoint takes the id under "id" and the new name under "name", not under
            // "groupId".
            val params = mapOf(
                "name" to groupName,
                "id" to groupId
            )
            val json = HSRequestType.FormJson
            val result = DcUtilHolder.suspendRequest<EmptyData>(
                HSAppUrl.Platform,
                "optionStock/group/updateName",
                params,
                json
            )
            result?.let { HSKLog.i("watchlistDebug", "修改分组名成功") }
            Result.success(true)
        } catch (e: HsNetworkException) {
            HSKLog.e("watchlistDebug", "修改分组名网络异常: ${e.code} - ${e.msg}")
            Result.failure(WLException.NetworkError(e.code, e.msg))
        } catch (e: kotlinx.coroutines.CancellationException) {
            HSKLog.w("watchlistDebug", "修改分组名操作被取消")
            throw e
        } catch (e: Exception) {
            HSKLog.e("watchlistDebug", "修改分组名发生异常")
            Result.failure(WLException.LocalError(e.message ?: "修改分组名失败"))
        }
    }

    override suspend fun groupMoveStocks(
        groupIds: List<String>?,
        stocks: List<SecurityItem>?
    ): Result<Boolean, WLException> {
        if (stocks.isNullOrEmpty()) return Result.failure(WLException.BusinessError("批量移动股票为空"))

        val stocksJson = RequestBuildUtil.buildString4Stock(stocks)
        // Target ids are joined with "|". For example, ["12","34"] sends "12|34"; a null or empty
        // list sends an empty string and is not rejected.
        val groupIdsStr = groupIds?.joinToString("|") ?: ""
        // The full serialized stock payload is logged before the request, so this log line grows
        // with the number of stocks moved.
        HSKLog.i("watchlistDebug", "batchMove request: groupIds=$groupIdsStr, stocks=$stocksJson")

        return try {
            val params = mapOf(
                "stocks" to stocksJson,
                "groupIds" to groupIdsStr
            )
            val json = HSRequestType.FormWithBinaryData(emptyList(), true)
            val result = DcUtilHolder.suspendRequest<EmptyData>(
                HSAppUrl.Platform,
                "optionStock/group/batchMoveStocks",
                params,
                json
            )
            result?.let { HSKLog.i("watchlistDebug", "移动自选成功") }
            Result.success(true)
        } catch (e: HsNetworkException) {
            HSKLog.e("watchlistDebug", "移动自选网络异常: ${e.code} - ${e.msg}")
            Result.failure(WLException.NetworkError(e.code, e.msg))
        } catch (e: kotlinx.coroutines.CancellationException) {
            HSKLog.w("watchlistDebug", "移动自选操作被取消")
            throw e
        } catch (e: Exception) {
            HSKLog.e("watchlistDebug", "移动自选发生异常")
            Result.failure(WLException.LocalError(e.message ?: "移动自选失败"))
        }
    }

    override suspend fun groupRemove(groupId: String?): Result<Boolean, WLException> {
        if (groupId.isNullOrBlank()) return Result.failure(WLException.BusinessError("删除信息为空"))
        return try {
            // The blank check above smart-casts groupId to non-null, so no fallback is needed
            // here.
            val params = mapOf("id" to groupId)
            val json = HSRequestType.FormJson
            val result = DcUtilHolder.suspendRequest<EmptyData>(
                HSAppUrl.Platform,
                "optionStock/group/delete",
                params,
                json
            )
            result?.let { HSKLog.i("watchlistDebug", "删除分组成功") }
            Result.success(true)
        } catch (e: HsNetworkException) {
            HSKLog.e("watchlistDebug", "删除分组网络异常: ${e.code} - ${e.msg}")
            Result.failure(WLException.NetworkError(e.code, e.msg))
        } catch (e: kotlinx.coroutines.CancellationException) {
            HSKLog.w("watchlistDebug", "删除分组操作被取消")
            throw e
        } catch (e: Exception) {
            HSKLog.e("watchlistDebug", "删除分组发生异常")
            Result.failure(WLException.LocalError(e.message ?: "删除分组失败"))
        }
    }

    override suspend fun groupRemoveStocks(
        groupId: String?,
        isSystem: String,
        deleteAll: Boolean,
        stocks: List<SecurityItem>?
    ): Result<Boolean, WLException> {
        if (stocks.isNullOrEmpty()) return Result.failure(WLException.BusinessError("删除股票为空"))

        // Deletion uses its own serializer, buildString4DeleteStock, rather than the one used for
        // adding and moving stocks.
        val stocksJson = RequestBuildUtil.buildString4DeleteStock(stocks)
        return try {
            // Unlike groupAddStocks, isSystem is passed through unchanged even when groupId is
            // null and sent as an empty string.
            val params = mapOf(
                "groupId" to (groupId ?: ""),
                "deleteStocks" to stocksJson,
                "isSystem" to isSystem,
                "deleteAll" to if (deleteAll) "1" else "0"
            )
            val json = HSRequestType.FormWithBinaryData(emptyList(), true)
            val result = DcUtilHolder.suspendRequest<EmptyData>(
                HSAppUrl.Platform,
                "optionStock/group/deleteStocks",
                params,
                json
            )
            result?.let { HSKLog.i("watchlistDebug", "删除自选成功") }
            Result.success(true)
        } catch (e: HsNetworkException) {
            HSKLog.e("watchlistDebug", "删除自选网络异常: ${e.code} - ${e.msg}")
            Result.failure(WLException.NetworkError(e.code, e.msg))
        } catch (e: kotlinx.coroutines.CancellationException) {
            HSKLog.w("watchlistDebug", "删除自选操作被取消")
            throw e
        } catch (e: Exception) {
            HSKLog.e("watchlistDebug", "删除自选发生异常")
            Result.failure(WLException.LocalError(e.message ?: "删除自选失败"))
        }
    }

    override suspend fun groupResort(groups: List<WatchlistGroup>?): Result<Boolean, WLException> {
        if (groups.isNullOrEmpty()) return Result.failure(WLException.BusinessError("排序列表为空"))

        // The full reordered group list goes to the server as one updateList value; its
        // serialization happens outside the try.
        val groupsJson = RequestBuildUtil.buildString4GroupSort(groups)
        return try {
            val params = mapOf("updateList" to groupsJson)
            val json = HSRequestType.FormJson
            val result = DcUtilHolder.suspendRequest<EmptyData>(
                HSAppUrl.Platform,
                "optionStock/group/updateOrderNum",
                params,
                json
            )
            result?.let { HSKLog.i("watchlistDebug", "分组排序成功") }
            Result.success(true)
        } catch (e: HsNetworkException) {
            HSKLog.e("watchlistDebug", "分组排序网络异常: ${e.code} - ${e.msg}")
            Result.failure(WLException.NetworkError(e.code, e.msg))
        } catch (e: kotlinx.coroutines.CancellationException) {
            HSKLog.w("watchlistDebug", "分组排序操作被取消")
            throw e
        } catch (e: Exception) {
            HSKLog.e("watchlistDebug", "分组排序发生异常")
            Result.failure(WLException.LocalError(e.message ?: "分组排序失败"))
        }
    }

    override suspend fun groupStockToBottom(groupId: String?, stock: SecurityItem?): Result<Boolean, WLException> {
        val stockCode = stock?.securityCode
        val dataType = stock?.dataType
        // A null stock makes both stockCode and dataType null, so it fails here together with
        // blank fields; all three values must be non-blank.
        if (groupId.isNullOrBlank() || stockCode.isNullOrBlank() || dataType.isNullOrBlank()) return Result.failure(WLException.BusinessError("置底操作数据为空或有误"))

        return try {
            val params = mapOf(
                "groupId" to groupId,
                "stockCode" to stockCode,
                "dataType" to dataType
            )
            val json = HSRequestType.FormJson
            // The request is identical to groupStockToTop except for the endpoint, "bottom" here
            // and "sticky" there.
            val result = DcUtilHolder.suspendRequest<EmptyData>(
                HSAppUrl.Platform,
                "optionStock/bottom",
                params,
                json
            )
            result?.let { HSKLog.i("watchlistDebug", "自选股置底成功") }
            Result.success(true)
        } catch (e: HsNetworkException) {
            HSKLog.e("watchlistDebug", "自选股置底网络异常: ${e.code} - ${e.msg}")
            Result.failure(WLException.NetworkError(e.code, e.msg))
        } catch (e: kotlinx.coroutines.CancellationException) {
            HSKLog.w("watchlistDebug", "自选股置底操作被取消")
            throw e
        } catch (e: Exception) {
            HSKLog.e("watchlistDebug", "自选股置底发生异常")
            Result.failure(WLException.LocalError(e.message ?: "自选股置底失败"))
        }
    }

    override suspend fun groupStockToTop(groupId: String?, stock: SecurityItem?): Result<Boolean, WLException> {
        val stockCode = stock?.securityCode
        val dataType = stock?.dataType
        // The same three-field check as groupStockToBottom, differing only in the error text.
        if (groupId.isNullOrBlank() || stockCode.isNullOrBlank() || dataType.isNullOrBlank()) return Result.failure(WLException.BusinessError("置顶操作数据为空或有误"))

        return try {
            val params = mapOf(
                "groupId" to groupId,
                "stockCode" to stockCode,
                "dataType" to dataType
            )
            val json = HSRequestType.FormJson
            val result = DcUtilHolder.suspendRequest<EmptyData>(
                HSAppUrl.Platform,
                "optionStock/sticky",
                params,
                json
            )
            result?.let { HSKLog.i("watchlistDebug", "自选股置顶成功") }
            Result.success(true)
        } catch (e: HsNetworkException) {
            HSKLog.e("watchlistDebug", "自选股置顶网络异常: ${e.code} - ${e.msg}")
            Result.failure(WLException.NetworkError(e.code, e.msg))
        } catch (e: kotlinx.coroutines.CancellationException) {
            HSKLog.w("watchlistDebug", "自选股置顶操作被取消")
            throw e
        } catch (e: Exception) {
            HSKLog.e("watchlistDebug", "自选股置顶发生异常")
            Result.failure(WLException.LocalError(e.message ?: "自选股置顶失败"))
        }
    }

    override suspend fun groupStocksResort(
        groupId: String?,
        isSystem: String,
        stocks: List<SecurityItem>?
    ): Result<Boolean, WLException> {
        // Unlike groupAddStocks and groupRemoveStocks, in-group sorting requires a non-blank
        // groupId and rejects the call without one.
        if (groupId.isNullOrBlank() || stocks.isNullOrEmpty()) return Result.failure(WLException.BusinessError("分组内排序信息有空"))

        // buildString4StocksSort builds the per-stock order payload sent as updateList; isSystem
        // is forwarded unchanged.
        val stocksJson = RequestBuildUtil.buildString4StocksSort(stocks)
        return try {
            val params = mapOf(
                "groupId" to groupId,
                "isSystem" to isSystem,
                "updateList" to stocksJson
            )
            val json = HSRequestType.FormWithBinaryData(emptyList(), true)
            val result = DcUtilHolder.suspendRequest<EmptyData>(
                HSAppUrl.Platform,
                "optionStock/group/updateStocksOrderNum",
                params,
                json
            )
            result?.let { HSKLog.i("watchlistDebug", "组内自选排序成功") }
            Result.success(true)
        } catch (e: HsNetworkException) {
            HSKLog.e("watchlistDebug", "组内自选排序网络异常: ${e.code} - ${e.msg}")
            Result.failure(WLException.NetworkError(e.code, e.msg))
        } catch (e: kotlinx.coroutines.CancellationException) {
            HSKLog.w("watchlistDebug", "组内自选排序操作被取消")
            throw e
        } catch (e: Exception) {
            HSKLog.e("watchlistDebug", "组内自选排序发生异常")
            Result.failure(WLException.LocalError(e.message ?: "组内自选排序失败"))
        }
    }

    override suspend fun queryStockJoinTime(securityCode: String?): Result<Pair<String?, String?>, WLException> {
        if (securityCode.isNullOrBlank()) return Result.failure(WLException.BusinessError("查询数据为空"))

        return try {
            val params = mapOf("stockCode" to securityCode)
            val json = HSRequestType.FormJson
            val result = DcUtilHolder.suspendRequest<SecurityItemForJoin>(
                HSAppUrl.Platform,
                "optionStock/queryByStockCode",
                params,
                json
            )
            // On a response, the result is the pair (optionalDate, optionalPrice), and either
            // field may itself be null.
            result?.let {
                HSKLog.i("watchlistDebug", "查询股票加入时间成功")
                return Result.success(it.optionalDate to it.optionalPrice)
            }
            // A null response returns success with (null, null), so callers must treat a pair of
            // nulls as "no record" rather than as an error.
            Result.success(null to null)
        } catch (e: HsNetworkException) {
            HSKLog.e("watchlistDebug", "查询股票加入时间网络异常: ${e.code} - ${e.msg}")
            Result.failure(WLException.NetworkError(e.code, e.msg))
        } catch (e: kotlinx.coroutines.CancellationException) {
            HSKLog.w("watchlistDebug", "查询股票加入时间操作被取消")
            throw e
        } catch (e: Exception) {
            HSKLog.e("watchlistDebug", "查询股票加入时间发生异常")
            Result.failure(WLException.LocalError(e.message ?: "查询股票加入时间失败"))
        }
    }

    /**
     * Read on every fetchWatchlist call; the key must match the one in saveEtag.
     */
    fun readCacheEtag(): String = UserCache.getString("HSWatchlistCacheEtag")
}
