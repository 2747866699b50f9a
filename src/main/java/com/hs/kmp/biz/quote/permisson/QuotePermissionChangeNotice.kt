/*
 * Turns permission callbacks from PermissionManager into Kotlin flows that quote screens collect,
 * scoped to one dataType, an optional code and an optional market. Creating the object registers
 * it for three callbacks: permission changes, LV2 grab data and offline LV2 bytes. Each callback
 * launches a coroutine. A permission change first refreshes the function lists, then fans out
 * through sendNotice to the realtime, overnight, crypto, pre-market and any-market flows.
 * needSendNotice uses bit masks and currentMarket to decide which changes count as realtime
 * changes for this dataType. cancel must be called to unregister from PermissionManager.
 */
package com.hs.kmp.biz.quote.permisson

import app.quote2.ByteArrayCallback
import app.quote2.LV2SwitchCallback
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.biz.common.CommonVM
import com.hs.kmp.biz.constant.A
import com.hs.kmp.biz.constant.CRYPTO
import com.hs.kmp.biz.constant.HK
import com.hs.kmp.biz.constant.Market
import com.hs.kmp.biz.constant.SG
import com.hs.kmp.biz.constant.US
import com.hs.kmp.biz.flow.SingleCacheSharedFlow
import com.hs.kmp.biz.quote.callback.PermissionCallback
import com.hs.kmp.biz.quote.permisson.bean.CombineFunctionsNotifyData
import com.hs.kmp.biz.quote.permisson.bean.LV2SwitchBean
import com.hs.kmp.biz.quote.permisson.bean.RealtimeForAnyNotifyData
import com.hs.kmp.biz.quote.permisson.bean.RealtimeNotifyData
import com.hs.kmp.biz.quote.util.FunctionPermissions
import com.hs.kmp.biz.util.MarketTypeChecker
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * 行情权限变更通知
 */
class QuotePermissionChangeNotice(private var dataType: String?) : CommonVM(),
    PermissionCallback, LV2SwitchCallback, ByteArrayCallback {

    /**
     * This body runs after the primary constructor, so the init registration is already done when
     * code is assigned.
     */
    constructor(dataType: String?, code: String?) : this(dataType) {
        this.code = code
    }

    /**
     * Markets without a case here, such as Market.All, give a null dataType; needSendNotice passes
     * every notice for Market.All and treats the others as the multi-in-one case.
     */
    constructor(market: Market?) : this(
        when (market) {
            Market.HK -> HK.STOCK_HK.dataType
            Market.US -> US.STOCK_US.dataType
            Market.A -> A.STOCK_A.dataType
            Market.SG -> SG.STOCK_SG.dataType
            Market.CRYPTO -> CRYPTO.CRYPTO_ALL.dataType
            else -> null
        }
    ) {
        // The secondary constructor body runs after property initializers, so this assignment is
        // not reset by the "= null" initializer of currentMarket.
        this.currentMarket = market
    }

    /**
     * Stays null for the dataType constructors. needSendNotice then skips the same-market check
     * and accepts any matching mask.
     */
    private var currentMarket: Market? = null

    /**
     * These are plain MutableSharedFlows with no replay, so an emit with no collectors is dropped.
     * Listeners that subscribe later miss earlier changes.
     */
    private val functionsFlow = MutableSharedFlow<List<FunctionType>>()
    private val functionsSharedFlow = functionsFlow.asSharedFlow()

    private val combineFunctionsFlow = MutableSharedFlow<CombineFunctionsNotifyData>()
    private val combineFunctionsSharedFlow = combineFunctionsFlow.asSharedFlow()
    private val realtimeFlow =
        SingleCacheSharedFlow<RealtimeNotifyData>()
    private val realtimeSharedFlow = realtimeFlow.asSharedFlow()
    private val realtimeForAnyFlow = MutableSharedFlow<RealtimeForAnyNotifyData>()
    private val realtimeForAnySharedFlow = realtimeForAnyFlow.asSharedFlow()
    private val marketFlow = MutableSharedFlow<Market>()
    private val marketSharedFlow = marketFlow.asSharedFlow()

    private val permissionChangeForAnyFlow = MutableSharedFlow<Market>()
    private val permissionChangeForAnySharedFlow = permissionChangeForAnyFlow.asSharedFlow()

    private val offlineNotifyForLv2Flow =
        MutableSharedFlow<ByteArray?>()
    private val offlineNotifyForLv2SharedFlow = offlineNotifyForLv2Flow.asSharedFlow()

    private val grabLv2Flow =
        MutableSharedFlow<RespData<LV2SwitchBean?>?>()
    private val grabLv2SharedFlow = grabLv2Flow.asSharedFlow()

    private val overnightFlow =
        SingleCacheSharedFlow<RealtimeNotifyData>()
    private val overnightSharedFlow = overnightFlow.asSharedFlow()

    private val cryptoFlow =
        SingleCacheSharedFlow<RealtimeNotifyData>()
    private val cryptoSharedFlow = cryptoFlow.asSharedFlow()
    private val preMarketOptionFlow = SingleCacheSharedFlow<Boolean>()
    private val preMarketOptionSharedFlow = preMarketOptionFlow.asSharedFlow()

    /**
     * Passed to the function-list and realtime lookups and to isUsNonMajorIndex, so the same
     * dataType can resolve differently per security code.
     */
    private var code: String? = null

    /**
     * This block sits after every flow property, so the flows are initialized before the instance
     * registers as a listener. Moving it above them would expose uninitialized fields to
     * callbacks.
     */
    init {
        init()
    }

    /**
     * 获取功能列表
     */
    fun getFunctionsForStockDetail(dataType: String?) =
        QuotePermissionFunctionMgr.getFunctionsForStockDetail(dataType, code)


    /**
     * 获取合并功能
     */
    suspend fun getFunctionsForCombineVC(dataType: String?) = QuotePermissionCombineFunctionMgr.getFunctionsForCombine(dataType)


    /**
     * 功能列表变更通知
     */
    fun getQuoteFunctionsChanged() = functionsSharedFlow

    /**
     * 合并行情权限变更
     */
    fun getQuoteCombineFunctionsChanged() = combineFunctionsSharedFlow


    fun getQuotePermissionNotice() = marketSharedFlow

    /**
     * 任意权限变更对应的市场
     */
    fun getPermissionChangeForAny() = permissionChangeForAnySharedFlow

    /**
     * 实时权限变更
     */
    val quoteRealtimeChanged get() = realtimeSharedFlow

    /**
     * Computed fresh on each read from the constructor dataType, with no code argument. A dataType
     * outside the five known ones yields Market.Unknown.
     */
    val realtimeState: RealtimeNotifyData
        get() {
            val realtime = QuotePermissionRealtimeMgr.isRealtimeAvailable(dataType)
            val tmp = dataType
            return RealtimeNotifyData(realtime, marketByDataType(tmp))
        }


    /**
     * 实时权限变更
     */
    fun getQuoteRealtimeChangedForAny() = realtimeForAnySharedFlow

    val grabHKLv2Notify
        get() = grabLv2SharedFlow

    val offlineNotifyForHKLv2
        get() = offlineNotifyForLv2SharedFlow


    /**
     * 美股夜盘实时权限变更
     */
    val overnightPermissionChangeNotify get() = overnightSharedFlow


    /**
     * 加密货币实时权限变更
     */
    val cryptoPermissionChangeNotify get() = cryptoSharedFlow

    /**
     * 判断权限变更是否需要通知当前证券类型
     */
    fun needSendNotice(dataType: String?, type: PermissionType): Boolean {
        // Pre-market option types are never realtime notices. They reach listeners only through
        // preMarketOptionFlow.
        if (isIgnoredType(type))
            return false
        // Market.All accepts every non-ignored type, whatever the dataType or mask.
        if (currentMarket == Market.All)
            return true

        val hkMask = FunctionPermissions.HKStockCurrentRealTime.bitMask
        val usMask = FunctionPermissions.USStockCurrentRealTime.bitMask
        val usIndexMask = PermissionType.CboeIndex.bitMask
        val optionMask = FunctionPermissions.USOptionCurrentPermission.bitMask
        val cryptoMask = FunctionPermissions.CryptoCurrentPermission.bitMask

        // 多合一
        if (dataType == null) {
            // A null dataType is the multi-in-one case: it passes any type whose mask shares a bit
            // with the HK or US realtime mask. An empty string does not take this branch.
            return (type.bitMask and hkMask) > 0 || (type.bitMask and usMask) > 0
        }

        // The infix "and" binds tighter than ">", so this reads as (hkMask and type.bitMask) > 0.
        // With a market set, the dataType's market must also equal it.
        if (MarketTypeChecker.isHkMarket(dataType) && (hkMask and type.bitMask > 0)) {
            return if (currentMarket != null) {
                MarketTypeChecker.marketOf(dataType) == currentMarket
            } else true
        }

        if (MarketTypeChecker.isUsMarket(dataType)) {

            // The index and option checks return true before the market comparison, so they pass
            // even when currentMarket differs.
            if (MarketTypeChecker.isUsNonMajorIndex(dataType, code) && (type.bitMask and usIndexMask) > 0) {
                return true
            }
            if (MarketTypeChecker.isUsOption(dataType) && (type.bitMask and optionMask) > 0) {
                return true
            }

            if (type.bitMask and usMask > 0) {
                return if (currentMarket != null) {
                    MarketTypeChecker.marketOf(dataType) == currentMarket
                } else true
            }
        }

         // A crypto dataType passes when the type overlaps the crypto mask, subject to the same
         // market check. Anything unmatched falls through to false.
         if (MarketTypeChecker.isCrypto(dataType) && type.bitMask and cryptoMask > 0) {
            return if (currentMarket != null) {
                MarketTypeChecker.marketOf(dataType) == currentMarket
            } else true
        }

        return false
    }

    /**
     * 海外对盘前权限的监听
     */
    val preMarketOptionPermissionChangeNotify get() = preMarketOptionSharedFlow

    /**
     * 盘前期权权限类型不参与行情实时通知
     */
    private fun isIgnoredType(type: PermissionType): Boolean {
        return type == PermissionType.AccountUsPreMarketOption ||
                type == PermissionType.CurrentUsPreMarketOption
    }

    /**
     * Matches by exact string equality against the five default dataTypes. Any other value,
     * including null or a specific stock type, maps to Market.Unknown.
     */
    fun marketByDataType(dataType: String?): Market {
        if (dataType == HK.STOCK_HK.dataType) {
            return Market.HK
        }
        if (dataType == US.STOCK_US.dataType) {
            return Market.US
        }
        if (dataType == A.STOCK_A.dataType) {
            return Market.A
        }
        if (dataType == SG.STOCK_SG.dataType) {
            return Market.SG
        }
        if (dataType == CRYPTO.CRYPTO_ALL.dataType) {
            return Market.CRYPTO
        }
        return Market.Unknown
    }

    /**
     * 注册权限变更监听
     */
    private fun registerPermissionListener() {
        PermissionManager.instance.addPermissionListener(this)
    }

    private fun registerOfflineLv2Callback() {
        PermissionManager.instance.addOfflineNotifyForLv2Callback(this)
    }

    private fun registerGrabLv2Callback() {
        PermissionManager.instance.addGrabLv2NotifyCallback(this)
    }

    private fun init() {
        registerPermissionListener()
        registerOfflineLv2Callback()
        registerGrabLv2Callback()
    }


    /**
     * Function lists are refreshed before the realtime and market notices. Both use the
     * constructor dataType, not the market implied by the type.
     */
    override fun onChanged(type: PermissionType, available: Boolean) {
        launchWithDefaults {
            sendFunctionUpdateNotice(dataType = dataType)

            sendNotice(dataType = dataType, type = type)
        }
    }

    /**
     * emit is a suspend call and this callback is not, so forwarding happens inside
     * launchWithDefaults. Null payloads pass through unchanged.
     */
    override fun onLv2Switch(data: RespData<LV2SwitchBean?>?) {
        launchWithDefaults {
            grabLv2Flow.emit(data)
        }
    }

    override fun onBytes(byteArray: ByteArray?) {
        launchWithDefaults {
            offlineNotifyForLv2Flow.emit(byteArray)
        }
    }

    private suspend fun sendFunctionUpdateNotice(dataType: String?) {
        //必须有人监听的时候才能发送.
        if (functionsFlow.subscriptionCount.value > 0)
            functionsFlow.emit(QuotePermissionFunctionMgr.getFunctionsForStockDetail(dataType, code))

        if (combineFunctionsFlow.subscriptionCount.value <= 0) return
        combineFunctionsFlow.emit(QuotePermissionCombineFunctionMgr.getFunctionsForCombine(dataType))
    }

    /**
     * permissionChangeForAnyFlow gets every change, ignored types included. realtimeForAnyFlow is
     * computed and emitted only while someone collects it.
     */
    private suspend fun sendNotice(dataType: String?, type: PermissionType) {
        sendRealtimeChangeNotice(dataType, type)

        emitUSOvernightAvailability(type)
        //通知加密货币可用性变化
        emitCryptoAvailability(type)

        //通知盘前权限变更
        emitPreMarketOptionPermission(type)

        permissionChangeForAnyFlow.emit(PermissionType.marketFromType(type))
        //通知任意权限变更
        if (realtimeForAnyFlow.subscriptionCount.value <= 0) return

        realtimeForAnyFlow.emit(QuotePermissionRealtimeMgr.getRealtimeAvailableByPermissionType(type))
    }

    /**
     * Only the UsOvernight type triggers this. The flag comes from isUSOvernightAvailable, not
     * from the available value passed to onChanged.
     */
    private suspend fun emitUSOvernightAvailability(type: PermissionType) {
        if (type == PermissionType.UsOvernight) {
            val market = PermissionType.marketFromType(type)
            overnightFlow.emit(
                RealtimeNotifyData(
                    QuotePermissionRealtimeMgr.isUSOvernightAvailable(),
                    market
                )
            )
        }
    }

    private suspend fun emitCryptoAvailability(type: PermissionType) {
        if (type == PermissionType.Crypto) {
            val market = PermissionType.marketFromType(type)
            val cryptoAvailable = QuotePermissionRealtimeMgr.isCryptoAvailable()
            cryptoFlow.emit(
                RealtimeNotifyData(
                    cryptoAvailable,
                    market
                )
            )
        }
    }

    /**
     * Emits the current checkPermission result for CurrentUsPreMarketOption.
     * AccountUsPreMarketOption changes emit nothing here.
     */
    private suspend fun emitPreMarketOptionPermission(type: PermissionType) {
        if (type == PermissionType.CurrentUsPreMarketOption) {
            preMarketOptionFlow.emit(PermissionManager.instance.checkPermission(type))
        }
    }

    private suspend fun sendRealtimeChangeNotice(
        dataType: String?,
        type: PermissionType
    ) {
        if (isIgnoredType(type)) {
            return
        }

        // needSendNotice gets the original dataType, so null still takes the multi-in-one branch
        // before the substitution below.
        val needSendResult = needSendNotice(dataType, type)
        if (!needSendResult) {
            return
        }

        val market = PermissionType.marketFromType(type)
        // A null or empty dataType is replaced by the default dataType of the type's market. For
        // example, a change mapped to Market.US looks up realtime for US.STOCK_US.dataType. Other
        // markets leave it null.
        val tmp = if (dataType.isNullOrEmpty()) {
            when (market) {
                Market.HK -> HK.STOCK_HK.dataType
                Market.US -> US.STOCK_US.dataType
                Market.A -> A.STOCK_A.dataType
                Market.SG -> SG.STOCK_SG.dataType
                Market.CRYPTO -> CRYPTO.CRYPTO_ALL.dataType
                else -> null
            }
        } else dataType

        val realtime = QuotePermissionRealtimeMgr.isRealtimeAvailable(tmp, code)

        // realtimeFlow carries the availability, then marketFlow separately announces which market
        // changed. Both use the market derived from the type.
        realtimeFlow.emit(RealtimeNotifyData(realtime, market))

        marketFlow.emit(PermissionType.marketFromType(type))
    }
    /**
     * Removes all three registrations made in init.
     */
    override fun cancel() {
        super.cancel()
        PermissionManager.instance.removePermissionListener(this)
        PermissionManager.instance.removeOfflineNotifyForLv2Callback(this)
        PermissionManager.instance.removeGrabLv2NotifyCallback(this)
    }
}
