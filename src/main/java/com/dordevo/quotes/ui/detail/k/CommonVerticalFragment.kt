/*
 * Portrait chart screen built on MultiFragment. It routes the settings button to a K-line or a
 * minute settings dialog, chosen by `pageIndex`, and saves sub-chart indicator choices. Those
 * choices go to local prefs and, when a login token exists, to `UserPrefStore`. It also drives the
 * right-hand panel in two ways: in weave mode a persisted flag toggles it, and in chip style it
 * hosts a lazily created `ChipFragment` sized from the quota view's top border rect. Views are
 * looked up in `initSelfView` before listeners attach. `onResume` and `onPeriodChanged` then
 * re-derive the panel margin, visibility and toggle icon from `chartType` and `pageIndex`.
 */
package com.dordevo.quotes.ui.detail.k

import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.hs.kchart.config.Candle
import com.hs.kchart.config.YAxis
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.quotes.R
import com.dordevo.quotes.ui.detail.k.server.DetailKlineServer
import com.dordevo.quotes.ui.detail.k.server.DetailMinuteServer
import com.dordevo.quotes.ui.detail.set.KSetDialog
import com.dordevo.quotes.ui.detail.set.MinSetDialog
import com.dordevo.quotes.ui.detail.set.SecondIndexUtil
import com.dordevo.quotes.ui.detail.util.DetailEventStatistics
import com.dordevo.quotes.ui.detail.util.StockDetailTracker
import com.draledor.common.config.QuotesConfig
import com.draledor.common.tools.UiUtil
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.tool.StockTypeUtil
import com.draledor.stock.tool.UserPrefStore
import com.draledor.stock.ui.k.fragment.MultiFragment
import com.draledor.stock.ui.k.fragment.chip_distribution.ChipFragment
import com.draledor.stock.ui.market.chart.util.KChartSettingsLoader
import com.draledor.stock.ui.widget.kChart.utils.ChartSettings
import com.draledor.stock.ui.widget.kChart.utils.IndicatorConfig
import com.draledor.stock.ui.widget.kChart.utils.IndicatorSelection
import com.draledor.stock.ui.widget.kChart.utils.UserPrefs
import com.draledor.stock.ui.widget.kChart.views.MultiStockView
import user.settings.AppSettings
import app.lifecycle.StateListener
import chip.ChipSettings
import app.api2.WhiteListManager
import app.chart5.ChartDimens
import app.chart5.ChartSizes
import handler.HandlerUtil
import viewtype.ViewTypeChecker
import chartentity.StockChartEntity

/**
 * Abstract portrait variant of MultiFragment that fills in chart geometry, settings dialogs and
 * the chip/weave right panel; subclasses supply whatever MultiFragment still leaves abstract.
 */
@Instrumented
abstract class CommonVerticalFragment : MultiFragment() {

    /**
     * These three stay null until `initSelfView` looks up the views; `chipFragment` stays null
     * until `showChipFragment` first creates it, and `updateChartDateWithCurrent` treats that null
     * as "chip not ready yet".
     */
    private var moreSetView: View? = null
    private var chipToggleView: ImageView? = null
    private var chipFragment: ChipFragment? = null

    /**
     * Clears `fromLandActivity` and looks up the views before `initListeners`, because the
     * listeners attach through `?.` and would silently attach nothing if the views were still
     * null.
     */
    override fun initSelfView(view: View) {
        super.initSelfView(view)
        fromLandActivity = false
        moreSetView = view.findViewById(R.id.more_set)
        chipToggleView = view.findViewById(R.id.iv_chip_toggle)
        initListeners()
    }

    /**
     * Attaches the settings, sub-chart, main-indicator and chip-toggle handlers; callers must
     * invoke it after the views are found.
     */
    fun initListeners() {
        moreSetView?.onMultiClickWithDefaults {
            StockDetailTracker.reportStockModuleClick(stockInfo, "分时图位", "显示设置")
            // The settings dialog opens only when `LoginStateUtil.needLogin()` is false; otherwise
            // the click only reports the tracking event.
            if (!LoginStateUtil.needLogin()) {
                // When `ViewTypeChecker.isTypeThreeOrFour(pageIndex)` holds, the K-line dialog
                // with candle and adjust options opens; otherwise the minute dialog opens.
                val ktype = ViewTypeChecker.isTypeThreeOrFour(pageIndex)
                if (ktype) {
                    val setDialog = KSetDialog()
                    val args = Bundle()
                    // The dialog reads the current `dataType` from the "stock_type" argument.
                    args.putInt("stock_type", dataType)
                    setDialog.arguments = args
                    setDialog.registerListener {
                        checkAdjust { type ->
                            applyExRightType(type)
                        }
                        checkSecondIndex { index ->
                            onSubIndexChanged(index)
                        }
                        checkGap { index ->
                        }
                        // Dismissal redraws the chart and calls the parent's `onCleared`, pairing
                        // with the `onRefreshed` sent just before the dialog is shown.
                        checkDismiss { index ->
                            detailContainer.clearDraw()
                            (parentFragment as? StateListener)?.onCleared()
                        }
                        // The candle type is written to the global `Candle.CANDLE_TYPE` and to
                        // whichever server class `drawServer2` is at runtime, and then the chart
                        // is redrawn.
                        checkCandleType { type ->
                            Candle.CANDLE_TYPE = type
                            (drawServer2 as? DetailKlineServer)?.let {
                                it.candle_type = type
                            }
                            (drawServer2 as? DetailMinuteServer)?.let {
                                it.candle_type = type
                            }
                            detailContainer.clearDraw()
                        }
                        // The Y-axis mode is a process-wide static, so every chart that reads
                        // `YAxis.CANDLE_YAXIS_TYPE` sees the change, not only this one.
                        checkCandleAxis { axis ->
                            YAxis.CANDLE_YAXIS_TYPE = axis
                            detailContainer.clearDraw()
                        }
                    }
                    // The parent hears `onRefreshed` before the dialog shows; the dismiss callback
                    // above later sends `onCleared`.
                    val transaction = childFragmentManager.beginTransaction()
                    (parentFragment as? StateListener)?.onRefreshed()
                    setDialog.show(transaction, "setDialog")
                    DetailEventStatistics.trackKLineSettingsClick(
                        "K线图设置",
                        stockInfo.stockCode,
                        dataType,
                    )
                } else {
                    val dialog = MinSetDialog()
                    val args = Bundle()
                    args.putInt("stock_type", dataType)
                    dialog.arguments = args
                    dialog.registerListener {
                        checkSecondIndex { index ->
                            onSubIndexChanged(index)
                        }
                        checkDismiss { index ->
                            detailContainer.clearDraw()
                            (parentFragment as? StateListener)?.onCleared()
                        }
                        // A minute-axis change calls `resetData` instead of `clearDraw`, so the
                        // series is rebuilt rather than only repainted.
                        checkMinAxis { axis ->
                            YAxis.MIN_YAXIS_TYPE = axis
                            detailContainer.resetData()
                        }
                    }
                    val transaction = childFragmentManager.beginTransaction()
                    (parentFragment as? StateListener)?.onRefreshed()
                    dialog.show(transaction, "setDialog")
                    DetailEventStatistics.trackKLineSettingsClick(
                        "分时图设置",
                        stockInfo.stockCode,
                        dataType,
                    )
                }
            }
        }
        // Any sub-chart indicator switch persists the full current tag list through
        // `saveMultiTag`.
        detailContainer.setChangeMultiListener { name ->
            saveMultiTag()
            StockDetailTracker.reportStockModuleClick(stockInfo, "K线副图指标", name)
        }
        multiStockView.setChangeMainListener { name ->
            saveLocalIndex(name)
        }
        // Weave mode is checked first, so for pages that are weave pages chip style never applies
        // even when `chartType` is 4.
        chipToggleView?.onMultiClickWithDefaults {
            if (isWeaveMode()) {
                // When the right panel is disabled the tap does nothing: the flag is not flipped
                // and no redraw happens.
                if (!isRightPanelEnabled()) return@onMultiClickWithDefaults
                val newVal = !isWeaveOpen()
                // The flag is flipped and then `onChartEntityChanged` re-decides the panel, so the
                // icon update that follows sees the new visibility.
                AppSettings.getInstance().putFlag("QT_WEAVE_OPEN", newVal)
                onChartEntityChanged()
                updateChipToggleIcon()
                // The redraw is posted so it runs after the visibility change has been laid out.
                detailContainer.post {
                    clearDrawAndReset()
                }
            } else if (isChipStyle()) {
                if (shouldHideChip()) return@onMultiClickWithDefaults
                val enabled = ChipSettings.isChipEnabled()
                val newVal = !enabled
                // `enabled` is the state before this tap; false means the panel is being opened.
                if (!enabled) {
                    showChipPanel()
                    // In the no-realtime config, a chip view whose selected date is today is
                    // refreshed as soon as it is opened.
                    if (QuotesConfig.isNoRealtime) {
                        if (chipFragment?.isSelectedDateToday == true) onRefresh()
                    }
                    EventTracker2.logEventArgs(
                        "HQ_Details_CYQ",
                        "筹码分布竖屏入口点击",
                        arrayOf("code", stockCode),
                        arrayOf("dataType", dataType.toString()),
                        arrayOf("value", "展开")
                    )
                } else {
                    rightLayout.visibility = View.GONE
                    EventTracker2.logEventArgs(
                        "HQ_Details_CYQ",
                        "筹码分布竖屏入口点击",
                        arrayOf("code", stockCode),
                        arrayOf("dataType", dataType.toString()),
                        arrayOf("value", "收起")
                    )
                }
                // `updateChipToggleIcon` reads `rightLayout` visibility, which `showChipPanel` or
                // the line above has already set synchronously. The persisted flag is written
                // after that.
                updateChipToggleIcon()
                ChipSettings.setChipEnabled(newVal)
                detailContainer.post {
                    clearDrawAndReset()
                }
            }
        }
    }

    /**
     * Example: a 400 px container at density 2 loses 19 px (9.5 dp), giving 381.
     */
    override fun getChartHeight(): Int {
        return detailContainer.height - UiUtil.dipToPxFloat(9.5f).toInt()
    }

    /**
     * Sets `multiStockView`, `floatWindow` and the quota view to the same height,
     * `ChartSettings.maxBarCount`. `floatWindow` and the quota view share one `LayoutParams`
     * instance.
     */
    override fun initDetailViews() {
        var layoutparams = multiStockView.layoutParams
        layoutparams.height = ChartSettings.maxBarCount
        multiStockView.layoutParams = layoutparams
        val rlParams =
            RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ChartSettings.maxBarCount)
        floatWindow.layoutParams = rlParams
        multiStockView.quotaView.layoutParams = rlParams
        // One-shot listener: it clears the quota view's drawing on the first global layout and
        // then removes itself, so later layouts do not trigger it.
        multiStockView.quotaView.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                multiStockView.quotaView.clearDraw()
                multiStockView.quotaView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
        restoreViewHeight()
    }

    /**
     * Returns early if `rightLayout` is absent. When `tryShowRightFragment` succeeds, the chart is
     * redrawn at once; otherwise the panel is hidden and the redraw is posted so it measures
     * against the collapsed layout.
     */
    override fun onChartEntityChanged() {
        if (rightLayout == null) return
        if (tryShowRightFragment()) {
            detailContainer.clearDraw()
        } else {
            hideFragment(currentRightFragment)
            rightLayout.visibility = View.GONE
            detailContainer.post {
                detailContainer.clearDraw()
            }
        }
    }

    /**
     * The chip chart follows the main chart's visible range only when `monthCount` is 2 and the
     * chip fragment is visible.
     */
    override fun onScaleChanged(max: Float, min: Float) {
        super.onScaleChanged(max, min)
        chipFragment?.let {
            if (monthCount == 2 && it.isVisible) {
                it.setMaxXValue(max)
                it.setMinXValue(min)
                it.refreshBarRange()
            }
        }
    }

    override fun updateChartDateWithCurrent(
        currentDate: String?,
        latestDate: String?,
        changePercent: String?,
        closePrice: String?
    ) {
        // `needDelay` is captured before `super` runs. It is true when no chip fragment exists
        // yet, and in that case neither the selected nor the base date is forwarded.
        val needDelay = chipFragment == null
        HandlerUtil.postDelayed({
            // This check runs 100 ms later. It forwards the date only if `this.currentDate` still
            // equals the argument, so a date that has since been superseded is dropped.
            if (TextUtils.equals(this.currentDate, currentDate) && !needDelay) {
                chipFragment?.setSelectedDate(currentDate, changePercent, closePrice)
            }
        }, 100L)
        super.updateChartDateWithCurrent(currentDate, latestDate, changePercent, closePrice)
        if (!needDelay) {
            chipFragment?.setBaseDate(latestDate)
        }
    }

    /**
     * Each chart entity builder sets `marginTop` to `MultiStockView.top_height` with zero side
     * margins and the volume bar width. K-line and minute set `tickLength`, while mins5, mins and
     * pre set `axisOffset` instead; mins alone uses mode 1.
     */
    override fun getStockChartEntity_kline(): StockChartEntity {
        val entity = StockChartEntity()
        entity.marginTop = MultiStockView.top_height.toFloat()
        entity.mode = 0
        entity.marginLeft = 0f
        entity.marginRight = 0f
        entity.barWidth = ChartSizes.volumeBarWidth
        entity.tickLength = ChartDimens.tickLength
        return entity
    }

    override fun getStockChartEntity_mins5(): StockChartEntity {
        val entity = StockChartEntity()
        entity.barWidth = ChartSizes.volumeBarWidth
        entity.marginTop = MultiStockView.top_height.toFloat()
        entity.mode = 0
        entity.marginRight = 0f
        entity.marginLeft = 0f
        entity.axisOffset = ChartDimens.zeroOffset
        return entity
    }

    override fun getStockChartEntity_mins(): StockChartEntity {
        val entity = StockChartEntity()
        entity.marginRight = 0f
        entity.marginLeft = 0f
        entity.marginTop = MultiStockView.top_height.toFloat()
        entity.mode = 1
        entity.barWidth = ChartSizes.volumeBarWidth
        entity.axisOffset = ChartDimens.zeroOffset
        return entity
    }

    override fun getStockChartEntity_minute(): StockChartEntity {
        val entity = StockChartEntity()
        entity.marginTop = MultiStockView.top_height.toFloat()
        entity.mode = 0
        entity.marginRight = 0f
        entity.marginLeft = 0f
        entity.barWidth = ChartSizes.volumeBarWidth
        entity.tickLength = ChartDimens.tickLength
        return entity
    }

    override fun getStockChartEntity_pre(): StockChartEntity {
        val entity = StockChartEntity()
        entity.marginRight = 0f
        entity.marginLeft = 0f
        entity.marginTop = MultiStockView.top_height.toFloat()
        entity.mode = 0
        entity.barWidth = ChartSizes.volumeBarWidth
        entity.axisOffset = ChartDimens.zeroOffset
        return entity
    }

    /**
     * The no-data view is hidden only for a market stock type while `defaultKType` is 1; every
     * other case shows it. `showChipFragment` applies the same rule.
     */
    override fun onRefresh() {
        super.onRefresh()
        chipFragment?.let {
            val noDataVisible = StockTypeUtil.isMarketStockType(dataType)
                    && (ChartSettings.defaultKType == 1)
            it.setNoDataVisible(!noDataVisible)
            it.onRefresh()
        }
    }

    /**
     * Periods 0 to 3 enable the settings button and any other position disables it. The change is
     * visible only for `dataType` 50001, which `setMoreSetEnabled` checks.
     */
    override fun onPeriodSelected(position: Int) {
        if (position != 0 && position != 1 && position != 2 && position != 3) {
            setMoreSetEnabled(false)
            return
        }
        setMoreSetEnabled(true)
    }

    /**
     * Left empty, so these refresh hooks have no effect in this fragment.
     */
    override fun refreshFqChart() {}

    override fun refreshSplitChart() {}

    override fun refreshLandscapeLayout() {}

    /**
     * The `!!` throws if `IndicatorSelection` returns null.
     */
    override fun getShowIndex(): ArrayList<String> {
        return if (ViewTypeChecker.isTypeThreeOrFour(pageIndex)) {
            IndicatorSelection.getInstance().getAllShownIndicators()!!
        } else {
            IndicatorSelection.getInstance().getSelectedIndicators()!!
        }
    }

    override fun getAllIndex(): ArrayList<String> {
        return if (ViewTypeChecker.isTypeThreeOrFour(pageIndex)) {
            // The unchecked cast throws `ClassCastException` if `getSecondIndicators` returns a
            // list that is not an `ArrayList`.
            IndicatorConfig.getSecondIndicators() as ArrayList<String>
        } else {
            IndicatorSelection.defaultIndicatorList!!
        }
    }

    private fun setMoreSetEnabled(enable: Boolean) {
        // For any other data type the button keeps its current enabled state and alpha; 0.3 alpha
        // marks it disabled.
        if (dataType == 50001) {
            moreSetView?.isEnabled = enable
            moreSetView?.alpha = if (enable) 1.0f else 0.3f
        }
    }

    /**
     * Stores the new sub-chart count as a string, refreshes the indicator setup and rebuilds the
     * index views before the tags are serialized.
     */
    private fun onSubIndexChanged(index: Int) {
        AppSettings.getInstance().putString("qt_k_sub_number", index.toString())
        SecondIndexUtil.refreshVerticalSecond()
        KChartSettingsLoader.getInstance().loadVerticalIndicators()
        rebuildIndexViews()
        // Serialized after rebuildIndexViews, so the tags reflect the reloaded sub-index count.
        val tag = FastJsonInstrumentation.toJSONString(getMultiTag())
        // Setting id 90 is used for the K-line page types and 89 for the others, the same rule
        // that `saveMultiTag` uses.
        val settingId = if (ViewTypeChecker.isTypeThreeOrFour(pageIndex)) 90 else 89
        // The remote copy is written only when a login token exists, and the callback ignores the
        // result, so a failed upload leaves only the local copy.
        if (!LoginStateUtil.isTokenEmpty()) {
            UserPrefStore.getInstance().setValue(
                settingId,
                tag
            ) { b: Boolean -> }
        }
    }

    /**
     * Replaces `showIndexList` with the current tags, saves them as JSON under a
     * page-type-specific key, reloads the vertical indicators and mirrors the JSON remotely when
     * logged in.
     */
    private fun saveMultiTag() {
        val mTags = getMultiTag()
        showIndexList.clear()
        showIndexList.addAll(mTags)
        val tag = FastJsonInstrumentation.toJSONString(mTags)
        if (ViewTypeChecker.isTypeThreeOrFour(pageIndex)) {
            UserPrefs.getInstance().putString("qt_vertical_second", tag)
        } else {
            UserPrefs.getInstance().putString("qt_vertical_second_min", tag)
        }
        KChartSettingsLoader.getInstance().loadVerticalIndicators()
        val settingId = if (ViewTypeChecker.isTypeThreeOrFour(pageIndex)) 90 else 89
        if (!LoginStateUtil.isTokenEmpty()) {
            UserPrefStore.getInstance().setValue(
                settingId,
                tag
            ) { b: Boolean -> }
        }
    }

    override fun onPeriodChanged(index: Int) {
        super.onPeriodChanged(index)
        // The cast assumes `rightLayout` is non-null and sits in a `ConstraintLayout`; chip style
        // alone gets a 4 dp start margin.
        val chartParam = rightLayout.layoutParams as ConstraintLayout.LayoutParams
        if (isWeaveMode()) {
            chartParam.marginStart = 0
            updateChipToggleVisibility()
        } else if (isChipStyle()) {
            chartParam.marginStart = UiUtil.dipToPxInt(4)
            updateChipState()
        } else {
            chartParam.marginStart = 0
            chipToggleView?.visibility = View.GONE
        }
        rightLayout.layoutParams = chartParam
    }

    override fun onResume() {
        super.onResume()

        // Posted so `multiStockView` has a measured height; `adjustChipTopMargin` does nothing
        // while the height is 0.
        multiStockView?.post {
            adjustChipTopMargin(this)
        }
        val chartParam = rightLayout.layoutParams as ConstraintLayout.LayoutParams
        if (isChipStyle()) {
            chartParam.marginStart = UiUtil.dipToPxInt(4)
            // The panel opens on resume only when the chip is allowed and the persisted chip flag
            // is on; otherwise it is collapsed.
            if (!shouldHideChip() && ChipSettings.isChipEnabled()) {
                showChipPanel()
                chipToggleView?.visibility = View.VISIBLE
            } else {
                rightLayout.visibility = View.GONE
            }
            updateChipToggleIcon()
            // One-shot listener: after the next layout of the container it removes itself and
            // redraws, so the chart fits the panel state chosen above.
            detailContainer.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    detailContainer.removeOnLayoutChangeListener(this)
                    clearDrawAndReset()
                }
            })
        } else {
            chartParam.marginStart = 0
        }
        rightLayout.layoutParams = chartParam
    }

    /**
     * Returns false only when all checks pass: `dataType` is not 20005, the `BIZ_TYPE_27`
     * whitelist check is true and `chartType` is 4.
     */
    fun shouldHideChip(): Boolean {
        if (dataType == 20005) return true
        val white = WhiteListManager.isWhiteListedSync(WhiteListManager.BIZ_TYPE_27)
        if (!white) return true
        return chartType != 4
    }

    /**
     * A visible panel shows the "stow" icon and a hidden or absent panel shows "expand".
     */
    fun updateChipToggleIcon() {
        chipToggleView?.setImageResource(
            if (rightLayout?.visibility == View.VISIBLE)
                R.drawable.icon_chip_stow else R.drawable.icon_chip_expand
        )
    }

    private fun isChipStyle(): Boolean {
        return chartType == 4
    }

    /**
     * True only for `pageIndex` values -1, 0, 5 and 6.
     */
    fun isWeaveMode(): Boolean {
        return pageIndex == 0
                || pageIndex == -1
                || pageIndex == 5
                || pageIndex == 6
    }

    private fun updateChipToggleVisibility() {
        if (isRightPanelEnabled()) {
            chipToggleView?.visibility = View.VISIBLE
        } else {
            chipToggleView?.visibility = View.GONE
        }
        updateChipToggleIcon()
    }

    fun updateChipState() {
        if (shouldHideChip()) {
            chipToggleView?.visibility = View.GONE
        } else {
            chipToggleView?.visibility = View.VISIBLE
            if (ChipSettings.isChipEnabled()) showChipPanel()
        }
        updateChipToggleIcon()
    }

    /**
     * The panel becomes visible first, and the fragment is attached in a post so `rightLayout` is
     * laid out when the chip geometry is read.
     */
    fun showChipPanel() {
        rightLayout.visibility = View.VISIBLE
        rightLayout.post {
            showChipFragment(this)
        }
    }

    /**
     * Helpers that take the fragment as an explicit argument and reach its private fields.
     */
    companion object QT {
        private fun showChipFragment(fragment: CommonVerticalFragment) {
            // Created once and reused; code, data type and name are set only at creation.
            if (fragment.chipFragment == null) {
                fragment.chipFragment = ChipFragment().apply {
                    setPortrait(true)
                }
                fragment.chipFragment?.setCode(fragment.stockCode)
                fragment.chipFragment?.setDataType(fragment.dataType.toString())
                fragment.chipFragment?.setStockName(fragment.stockName)
            }
            val quotaView = fragment.multiStockView.quotaView
            // All geometry defaults to 0 when the quota view, its top border rect or its chart
            // entity is null.
            var rectTop = 0f
            val rect = quotaView?.topBorderRect
            var barHeight = 0f
            var bottomBgHeight = 0
            var topBorderHeight = 0
            var rectBottom = 0
            if (quotaView != null && rect != null) {
                rectTop = rect.top
                val entity = quotaView.stockChartEntity
                if (entity != null) {
                    // For example, a rect 300 px tall with a marginBottom of 40 gives a bar height
                    // of 260.
                    barHeight = rect.height() - entity.marginBottom
                    rectBottom = entity.marginBottom.toInt()
                    topBorderHeight = entity.axisOffset
                    // Example: an `axisOffset` of 10, a `getChartHeight2` of 500 and 1 dp equal to
                    // 2 px give 508.
                    bottomBgHeight =
                        topBorderHeight + fragment.getChartHeight2() - UiUtil.dipToPxInt(1)
                }
            }
            val ft = fragment.chipFragment
            ft?.run {
                setRectTop(rectBottom.toFloat())
                setTopBorderHeight(rectTop.toInt())
                setBarHeight(barHeight.toInt(), rectBottom)
                setBottomBgHeight(bottomBgHeight)
                // The same no-data rule as `onRefresh`.
                setNoDataVisible(
                    !(StockTypeUtil.isMarketStockType(fragment.dataType)
                            && (ChartSettings.defaultKType == 1)))
            }
            ft?.let {
                fragment.switchFragment(it)
            }
        }

        private fun adjustChipTopMargin(fragment: CommonVerticalFragment) {
            // A height of 0 means no layout has happened yet, so the margin is left unchanged.
            val mvHeight = fragment.multiStockView.height
            if (mvHeight != 0) {
                val chipParams =
                    fragment.chipToggleView?.layoutParams as ConstraintLayout.LayoutParams
                val candleH = ChartSizes.candleHeight
                // Example: a 600 px view with a 400 px candle area and 20 px label spacing puts
                // the toggle at a top margin of 180.
                val marginTop = mvHeight - candleH - ChartDimens.axisLabelSpacing
                chipParams.topMargin = marginTop
                fragment.chipToggleView?.layoutParams = chipParams
                // Posted so the hit rect is read after the new margin has been laid out.
                fragment.chipToggleView?.post {
                    attachChipTouchDelegate(fragment)
                }
            }
        }

        // Widens the toggle's touch area by 16dp on each side.
        private fun attachChipTouchDelegate(fragment: CommonVerticalFragment) {
            fragment.chipToggleView?.let {
                // The delegate is installed on the toggle's parent; if the parent is not a `View`,
                // nothing happens. It replaces any touch delegate the parent already had.
                val delegateView = (it.parent) as? View ?: return
                val expand = UiUtil.dipToPxInt(16)
                val rect = Rect()
                it.getHitRect(rect)
                rect.left -= expand
                rect.top -= expand
                rect.right += expand
                rect.bottom += expand
                delegateView.touchDelegate = TouchDelegate(rect, it)
            }
        }
    }
}
