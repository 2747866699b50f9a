/*
 * Drives a landscape stock chart on top of MultiFragment, with a trade button, a chip toggle
 * button and a right-hand panel next to the chart. The panel shows a CheckFragment, a ChipFragment
 * or a KRightHorizontalFragment, chosen by pageIndex, adjustType, simple mode and the stored chip
 * flag. initSelfView builds the layout parameters the panels reuse, binds listeners and starts an
 * IPO lookup that later changes how the trade button behaves. onChartEntityChanged, the chip
 * button and onPeriodChanged all switch panels and move the chart through scrollChartBy; each
 * panel switch also resets the cached chartHeight in a posted block. Subchart indicator changes
 * are saved locally and, for logged-in users, through UserPrefStore.
 */
package com.dordevo.quotes.ui.detail.k

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import app.api.market.ApiLocator
import chartentity.StockChartEntity
import app.chart5.ChartDimens
import app.chart5.ChartSizes
import chip.ChipSettings
import codecheck.CodeChecker
import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation
import com.hs.kmp.biz.quote.biz.kchart.set.USChartSessionManager
import com.hs.kmp.biz.quote.util.OptionTradeSessionType
import com.hs.kmp.biz.quote.util.OptionTradeSessionUtil
import com.hs.kmp.biz.quote.util.TradeSessionType
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.quotes.common.util.KmpFunctionUtil
import com.hs.quotes.common.util.KmpQuotesPermissionUtil
import com.dordevo.quotes.R
import com.dordevo.quotes.ui.detail.k.right.KRightHorizontalFragment
import com.dordevo.quotes.ui.detail.util.Detail
import com.dordevo.quotes.util.TypeUtil
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.common.tools.UiUtil
import com.draledor.stock.bean.SimpleNewStockBean
import com.draledor.stock.bean.market.hq.NewStockDateBean
import com.draledor.stock.coroutine.ScopeConfig
import com.draledor.stock.ext.request
import com.draledor.stock.tool.AppVariantUtil
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.tool.MarketDisplayUtil
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.tool.StockTypeUtil
import com.draledor.stock.tool.UserPrefStore
import com.draledor.stock.ui.k.fragment.BaseRightFragment
import com.draledor.stock.ui.k.fragment.CheckFragment
import com.draledor.stock.ui.k.fragment.MultiFragment
import com.draledor.stock.ui.k.fragment.chip_distribution.ChipFragment
import com.draledor.stock.ui.market.LandKlineUI
import com.draledor.stock.ui.market.chart.util.KChartSettingsLoader
import com.draledor.stock.ui.market.detail.basic.LandBasicVM
import com.draledor.stock.ui.market.optionchain.util.OptionChainEventTracking
import com.draledor.stock.ui.market.util.HiddenUtil
import com.draledor.stock.ui.widget.kChart.entity.chartbean.LastDayQuote
import com.draledor.stock.ui.widget.kChart.entity.chartbean.StockQuote
import com.draledor.stock.ui.widget.kChart.utils.ChartSettings
import com.draledor.stock.ui.widget.kChart.utils.IndicatorConfig
import com.draledor.stock.ui.widget.kChart.utils.IndicatorSelection
import com.draledor.stock.ui.widget.kChart.utils.UserPrefs
import com.draledor.stock.ui.widget.kChart.views.MultiStockView
import handler.HandlerUtil
import app.clicks.ClickGroupController
import router.ProviderHub
import viewtype.ViewTypeChecker
import app.api2.WhiteListManager
import java.util.ArrayList

@SuppressLint("ValidFragment")
class HorizontalFragment : MultiFragment() {

    /**
     * Set in initSelfView from R.id.transaction; setupTransactionButton dereferences it with !!,
     * so the layout must contain that view.
     */
    private var transactionButton: TextView? = null

    /**
     * Created on the first showCheckPanel call and kept afterwards; until then the refresh*
     * methods below do nothing.
     */
    private var checkFragment: CheckFragment? = null
    /**
     * Created inside showChipPanel's posted block and never set back to null in this class, so
     * null means the chip panel has not been shown yet; updateChartDateWithCurrent treats null as
     * a first load.
     */
    private var chipFragment: ChipFragment? = null

    /**
     * ipoStatus and ipoId are filled only by setIpoTransaction, after the asynchronous IPO
     * time-axis response; until then ipoStatus is null and trade taps go straight to the activity.
     */
    private var ipoStatus: String? = null
    private var ipoId: String? = null

    /**
     * Null until the first onPeriodChanged, then "all" in simple mode or "day" otherwise; the
     * stored value is compared with the new mode to tell how far the chart must move.
     */
    private var periodType: String? = null

    // 横屏「图表筹码」入口按钮
    private var chipTextView: TextView? = null
    /**
     * Height -1 is MATCH_PARENT; both parameter sets sit between rl_chart_content2 and the parent
     * end and are reused each time their panel is shown.
     */
    private var chipLayoutParams: ConstraintLayout.LayoutParams? = null
    /**
     * Differs from chipLayoutParams in width (checkWidth) and in keeping chipBottomMargin free
     * below the panel, while the chip panel runs to the bottom.
     */
    private var checkLayoutParams: ConstraintLayout.LayoutParams? = null
    /**
     * Used as the right margin of every right panel, so panels keep the same right gap as the
     * chart.
     */
    private var leftPadding = 0

    /**
     * Only created when the host activity is LandKlineUI; the touch callbacks null-check it for
     * any other host.
     */
    private var landMoreHelper: ClickGroupController? = null

    /**
     * Activity-scoped, so it is shared with other fragments of the same activity; refreshData
     * resets it for dataType 20005.
     */
    private val basicViewModel: LandBasicVM by activityViewModels()

    /**
     * Cached chart height in px, 0 meaning not yet computed; getChartHeight fills it lazily and
     * the panel methods overwrite it after layout.
     */
    private var chartHeight = 0
    private var chipWidth = 0
    private var checkWidth = 0
    /**
     * Added to chartHeight whenever the chip panel is shown (see getChartHeight and
     * showChipPanel).
     */
    private val extraHeight = UiUtil.dipToPxInt(30)
    private val chipBottomMargin = UiUtil.dipToPxInt(38)
    /**
     * With the chip panel open the chip button is pushed left by chipWidth + 2 * chipMargin; at 3x
     * density with a 120 px panel that is 120 + 2 * 15 = 150 px.
     */
    private val chipMargin = UiUtil.dipToPxInt(5)

    /**
     * Passes the stored ipoStatus along with the new status; before the IPO lookup returns,
     * ipoStatus is still null.
     */
    fun updateTradeStatus(status: String?) {
        Detail.setTradeButtonTextWithStatus(transactionButton, stockCode, ipoStatus, status, true, dataType)
    }

    /**
     * super runs first so base views such as gestureLayout and detailContainer exist. Dimensions
     * are read before the layout params that use them are built, and bindListeners and
     * setupTransactionButton need the views found just above.
     */
    override fun initSelfView(view: View) {
        super.initSelfView(view)
        gestureLayout.setBottom_padding(false)
        fromLandActivity = true

        transactionButton = view.findViewById(R.id.transaction)
        chipTextView = view.findViewById(R.id.tv_chart_chip)
        chipWidth =
            ResourceUtils.getDimensionOffset(R.dimen.qt_k_chip_land)
        checkWidth =
            ResourceUtils.getDimensionOffset(R.dimen.qt_k_check_land)
        leftPadding = ResourceUtils.getDimensionOffset(R.dimen.k_left_padding_land)
        chipLayoutParams = ConstraintLayout.LayoutParams(chipWidth, -1).also {
            it.bottomMargin = 0
            // 右边间距与k线图一致
            it.rightMargin = leftPadding
            it.marginEnd = leftPadding
            it.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            it.startToEnd = R.id.rl_chart_content2
        }
        checkLayoutParams =
            ConstraintLayout.LayoutParams(checkWidth, -1).also {
                it.bottomMargin = chipBottomMargin
                // 右边间距与k线图一致
                it.rightMargin = leftPadding
                it.marginEnd = leftPadding
                it.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                it.startToEnd = R.id.rl_chart_content2
            }
        // Initial button visibility only; onChartEntityChanged and updateChipVisibility keep it in
        // step with simple mode later.
        chipTextView?.visibility = if (isSimpleMode()) View.GONE else View.VISIBLE
        bindListeners()
        setupTransactionButton()
        ipoInitialize()

        // ClickGroupController gets the activity's drawer, more-layout and close button, and the
        // touch callbacks later disable and enable their clicks.
        if (activity is LandKlineUI) {
            landMoreHelper = ClickGroupController(
                (activity as LandKlineUI).drawer,
                (activity as LandKlineUI).land_more_layout,
                (activity as LandKlineUI).closeBtn
            )

        }
    }

    private fun setupTransactionButton() {
        Detail.setOpenAccountText(transactionButton, dataType)

        // The button is hidden for non-realtime data or when the feature switch is off;
        // isCompactLayout reads this GONE state.
        if (!TypeUtil.isRealtimeType(
                dataType,
                stockCode
            ) || AppVariantUtil.isFeatureOff()
        ) {
            transactionButton!!.visibility = View.GONE
        }

        // Every tap is logged first. A halted or suspended IPO status then opens IPO details, and
        // any other status hands the tap to the activity.
        transactionButton!!.setOnClickListener { v: View? ->
            if (dataType == 20005) {
                //20005，交易策略按钮点击事件
                OptionChainEventTracking.strategyEvent(
                    requireContext(),
                    "Option_Combo_Detail_Trade_Click",
                    stockInfo
                )
            }

            // 交易按钮点击
            EventTracker2.logEventArgs(
                "Stockdetails_tradeclick",
                "个股详情页交易按钮",
                arrayOf("dataType", dataType.toString() + ""),
                arrayOf("code", stockCode),
                arrayOf("value", "横屏")
            )
            // The bean is built from the current stock; ipoId goes through
            // StringUtils2.parseLongOrZero. The return keeps onTransactionClick from running as
            // well.
            if (MarketDisplayUtil.isHaltedOrSuspended(ipoStatus)) {
                val simpleNewStockBean = SimpleNewStockBean()
                simpleNewStockBean.securityCode = stockCode
                simpleNewStockBean.name = stockName
                simpleNewStockBean.id = StringUtils2.parseLongOrZero(ipoId)
                ProviderHub.getIPOCenterProvider().startIpoDetailsUI(activity, simpleNewStockBean, false, false, 0)
                return@setOnClickListener
            }
            // This local shadows the activity property; hosts other than LandKlineUI get no action
            // after logging.
            val activity = getActivity()
            if (activity is LandKlineUI) {
                activity.onTransactionClick()
            }
        }
    }

    /**
     * dataType 20005 is always disabled, and non-US-option data follows isFunctionSupported. For
     * US options, pageIndex -1 and 6 are always enabled; pageIndex 5 depends on the option
     * session; other pages use isFunctionSupported.
     */
    override fun isRightPanelEnabled(): Boolean {
        if (dataType == 20005) return false
        if (!MarketTypeChecker.isUsOption(dataType.toString())) return isFunctionSupported()
        return when (pageIndex) {
            -1 -> {
                true
            }
            5 -> {
                // This when has no else branch, so as an expression it must cover every
                // OptionTradeSessionType value; a new session value needs a branch here.
                when (OptionTradeSessionUtil.currentSession()) {
                    OptionTradeSessionType.BEFORE -> KmpQuotesPermissionUtil.hasPreMarketOptionPermission()
                    OptionTradeSessionType.INNER,
                    OptionTradeSessionType.SUSPEND -> {
                        isFunctionSupported()
                    }
                }
            }
            6 -> {
                true
            }
            else -> {
                isFunctionSupported()
            }
        }
    }

    /**
     * Always true, whatever isRightPanelEnabled returns.
     */
    override fun isRightPanelAvailable(): Boolean {
        return true
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        // The first display already got this text in setupTransactionButton, so only later
        // visibility changes refresh it.
        if (!isFirst) {
            Detail.setOpenAccountText(transactionButton, dataType)
        }
    }

    override fun getChartHeight2(): Int {
        // Fixed 80 dp; showChipPanel also derives the chip fragment's bottom background height
        // from it.
        return UiUtil.dipToPxInt(80)
    }

    override fun getChartHeight(): Int {
        // Computed once while the cache is 0. chipShown repeats the test onChartEntityChanged uses
        // before opening the chip panel. Example: a 600 px container with the chip panel on gives
        // 600 + 90 (30 dp at 3x density) = 690.
        if (chartHeight == 0) {
            val chipShown = !(adjustType == 1 && pageIndex == 0) && ViewTypeChecker.isTypeThreeOrFour(pageIndex) &&
                !isSimpleMode() && ChipSettings.isChipEnabled()
            chartHeight = detailContainer.height + if (chipShown) extraHeight else 0
        }
        return chartHeight
    }

    override fun onClickAt(x: Float, y: Float) {
        // A tap that collapsed expanded deals is consumed and does not switch the indicator.
        if (collapseExpandedDeals()) return
        switchIndexOnTap(x, y)
    }

    override fun onScaleChanged(max: Float, min: Float) {
        super.onScaleChanged(max, min)
        // The chip fragment follows the chart's x range only when monthCount is 2 and the fragment
        // is visible; both bounds are set before refreshBarRange redraws.
        if (chipFragment != null && monthCount == 2) {
            if (chipFragment!!.isVisible) {
                chipFragment!!.setMaxXValue(max)
                chipFragment!!.setMinXValue(min)
                chipFragment!!.refreshBarRange()
            }
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.qt_fragment_chart_horizontal
    }

    override fun getShowIndex(): ArrayList<String> {
        // Type three/four pages read the first shown indicators and other pages the first selected
        // ones; getAllIndex splits the same way.
        if (ViewTypeChecker.isTypeThreeOrFour(pageIndex)) {
            return IndicatorSelection.getInstance().getFirstShown()
        }
        return IndicatorSelection.getInstance().getFirstSelected()
    }

    override fun getAllIndex(): ArrayList<String> {
        if (ViewTypeChecker.isTypeThreeOrFour(pageIndex)) {
            // The cast assumes getSecondIndicators returns an ArrayList; any other list type would
            // throw ClassCastException here.
            return IndicatorConfig.getSecondIndicators() as ArrayList<String>
        }
        return IndicatorSelection.defaultIndicatorList
    }

    override fun isExtraPaddingEnabled(): Boolean {
        // Simple mode has no chip button or panel, so it does not reserve the extra padding.
        return !isSimpleMode()
    }

    override fun refreshSplitChart() {
        // Forwards the refresh to the check panel only if it has been created.
        if (checkFragment != null) {
            checkFragment!!.updateCenterChecks(true)
        }
    }

    override fun refreshFqChart() {
        if (checkFragment != null) {
            checkFragment!!.selectFuquan()
        }
    }

    override fun refreshLandscapeLayout() {
        if (checkFragment != null) {
            checkFragment!!.onSkinChanged()
        }
    }

    private fun bindListeners() {
        // When the subchart changes, the tags are saved, the check panel's bottom checks are
        // reset, and the event is logged as "K线" for type three/four pages or "分时" otherwise.
        detailContainer.setChangeMultiListener { index ->
            saveIndexTags()
            if (checkFragment != null) {
                checkFragment!!.resetBottomChecks()
            }
            EventTracker2.logEventArgs(
                "HQDetails_Graphindicator_Clicks",
                "个股详情页-副图指标展示",
                arrayOf("name", index),
                arrayOf(
                    "type",
                    if (ViewTypeChecker.isTypeThreeOrFour(pageIndex)) "K线" else "分时"
                )
            )
        }

        // When the main indicator changes, the center checks are updated first and then the index
        // is saved locally.
        multiStockView.setChangeMainListener { index: String? ->
            if (checkFragment != null) {
                checkFragment!!.updateCenterChecks(false)
            }
            saveLocalIndex(index)
        }

        // Each tap flips the stored chip flag and swaps panels. dx is the chip panel width, made
        // negative when the panel opens: with a 120 px panel, opening calls scrollChartBy(-120)
        // and closing calls scrollChartBy(120). Taps do nothing in simple mode.
        chipTextView!!.let {
            it.setOnClickListener { v ->
                if (isSimpleMode()) return@setOnClickListener
                val newEnabled = !ChipSettings.isChipEnabled()
                var dx = resources.getDimension(R.dimen.qt_k_chip_land).toInt()
                if (newEnabled) {
                    // 展开时取负值
                    dx = -dx
                    showChipPanel()
                    highlightChipButton()
                    EventTracker2.logEventArgs(
                        "HQ_Details_K_CYQ",
                        "横屏入口点击",
                        arrayOf("code", stockCode),
                        arrayOf("dataType", dataType.toString()),
                        arrayOf("value", "展开")
                    )
                } else {
                    showCheckPanel()
                    resetChipButton()
                    EventTracker2.logEventArgs(
                        "HQ_Details_K_CYQ",
                        "横屏入口点击",
                        arrayOf("code", stockCode),
                        arrayOf("dataType", dataType.toString()),
                        arrayOf("value", "收起")
                    )
                }
                // The flag is saved after the panels and button style have already switched; later
                // calls such as onChartEntityChanged and updateChipVisibility read this stored
                // value.
                ChipSettings.setChipEnabled(newEnabled)
                scrollChartBy(dx)
            }
        }
    }

    // 保存副图指标设置，并在需要时同步
    private fun saveIndexTags() {
        // Assumes at least one multi tag and a non-empty stored list, since index 0 of both is
        // read or written. Only the first stored entry is replaced; the rest of the saved list
        // stays as it was.
        val multiTag = getMultiTag()
        showIndexList.clear()
        showIndexList.addAll(multiTag)
        val json: String
        val settingType: Int
        // Type three/four pages write key "qt_vertical_second" with setting type 90, and other
        // pages write "qt_vertical_second_min" with 89. Each branch reloads the indicator settings
        // so they match what was just written.
        if (ViewTypeChecker.isTypeThreeOrFour(pageIndex)) {
            val list = IndicatorSelection.getInstance().getShownIndicators()
            list[0] = multiTag[0]
            json = FastJsonInstrumentation.toJSONString(list)
            UserPrefs.getInstance().putString("qt_vertical_second", json)
            KChartSettingsLoader.getInstance().loadVerticalIndicators()
            settingType = 90
        } else {
            val list = IndicatorSelection.getInstance().getSelectedIndicators()
            list[0] = multiTag[0]
            json = FastJsonInstrumentation.toJSONString(list)
            UserPrefs.getInstance().putString("qt_vertical_second_min", json)
            KChartSettingsLoader.getInstance().loadVerticalIndicators()
            settingType = 89
        }
        // Syncs remotely only when a login token exists, and ignores the callback result; the
        // local copy is written either way.
        if (!LoginStateUtil.isTokenEmpty()) {
            UserPrefStore.getInstance().setValue(settingType, json) { _ -> }
        }
    }

    override fun onRefresh() {
        super.onRefresh()
        if (chipFragment != null) {
            // The same no-data rule as in showChipPanel: the panel shows no data unless dataType
            // is a market stock type and ChartSettings.defaultKType is 1.
            chipFragment!!.setNoDataVisible(!StockTypeUtil.isMarketStockType(dataType) || ChartSettings.defaultKType != 1)
            chipFragment!!.onRefresh()
        }
    }

    fun getTransactionButton(): TextView? {
        return transactionButton
    }

    /**
     * Simple mode (no chip panel or button) applies for dataType 20005, when the chip whitelist
     * key is off, or for any chartType other than 4.
     */
    private fun isSimpleMode(): Boolean {
        if (dataType == 20005) return true
        // The whitelist is checked synchronously on every call, so the result can change between
        // calls; onPeriodChanged relies on comparing successive results.
        if (!WhiteListManager.isWhiteListedSync(WhiteListManager.BIZ_TYPE_27)) return true
        return chartType != 4
    }

    /**
     * The K-line and minute entities set tickLength, while the mins5, mins and pre entities set
     * topPadding instead; all of them use zero outer margins.
     */
    override fun getStockChartEntity_kline(): StockChartEntity {
        val entity = StockChartEntity()
        entity.barWidth = ChartSizes.volumeBarWidth
        entity.topRectMarginTop = MultiStockView.top_height.toFloat()
        entity.marginRight = 0f//右边距
        entity.marginTop = 0f//上边距
        entity.marginBottom = 0f//下边距
        entity.tickLength = ChartDimens.tickLength
        return entity
    }

    /**
     * Same layout as getStockChartEntity_mins and getStockChartEntity_pre: zero margins plus
     * text-spacing top padding.
     */
    override fun getStockChartEntity_mins5(): StockChartEntity {
        val entity = StockChartEntity()
        entity.barWidth = ChartSizes.volumeBarWidth
        entity.topRectMarginTop = MultiStockView.top_height.toFloat()
        entity.marginRight = 0f
        entity.marginTop = 0f
        entity.marginBottom = 0f
        entity.topPadding = ChartDimens.textSpacing
        return entity
    }

    override fun getStockChartEntity_mins(): StockChartEntity {
        val entity = StockChartEntity()
        entity.topRectMarginTop = MultiStockView.top_height.toFloat()
        entity.marginRight = 0f
        entity.barWidth = ChartSizes.volumeBarWidth
        entity.marginTop = 0f
        entity.marginBottom = 0f
        entity.topPadding = ChartDimens.textSpacing
        return entity
    }

    override fun getStockChartEntity_minute(): StockChartEntity {
        val entity = StockChartEntity()
        entity.barWidth = ChartSizes.volumeBarWidth
        entity.topRectMarginTop = MultiStockView.top_height.toFloat()
        entity.marginRight = 0f//右边距
        entity.marginTop = 0f//上边距
        entity.marginBottom = 0f//下边距
        entity.tickLength = ChartDimens.tickLength
        return entity
    }

    override fun getStockChartEntity_pre(): StockChartEntity {
        val entity = StockChartEntity()
        entity.topRectMarginTop = MultiStockView.top_height.toFloat()
        entity.marginRight = 0f
        entity.barWidth = ChartSizes.volumeBarWidth
        entity.marginTop = 0f
        entity.marginBottom = 0f
        entity.topPadding = ChartDimens.textSpacing
        return entity
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only US options collect session changes, and only while the fragment is at least
        // STARTED. Each emission marks the session as changed before refreshing the pre/minute
        // state.
        if (MarketTypeChecker.isUsOption(dataType.toString() + "")) {
            ScopeConfig.launchRepeatOnLifecycle(this@HorizontalFragment, Lifecycle.State.STARTED) {
                OptionTradeSessionUtil.optionTradeSessionChangedFlow.collect {
                    USChartSessionManager.tradeSessionChanged = true
                    refreshPreMinState()
                }
            }
        }
    }

    override fun getInitialSession(): TradeSessionType {
        // When session tabs are off, the base class decides. When the option session is SUSPEND,
        // the change flag is cleared and a saved BEFORE, INNER or ALLDAY choice is kept if either
        // switch is on; otherwise INNER is used. Example: suspended, innerSwitch on and ALLDAY
        // selected gives ALLDAY; the same with any other selection gives INNER.
        if (!isSessionTabEnabled()) return super.getInitialSession()
        val optionSession = OptionTradeSessionUtil.currentSession()
        if (optionSession == OptionTradeSessionType.SUSPEND) {
            USChartSessionManager.tradeSessionChanged = false
            if (USChartSessionManager.innerSwitch || USChartSessionManager.otherSwitch) {
                val sessionType = USChartSessionManager.selectedSession
                if (sessionType == TradeSessionType.BEFORE || sessionType == TradeSessionType.INNER || sessionType == TradeSessionType.ALLDAY)
                    return sessionType
            }
            return TradeSessionType.INNER
        }
        return resolveOptionInitialSession(optionSession)
    }

    override fun isSessionTabEnabled(): Boolean {
        // All three conditions must hold: US option data, pre-market option permission and a
        // pre-tradeable stock code.
        if (!MarketTypeChecker.isUsOption(dataType.toString())) return false
        val optionPermission = KmpQuotesPermissionUtil
        //期权盘前
        if (!optionPermission.hasPreMarketOptionPermission()) return false
        if (!optionPermission.isOptionPreTradeable(stockCode)) return false
        return true
    }

    override fun shouldShowPreMarket(): Boolean {
        return isSessionTabEnabled()
    }

    /**
     * 当前股票是否处于“紧凑布局”状态（无“交易”按钮时）。
     */
    override fun isCompactLayout(): Boolean {
        // A null button compares unequal to GONE, so the layout counts as compact only when the
        // button exists and is hidden.
        return transactionButton?.visibility == View.GONE
    }

    override fun refreshData() {
        super.refreshData()
        if (dataType == 20005) {
            basicViewModel.reset()
        }
    }

    override fun onChartEntityChanged() {
        if (rightLayout == null) {
            return
        }
        // This needs rightLayout, hence the return above. The chip button style is resynced with
        // simple mode and the stored flag before a panel is chosen.
        detailContainer.clearDraw()
        //右边动态区域重绘
        if (isSimpleMode()) {
            resetChipButton()
            chipTextView?.visibility = View.GONE
        } else {
            chipTextView?.visibility = View.VISIBLE
            if (ChipSettings.isChipEnabled()) {
                highlightChipButton()
            } else {
                resetChipButton()
            }
        }

        // Pages -1, 6 and 5 first get the 146 dp panel with right margins; the later branch for
        // the same pages changes only width and bottom margin and relies on the margins set here.
        if (pageIndex == -1
            || pageIndex == 6
            || pageIndex == 5
        ) {
            val params = rightLayout.layoutParams as ConstraintLayout.LayoutParams
            params.width = UiUtil.dipToPxInt(146)
            params.bottomMargin = chipBottomMargin
            params.rightMargin = leftPadding
            params.marginEnd = leftPadding
            rightLayout.layoutParams = params
            rightLayout.visibility = View.VISIBLE
            detailContainer.post {
                chartHeight = detailContainer.height
            }
        }
        // With adjustType 1 on page 0, the K-right panel is used if permitted; if not, control
        // falls through to hide the right layout.
        if (adjustType == 1 && pageIndex == 0) {
            if (showKRightPanel()) return
        } else {
            if (ViewTypeChecker.isTypeThreeOrFour(pageIndex)) {
                //简单模式不展示筹码
                if (!isSimpleMode() && ChipSettings.isChipEnabled()) {
                    showChipPanel()
                    return
                }
                if (showCheckPanel()) return
            } else {
                if (pageIndex == -1
                    || pageIndex == 6
                    || pageIndex == 5
                ) {
                    val params = rightLayout.layoutParams as ConstraintLayout.LayoutParams
                    params.width = UiUtil.dipToPxInt(146)
                    params.bottomMargin = chipBottomMargin
                    rightLayout.layoutParams = params
                    // If no right fragment could be shown, the chart height is refreshed and
                    // control falls through to hide the panel.
                    if (tryShowRightFragment()) return
                    detailContainer.post { chartHeight = detailContainer.height }
                }
            }

        }
        // Fallback for every case that showed no panel: the current right fragment is hidden and
        // the area is collapsed.
        hideFragment(currentRightFragment)
        rightLayout.visibility = View.GONE
    }

    // 支持时展示右侧K线功能面板
    private fun showKRightPanel(): Boolean {
        // Returns true only when the data type is permitted; otherwise it changes nothing so the
        // caller can hide the panel.
        if (KmpFunctionUtil.isPermittedByDataType(dataType.toString())) {
            val params = rightLayout.layoutParams as ConstraintLayout.LayoutParams
            params.width = UiUtil.dipToPxInt(146)
            params.bottomMargin = chipBottomMargin
            params.rightMargin = leftPadding
            params.marginEnd = leftPadding
            rightLayout.layoutParams = params
            rightLayout.visibility = View.VISIBLE
            // The fragment switch is posted so the new layout params apply first. A fragment
            // cached in map under cachedPeriod is reused; a new instance made here is not stored
            // in map by this code.
            rightLayout.post {
                var rightFragment = map[cachedPeriod] as BaseRightFragment?
                if (rightFragment == null) {
                    rightFragment = KRightHorizontalFragment.instance(stockInfo, cachedPeriod)
                }
                switchFragment(rightFragment)
            }
            detailContainer.post { chartHeight = detailContainer.height }
            return true
        }
        return false
    }

    fun scrollChartBy(dx: Int) {
        // dx is in px; the chip toggle passes a negative value when the chip panel opens, and
        // onPeriodChanged passes a negative value when leaving simple mode.
        relayoutTabs(dx)
        // Relayout is posted so it runs after the layout pass started by relayoutTabs.
        detailContainer.post { detailContainer.resetData() }
    }

    private fun showChipPanel() {
        (chipTextView!!.layoutParams as ConstraintLayout.LayoutParams).apply {
            rightMargin = chipWidth + chipMargin * 2
            marginEnd = chipWidth + chipMargin * 2
            chipTextView!!.layoutParams = this
        }
        chipLayoutParams?.let {
            it.width = chipWidth
            it.bottomMargin = 0
            rightLayout.layoutParams = chipLayoutParams
        }
        rightLayout.visibility = View.VISIBLE
        // The fragment's geometry comes from the main quota view after layout. Any missing border
        // or entity leaves the values at 0. Example: border top 40 and height 500, bottomPadding
        // 20 and topPadding 10 at 3x density give priceBottom 40, mainZxwBottom 480 and
        // klineHeight 240 + 10 - 3 = 247.
        rightLayout.post {
            if (chipFragment == null) {
                chipFragment = ChipFragment().apply {
                    setPortrait(false)//横屏
                    setCode(this@HorizontalFragment.stockCode)
                    setDataType(this@HorizontalFragment.dataType.toString() + "")
                    setStockName(this@HorizontalFragment.stockName)
                }
            }
            val mainZxwLayer = multiStockView.quotaView
            var priceBottom = 0f
            var mainZxwBottom = 0f
            var klineHeight = 0
            var bottomPadding = 0
            if (mainZxwLayer != null) {
                val mainBorder = mainZxwLayer.topBorderRect
                if (mainBorder != null) {
                    priceBottom = mainBorder.top
                    val coordinator = mainZxwLayer.stockChartEntity
                    if (coordinator != null) {
                        val mainHeight = mainBorder.height()
                        val topPadding = coordinator.topPadding.toInt()
                        bottomPadding = coordinator.bottomPadding.toInt()
                        mainZxwBottom = mainHeight - bottomPadding
                        klineHeight = getChartHeight2() + topPadding - UiUtil.dipToPxInt(1)
                    }
                }
            }
            // All sizes and the no-data flag are set before switchFragment shows the fragment.
            chipFragment!!.setRectTop(bottomPadding.toFloat())
            chipFragment!!.setTopBorderHeight(priceBottom.toInt())
            chipFragment!!.setBarHeight(mainZxwBottom.toInt(), bottomPadding)
            chipFragment!!.setBottomBgHeight(klineHeight)
            chipFragment!!.setNoDataVisible(!StockTypeUtil.isMarketStockType(dataType) || ChartSettings.defaultKType != 1)
            switchFragment(chipFragment!!)
        }
        detailContainer.post {
            // Unlike showCheckPanel, the chip panel adds extraHeight to the cached chart height.
            chartHeight = detailContainer.height + extraHeight
        }
    }

    /**
     * Passes check-panel selections back to the chart: center picks the main index, multi retags
     * the subchart view, and an ex-right change reapplies prices and rechecks chip visibility.
     */
    private inner class KlineCheckCallbackImp : CheckFragment.CheckListener {
        override fun checkCenter(index: String) {
            setIndexType(index)
        }

        override fun checkMulti(index: String) {
            // Only the child at index 1 is retagged, and only if it is a MultiStockView; otherwise
            // the selection is ignored.
            if (detailContainer.childCount >= 2) {
                val view = detailContainer.getChildAt(1)
                if (view is MultiStockView) {
                    view.changeTag(index)
                }
            }
        }

        override fun onFuquanChanged(fuquan: Int) {
            applyExRightType(fuquan)
            updateChipVisibility()
        }
    }

    // 展开 CheckFragment 面板
    private fun showCheckPanel(): Boolean {
        // Undoes the left shift applied by showChipPanel, but only while the chip button is
        // visible.
        if (chipTextView != null && chipTextView!!.visibility == View.VISIBLE) {
            (chipTextView!!.layoutParams as ConstraintLayout.LayoutParams).apply {
                rightMargin = chipMargin
                marginEnd = chipMargin
                chipTextView!!.layoutParams = this
            }
        }
        checkLayoutParams?.let {
            it.width = checkWidth
            rightLayout.layoutParams = checkLayoutParams
        }
        rightLayout.visibility = View.VISIBLE
        rightLayout.post {
            // The fragment and its listener are created once and reused on later calls.
            if (checkFragment == null) {
                checkFragment = CheckFragment()
                checkFragment!!.setListener(KlineCheckCallbackImp())
            }
            switchFragment(checkFragment!!)
        }
        detailContainer.post {
            chartHeight = detailContainer.height
        }
        // Always true; onChartEntityChanged treats that as "panel shown".
        return true
    }

    private fun ipoInitialize() {
        // The lookup runs only for a code that CodeChecker accepts; the result arrives
        // asynchronously and goes to setIpoTransaction.
        if (CodeChecker.isValid(stockCode)) {
            ApiLocator.getFinanceApi().queryIpoTimeAxis(stockCode, dataType)
                .request(onResult = { data: NewStockDateBean -> setIpoTransaction(data) })
        }
    }

    // 获取是否是新股并进行设置
    private fun setIpoTransaction(newStockDateBean: NewStockDateBean?) {
        // A null response or a gray-listed code keeps the earlier status and id, so the trade
        // button is left as it was.
        if (newStockDateBean == null || HiddenUtil.isGray(stockCode)) {
            return
        }
        ipoStatus = newStockDateBean.status
        ipoId = newStockDateBean.id
        Detail.setTradeButtonText(transactionButton, ipoStatus, newStockDateBean.tradeStatus, true, dataType)
    }

    private fun highlightChipButton() {
        // Unlike resetChipButton, this also forces the button to be visible.
        val chip = chipTextView ?: return
        chip.visibility = View.VISIBLE
        // 打开状态：加粗、橙色
        chip.typeface = Typeface.DEFAULT_BOLD
        chip.setTextColor(ResourceUtils.getColor(R.color.c_text_orange))
    }

    private fun resetChipButton() {
        val chip = chipTextView ?: return
        // 关闭状态：普通字重、主文字色
        chip.typeface = Typeface.DEFAULT
        chip.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary))
    }

    override fun onPeriodChanged(index: Int) {
        super.onPeriodChanged(index)
        // On the first call periodType is only recorded. On later calls, while the whitelist is
        // on, entering simple mode from "day" moves the chart by panel width plus 60 dp, or by 60
        // dp alone if the chip panel is off; leaving simple mode from "all" moves it back by the
        // same amount. Example: with a 120 px panel and 180 px pad, chip on, day to simple gives
        // +300.
        updateChipVisibility()
        if (TextUtils.isEmpty(periodType)) {
            periodType = if (isSimpleMode()) "all" else "day"
        } else {
            val panelWidth =
                ResourceUtils.getDimensionOffset(R.dimen.qt_k_chip_land)
            val tradingPad = UiUtil.dipToPxInt(60)
            val newPeriod = if (isSimpleMode()) "all" else "day"
            if (WhiteListManager.isWhiteListedSync(WhiteListManager.BIZ_TYPE_27)) {
                if (isSimpleMode()) {
                    if (!TextUtils.equals(periodType, "all")) {
                        if (ChipSettings.isChipEnabled()) {
                            scrollChartBy(panelWidth + tradingPad)
                        } else {
                            scrollChartBy(tradingPad)
                        }
                    }
                } else {
                    if (TextUtils.equals(periodType, "all")) {
                        if (ChipSettings.isChipEnabled()) {
                            scrollChartBy(-panelWidth - tradingPad)
                        } else {
                            scrollChartBy(-tradingPad)
                        }
                    }
                }
                // periodType is updated only while the whitelist is on; when it is off the stored
                // value stays unchanged.
                periodType = newPeriod
            }
        }
    }

    override fun onMinuteTouch(star: LastDayQuote?) {
        super.onMinuteTouch(star)
        // The landscape menu stops taking clicks while the minute top view is on screen.
        if (minsTopView.isShown) {
            if (landMoreHelper != null) {
                landMoreHelper!!.disableClicks()
            }
        }
    }

    override fun onKlineTouch(star: StockQuote?) {
        super.onKlineTouch(star)
        // The landscape menu stops taking clicks while the K-line top view is on screen.
        if (klineTopView.isShown) {
            if (landMoreHelper != null) {
                landMoreHelper!!.disableClicks()
            }
        }
    }

    /**
     * After a touch ends, the landscape menu takes clicks again.
     */
    override fun onTouchUpReset() {
        // Null when the host is not LandKlineUI; the touch callbacks above are the only places
        // that disable clicks.
        if (landMoreHelper != null) {
            landMoreHelper!!.enableClicks()
        }//需要自动隐藏
    }

    /**
     * 更新右侧筹码按钮显示逻辑
     * - 简单模式：隐藏筹码
     * - 展开模式：显示筹码容器
     */
    private fun updateChipVisibility() {
        // In simple mode, type three/four pages fall back to the check panel. Outside simple mode
        // with the chip flag on, those pages open the chip panel; with it off, only the button
        // style is reset and the panel is left as it is.
        if (isSimpleMode()) {
            if (ViewTypeChecker.isTypeThreeOrFour(pageIndex)) {
                showCheckPanel()
            }
            resetChipButton()
            chipTextView?.visibility = View.GONE
        } else {
            chipTextView?.visibility = View.VISIBLE
            if (ChipSettings.isChipEnabled()) {
                if (ViewTypeChecker.isTypeThreeOrFour(pageIndex)) {
                    showChipPanel()
                }
            } else {
                resetChipButton()
            }
        }
    }

    override fun updateChartDateWithCurrent(
        date: String,
        latestDate: String,
        start: String,
        end: String
    ) {
        // firstLoad is captured before the delayed post, so a chip fragment created during the 100
        // ms delay still counts as a first load and gets no chip data from that post.
        // setBaseDate is only sent to a fragment that already existed when this call was made.
        val firstLoad = chipFragment == null
        HandlerUtil.postDelayed(Runnable { updateChipData(date, firstLoad, start, end) }, 100)
        super.updateChartDateWithCurrent(date, latestDate, start, end)
        if (firstLoad) {
            return
        }
        // Reached only when the chip fragment already existed, so the !! holds; it gets
        // latestDate, not the selected date.
        chipFragment!!.setBaseDate(latestDate)
    }

    private fun updateChipData(
        sortDate: String,
        firstLoad: Boolean,
        dateBegin: String,
        dateEnd: String
    ) {
        // Sends the selection only if the chart's currentDate still equals this date when the
        // delayed call runs. firstLoad being false means chipFragment existed earlier, and it is
        // never cleared, so the !! holds.
        if (TextUtils.equals(currentDate, sortDate) && !firstLoad) {
            chipFragment!!.setSelectedDate(sortDate, dateBegin, dateEnd)
        }
    }
}
