/*
 * Base fragment for a stock detail page's basic quote panel. It reads a StockBaseInfo from its
 * arguments, hands the code, name and dataType to the activity-scoped BasicVM, and renders what
 * that model emits through abstract hooks that subclasses implement. Data arrives three ways: a
 * first snapshot and later pushes collected while the view is STARTED, time ticks that rewrite the
 * status line, and socket subscribe requests relayed from an event flow. Permission changes, HK
 * realtime notices and EventBus events trigger reloads or subclass callbacks. parseArgs is
 * expected to have set dataType and initialised the model before onViewCreated reads them.
 */
package com.hs.quotes.detail.basic

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import com.hs.kmp.biz.event.EventUtils
import com.hs.kmp.biz.event.Events
import com.hs.kmp.biz.flow.SingleCacheSharedFlow
import com.hs.kmp.biz.flow.observe
import com.hs.kmp.biz.quote.biz.basic.tradeStatusDescrShow
import com.hs.kmp.biz.quote.permisson.PermissionType
import com.hs.kmp.biz.quote.permisson.bean.RealtimeNotifyData
import com.hs.kmp.biz.quote.stockCenter.bean.StockBasicQuoteBean
import com.hs.kmp.biz.quote.util.FunctionPermissions
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.kmp.biz.util.observeLifecycle
import com.hs.quotes.common.util.KmpQuotesPermissionUtil
import com.dordevo.quotes.R
import com.dordevo.quotes.ui.detail.util.DetailGlobalVM
import com.dordevo.quotes.ui.detail.util.tradeTimeShow
import com.draledor.base.view.IView
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StockCodeUtils
import com.draledor.controls.scroll.ScrollStateProvider
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.coroutine.ScopeConfig
import com.draledor.stock.permission.monitorPermissions
import com.draledor.stock.permission.monitorPreMarketOptionPermission
import com.draledor.stock.permission.monitorHKRealTime
import com.draledor.stock.tool.FutureDataTypeUtil
import com.draledor.stock.ui.base.LazyTimerFragment
import com.draledor.stock.ui.market.QuoteBeanMapper
import app.view.BasicDataEvent
import app.view.EntrustRatioEvent
import events.EventBusHelper
import event.QuoteStatusEvent
import app.log.Logger
import base.presenter.Presenter
import app.etf.RiskFreeRateHolder
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 个股基本面和行情指标的基类
 */
abstract class BaseBasicFragment : LazyTimerFragment<Presenter<IView>>() {

    /**
     * Activity-scoped, so fragments in the same activity share this BasicVM and whatever init last
     * gave it.
     */
    protected val basicVM: BasicVM by activityViewModels()
    /**
     * Page-wide model that only receives the option pre-tradeable flag mirrored from basicVM.
     */
    private val globalVM: DetailGlobalVM by activityViewModels()

    /**
     * Set in parseArgs, which falls back to an empty StockBaseInfo, so it is initialised once
     * arguments are parsed.
     */
    protected lateinit var stockBaseInfo: StockBaseInfo
    /**
     * Latest quote, replaced by the first snapshot, every push and updateData; the status text and
     * entrust ratio handlers read it.
     */
    protected var basicBean: StockBasicQuoteBean? = null
    /**
     * Instrument type copied from stockBaseInfo; branches below compare it against literal values
     * such as 20005 and 50001.
     */
    private var dataType: Int = 0
    private var stockName: String? = null
    protected var statusView: TextView? = null
    protected var typeFlag: String = ""
    /**
     * Writable only inside this class, from parseArgs.
     */
    protected var code: String? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy, so the @Subscribe handlers stay live for the
        // whole fragment instance, even while no view exists.
        EventBusHelper.register(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerPermissionMonitors()
        initData()

        // Bound to the view lifecycle, so the mirroring into globalVM stops when the view is
        // destroyed.
        basicVM.optionPreTradeable.observe(viewLifecycleOwner) { preTradeable ->
            globalVM.optionPreTradeable.value = preTradeable
        }

        // Option quotes also follow the pre-market option permission
        if (MarketTypeChecker.isUsOption(dataType.toString())) {
            // Enabled asks the model to reload the flag; disabled posts false asynchronously
            // rather than setting it at once.
            monitorPreMarketOptionPermission { enabled ->

                if (enabled) {
                    basicVM.loadOptionPreTradeable()
                } else {
                    basicVM.optionPreTradeable.postValue(false)
                }
            }
        }
    }

    override fun parseArgs(context: Context?, bundle: Bundle): Boolean {
        stockBaseInfo = bundle.getParcelable<StockBaseInfo>("stock_base_info") ?: StockBaseInfo()
        dataType = stockBaseInfo.dataType
        code = stockBaseInfo.stockCode
        stockName = stockBaseInfo.stockName
        // The model is initialised before the flag is reset, so the flag starts false until
        // loadOptionPreTradeable reports.
        basicVM.init(code, stockName, dataType)
        basicVM.optionPreTradeable.value = false
        return super.parseArgs(context, bundle)
    }

    protected fun getDataType() = dataType

    private fun initData() {
        // BasicSocket events, replaying a pending sticky event first
        val flow: MutableSharedFlow<Events.BasicSocket> =
            if (EventUtils.containsStickyEvent(Events.BasicSocket::class)) {
                // A pending sticky event seeds a MutableStateFlow so the observer below gets it at
                // once; otherwise a SingleCacheSharedFlow waits for the next event.
                MutableStateFlow(EventUtils.getStickyEvent(Events.BasicSocket::class) as Events.BasicSocket)
            } else {
                SingleCacheSharedFlow()
            }
        // The list is kept per fragment instance: it is created once and removed with the
        // fragment's lifecycle, while each view's subscription is removed with that view, so
        // recreated views do not pile up entries.
        var subscriptions = EventUtils.getSubscriptions(this)
        if (subscriptions == null) {
            subscriptions = CopyOnWriteArrayList()
            EventUtils.setSubscription(this, subscriptions)
            // The lifecycle callback removes this fragment's subscriptions
            lifecycle.observeLifecycle {
                EventUtils.removeSubscription(this@BaseBasicFragment)
            }
        }
        val subscription = EventUtils.Companion.Subscription(Events.BasicSocket::class, flow)
        subscriptions.add(subscription)
        viewLifecycleOwner.lifecycle.observeLifecycle {
            subscriptions?.remove(subscription)
        }
        flow.observe(viewLifecycleOwner, true) { event ->
            handleBasicSocket(event)
        }

        // repeatOnLifecycle collection stops when the view stops and restarts on each start, so
        // nothing is rendered while the view is stopped.
        ScopeConfig.launchRepeatOnLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) {
            basicVM.firstData.collect { onFirstData(it) }
        }

        ScopeConfig.launchRepeatOnLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) {
            basicVM.pushData.collect { onPushData(it) }
        }

        basicVM.timeData.observe(viewLifecycleOwner) { onTimeChanged(it) }

    }

    private fun handleBasicSocket(event: Events.BasicSocket) {
        basicVM.subscribe(event.subscribe, event.set)
    }

    private fun onFirstData(bean: StockBasicQuoteBean?) {
        // dataType 20005 ignores snapshots, pushes and time ticks here; it is instead handled by
        // clearData on clearing notices and cancelJobs in onStop.
        if (dataType == 20005) return

        basicBean = bean
        successData(bean)
        // The holder is cleared again in onInvisible2.
        RiskFreeRateHolder.getInstance().setQuoteBean(bean)
        updateStatusText()

        // Every first snapshot reloads both pre-tradeable flags.
        basicVM.loadOptionPreTradeable()
        basicVM.loadUnderlyingOptionPreTradeable()
    }

    private fun onPushData(bean: StockBasicQuoteBean?) {
        if (dataType == 20005) return
        // The bean is stored even when scrolling skips the refresh, so later status text uses the
        // newest push.
        basicBean = bean

        // Skip UI refresh while the page is scrolling
        val activity = activity
        if (activity is ScrollStateProvider) {
            if (activity.isScrolling) return
        }

        // Posted through statusView; if it is null, updateData does not run for this push and the
        // holder keeps its previous bean.
        statusView?.post {
            updateData(bean)
        }
        // The status line is rebuilt from the bean here only when the model reports no permission;
        // otherwise onTimeChanged rewrites it from timeData.
        if (!basicVM.hasPermission()) {
            updateStatusText()
        }
    }

    private fun onTimeChanged(time: String?) {
        if (dataType == 20005) return

        statusView?.post {
            // For a US dataType the text is status, two spaces, time, space and zone, e.g.
            // "<status>  09:30:00 <zone>"; the zone is the c_time_est string unless category D
            // supplies a non-empty bean timeZone.
            val isUs = StockCodeUtils.isUsMarket(dataType)
            if (isUs) {
                var gmt: String? = ResourceUtils.getStringById(R.string.c_time_est)
                if (FutureDataTypeUtil.isCategoryD(dataType)) {
                    if (!TextUtils.isEmpty(basicBean?.timeZone))
                        gmt = basicBean!!.timeZone
                }
                statusView?.text = basicBean.tradeStatusDescrShow() + "  " + time + " " + gmt
            } else if (FutureDataTypeUtil.isCategoryZ(dataType)) {
                // Category Z appends the bean's timeZone, or an empty string, leaving a trailing
                // space when it is absent.
                var timeZone = ""
                val zone = basicBean?.timeZone
                if (!TextUtils.isEmpty(zone)) {
                    timeZone = zone ?: ""
                }
                statusView?.text = basicBean.tradeStatusDescrShow() + "  " + time + " " + timeZone
            } else
                statusView?.text = basicBean.tradeStatusDescrShow() + "  " + time
        }
    }

    /**
     * Both reload hooks are open; by default a refresh is just a full model load.
     */
    open fun refreshData() {
        reloadBasicData()
    }

    open fun reloadBasicData() {
        basicVM.loadData()
    }

    /**
     * Reloads data when permissions change or a realtime notice arrives
     */
    private fun registerPermissionMonitors() {
        // The any-type mask reports every permission change; onPermissionChanged decides which
        // subclass hook runs.
        monitorPermissions(
            FunctionPermissions.PermissionChangeForAnyType.bitMask
        ) { type, _ ->
            onPermissionChanged(type)
        }
        monitorHKRealTime { data ->
            onRealtimeNotify(data)
        }
    }

    private fun onRealtimeNotify(data: RealtimeNotifyData?) {
        // Only HK dataTypes react: with realtime permission a full loadData, otherwise a one-off
        // loadOnceData.
        if (MarketTypeChecker.isHkMarket(dataType.toString())) {
            if (KmpQuotesPermissionUtil.hasHkRealtimeQuotesPermission()) {
                basicVM.loadData()
            } else {
                basicVM.loadOnceData()
            }
        }
    }

    /**
     * Dispatches a permission change to the matching subclass callback
     */
    private fun onPermissionChanged(type: PermissionType) {
        // US all and US basic map to allowed, HK account levels to limited, HK current levels to
        // blocked, CboeIndex to extra, UsOvernight to revoked; other types do nothing.
        when (type) {
            PermissionType.CurrentUsAll, PermissionType.AccountUsAll -> {
                onPermissionAllowed()
            }

            PermissionType.AccountHkLv1, PermissionType.AccountHkLv2 -> {
                onPermissionLimited()
            }

            PermissionType.CboeIndex -> {
                onExtraPermissionGranted()
            }

            PermissionType.CurrentHkLv1, PermissionType.CurrentHkLv2 -> {
                onPermissionBlocked()
            }

            PermissionType.CurrentUsBasic -> {
                onPermissionAllowed()
            }

            PermissionType.CurrentUsOption -> {
                // The US option permission counts only for US options and dataType 20005.
                if (MarketTypeChecker.isUsOption(dataType.toString()) || dataType == 20005)
                    onPermissionAllowed()
            }
            PermissionType.UsOvernight -> {
                onPermissionRevoked()
            }

            else -> {
            }
        }
    }

    protected abstract fun onPermissionAllowed()

    open fun onExtraPermissionGranted() {
    }

    open fun onPermissionRevoked() {
    }

    protected abstract fun onPermissionLimited()

    protected abstract fun onPermissionBlocked()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQueryBasicData(basicDataEvent: BasicDataEvent) {
        // Whether the clearing notice targets the current stock
        val matched = QuoteBeanMapper.isCleared(basicDataEvent.type, dataType, code)
        val isOption = MarketTypeChecker.isUsOption(dataType.toString())
        Logger.debug("ClearingNotice", "[\u6e05\u76d8\u901a\u77e5] BaseBasicFragment | type=${basicDataEvent.type} | dataType=$dataType(isOption=$isOption) | code=$code | matched=$matched")
        // On a match dataType 20005 clears the model first so the refresh starts empty; a mismatch
        // only logs.
        if (matched) {
            if (dataType == 20005) {
                basicVM.clearData()
            }
            refreshData()
        } else {
            Logger.debug("ClearingNotice", "[\u4e2a\u80a1\u8be6\u60c5-\u63a5\u6536\u901a\u77e5] \u274c \u8df3\u8fc7\u5237\u65b0\uff0c\u4e0d\u5339\u914d\u5f53\u524d\u80a1\u7968\u7c7b\u578b")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQuoteStatusChanged(statusEvent: QuoteStatusEvent) {
        // Unavailable status events are ignored; no clearing happens.
        if (statusEvent.isAvailable) {
            reloadBasicData()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveEntrustRatio(event: EntrustRatioEvent) {
        // dataTypes 10003 and 10004 ignore the ratio, and with no bean yet the event is dropped;
        // the bean is updated before the subclass is told.
        if (dataType != 10003 && dataType != 10004) {
            basicBean?.let {
                it.entrustRatio = event.entrustRatio
                onEntrustRatioUpdated(event.entrustRatio)
            }
        }
    }

    protected abstract fun onEntrustRatioUpdated(entrustRatio: String?)

    override fun onStop() {
        // Only dataType 20005 cancels model jobs on stop, before the superclass stop runs.
        if (dataType == 20005) {
            basicVM.cancelJobs()
        }
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    fun updateStatusText() {
        // dataType 50001 shows the update-time label, the bean's tradeTime and the qt_gmt_8
        // string; every other type shows the status description and tradeTimeShow.
        when (dataType) {
            50001 -> {
                statusView?.let {
                    val updateTime = ResourceUtils.getStringById(R.string.qt_b_update_time)
                    val time = basicBean?.tradeTime
                    val gmt = ResourceUtils.getStringById(R.string.qt_gmt_8)
                    it.text = updateTime + "  " + time + " " + gmt
                }
            }
            else -> {
                statusView?.let {
                    it.text = basicBean.tradeStatusDescrShow() + "  " + basicBean?.tradeTimeShow()
                }
            }
        }
    }

    protected abstract fun successData(quoteBean: StockBasicQuoteBean?)

    /**
     * Runs posted from onPushData and may be called by subclasses; it stores the bean, notifies
     * the subclass, then updates the holder.
     */
    fun updateData(quoteBean: StockBasicQuoteBean?) {
        basicBean = quoteBean
        onBasicDataUpdated(quoteBean)
        RiskFreeRateHolder.getInstance().setQuoteBean(quoteBean)
    }

    protected abstract fun onBasicDataUpdated(quoteBean: StockBasicQuoteBean?)

    override fun onInvisible2() {
        super.onInvisible2()
        // The holder is cleared whenever the fragment becomes invisible; the next snapshot or
        // update sets it again.
        RiskFreeRateHolder.getInstance().clear()
    }
}
