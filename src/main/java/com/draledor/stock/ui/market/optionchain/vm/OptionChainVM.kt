/*
 * Drives an option chain screen: it republishes a load controller's state as LiveData, fetches
 * earnings reports and corporate actions for the current code and market, and keeps live positions
 * filtered to that underlying. init must run first; it records code and dataType, bumps the
 * request epochs so late responses for an earlier code are dropped, starts both loads, registers
 * on the event bus and starts the position presenter. Positions arrive through a collected flow
 * and are queried by normalized date keys. Reports and corporate actions merge into one sorted
 * event list, which getPositions weaves into tab lists as index tokens that getEvent resolves
 * back.
 */
package com.draledor.stock.ui.market.optionchain.vm

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ReplacementSpan
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.bus.event.EnabledFlag
import app.bus.event.FlagCount
import app.quotes.AppConfig
import app.quotes.ThemeMode
import com.github.kittinunf.result.getOrNull
import com.google.android.material.tabs.TabLayout
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.biz.constant.US
import com.hs.kmp.biz.quote.bean.OptionReport
import com.hs.kmp.biz.quote.biz.financial.util.FinancialNetUtil
import com.hs.kmp.biz.quote.chain.OptionChainAPIsVM
import com.hs.kmp.biz.quote.option.OptionComboCodecUtil
import com.hs.kmp.biz.quote.option.bean.OptionChainItem
import com.hs.kmp.biz.trade.tradelogin.util.TradeLoginHelper
import com.dordevo.bean.QuotePageStockPositionBean
import com.dordevo.lib.basekit.utils.ResUtils
import com.dordevo.quotes.R
import com.dordevo.router.provider.IQuotePageStockPositionPresenter
import com.draledor.controls.text.CustomTextView
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.ui.market.optionchain.OptionChainEvent
import com.draledor.stock.ui.market.optionchain.OptionChainEventMapper
import com.draledor.stock.ui.market.optionchain.OptionChainEventType
import com.draledor.stock.ui.market.optionchain.bean.ExpireDateBeanWrap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import router.ProviderHub
import events.EventBusHelper

/**
 * 期权链页面 VM
 * 1. 持有加载状态（使用 [OptionChainLoadController]）
 * 2. 持有财报/公司行动数据
 * 3. 持有特殊日期标签的持仓映射
 * 4. 刷新持仓
 */
class OptionChainVM : ViewModel() {
    companion object {
        /**
         * Scope string handed to the trade provider when asking for the position presenter.
         */
        private const val POSITION_VM_SCOPE = "P"
        /**
         * Tokens are this prefix plus the event's index in allEvents(); getEvent strips the prefix
         * and parses the index back.
         */
        private const val OPTION_CHAIN_EVENT_TOKEN_PREFIX = "__option_chain_event__"
    }

    // ========== 加载状态 ==========

    private val loadController = OptionChainLoadController()
    /**
     * Seeded with the controller's current state so observers get a value before any request
     * begins.
     */
    private val loadStateMutableLiveData = MutableLiveData<OptionChainLoadState>(loadController.state)
    private val loadStateLiveData: LiveData<OptionChainLoadState> = loadStateMutableLiveData
    val chainLoadState: LiveData<OptionChainLoadState>
        get() = loadStateLiveData

    /** 当前 code */
    private var code = ""

    /** 当前市场 */
    private var dataType = 0

    /** 每次 code/dataType 变化递增，旧请求完成后丢弃 */
    private var reportEpoch = 0
    /**
     * Bumped together with reportEpoch in init, and compared on the main thread before a
     * corporate-action result is published.
     */
    private var corporateEpoch = 0

    /**
     * Keeps init from registering twice and lets onCleared unregister only when a registration
     * exists.
     */
    private var busRegistered = false

    // ========== 持仓数据（内部使用） ==========

    private var autoLoadEnabled = true
    private var positionPresenter: IQuotePageStockPositionPresenter? = null
    /**
     * Collector of the presenter's position flow; cancelled and cleared in resetPositionPresenter.
     */
    private var positionJob: Job? = null
    /**
     * Unfiltered positions from the presenter; updatePositionLiveData narrows them to the current
     * code before publishing.
     */
    private var positions: List<QuotePageStockPositionBean> = emptyList()

    // ========== LiveData ==========

    /** 财报数据 */
    val reportLiveData = MutableLiveData<List<OptionReport>>()

    /** 公司行动 raw source data */
    val corporateActionLiveData = MutableLiveData<List<OptionChainEvent>?>()

    /** 当前 code + 市场下的持仓 */
    val positionLiveData = MutableLiveData<List<QuotePageStockPositionBean>>(emptyList())

    /** 财报与公司行动合并后的全部事件 */
    val allEvents: List<OptionChainEvent>
        get() = allEvents()

    // ========== 生命周期 ==========

    override fun onCleared() {
        // Cancels the position collector and closes the presenter before the view model is
        // discarded.
        resetPositionPresenter(clearUi = true)
        if (busRegistered) {
            EventBusHelper.unregister(this)
            busRegistered = false
        }
    }

    // ========== 公开方法：加载生命周期 ==========

    /**
     * 开始加载请求
     * @return requestId，用于后续完成/失败回调的竞态检测
     */
    fun beginLoad(parentPosition: Int): Long {
        val requestId = loadController.beginRequest(parentPosition)
        loadStateMutableLiveData.value = loadController.state
        return requestId
    }

    /**
     * 完成加载请求
     */
    fun finishLoad(requestId: Long, hasContent: Boolean) {
        // completeRequest reports whether the state changed, so unchanged calls emit nothing to
        // observers.
        val changed = loadController.completeRequest(requestId, hasContent)
        if (changed) {
            loadStateMutableLiveData.value = loadController.state
        }
    }

    /**
     * 加载请求失败
     */
    fun failLoad(requestId: Long) {
        val changed = loadController.failRequest(requestId)
        if (changed) {
            loadStateMutableLiveData.value = loadController.state
        }
    }

    /**
     * 检查请求是否为最新（用于竞态检测）
     */
    fun isLatestRequest(requestId: Long): Boolean = loadController.isCurrentRequest(requestId)

    // ========== 公开方法：自动加载控制 ==========

    /** 暂停自动加载 */
    fun pauseAutoLoad() {
        // Only lowers the flag; the presenter keeps running until the next ensurePositionPresenter
        // call sees the flag and tears it down.
        autoLoadEnabled = false
    }

    /** 恢复自动加载 */
    fun resumeAutoLoad(isFirst: Boolean) {
        // Set before ensurePositionPresenter, which resets the presenter and returns early while
        // the flag is false.
        autoLoadEnabled = true
        ensurePositionPresenter()
        // Non-forced loads only fetch data whose LiveData is still null, so a resume does not
        // refetch data that is already present.
        if (!isFirst) {
            loadStockReports(force = false)
            loadCorporateActions(force = false)
        }
    }

    // ========== 公开方法：其他 ==========

    /**
     * 重置加载状态
     */
    fun resetLoadState() {
        loadController.reset()
        loadStateMutableLiveData.value = loadController.state
    }

    /** 更新 tab 样式（带持仓提示 logo） */
    fun updateTabStyles(tabDate: TabLayout?) {
        // Returns early when the layout is null or has no tabs.
        tabDate ?: return
        if (tabDate.tabCount <= 0) return
        val selectedIndex = tabDate.selectedTabPosition
        val isLightTheme = ThemeMode.isLightTheme()

        for (i in 0 until tabDate.tabCount) {
            val isSelected = (i == selectedIndex)
            val customView = tabDate.getTabAt(i)?.customView as? CustomTextView
            if (customView != null) {
                // The position flag is read from a view tag; only a Boolean true counts as having
                // a position.
                val hasPosition = readTabHasPosition(customView)
                setBackgroundForTab(customView, isSelected, isLightTheme, hasPosition)
            }
        }
    }

    /**
     * 根据内容是否有效设置加载状态
     * @param hasContent 列表是否有有效内容
     */
    fun updateContentState(hasContent: Boolean) {
        val changed = loadController.settleContent(hasContent)
        if (changed) {
            loadStateMutableLiveData.value = loadController.state
        }
    }

    // ========== 财报查询 ==========

    fun getReport(s: String): OptionReport? {
        try {
            // s is used as an index into the report list; strings containing "-" return null at
            // once, and non-numeric text or an out-of-range index throws, is logged and yields
            // null. For example "2" returns the third report.
            if (s.contains("-")) return null
            val position = s.toInt()
            return reportLiveData.value?.get(position)
        } catch (error: Exception) {
            HSKLog.e("OptionReportVM", "getReport error: $error")
            return null
        }
    }

    /**
     * Only positions without legs are checked; a match is any shared key between the position's
     * expiry keys and the target's keys.
     */
    fun hasPosition(date: String): Boolean {
        val targetDateKeys = dateMatchKeys(date)
        if (targetDateKeys.isEmpty()) return false
        return (positionLiveData.value ?: emptyList())
            .asSequence()
            .filter { it.hasNoLegs() }
            .mapNotNull { it.getPositionExpireDateKey() }
            .any { positionExpireDateKey ->
                val positionDateKeys = dateMatchKeys(positionExpireDateKey)
                positionDateKeys.any { it in targetDateKeys }
            }
    }

    fun getEvent(token: String): OptionChainEvent? {
        if (!token.startsWith(OPTION_CHAIN_EVENT_TOKEN_PREFIX)) {
            return null
        }
        // A token whose suffix is not an integer, or whose index falls outside the current event
        // list, gives null.
        val index = token.removePrefix(OPTION_CHAIN_EVENT_TOKEN_PREFIX).toIntOrNull() ?: return null
        return allEvents().getOrNull(index)
    }

    /** 财报（日期至少 8 位数字）与公司行动合并，按事件排序规则排序 */
    fun allEvents(): List<OptionChainEvent> {
        // Reports whose showDate holds fewer than 8 digits are dropped; the showDate text itself
        // is kept unchanged as the event's date.
        val reportEvents = (reportLiveData.value ?: emptyList()).mapNotNull { report ->
            val showDate = report.showDate ?: ""
            val digits = showDate.filter { it.isDigit() }
            if (digits.length < 8) {
                null
            } else {
                OptionChainEvent(OptionChainEventType.EARNINGS, showDate, report = report)
            }
        }
        // A null corporate-action list counts as empty; the mapper's comparator fixes the final
        // order.
        return (reportEvents + (corporateActionLiveData.value ?: emptyList()))
            .sortedWith(OptionChainEventMapper.eventComparator)
    }

    /**
     * 在 tab 列表中按插入位置插入事件 token
     */
    fun getPositions(tabs: List<String>): List<String> {
        val events = allEvents()
        if (tabs.isEmpty() || events.isEmpty()) {
            return tabs
        }
        // Maps tab insertion indices to the events placed there; entries whose index is below the
        // cursor are skipped. Example: tabs [A, B, C] with {1: [e0]} gives [A, token0, B, C].
        val insertions = OptionChainEventMapper.eventsByInsertionIndex(tabs, events)
        val result = ArrayList<String>()
        var cursor = 0
        for ((index, indexEvents) in insertions) {
            if (index >= cursor) {
                result.addAll(tabs.subList(cursor, index))
                for (event in indexEvents) {
                    // indexOf returns the first equal event, and getEvent recomputes allEvents(),
                    // so a token only resolves correctly while the reports and corporate actions
                    // stay unchanged.
                    result.add(OPTION_CHAIN_EVENT_TOKEN_PREFIX + events.indexOf(event))
                }
                // The cursor stops at the insertion index rather than past it, so the tab at that
                // index still follows the inserted tokens.
                cursor = index
            }
        }
        // Appends whatever tabs remain after the last insertion.
        result.addAll(tabs.subList(cursor, tabs.size))
        return result
    }

    /**
     * 将事件挂到对应到期日上；位于所有 tab 之后的事件追加为末尾的独立项
     */
    fun getPositions(tabs: List<String>, expireDateList: List<ExpireDateBeanWrap>): List<ExpireDateBeanWrap> {
        val events = allEvents()
        if (tabs.isEmpty() || expireDateList.isEmpty() || events.isEmpty()) {
            return expireDateList
        }
        val eventsByTab = LinkedHashMap<Int, MutableList<OptionChainEvent>>()
        val trailingEvents = ArrayList<OptionChainEvent>()
        for ((index, indexEvents) in OptionChainEventMapper.eventsByInsertionIndex(tabs, events)) {
            // An insertion index at or past the last tab marks the event as trailing; it becomes a
            // separate item at the end of the list.
            if (index >= tabs.size) {
                trailingEvents.addAll(indexEvents)
                continue
            }
            // Negative insertion indices are ignored.
            if (index >= 0) {
                eventsByTab.getOrPut(index) { ArrayList() }.addAll(indexEvents)
            }
        }
        if (eventsByTab.isEmpty() && trailingEvents.isEmpty()) {
            return expireDateList
        }
        // Expiry entries are paired with tabs by list position.
        val result = expireDateList.mapIndexed { index, wrap ->
            val tabEvents = eventsByTab[index]
            if (!tabEvents.isNullOrEmpty()) {
                // A fresh wrap around a copied bean carries the events, so the wrap from the input
                // list keeps its own optionEvents.
                ExpireDateBeanWrap(wrap.expireDateBean.copy()).apply {
                    optionEvents = tabEvents.toList()
                }
            } else {
                wrap
            }
        }.toMutableList()
        if (trailingEvents.isNotEmpty()) {
            // The trailing item uses the default wrap and carries only the events.
            result.add(ExpireDateBeanWrap().apply {
                optionEvents = trailingEvents.toList()
            })
        }
        return result
    }

    // ========== 数据加载 ==========

    fun init(code: String, dataType: Int) {
        val codeChanged = this.code != code || this.dataType != dataType
        this.code = code
        this.dataType = dataType

        // Bumping both epochs makes in-flight requests for the old code discard their results; the
        // data is cleared and positions are re-filtered for the new code.
        if (codeChanged) {
            reportEpoch += 1
            corporateEpoch += 1
            reportLiveData.value = emptyList()
            corporateActionLiveData.value = null
            updatePositionLiveData()
        }

        // With the code unchanged the loads are not forced, so they only run while their LiveData
        // is still null.
        loadStockReports(force = codeChanged)
        loadCorporateActions(force = codeChanged)
        if (!busRegistered) {
            EventBusHelper.register(this)
            busRegistered = true
        }
        // Called on every init, so a presenter that already exists gets a single refresh.
        ensurePositionPresenter()
    }

    // ========== 持仓查询 ==========

    /**
     * 根据期权链项查找持仓数据
     * - 单腿：通过 positionCode（缺省时用 securityCode）+ dataType 匹配
     * - 组合：通过 positionCode + 组合期权 dataType 匹配，且需有腿数据
     */
    fun findPositionForItem(item: OptionChainItem?): QuotePageStockPositionBean? {
        item ?: return null

        // 判断是否组合期权
        val oneLegsList = item.oneLegsList
        // An item counts as a combo when it has more than one leg or its securityCode contains
        // "|".
        val isCombo = (oneLegsList != null && oneLegsList.size > 1)
                || item.securityCode?.contains("|") == true

        // 组合期权持仓 key 与 UI securityCode 不同：用 positionCode
        val queryStockCode = if (isCombo) {
            // A combo without a positionCode gives null; a single leg falls back to securityCode.
            item.positionCode
        } else {
            item.positionCode ?: item.securityCode
        }
        if (queryStockCode.isNullOrBlank()) return null

        val dataType = if (isCombo) US.OPTION_COMPOSE_US.dataType else item.dataType
        val position = positionPresenter?.getStockPosition(queryStockCode, dataType) ?: return null

        return if (isCombo) {
            // A combo position that has no legs is treated as no match.
            position.takeIf { !it.legs.isNullOrEmpty() }
        } else {
            position
        }
    }

    /**
     * 判断指定到期日是否有持仓
     */
    fun hasPositionOnExpire(combExpireDate: String?): Boolean {
        return matchesExpireDate(combExpireDate, strategyId = null)
    }

    /**
     * 判断指定到期日 + 策略类型是否有持仓。
     * strategyId 非空时要求 position.stockCode 解析出的 strategyId 也一致。
     */
    fun hasPositionForStrategy(combExpireDate: String?, strategyId: Int): Boolean {
        return matchesExpireDate(combExpireDate, strategyId)
    }

    private fun matchesExpireDate(combExpireDate: String?, strategyId: Int?): Boolean {
        combExpireDate ?: return false
        // A combined expiry string is split on "/", and the keys of every part are merged into one
        // target set.
        val targetDateKeys = combExpireDate
            .split("/")
            .flatMap { part -> dateMatchKeys(part) }
            .toSet()
        if (targetDateKeys.isEmpty()) return false

        // Only positions with legs are considered, optionally filtered by strategy, and each leg's
        // own expiry is compared against the target keys.
        return (positionLiveData.value ?: emptyList())
            .asSequence()
            .filter { it.hasLegs() }
            .filter { strategyId == null || it.matchesStrategy(strategyId) }
            .flatMap { it.legsSequence() }
            .mapNotNull { it.expireDateOf() }
            .any { leg ->
                dateMatchKeys(leg).any { it in targetDateKeys }
            }
    }

    // ========== 私有方法 ==========

    private fun ensurePositionPresenter() {
        // The disabled, empty-token and not-logged-in cases all tear down the presenter and clear
        // the published positions.
        if (!autoLoadEnabled) {
            resetPositionPresenter(clearUi = true)
            return
        }
        if (LoginStateUtil.isTokenEmpty()) {
            resetPositionPresenter(clearUi = true)
            return
        }
        if (!TradeLoginHelper.isLoginLocally()) {
            resetPositionPresenter(clearUi = true)
            return
        }

        // An existing presenter is only refreshed, not recreated.
        if (positionPresenter != null) {
            refreshPositionOnce()
            return
        }

        // When the provider or presenter is unavailable, this returns silently and no presenter is
        // set.
        val tradeProvider = ProviderHub.getTradeProvider() ?: return
        val presenter = tradeProvider.getQuotePageStockPositionPresenter(POSITION_VM_SCOPE) ?: return
        positionPresenter = presenter
        // Runs in viewModelScope; each emission replaces the raw positions and republishes the
        // filtered list.
        positionJob = viewModelScope.launch {
            presenter.positionFlow.collect { latestPositions ->
                positions = latestPositions
                updatePositionLiveData()
            }
        }
        refreshPositionOnce()
    }

    private fun loadCorporateActions(force: Boolean = false) {
        if (!force && corporateActionLiveData.value != null) {
            return
        }

        // Code, market and epoch are captured before the IO switch and compared again on the main
        // thread, so a result for a superseded request is dropped.
        val requestCode = code
        val requestDataType = dataType
        val corporateActionEpoch = corporateEpoch
        viewModelScope.launch(Dispatchers.IO) {
            // getOrNull turns a failed call into null; both results, null or not, are passed to
            // the mapper.
            val dividendResult = FinancialNetUtil.queryFutureDividendEvents(requestCode, requestDataType.toString()).getOrNull()
            val splitResult = FinancialNetUtil.queryFutureMergeSplitEvents(requestCode, requestDataType.toString()).getOrNull()
            withContext(Dispatchers.Main) {
                if (
                    corporateActionEpoch != corporateEpoch ||
                    requestCode != code ||
                    requestDataType != dataType
                ) {
                    return@withContext
                }
                corporateActionLiveData.value = OptionChainEventMapper.map(dividendResult, splitResult)
            }
        }
    }

    private fun loadStockReports(force: Boolean = false) {
        if (!force && reportLiveData.value != null) {
            return
        }
        val requestCode = code
        val requestDataType = dataType
        val reportReportEpoch = reportEpoch
        viewModelScope.launch(Dispatchers.IO) {
            val stockReports = OptionChainAPIsVM.get()
            val optionReports =
                stockReports.listFutureStockReports(requestDataType.toString(), requestCode).getOrNull() ?: return@launch
            withContext(Dispatchers.Main) {
                if (reportReportEpoch != reportEpoch || requestCode != code || requestDataType != dataType) {
                    return@withContext
                }
                reportLiveData.value = optionReports
            }
        }
    }

    private fun updatePositionLiveData() {
        val scopedPositions = OptionChainPositionScope.filter(
            positions = positions,
            underlyingCode = code,
        )
        // Skips emitting when the filtered list equals the current value, so observers do not
        // redraw for identical data.
        if (positionLiveData.value != scopedPositions) {
            positionLiveData.value = scopedPositions
        }
    }

    private fun refreshPositionOnce() {
        val presenter = positionPresenter ?: return
        viewModelScope.launch {
            presenter.refreshOnce()
        }
    }

    private fun resetPositionPresenter(clearUi: Boolean) {
        positionJob?.cancel()
        positionJob = null
        positionPresenter?.close()
        positionPresenter = null
        positions = emptyList()
        // With clearUi set, an empty list is emitted only if the current value is non-empty.
        if (clearUi && !positionLiveData.value.isNullOrEmpty()) {
            positionLiveData.value = emptyList()
        }
    }

    private fun QuotePageStockPositionBean.hasNoLegs(): Boolean {
        return legs.isNullOrEmpty()
    }

    private fun QuotePageStockPositionBean.getPositionExpireDateKey(): String? {
        // optionExpireDate takes precedence over expireDateRaw.
        return optionExpireDate
            ?: expireDateRaw
    }

    private fun QuotePageStockPositionBean.hasLegs(): Boolean = !legs.isNullOrEmpty()

    private fun QuotePageStockPositionBean.matchesStrategy(strategyId: Int): Boolean {
        // A stockCode that parseCombo cannot decode yields null, which never matches a strategy.
        val combo = OptionComboCodecUtil.parseCombo(stockCode)
        return combo?.strategyId == strategyId
    }

    private fun QuotePageStockPositionBean.legsSequence(): Sequence<QuotePageStockPositionBean> =
        legs.orEmpty().asSequence()

    private fun QuotePageStockPositionBean.expireDateOf(): String? =
        optionExpireDate ?: expireDateRaw

    /**
     * Keeps only the digits; fewer than 4 gives no keys. Example: "12345678" gives {12345678,
     * 345678}, and "345678" gives {345678, 20345678}, so the two forms match through the shared
     * last six digits.
     */
    private fun dateMatchKeys(value: String): Set<String> {
        val digits = value.filter { it.isDigit() }
        if (digits.length < 4) {
            return emptySet()
        }
        return buildSet {
            add(digits)
            if (digits.length >= 6) {
                add(digits.takeLast(6))
            }
            if (digits.length == 6) {
                add("20$digits")
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginChanged(loginChanged: FlagCount) {
        // On a true flag the presenter is rebuilt, which still checks auto-load and login first;
        // otherwise positions are only cleared.
        if (loginChanged.isFlag()) {
            resetPositionPresenter(clearUi = true)
            ensurePositionPresenter()
            return
        }
        resetPositionPresenter(clearUi = true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTradeLoginChanged(event: EnabledFlag) {
        // Always resets first; a new presenter is set up only when trading is enabled.
        resetPositionPresenter(clearUi = true)
        if (event.isEnabled()) {
            ensurePositionPresenter()
        }
    }

    /** 从 Tab 的 tag 中读取是否有持仓 */
    fun readTabHasPosition(tab: CustomTextView): Boolean {
        return tab.getTag(R.id.qt_id_option_tab_has_position) == true
    }

    /** 为 tab 设置背景，带持仓提示 logo */
    fun setBackgroundForTab(tab: CustomTextView, isSelected: Boolean, isLightTheme: Boolean, hasPosition: Boolean) {
        if (isSelected) {
            // Selected tabs use the numeric typeface and selected color; other tabs use the light
            // typeface, default color and a background that does not depend on theme.
            tab.setTextFontType(AppConfig.typefaceNumeric)
            tab.setTextColor(ResUtils.getColor(R.color.qt_option_data_select_color))
        } else {
            tab.setTextFontType(AppConfig.typefaceLight)
            tab.setTextColor(ResUtils.getColor(R.color.qt_option_data_color))
        }
        if (isSelected) {
            tab.setBackgroundResource(
                if (isLightTheme) R.drawable.option_chain_tab_bg_selected
                else R.drawable.option_chain_tab_bg_selected_night
            )
        } else {
            tab.setBackgroundResource(R.drawable.option_chain_tab_bg)
        }
        // The label is rebuilt on every style pass, so the flag follows the current hasPosition
        // value.
        tab.text = buildTabLabel(tab, hasPosition)
    }

    /** 构建 tab 文本，有持仓时在左侧插入 logo（base text 取自 View.tag，未被 spanned text 污染） */
    private fun buildTabLabel(tabView: CustomTextView, hasPosition: Boolean): CharSequence {
        val rawKey = R.id.qt_id_option_tab_raw_text
        // The plain text is cached in a tag on the first call, so later calls never prepend a
        // second flag to a label that already carries one.
        val baseText: CharSequence = tabView.getTag(rawKey) as? CharSequence
            ?: tabView.text.also { tabView.setTag(rawKey, it) }
        if (!hasPosition) return baseText
        val density = tabView.resources.displayMetrics.density
        val drawable = ContextCompat.getDrawable(tabView.context, R.drawable.option_chain_position_logo_left)
            ?: return baseText
        // The logo is 6 by 8 dp with a 3 dp gap; at density 2 that is 12 by 16 px with a 6 px gap.
        val logoWidthPx = (6 * density).toInt()
        val logoHeightPx = (8 * density).toInt()
        val spacingPx = (3 * density).toInt()
        drawable.setBounds(0, 0, logoWidthPx, logoHeightPx)
        // A single space acts as the placeholder character that the span replaces.
        val spanned = SpannableStringBuilder(" ")
        spanned.setSpan(
            PositionFlagSpan(drawable, logoWidthPx, logoHeightPx, spacingPx),
            0,
            1,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spanned.append(baseText)
        return spanned
    }

    /** 将持仓标志 Drawable 垂直居中渲染 */
    private class PositionFlagSpan(
        private val flag: Drawable,
        private val widthPx: Int,
        private val heightPx: Int,
        private val gapPx: Int
    ) : ReplacementSpan() {
        override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
            // Reserves the logo width plus the gap; the font metrics are left alone, so line
            // height is unchanged.
            return widthPx + gapPx
        }

        override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
            val fm = paint.fontMetricsInt
            val lineTop = y + fm.ascent
            // Centers the flag between ascent and descent. Example: y = 40, ascent -30, descent 8
            // gives lineTop 10 and a 38 px band, so a 16 px flag starts at 10 + 11 = 21.
            val flagTop = lineTop + (y + fm.descent - lineTop - heightPx) / 2
            // The translation is wrapped in save and restore so later drawing on the canvas is not
            // shifted.
            canvas.save()
            canvas.translate(x, flagTop.toFloat())
            flag.draw(canvas)
            canvas.restore()
        }
    }
}
