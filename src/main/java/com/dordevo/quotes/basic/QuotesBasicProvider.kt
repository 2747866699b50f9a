/*
 * Supplies one security's basic quote snapshot to a lifecycle-bound LiveData observer, first by a
 * network query and then by timed re-queries or a push-topic subscription. observe sets the code
 * once and starts queryBasicData, whose result is posted to liveData before updateSubscription
 * runs. That step either schedules another query three seconds later on a main-thread Handler, or
 * subscribes a SnapshotSubscriberImpl whose pushed prices are posted the same way. The paused
 * flag, set by ON_PAUSE and cleared by ON_RESUME, stops both paths, and ON_DESTROY disposes
 * everything.
 */
package com.dordevo.quotes.basic

import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.isSuccess
import com.hs.kmp.biz.quote.QuotesNet
import com.hs.kmp.biz.quote.stockCenter.bean.StockDetailQuoteBean
import com.dordevo.push.TopicSubscriber
import com.dordevo.push.bean.StockCodeBean
import com.dordevo.quote.model.SimpleSnapshotResp
import com.draledor.common.config.AppConfig
import com.draledor.common.config.QuotesConfig
import com.draledor.common.tools.StockCodeUtils
import com.draledor.stock.coroutine.ScopeConfig
import com.draledor.stock.coroutine.convert
import com.draledor.stock.permission.monitorUSRealTime
import kotlinx.coroutines.launch
import app.log.Logger
import app.api.market.ApiLocator

/**
 * 行情基础数据获取：
 * 1。优先走行情通道更新
 * 2。不走推送的行情，3秒后轮询获取
 */
class QuotesBasicProvider private constructor(private val lifecycleOwner: LifecycleOwner,
                                              private val intradayOnly: Boolean = false): LifecycleEventObserver {

    interface SnapshotObserver : androidx.lifecycle.Observer<SimpleSnapshotResp>
    private val liveData = MutableLiveData<SimpleSnapshotResp>()
    /**
     * Non-null only while a push subscription is held; pause clears it, and updateSubscription
     * will not create a second one.
     */
    private var subscriber: SnapshotSubscriber? = null

    private var securityCode = ""
    private var dataType: Int = 0

    private val timeoutMillis = 3000L

    /**
     * While true, updateSubscription returns at once, so no poll is scheduled and no topic is
     * subscribed until resume.
     */
    private var paused = false

    /**
     * Every message, whatever its what, runs a fresh query; removeCallbacksAndMessages(null) is
     * how pending polls are cancelled.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            queryBasicData()
        }
    }

    /**
     * Registering here routes ON_PAUSE, ON_RESUME and ON_DESTROY to this provider; the real-time
     * permission callback re-decides between polling and push.
     */
    init {
        lifecycleOwner.lifecycle.addObserver(this)

        // 实时行情权限通知后刷新订阅
        lifecycleOwner.monitorUSRealTime {
            updateSubscription()
        }
    }

    private fun isCodeEmpty() = securityCode.isEmpty()

    /**
     * Detaches from the lifecycle and removes observers, then pause stops polling and drops the
     * push subscription.
     */
    fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(this)
        liveData.removeObservers(lifecycleOwner)
        pause()
    }

    /**
     * Only acts after a pause, so an ON_RESUME before any pause does nothing; with a code set it
     * restarts polling or push.
     */
    fun resume() {
        if (paused) {
            paused = false
            if (!isCodeEmpty()) {
                updateSubscription()
            }
        }
    }

    /**
     * Activity/Fragment 处于不可见状态时调用
     */
    fun pause() {
        paused = true
        handler.removeCallbacksAndMessages(null)
        if (!isCodeEmpty() && subscriber != null) {
            TopicSubscriber.ofCodesQuote(StockCodeBean(securityCode, dataType)).unsubscribe(subscriber)
            subscriber = null
        }
    }

    /**
     * Runs on the global coroutine scope, so results are posted rather than set; success and
     * failure both end in updateSubscription, which decides how the next update arrives.
     */
    private fun queryBasicData() {
        if (isCodeEmpty()) return
        ScopeConfig.getGlobalScope().launch {
            try {
                val snapshot: SimpleSnapshotResp? = if (intradayOnly) {
                    val response = QuotesNet.queryDetailBySecurityCode(securityCode, dataType.toString())
                    if (!response.isSuccess()) {
                        updateSubscription()
                        return@launch
                    }
                    val result = (response as Result.Success).value
                    if (result != null) intradaySnapshot(result) else null
                } else {
                    // The request body is a one-element JSON array, e.g. dataType 1 and code ABC
                    // give [{"dataType":1,"securityCode":"ABC"}].
                    val body = """[{"dataType":$dataType,"securityCode":"$securityCode"}]"""
                    val responseBody = ApiLocator.getIpoApi().queryQuotationsByCodes(body)
                    responseBody.convert()?.firstOrNull() ?: return@launch
                }
                if (snapshot != null) {
                    publishSnapshot(snapshot)
                }
                updateSubscription()
            } catch (e: Exception) {
                // 2。失败，尝试订阅推送
                updateSubscription()
                Logger.debug("QuotesBasicProvider", "onFailed: $e")
            }
        }
    }

    private fun publishSnapshot(data: SimpleSnapshotResp) {
        liveData.postValue(data)
    }

    private fun updateSubscription() {
        if (paused) {
            return
        }

        // 1。取消轮询
        handler.removeCallbacksAndMessages(null)
        val codes = StockCodeBean(securityCode, dataType)
        val topic = TopicSubscriber.ofCodesQuote(codes)

        if (QuotesConfig.isHkDelayed) {
            // 不订阅推送，部分行情类型改为3秒轮询
            topic.unsubscribe(subscriber)
            subscriber = null

            // Only data types 10001 and 10006 and US-market types are re-queried every
            // timeoutMillis; other types get no further updates in this mode.
            if (dataType == 10001 || dataType == 10006) {
                handler.sendEmptyMessageDelayed(0, timeoutMillis)
                return
            } else if (StockCodeUtils.isUsMarket(dataType)) {
                handler.sendEmptyMessageDelayed(0, timeoutMillis)
                return
            }
            return
        }

        // 2。已经订阅了，不需要订阅
        if (!AppConfig.isDisabled() || subscriber != null) return

        // Pushed prices are merged onto getOrCreateSnapshot's result; a push error falls back to a
        // direct query.
        val newSub = SnapshotSubscriberImpl {
            getOrCreateSnapshot()
        }
        newSub.setDataCallback(object : SnapshotSubscriber.Callback {
            override fun onReceive(data: SimpleSnapshotResp) {
                publishSnapshot(data)
            }

            override fun onError() {
                queryBasicData()
            }
        })
        subscriber = newSub
        topic.subscribe(newSub)
    }

    /**
     * Returns the last published snapshot, or one holding only the security code before anything
     * was published, for the subscriber to write pushed prices onto.
     */
    private fun getOrCreateSnapshot(): SimpleSnapshotResp {
        return liveData.value ?: run {
            SimpleSnapshotResp().apply {
                this.securityCode = this@QuotesBasicProvider.securityCode
            }
        }
    }

    /**
     * A null code is ignored, and any call after a code is set is dropped entirely, observer
     * included.
     */
    fun observe(code: String?, dataType: Int?, observer: SnapshotObserver) {
        if (code == null) return

        // 代码只设置一次
        if (this.securityCode.isNotEmpty()) {
            Logger.debug("QuotesBasicProvider", "observe: ${this.securityCode} - ${this.dataType} has setted!")
            return
        }
        this.securityCode = code
        this.dataType = dataType ?: 0

        // Checked before adding, so only the first observer starts the initial query.
        val hasObserver = liveData.hasObservers()
        liveData.observe(lifecycleOwner, observer)
        if (!hasObserver) {
            queryBasicData()
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_DESTROY -> {
                dispose()
            }

            Lifecycle.Event.ON_PAUSE -> {
                pause()
            }

            Lifecycle.Event.ON_RESUME -> {
                resume()
            }

            else -> {

            }
        }
    }

    companion object {
        @JvmStatic
        fun create(lifecycleOwner: LifecycleOwner, code: String?, dataType: Int?, observer: SnapshotObserver): QuotesBasicProvider {
            return QuotesBasicProvider(lifecycleOwner).apply {
                observe(code, dataType, observer)
            }
        }

        @JvmStatic
        fun create(lifecycleOwner: LifecycleOwner): QuotesBasicProvider {
            return QuotesBasicProvider(lifecycleOwner)
        }

        @JvmStatic
        fun createIntraday(lifecycleOwner: LifecycleOwner): QuotesBasicProvider {
            return QuotesBasicProvider(lifecycleOwner, intradayOnly = true)
        }

        /**
         * 用户日内行情处理逻辑
         */
        internal fun intradaySnapshot(quote: StockDetailQuoteBean): SimpleSnapshotResp? {
            // lastPrice null、空字符串或无效值不写入 snapshot
            val lastPriceVal = quote.lastPrice?.toDoubleOrNull()
            if (lastPriceVal == null || lastPriceVal.isNaN() || lastPriceVal.isInfinite() || lastPriceVal <= 0.0) {
                return null
            }
            return SimpleSnapshotResp().apply {
                securityCode = quote.securityCode
                lastPrice = quote.lastPrice
            }
        }

    }
}
