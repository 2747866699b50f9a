/*
 * Delivers the latest price of one security to a PriceListener, picking the source by trading
 * session. subscribe builds a QuotesBasicProvider whose snapshots reach onSnapshot while in
 * INTRADAY mode. With pre-market enabled and a BEFORE session, it instead registers for EventBus
 * statistics pushes, subscribes the code's topic and fetches one HTTP quote, all feeding a
 * debounced onPriceUpdate. A session-change coroutine re-resolves the mode, while updateComboMode,
 * rebind and release tear down through unbind. init must run before subscribe.
 */
package com.draledor.stock.ui.market.optionchain.server

import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.lifecycle.LifecycleOwner
import com.github.kittinunf.result.Result
import com.hs.kmp.biz.quote.QuotesNet
import com.hs.kmp.biz.quote.stockCenter.bean.StockSimpleQuoteBean
import com.hs.kmp.biz.quote.util.OptionTradeSessionType
import com.hs.kmp.biz.quote.util.OptionTradeSessionUtil
import com.dordevo.push.TopicSubscriber
import com.dordevo.push.bean.StockCodeBean
import com.dordevo.quote.model.SimpleSnapshotResp
import com.dordevo.quotes.basic.QuotesBasicProvider
import com.draledor.stock.coroutine.ScopeConfig
import app.push.notify.StatisticsNotifyData
import app.quotes.QuotesPermission
import events.EventBusHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LastPriceServer {

    /**
     * lateinit: reading it before init throws; subscribe, the topic calls, the HTTP fetch and the
     * EventBus filter all use it.
     */
    private lateinit var stockCode: String
    private var dataType: Int = 0

    private var listener: PriceListener? = null
    private var quotesProvider: com.dordevo.quotes.basic.QuotesBasicProvider? = null
    private var lifecycleOwner: LifecycleOwner? = null
    /**
     * Set only by updateComboMode and never true for a combo; while false, resolveMode always
     * returns INTRADAY.
     */
    private var preMarketEnabled: Boolean = false     // 盘前模式开关
    /**
     * Guards registerBus and unregisterBus so EventBus registration happens at most once until it
     * is undone.
     */
    private var busRegistered: Boolean = false
    private var isCombo: Boolean = false
    /** 盘前实时模式下的独立 Job */
    private var preMarketJob: Job? = null
    /** 盘态订阅 Job */
    private var sessionJob: Job? = null
    @Volatile
    private var lastPrice: String? = null
    @Volatile
    private var lastCode: String? = null

    /** 盘前策略模式 */
    private var mode: Mode = Mode.INTRADAY

    private enum class Mode {
        /** 盘中：QuotesBasicProvider 行情 */
        INTRADAY,
        /** 盘前实时刷新：EventBus 接收 StatisticsNotify */
        PRE_REALTIME,
        /** 盘前快照：不接收推送，也不处理行情快照 */
        PRE_SNAPSHOT,
    }

    /**
     * Bound to the main looper, so both listener callbacks run on the main thread whichever thread
     * posted the message.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_WHAT_SNAPSHOT -> {
                    val resp = msg.obj as? SimpleSnapshotResp ?: return
                    // Checked again because a snapshot may have been queued with a delay before
                    // the mode left INTRADAY.
                    if (mode == Mode.INTRADAY) {
                        listener?.onSnapshot(resp.lastPrice, resp.securityCode)
                    }
                }
                MSG_WHAT_PRICE_UPDATE -> {
                    // Reads the fields at delivery time, so only the newest price stored during
                    // the window is reported.
                    listener?.onPriceUpdate(lastPrice, lastCode)
                }
            }
        }
    }

    fun init(stockCode: String, dataType: Int, listener: PriceListener) {
        this.stockCode = stockCode
        this.dataType = dataType
        this.listener = listener
    }

    // ─── debounce ────────────────────────────────────────────────────

    private fun onPrice(price: String?, code: String?) {
        // Null or empty prices are dropped and never overwrite the last good value.
        if (price.isNullOrEmpty()) return
        lastPrice = price
        lastCode = code
        // Throttle: the first price schedules one message DEBOUNCE_MS ahead, and later prices only
        // overwrite the fields. Prices at 0, 100 and 400 ms give one callback at 500 ms carrying
        // the 400 ms price.
        if (!handler.hasMessages(MSG_WHAT_PRICE_UPDATE)) {
            handler.sendEmptyMessageDelayed(MSG_WHAT_PRICE_UPDATE, DEBOUNCE_MS.toLong())
        }
    }

    // ─── EventBus（盘前模式）────────────────────────────────────────

    private fun registerBus() {
        if (!busRegistered) {
            EventBusHelper.register(this)
            busRegistered = true
        }
    }

    /**
     * 取消注册 EventBus
     */
    private fun unregisterBus() {
        if (busRegistered) {
            EventBusHelper.unregister(this)
            busRegistered = false
        }
    }

    /** 订阅个股推送 */
    private fun subscribeTradeCode() {
        TopicSubscriber
            .ofCodes(StockCodeBean(stockCode, dataType))
            .register(this, false)
    }

    /** 取消订阅个股推送 */
    private fun unsubscribeTradeCode() {
        TopicSubscriber
            .ofCodes(StockCodeBean(stockCode, dataType))
            .unsubscribe(this)
    }

    // ─── 生命周期 ────────────────────────────────────────────────────

    fun subscribe(lifecycleOwner: LifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner

        // 只在 quotesProvider 为 null 时才创建
        if (quotesProvider == null) {
            quotesProvider = if (isCombo) {
                // 组合行情：用 createIntraday 创建 Provider
                QuotesBasicProvider.createIntraday(lifecycleOwner)
            } else {
                // 非组合：用普通 Provider
                QuotesBasicProvider.create(lifecycleOwner)
            }
            quotesProvider!!.observe(stockCode, dataType, object : QuotesBasicProvider.SnapshotObserver {
                override fun onChanged(resp: SimpleSnapshotResp) {
                    if (mode != Mode.INTRADAY) return
                    // When isDelayed() returns true the snapshot is posted at once. Otherwise only
                    // the first snapshot in a 500 ms window is queued and later ones are
                    // discarded, so unlike onPrice the first value wins.
                    val isRightNow = QuotesPermission.instance.isDelayed()
                    val message = Message.obtain()
                    message.what = MSG_WHAT_SNAPSHOT
                    message.obj = resp
                    if (isRightNow) {
                        handler.sendMessage(message)
                    } else {
                        if (!handler.hasMessages(MSG_WHAT_SNAPSHOT)) {
                            handler.sendMessageDelayed(message, DEBOUNCE_MS.toLong())
                        }
                    }
                }
            })
        }
        // Called on every subscribe, including when the provider already existed.
        quotesProvider?.resume()

        // 盘态订阅
        observeSessionChanges()

        // 初始化：根据当前盘态选择模式并执行对应刷新策略
        switchMode(resolveMode(OptionTradeSessionUtil.currentSession()))
    }

    /**
     * 切换到指定模式
     * @param newMode 目标模式
     */
    private fun switchMode(newMode: Mode) {
        // Re-entering the current mode is a no-op. Because unbind resets mode to INTRADAY without
        // side effects, the next switch to a pre-market mode runs its setup again.
        if (mode == newMode) return
        // Set before the side effects so snapshot callbacks see the new mode immediately.
        mode = newMode

        when (newMode) {
            Mode.INTRADAY -> {
                // 盘中：退出盘前模式，取消所有独立 job
                unsubscribeTradeCode()
                unregisterBus()
                cancelPreMarketJob()
            }
            Mode.PRE_REALTIME -> {
                // 盘前实时：注册 EventBus（StatisticsNotify）
                registerBus()
                subscribeTradeCode()
                // Gives an initial price without waiting for the first push.
                fetchPreMarketPriceOnce()
            }
            Mode.PRE_SNAPSHOT -> {
                // 盘前快照：取消所有独立 job
                unsubscribeTradeCode()
                unregisterBus()
                cancelPreMarketJob()
            }
        }
    }

    /**
     * 取消盘前实时刷新的独立 Job
     */
    private fun cancelPreMarketJob() {
        preMarketJob?.cancel()
        preMarketJob = null
    }

    /**
     * 根据盘态计算应进入的模式
     * - 未开启盘前模式 → INTRADAY
     * - 盘前 → PRE_REALTIME
     * - 其他盘态 → PRE_SNAPSHOT
     */
    private fun resolveMode(session: OptionTradeSessionType): Mode {
        // For example, with the switch off even a BEFORE session yields INTRADAY.
        if (!preMarketEnabled) return Mode.INTRADAY
        return if (session == OptionTradeSessionType.BEFORE) {
            Mode.PRE_REALTIME
        } else {
            Mode.PRE_SNAPSHOT
        }
    }

    /**
     * 更新组合行情与盘前开关；组合状态变化时解绑并重建 Provider
     * @return 组合状态是否发生变化
     */
    fun updateComboMode(isCombo: Boolean, isChecked: Boolean): Boolean {
        // Compared before the field is overwritten below.
        val changed = this.isCombo != isCombo
        // Owner is kept so subscribe can rebuild the provider. It is null before the first
        // subscribe or after release, and then nothing is rebuilt.
        val owner = lifecycleOwner

        if (changed) unbind()
        this.isCombo = isCombo
        // A combo always disables pre-market: isCombo true with isChecked true gives false, hence
        // INTRADAY.
        preMarketEnabled = !isCombo && isChecked

        if (changed && owner != null) {
            subscribe(owner)
        }
        // Runs even when the combo state is unchanged, so toggling isChecked alone applies the new
        // mode for the current session.
        switchMode(resolveMode(OptionTradeSessionUtil.currentSession()))
        return changed
    }

    /**
     * 监听交易时段变化并切换模式
     */
    private fun observeSessionChanges() {
        sessionJob?.cancel()
        // Any earlier collector is cancelled first so repeated subscribe calls never leave two
        // collectors switching modes.
        sessionJob = ScopeConfig.globalScope.launch {
            OptionTradeSessionUtil.optionTradeSessionChangedFlow.collect { newSession ->
                val newMode = resolveMode(newSession)
                switchMode(newMode)
            }
        }
    }

    /**
     * @param stockCode    股票代码
     * @param dataType     数据类型
     */
    fun rebind(stockCode: String, dataType: Int) {
        // The same code and type is a no-op that keeps the existing subscriptions.
        if (this.stockCode != stockCode || this.dataType != dataType) {
            // 保存 lifecycleOwner 以便重新订阅
            val owner = lifecycleOwner
            unbind()
            this.stockCode = stockCode
            this.dataType = dataType
            if (owner != null) {
                subscribe(owner)
            }
        }
    }

    fun release() {
        // Cleared before unbind so later updateComboMode or rebind calls cannot subscribe again.
        lifecycleOwner = null
        unbind()
    }

    /** 解绑所有订阅，供 rebind 复用 */
    private fun unbind() {
        sessionJob?.cancel()
        sessionJob = null
        quotesProvider?.dispose()
        quotesProvider = null
        unsubscribeTradeCode()
        unregisterBus()
        cancelPreMarketJob()
        // Pending messages are dropped so a price queued for the old code or mode is never
        // delivered.
        handler.removeMessages(MSG_WHAT_SNAPSHOT)
        handler.removeMessages(MSG_WHAT_PRICE_UPDATE)
        lastPrice = null
        lastCode = null
        // Reset directly because the teardown switchMode would do has already run above.
        mode = Mode.INTRADAY
    }

    // ─── 盘前实时刷新（HTTP job）──────────────────────────────────────

    /**
     * 单次拉取实时价格（仅供 switchMode 内部调用）
     * 失败不影响任何状态，静默 catch
     */
    private fun fetchPreMarketPriceOnce() {
        // Keeps at most one fetch in flight per pre-market entry.
        cancelPreMarketJob()
        preMarketJob = ScopeConfig.globalScope.launch(Dispatchers.IO) {
            try {
                // dataType is sent as its decimal string.
                val result = QuotesNet.querySimpleBySecurityCodes(stockCode, "$dataType")
                if (result is Result.Success) {
                    val resp: StockSimpleQuoteBean? = result.value
                    if (resp != null) {
                        val postQuote = resp.preAfterBean
                        // The price is applied only when preAfterBean is present, its pType equals
                        // "-1" and its pLast is non-empty; otherwise nothing changes.
                        if (postQuote != null && postQuote.pType == "-1" && !postQuote.pLast.isNullOrEmpty()) {
                            onPrice(postQuote.pLast, resp.securityCode)
                        }
                    }
                }
            } catch (e: Exception) {
                // 失败静默
            }
        }
    }

    // ─── StatisticsNotify 接收（盘前模式）────────────────────────────

    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun onReceiveBeAfStatistics(wrapper: StatisticsNotifyData) {
        // Runs on an EventBus background thread; a wrapper with no message is ignored.
        val notify = wrapper.message ?: return
        val code = notify.stockCode
        // Every StatisticsNotifyData reaches this subscriber, so notifications for other codes are
        // filtered out here.
        if (code == stockCode) {
            val last = notify.lastPrice.takeIf { !it.isNullOrEmpty() } ?: return
            onPrice(last, notify.stockCode)
        }
    }

    companion object {
        /**
         * Values of Message.what that tell handleMessage which path sent the message.
         */
        private const val MSG_WHAT_SNAPSHOT = 0
        private const val MSG_WHAT_PRICE_UPDATE = 1
        /** 消息合并窗口（ms）：每 500ms 最多 1 条 */
        private const val DEBOUNCE_MS = 500
    }

    /**
     * onSnapshot receives provider snapshots in INTRADAY mode, and onPriceUpdate receives the
     * debounced pre-market prices; both are called on the main thread.
     */
    interface PriceListener {
        fun onSnapshot(lastPrice: String?, stockCode: String?)
        fun onPriceUpdate(lastPrice: String?, stockCode: String?)
    }
}
