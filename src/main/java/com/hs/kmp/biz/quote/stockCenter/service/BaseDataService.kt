/*
 * Keeps per-security quote subscriptions alive by combining a one-off HTTP fetch, socket snapshot
 * pushes and a fixed-interval HTTP polling loop, and fans each result out to the callbacks
 * registered for those codes. subscribe fetches once from the server and answers its caller
 * directly. Then, under subscriptionMutex, it raises the per-code reference counts in subMap,
 * stores the callback under a "+"-joined key and starts polling. Socket snapshots and polling
 * results reach handleData with no callback, so pushToCallbacks gives each registered key only the
 * codes it asked for. sourceForSocket holds the latest bean per code, and unsubscribe or
 * cleanAllSubSource unwind the counts, callbacks and caches.
 */
package com.hs.kmp.biz.quote.stockCenter.service

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.cryptocurrency.CryptocurrencyUtil
import com.hs.kmp.biz.login_vb.HSLoginStatus
import com.hs.kmp.biz.quote.biz.trade.TradeQuotePriceTrace
import com.hs.kmp.biz.quote.provider.createSocketReceiver
import com.hs.kmp.biz.quote.stockCenter.DetailQuotePollingMergeGuard
import com.hs.kmp.biz.quote.stockCenter.ErrorInfo
import com.hs.kmp.biz.quote.stockCenter.QuoteType
import com.hs.kmp.biz.quote.stockCenter.bean.SnapShotBean
import com.hs.kmp.biz.quote.stockCenter.bean.StockBaseBean
import com.hs.kmp.biz.quote.stockCenter.bean.StockDetailQuoteBean
import com.hs.kmp.biz.quote.util.OptionQuoteDataSourcePolicy
import com.hs.kmp.biz.quote.util.OptionTradeSessionUtil
import com.hs.kmp.biz.quote.util.QuotesPermissionUtil
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher
import com.hs.kmp.datacenter.model.StockParam
import com.hs.kmp.datacenter.provider.socket.SocketDataReceiver
import com.hs.kmp.datacenter.util.start
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.encodeToString
import kotlin.coroutines.resume

/**
 * subMap maps a code to its reference count, dataTypeMap maps a code to its data type, callBackMap
 * maps a joined key to its callbacks, and sourceForSocket maps a code to its last bean; subscribe,
 * unsubscribe, isBeenSubscribed, getCodesToPolling and cleanAllSubSource change or read them under
 * subscriptionMutex.
 */
abstract class BaseDataService<T : StockBaseBean> : DataService<T> {

    /*********************************** 维护轮询 start ***********************************/
    /**订阅信息*/
    val subMap = mutableMapOf<String, Int>()
    /**证券品种类型*/
    val dataTypeMap = mutableMapOf<String, String>()
    private var placeholderCodes: List<String> = listOf("")

    /**
     * Runs socket handling and subscription bookkeeping; with SupervisorJob, one failed child does
     * not cancel the rest of the scope.
     */
    val defaultScope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    /**
     * Polling runs in its own scope; with SupervisorJob, a failing poll child leaves the scope
     * usable, so startPolling can launch a new loop later.
     */
    private val pollingScope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    /**
     * Incremented once per loop pass and reset to 0 by stopPolling.
     */
    private var pollCount = 0

    /**
     * Handle of the single polling loop; startPolling checks it so only one loop runs at a time,
     * and stopPolling cancels and clears it.
     */
    private var pollingJob: Job? = null
    /**
     * In milliseconds: the first poll waits 3000 ms after startPolling, and each later poll starts
     * 3000 ms after the previous fetch has answered, so a 1 s response gives a period of about 4
     * s.
     */
    private val pollInterval = 3000L
    /*********************************** 维护轮询 end ***********************************/

    /*********************************** 维护call back start ***********************************/
    /**维护call Back*/
    var callBackMap = mutableMapOf<String, MutableSet<(Map<String, T>?, Boolean, ErrorInfo?) -> Unit>>()

    /*********************************** 维护call back end ***********************************/

    /*********************************** socket start ***********************************/
    /**先请求接口时，将数据源存起来，供socket推送时使用*/
    var sourceForSocket = mutableMapOf<String, T>()
    /**维护订阅map时使用的锁*/
    val subscriptionMutex = Mutex()
    /**
     * Default for isPollingEnabled; overriding that method turns off both startPolling and
     * stopPolling.
     */
    private val pollingEnabled = true
    /**
     * Each pushed snapshot is handled in a new defaultScope coroutine: it is logged as JSON,
     * converted through parseSocketData, and handed on the main dispatcher to handleData with no
     * callback, so it fans out to every matching registered key.
     */
    val socketReceiver: SocketDataReceiver<SnapShotBean> = createSocketReceiver(
        block = { snapShotBean ->
            defaultScope.launch {
                HSKLog.i(currentTag, "#SCDebug: 收到Socket数据")
                // 可以打印原始 SnapShot 调试
                val snapshotJson = try {
                    // Serialization only feeds the log line; a failure is logged and leaves the
                    // text null instead of dropping the snapshot.
                    JsonUtils.json.encodeToString<SnapShotBean?>(snapShotBean)
                } catch (exception: Exception) {
                    HSKLog.error(
                        "encodeToString throw Exception",
                        exception,
                        JsonUtils.getTag()
                    )
                    null
                }
                HSKLog.i(currentTag, "#SCDebugData: Socket数据：$snapshotJson")

                // A null result (no snapshot, failed conversion or no usable code) skips delivery.
                parseSocketData(snapShotBean)?.let {
                    CoroutineScope(Dispatchers.Main).launch {
                        handleData(it, null)
                    }
                }

            }
        }
    )

    /**
     * Order of steps: refresh every subscribed code over HTTP and push it to callbacks, cancel all
     * socket subscriptions, resubscribe only the codes that now pass filterByPermission with
     * realTime true, then restart polling, because needsPolling also depends on permissions.
     */
    override suspend fun onQuotePermissionChanged() {
        HSKLog.i(currentTag, "#SCDebug: 收到行情权限变化")
        // 现有订阅的 socket key
        val subscribedParams =
            subMap.keys.map { code -> StockParam(securityCode = code, dataType = dataTypeMap[code]) }

        // 取消之前订阅的，使用新的权限重新订阅
        if (subscribedParams.isNotEmpty()) {
            // 先拉取一次Http数据，再取消
            fetchFromServer(subscribedParams, null)
            // The HTTP refresh is issued before the cancel, so codes that drop out of socket
            // delivery still get one current value.
            cancelSocketSubScribe(subscribedParams)
        }

        // 以最新权限重新订阅
        filterByPermission(codes = subscribedParams, realTime = true)?.takeIf { it.isNotEmpty() }?.let {
            // If no code keeps permission, no socket subscription is restarted, and codes are only
            // refreshed where needsPolling selects them.
            startSocketSubScribe(it)
        }
        // 权限变化后轮询规则可能变化，重新开始轮询
        startPolling()
    }

    /**
     * Turns one snapshot into a single-entry map keyed by security code, via applySnapShot and
     * parseToMap; a null at any step returns null.
     */
    fun parseSocketData(data: SnapShotBean?): Map<String, T>? {
        if (data == null) {
            return null
        }
        val bean = applySnapShot(data)
        if (bean == null) {
            HSKLog.i(currentTag, "#SCDebug: ${data.securityCode}Socket数据转换后结果为null")
            return null
        }
        val map = parseToMap(listOf(bean))
        if (!map.isNullOrEmpty()) {
            HSKLog.i(currentTag, "#SCDebug: ${data.securityCode}Socket数据转换成功,调用handleData")
            return map
        }
        HSKLog.i(currentTag, "#SCDebug: parseData数据转换后结果为null")
        return null
    }

    /**先请求，在订阅，这个方法是为了实现"先请求"*/
    private fun fetchFromServer(
        codes: List<StockParam>,
        callBack: ((Map<String, T>?, Boolean, ErrorInfo?) -> Unit)?
    ) {

        // Always reads from the server only and delivers on the main dispatcher; with a callback
        // the result goes straight to it, without one it is pushed to every matching registered
        // key.
        fetchOnce(
            codes = codes,
            read = DcReadStrategyType.ONLY_SERVER,
            dispatcher = Dispatchers.Main,
        ) { data, _, _ ->
            // 更新数据源缓存
            data?.let {
                defaultScope.launch {
                    // Stores every fetched bean, adding new codes too, whereas fetchOnce only
                    // refreshes codes already cached; the write takes the lock because unsubscribe
                    // and cleanAllSubSource remove entries from this map under it.
                    subscriptionMutex.withLock { sourceForSocket.putAll(it) }
                }
            }
            handleData(data, callBack)
        }
    }

    /**
     * Callbacks receive false as the Boolean on this direct path and true from pushToCallbacks, so
     * a receiver can tell a reply to its own request from a fan-out push.
     */
    private fun handleData(data: Map<String, T>?, callBack: ((Map<String, T>?, Boolean, ErrorInfo?) -> Unit)?) {
        HSKLog.i(currentTag, "#SCDebug: 调用handleData")
        // 如果call back 不为空，那么是请求http，直接回调数据
        if (callBack != null) {
            HSKLog.i(currentTag, "#SCDebug: 直接回调数据")
            callBack.invoke(data, false, null)
        } else {
            // call back 为空，遍历call back池，全量推送
            data?.let {
                pushToCallbacks(it)
            } ?: run {
                HSKLog.i(currentTag, "#SCDebug: 数据为空")
            }
        }
    }

    /**
     * Example: keys "A+B" and "C" with data {A, C} give "A+B" the map {A} and "C" the map {C}; a
     * key that matches none of the codes is not called. Callback sets are copied under the mutex
     * and run outside it, so subscribe or unsubscribe changing callBackMap meanwhile cannot break
     * the iteration.
     */
    private fun pushToCallbacks(data: Map<String, T>?) {
        if (data.isNullOrEmpty()) return
        HSKLog.i(currentTag, "#SCDebug: ${data.keys} 遍历callBack池，全量推送")
        CoroutineScope(Dispatchers.Main).launch {
            val snapshot = subscriptionMutex.withLock {
                callBackMap.mapValues { it.value.toList() }
            }
            /** 目的是只将订阅的内容推送给订阅方*/
            snapshot.forEach { (codeKey, callbacks) ->
                val cleanList = codeKey.split("+")
                HSKLog.i(currentTag, "#SCDebug: 全量push,开始回调codesKey：$codeKey, callbacks 数量：${callbacks.size}")
                val sendData = mutableMapOf<String, T>()
                cleanList.forEach { key ->
                    data[key]?.let {
                        sendData[key] = it
                    }
                }

                if (sendData.isNotEmpty()) {
                    callbacks.toList().forEach { callback ->
                        callback.invoke(sendData, true, null)
                    }
                }
            }
        }
    }
    /*********************************** socket end ***********************************/

    private suspend fun startPolling() {

        // Returns without a loop when polling is disabled.
        if (!isPollingEnabled()) {
            HSKLog.i(currentTag, "#SCDebug: 禁用轮询")
            return
        }
        // Only one loop is kept; a call while a loop is active does nothing, so subscribe and
        // permission changes can call this repeatedly.
        if (pollingJob?.isActive == true) return // 已有任务在跑，跳过启动
        HSKLog.i(currentTag, "#SCDebug: 启动轮询") // 把首次启动也包进协程，让延迟生效
        pollingJob = pollingScope.launch {
            try {
                // The first poll waits one interval, so a subscribe, which has already fetched
                // once, is not followed at once by a second identical request.
                delay(pollInterval)
                while (isActive) {
                    pollCount++
                    val currentCodes = getCodesToPolling()
                    // With nothing left to poll, the loop cancels its own job and exits; a later
                    // subscribe starts a new one through startPolling.
                    if (currentCodes.isEmpty()) {
                        stopPolling()
                        break
                    }
                    try {
                        // Suspends the loop until the fetch callback resumes it, turning the
                        // callback-style fetchOnce into one sequential step; the launched body
                        // runs as a child of the polling coroutine.
                        suspendCancellableCoroutine { cont ->
                            launch {
                                try {
                                    checkUsOptionSession(currentCodes)
                                    // Polled results first go to mergeDetailQuotes against the
                                    // cached socket bean, then fan out to all matching callbacks.
                                    fetchOnce(currentCodes, DcReadStrategyType.ONLY_SERVER, defaultDispatcher()) { data, _, _ ->
                                        mergeDetailQuotes(
                                            data?.values?.toList()
                                        )
                                        handleData(data, null)
                                        cont.resume(Unit)
                                    }
                                } catch (e: Exception) {
                                    HSKLog.e(currentTag, "#SCDebug: 处理fetchOnce时发生异常: ${e.message}")
                                    cont.resume(Unit) // 即使发生异常，也要恢复协程，以便轮询可以继续
                                }
                            }
                        }
                        delay(pollInterval)
                    } catch (e: Exception) {
                        // A failure in one round is logged and the loop tries again; after
                        // cancellation the loop still ends, because isActive is then false.
                        HSKLog.e(currentTag, "#SCDebug: 轮询error: ${e.message}")
                    }
                }
            } catch (e: CancellationException) {
                HSKLog.e(currentTag, "#SCDebug: 轮询异常：${e.message}")
            }
        }
    }

    /**含美股期权品种时，按权限刷新期权交易时段*/
    private fun checkUsOptionSession(codes: List<StockParam>) {
        // The session is refreshed only when some polled code is a US option and the user has the
        // pre-market option permission but lacks the full US option permission.
        if (codes.any { MarketTypeChecker.isUsOption(it.dataType) }) {
            if (QuotesPermissionUtil.hasUsPreMarketOptionPermission() && !QuotesPermissionUtil.hasUsOptionPermission()) {
                OptionTradeSessionUtil.refreshUSOptionTradeSessionAsync(pollingScope)
            }
        }
    }

    /**
     * Only detail-quote services merge. For each polled StockDetailQuoteBean that has a code, it
     * passes the cached socket bean (null if none), the new bean and the source decision from
     * OptionQuoteDataSourcePolicy to DetailQuotePollingMergeGuard.
     */
    private fun mergeDetailQuotes(response: List<T>?) {
        if (quoteType != QuoteType.DETAIL_QUOTE) return
        if (response.isNullOrEmpty()) return

        val pollingEntities =
            response.mapNotNull { item ->
                item as? StockDetailQuoteBean
            }

        pollingEntities.forEach detailQuoteForeach@{ current ->
            val code = current.securityCode ?: return@detailQuoteForeach
            val mergeBean =
                sourceForSocket[code] as? StockDetailQuoteBean
            val dataSource = OptionQuoteDataSourcePolicy.evaluate(
                code = code,
                dataType = current.dataType
            )

            DetailQuotePollingMergeGuard.merge(
                oldBean = mergeBean,
                newBean = current,
                decision = dataSource
            )
        }
    }

    /**
     * Cancels the loop and resets the counter; like startPolling, it does nothing when polling is
     * disabled.
     */
    private fun stopPolling() {
        if (!isPollingEnabled()) {
            return
        }
        pollingJob?.cancel()
        pollingJob = null
        pollCount = 0
        HSKLog.i(currentTag, "#SCDebug: 结束轮询")
    }

    open fun isPollingEnabled(): Boolean = pollingEnabled

    /**
     * The key is built from valid params only, so [A, blank, B] gives "A+B"; the LinkedHashSet
     * ignores a second add of the same callback instance and keeps insertion order. With no valid
     * param, nothing is stored.
     */
    fun registerCallback(codes: List<StockParam>?, callback: ((Map<String, T>?, Boolean, ErrorInfo?) -> Unit)?) {
        buildCodesKey(codes)?.let {
            if (it.isNotBlank() && callback != null) {
                callBackMap.getOrPut(it) { LinkedHashSet() }.add(callback)
            }
        }
        HSKLog.i(currentTag, "#SCDebug: 存储callback: ${callBackMap.keys}")
    }

    /**
     * Counts once per valid param, so a code listed twice in one call is counted twice and must be
     * decreased twice; params with a blank code or data type are ignored.
     */
    fun increaseSubCount(codes: List<StockParam>?) {
        codes?.forEach {
            val codeForKey = it.securityCode
            val dataType = it.dataType
            if (!codeForKey.isNullOrBlank() && !dataType.isNullOrBlank()) {
                subMap[codeForKey] = (subMap[codeForKey] ?: 0) + 1
                dataTypeMap[codeForKey] = dataType
            }
        }
        HSKLog.i(currentTag, "#SCDebug: 增加订阅计数完成subMap: $subMap")
    }

    /**
     * Removes the callback from the set under the same joined key and drops the key once its set
     * is empty, so pushToCallbacks stops splitting data for it.
     */
    fun removeCallback(codes: List<StockParam>?, callback: ((Map<String, T>?, Boolean, ErrorInfo?) -> Unit)?) {
        if(!codes.isNullOrEmpty() && callback != null) {
            val key = buildCodesKey(codes)
            key?.let {
                callBackMap[it]?.let{
                    HSKLog.i(currentTag, "#SCDebug: 取消后，删除${key}对应callBack")
                    it.remove(callback)
                    if (it.isEmpty()) {
                        HSKLog.i(currentTag, "#SCDebug: 删除callBackMap中的key$key")
                        callBackMap.remove(key)
                    }
                }
                HSKLog.i(currentTag, "#SCDebug: 删除完成后callBackMap: ${callBackMap.keys}")
            }
        }
    }

    /**
     * Example: a count of 2 becomes 1 and nothing else changes; a count of 1 becomes 0, the code's
     * type and cached bean are dropped and its socket subscription is cancelled. A code with no
     * count is also set to 0, so it is removed and cancelled as well.
     */
    fun decreaseSubCount(codes: List<StockParam>?) {
        // 1. 准备一个列表来收集降至 0 的参数
        val delParams = mutableListOf<StockParam>()

        codes?.forEach {
            val codeForKey = it.securityCode
            val dataType = it.dataType
            if (!codeForKey.isNullOrBlank() && !dataType.isNullOrBlank()) {
                // 计数减一，没有记录时置为 0
                subMap[codeForKey] = subMap[codeForKey]?.minus(1) ?: 0
                // 如果计数降到 0
                if (subMap[codeForKey] == 0) {
                    // 清理缓存
                    subMap.remove(codeForKey)
                    dataTypeMap.remove(codeForKey)
                    sourceForSocket.remove(codeForKey)

                    // 收集起来，准备发送取消订阅请求
                    delParams.add(it)
                }
            }
        }

        // 2. 在循环结束后，如果列表不为空，调用取消订阅
        if (delParams.isNotEmpty()) {
            // One batched cancel for all codes that reached zero.
            cancelSocketSubScribe(delParams)
        }

        HSKLog.i(currentTag, "#SCDebug: 取消订阅计数完成subMap: $subMap")
    }

    /**
     * Entries with null or blank codes are dropped, and a repeated code keeps the last bean; an
     * empty or null list gives null rather than an empty map.
     */
    fun parseToMap(data: List<T>?): Map<String, T>? {
        HSKLog.i(currentTag, "#SCDebug: 进行数据解析")
        if (data.isNullOrEmpty()) {
            HSKLog.i(currentTag, "#SCDebug: 数据解析为null")
            return null
        }
        return data.mapNotNull { item -> item.securityCode?.ifBlank { null }?.let { it to item } }.toMap()
    }

    /*********************************** private end ***********************************/

    fun filterByPermission(codes: List<StockParam>?, realTime: Boolean): List<StockParam>? {
        // realTime true keeps the params that pass the permission check, false keeps the ones that
        // fail it; detail-quote services also accept a code allowed by the US option session rule.
        // Null input returns null.
        return codes?.filter { param ->
            val check = QuotesPermissionUtil.checkQuotePermission(
                dataType = param.dataType, code = param.securityCode
            )
            val havePermission = if (quoteType == QuoteType.DETAIL_QUOTE) {
                (check ||
                        QuotesPermissionUtil.isUsOptionSessionAllowed(
                            dataType = param.dataType,
                            code = param.securityCode
                        ))
            } else {
                check
            }

            if (realTime) {
                havePermission
            } else {
                !havePermission
            }
        }
    }

    /**判断品种是否需要轮询*/
    open fun needsPolling(code: String?, dataType: String?): Boolean {
        // Order matters: a type matching isHkIndex is decided by permission before the general HK
        // branch returns false. A US option compose type always polls; crypto polls only when
        // logged out and its config is ready; any other type polls only while its quote permission
        // is missing.
        return when {
            code.isNullOrBlank() || dataType.isNullOrBlank() -> false
            MarketTypeChecker.isHkIndex(dataType) -> !QuotesPermissionUtil.hasQuotePermission(dataType, code)
            MarketTypeChecker.isHkMarket(dataType) -> false
            MarketTypeChecker.isUsOptionCompose(dataType) -> true
            MarketTypeChecker.isCrypto(dataType) -> {
                // 加密货币逻辑：已登录不轮询，未登录时配置就绪才轮询
                if (HSLoginStatus.isLoggedIn()) false else CryptocurrencyUtil.isConfigReady()
            }
            else -> !QuotesPermissionUtil.hasQuotePermission(dataType, code)
        }
    }

    /*********************************** DataService override start ***********************************/
    override fun fetchOnce(
        codes: List<StockParam>,
        read: DcReadStrategyType,
        dispatcher: CoroutineDispatcher?,
        callback: (Map<String, T>?, Boolean, ErrorInfo?) -> Unit
    ) {
        // The read strategy and dispatcher are set on requester for this call before it starts.
        requester.config {
            readStrategy = read
            this.dispatcher = dispatcher
        }.start(
            response = { list ->
                if (!list.isNullOrEmpty()) {
                    list.filterIsInstance<StockDetailQuoteBean>().forEach {
                        TradeQuotePriceTrace.markDetail(it, "DETAIL_HTTP")
                    }
                    // The callback receives the parsed map before the cache refresh below, so
                    // mergeDetailQuotes, called from the polling callback, still sees the
                    // previously cached bean as oldBean.
                    callback.invoke(parseToMap(list), false, null)
                    HSKLog.i(currentTag, "#SCDebug: 成功回调远程数据")
                    // Only codes already in sourceForSocket are refreshed here; new codes are
                    // added by fetchFromServer.
                    list.forEach {
                        it.securityCode?.let { code ->
                            if (code.isNotBlank() && sourceForSocket.contains(code)) {
                                sourceForSocket[code] = it
                                HSKLog.i(currentTag, "#SCDebug: $code 更新Socket缓存数据源成功")
                            }
                        }
                    }
                } else {
                    // An empty server list is reported as error -1 with no data.
                    callback.invoke(null, false, ErrorInfo("-1", "response为空"))
                    HSKLog.i(currentTag, "#SCDebug: 回调远程数据为空")
                }
            },
            responseFromCache = {
                it?.let { list ->
                    list.filterIsInstance<StockDetailQuoteBean>().forEach { bean ->
                        TradeQuotePriceTrace.markDetail(bean, "DETAIL_CACHE")
                    }

                    callback.invoke(parseToMap(list), false, null)
                    HSKLog.i(currentTag, "#SCDebug: 成功回调缓存数据")
                } ?: run {
                    // A missing cache answer is reported only under ONLY_CACHE; with other
                    // strategies the caller waits for the server response or failure.
                    if (read == DcReadStrategyType.ONLY_CACHE) {
                        callback.invoke(null, false, null)
                        HSKLog.i(currentTag, "#SCDebug: 只读缓存下，回调缓存空数据")
                    }
                }
            },
            failed = { code, msg ->
                HSKLog.e(currentTag, "#SCDebug:行情信息查询失败: $code, $msg")
                callback.invoke(null, false, ErrorInfo(code, msg))
            })
    }

    /**
     * Returns the first data through the given callback at once, while the bookkeeping runs later
     * in defaultScope, so a caller may get data before its subscription is recorded. A repeated
     * subscribe with the same callback and key still fetches but changes no counts.
     */
    override fun subscribe(
        codes: List<StockParam>,
        callback: ((Map<String, T>?, Boolean, ErrorInfo?) -> Unit)
    ) {
        if (codes.isEmpty()) return
        HSKLog.i(currentTag, "#SCDebug: 订阅的当下，主动拉取一次Http数据")
        // 首次订阅主动拉取一次Http数据
        fetchFromServer(codes, callback)

        defaultScope.launch {
            subscriptionMutex.withLock {
                if (hasCallback(codes, callback)) return@launch

                increaseSubCount(codes)

                registerCallback(codes, callback)

                customSubscribeAction(codes)
            }

            // Called on every new subscription; a loop that is already running keeps going and
            // picks up the new codes on its next pass through getCodesToPolling.
            startPolling()
        }
    }

    override fun unsubscribe(
        codes: List<StockParam>,
        callback: ((Map<String, T>?, Boolean, ErrorInfo?) -> Unit)
    ) {
        if (codes.isEmpty()) return
        defaultScope.launch {
            subscriptionMutex.withLock {
                // A true result means nothing is undone: the callback is not registered under this
                // key, so counts stay as they are.
                if (canUnsubscribe(codes, callback)) return@launch

                decreaseSubCount(codes)

                removeCallback(codes, callback)
            }
        }
    }

    /**
     * Example: key "A+B" with counts A=2 and B=0 gives a minimum of 0, so the result is false even
     * if the callback is stored; every code needs a count, and this exact callback must be in the
     * key's set.
     */
    override suspend fun isBeenSubscribed(
        codes: List<StockParam>?, callback:  ((Map<String, T>?, Boolean, ErrorInfo?) -> Unit)?
    ): Boolean {
        return subscriptionMutex.withLock {
            val key = buildCodesKey(codes) ?: return@withLock false
            val subCount = key.split("+").minOf { subMap[it] ?: 0 }
            val callbackSet = callBackMap[key]

            val callbackExists = callbackSet?.contains(callback) == true

            subCount > 0 && callbackExists
        }
    }

    /**
     * Runs asynchronously: it stops polling, cancels socket subscriptions for codes that pass
     * filterByPermission with realTime true, then empties every map under the mutex.
     */
    fun cleanAllSubSource() {
        defaultScope.launch {
            stopPolling()

            val codes = subMap.keys.map { code ->
                StockParam(code, dataTypeMap[code])
            }

            filterByPermission(codes, true)?.takeIf { it.isNotEmpty() }?.let {
                cancelSocketSubScribe(it)
            }

            subscriptionMutex.withLock {
                HSKLog.i(currentTag, "#SCDebug: 清除所有订阅记录")
                subMap.clear()
                callBackMap.clear()
                dataTypeMap.clear()
                sourceForSocket.clear()
            }
        }
    }
    /*********************************** DataService override end ***********************************/

    /*********************************** public start ***********************************/

    fun buildCodesKey(codes: List<StockParam>?): String? {
        // Keeps only params with a non-blank code and data type and joins codes in list order, so
        // [A, B] and [B, A] give different keys; returns null when nothing valid is left.
        return codes?.filter {
            !it.securityCode.isNullOrBlank() && !it.dataType.isNullOrBlank()
        }?.takeIf { it.isNotEmpty() }?.joinToString("+") { it.securityCode ?: "" }
    }

    /**
     * Returns true, which makes subscribe skip, when codes are null or empty, the callback is
     * null, or this callback is already stored under the key.
     */
    fun hasCallback(codes: List<StockParam>?, callback: ((Map<String, T>?, Boolean, ErrorInfo?) -> Unit)?): Boolean {
        if (codes.isNullOrEmpty() || callback == null) return true

        val key = buildCodesKey(codes)

        val existingSet = key?.let { callBackMap[it] }

        if (existingSet != null && existingSet.contains(callback)) {
            val erroring = "#SCDebug: 重复订阅啦"
            HSKLog.e(
                currentTag,
                erroring
            )
        }
        return existingSet != null && existingSet.contains(callback)
    }

    /**
     * Returns true, which makes unsubscribe skip, when codes are null or empty, the callback is
     * null, or the callback is not stored under the key.
     */
    fun canUnsubscribe(codes: List<StockParam>?, callback: ((Map<String, T>?, Boolean, ErrorInfo?) -> Unit)?): Boolean {
        if (codes.isNullOrEmpty() || callback == null) return true

        val key = buildCodesKey(codes)
        val existingSet = key?.let { callBackMap[it] }

        if (existingSet == null || !existingSet.contains(callback)) {
            val erroring = "#SCDebug: 重复取消订阅啦"
            HSKLog.e(
                currentTag,
                erroring
            )
        }
        return existingSet == null || !existingSet.contains(callback)
    }

    private fun dataTypeOf(code: String): String? {
        return dataTypeMap[code]
    }

    /**
     * Builds the poll list under the mutex from codes that have a type, a positive count and
     * needsPolling true; the JSON encoding only feeds the log, and a failure there logs null.
     */
    suspend fun getCodesToPolling(): List<StockParam> {
        return subscriptionMutex.withLock {
            val paramsToPoll = subMap.keys.mapNotNull { codeKey ->
                val dataType = dataTypeOf(codeKey)
                // 仅在基础条件和具体业务规则都满足时才添加
                if (dataType != null && (subMap[codeKey] ?: 0) > 0 && needsPolling(codeKey, dataType)) {
                    StockParam(codeKey, dataType)
                } else {
                    null
                }
            }
            val pollingCodes = paramsToPoll.map { it.securityCode }.toList()
            val jsonString = try {
                JsonUtils.json.encodeToString<List<String?>>(pollingCodes)
            } catch (exception: Exception) {
                HSKLog.error(
                    "encodeToString throw Exception",
                    exception,
                    JsonUtils.getTag()
                )
                null
            }
            HSKLog.i(currentTag, "#SCDebug: 轮询codes: $jsonString")
            paramsToPoll
        }
    }
}
