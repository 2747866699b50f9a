/*
 * Keeps a five-level bid/ask book for one security flowing into a state flow. It combines pushed
 * updates from StallManager, on-demand fetches, and a 3-second polling fallback. Construction
 * registers the push callback and starts collectors for permission and trade-session changes,
 * which refetch, toggle polling or resubscribe. Emitted pairs carry the bean and true for a push
 * or false for a fetch. subscribeQuote starts loading; cancelQuoteSubscription ends the
 * subscription, polling and the permission collector.
 */
package com.hs.kmp.biz.quote.biz.detail

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.biz.common.CommonVM
import com.hs.kmp.biz.quote.biz.stall.StallManager
import com.hs.kmp.biz.quote.biz.stall.bean.StallBean
import com.hs.kmp.biz.quote.permisson.QuotePermissionChangeNotice
import com.hs.kmp.biz.quote.provider.socket.SocketDC
import com.hs.kmp.biz.quote.util.NightSessionUtil
import com.hs.kmp.biz.quote.util.QuotesPermissionUtil
import com.hs.kmp.biz.quote.util.TradeSessionUtil
import com.hs.kmp.biz.util.MarketTypeChecker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 五档逻辑处理类
 */
class BuySellLogic(code: String? = null, datatype: String? = null, viewModelScope: CoroutineScope? = null) : CommonVM(viewModelScope) {

    val mStockCode: String? = code
    val mDataType: String? = datatype

    private var pollingJob: Job? = null
    private var pollingEnabled = false
    private var permissionJob: Job? = null

    /**
     * Null until the first emission arrives.
     */
    private val stallStateMutable = MutableStateFlow<Pair<StallBean?, Boolean>?>(null)
    val stallFlow: StateFlow<Pair<StallBean?, Boolean>?> = stallStateMutable.asStateFlow()

    private val stallManager by lazy {
        StallManager(mStockCode, mDataType)
    }

    /**
     * Polling runs in this scope, so the loop ends only when stopPolling cancels it or an
     * exception leaves it.
     */
    private val ioScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private val pollIntervalMillis = 3000L

    init {
        stallManager.setCallback {
            onStallBeanChanged(it)
        }
        observePermissionChanged()
        observeTradeSessionChanged()
    }

    //权限变化监听
    private fun observePermissionChanged() {
        permissionJob = launch(Dispatchers.IO) {
            QuotePermissionChangeNotice(mDataType, mStockCode).getPermissionChangeForAny().collect {
                HSKLog.i("TradeQuoteLogic", "#TQ ${"监听到权限改变,刷新数据"}")
                getStallData()
                 // After the refetch, a permitted security stops polling because pushes take over;
                 // otherwise polling continues and the push subscription is dropped.
                 if (QuotesPermissionUtil.hasQuotePermission(mDataType, mStockCode)){
                    stopPolling()//权限跑通 结束轮询
                }else{
                    startPolling()//无权限继续轮询
                    unsubscribeStall()//订阅无权限 取消订阅
                }
            }
        }
    }

    //交易交易时段监听
    private fun observeTradeSessionChanged() {
        launch(Dispatchers.Main) {
            TradeSessionUtil.tradeSessionChangedFlow.collect {
                if(TradeSessionUtil.isTradeOpen(mStockCode, mDataType)){
                    HSKLog.i("TradeQuoteLogic", "#TQ ${"监听到交易时段改变,刷新数据"}")
                    subscribeQuote()
                }
            }
        }
    }

    private fun startPolling() {
        // Only US options without permission switch polling on, and crypto without permission
        // forces it off. Any other market keeps the previous value, so a stock starting with false
        // never polls.
        if (MarketTypeChecker.isUsOption(mDataType) && !QuotesPermissionUtil.hasQuotePermission(mDataType, mStockCode)) {
            pollingEnabled = true
        }
        if (MarketTypeChecker.isCrypto(mDataType) && !QuotesPermissionUtil.hasQuotePermission(mDataType, mStockCode)){
            HSKLog.e("TradeQuoteLogic", "#SCDebug: 加密货币无行情权限，不轮询")
            pollingEnabled = false
        }

        if (!pollingEnabled) return
        // Prevents a second loop when this is called repeatedly.
        if (pollingJob?.isActive == true) return
        pollingJob = ioScope.launch {
            try {
                // The first poll waits one interval because both callers fetch just before calling
                // this. After that it fetches every 3000 ms until cancelled.
                delay(pollIntervalMillis)
                while (isActive) {
                    getStallData()
                    delay(pollIntervalMillis)
                }
            }catch (e:Exception){
                HSKLog.e("TradeQuoteLogic", "#SCDebug: 轮询error: ${e.message}")
            }
        }
    }
    private fun stopPolling() {
        // If polling was never enabled, this returns without touching pollingJob.
        if (!pollingEnabled) return
        pollingJob?.cancel()
        pollingJob = null
        pollingEnabled = false
    }


    private fun onStallBeanChanged(stallBean: StallBean?) {
        // Drops pushes for other securities. A null bean passes only when mStockCode is also null.
        if (stallBean?.securityCode == mStockCode) {
            launch(Dispatchers.Main) {
                stallStateMutable.emit(Pair(stallBean, true))
            }
        }
    }

    fun publishStall(stallBean: StallBean?) {
        SocketDC.stall().onData(stallBean)
    }


    //订阅五档行情
    fun subscribeQuote() {
            launch(Dispatchers.IO) {
                // US options fetch regardless of quote permission, since getStallData checks
                // option permission before subscribing. Other markets need quote or night-session
                // permission.
                if (MarketTypeChecker.isUsOption(mDataType)) {
                    getStallData()
                } else {
                    if (QuotesPermissionUtil.hasQuotePermission(mDataType, mStockCode)) {//有行情权
                        getStallData()
                    } else {//无行情权
                        if (NightSessionUtil.hasNightQuotePermission(mStockCode, mDataType)) {//有夜盘权限
                            getStallData()
                        }
                    }
                }
            }
        // This runs right after the launch, not after the fetch finishes.
        startPolling()
    }


    /**
     * [取消订阅]
     */
    fun unsubscribeStall() {
        stallManager.unsubscribe()
    }

    //获取五档数据
    suspend fun getStallData() {
        // An empty bean stands in when there is no data, so an emission still happens, stamped
        // with this security's code.
        val stallBean = stallManager.getData() ?: StallBean()
        stallBean.securityCode = mStockCode
        if (MarketTypeChecker.isUsOption(mDataType)) {
            if (QuotesPermissionUtil.hasUsOptionPermission()) {
                stallManager.subscribe3()
            }
        } else {
            stallManager.subscribe3()
        }
        stallStateMutable.emit(Pair(stallBean, false))
    }

    //取消全部订阅
    fun cancelQuoteSubscription(){
         // The unsubscribe is posted to Main, while polling and the permission collector stop
         // immediately on the calling thread.
         launch(Dispatchers.Main){
            unsubscribeStall()
        }
        stopPolling()
        permissionJob?.cancel()
    }

}
