/*
 * Shows a stock's order book as separate bid and ask lists, with a child depth-chart fragment and
 * two settings popups. Each StockTradeBean from viewModel.pushData goes to receiveOrderBook, which
 * picks one side's levels. That side is then either applied through setLevels and
 * refreshFromLevels, or held in bidList/askList until onVisibilityChanged finds the fragment
 * visible. The color, entrust and chart flags are read from AppSettings in initView, pushed to
 * both adapters, and flipped and written back by onDisplayOptionChanged. The exchange popup edits
 * the string set stored under QT_EXCHANGE_KEY, and on dismiss exchangeConfigs is rebuilt from
 * depthConfigs filtered by that set.
 */
package com.dordevo.quotes.ui.detail.deep

import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder
import app.invest.InvestTipProvider
import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.view.NumberSwitchEvent
import com.dordevo.common.utils.PreferenceStore
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.quotes.R
import com.dordevo.quotes.ui.detail.stall.DetailStallVM
import com.dordevo.quotes.ui.detail.util.Detail
import com.dordevo.quotes.ui.detail.util.DetailEventStatistics
import com.dordevo.quotes.ui.detail.util.DetailGlobalVM
import com.dordevo.quotes.ui.detail.util.StockDetailTracker
import com.draledor.stock.ui.widget.recyclerview.WrapContentLinearLayoutManager
import com.dordevo.router.ads.bean.ADImgesBean
import com.dordevo.widget.fontchange.IFontChangeTextView
import com.draledor.common.tools.LanguageUtils
import com.draledor.common.tools.MultiplierResolver
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.UiUtil
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.controls.IndicatorDialog.IndicatorBuilder
import com.draledor.controls.IndicatorDialog.IndicatorPopup
import com.draledor.controls.scroll.ScrollStateProvider
import com.draledor.stock.bean.AppConfigBean
import com.draledor.stock.bean.DeepConfigBean
import com.draledor.stock.bean.StockEntity
import com.draledor.stock.bean.StockTradeBean
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.setVisible
import com.draledor.stock.tool.QuotePrefs
import com.draledor.stock.ui.market.ScrollStockUI
import com.draledor.stock.ui.quotes.com.NumberConfig
import ui.scroll.ScrollableViewHost
import kotlinx.coroutines.FlowPreview
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.web.UrlOpener
import user.settings.AppSettings
import user.settings.UserSettings
import java.util.ArrayList
import java.util.HashSet

@FlowPreview
class DetailDeepFragment : VerticalDeepFragment(), ScrollableViewHost {
    /**
     * Besides showing bids, this list is the view that both sides' updates are posted to in
     * receiveOrderBook, so the list must be assigned before any push is handled.
     */
    lateinit var buy_stall_list: RecyclerView
    lateinit var sell_stall_list: RecyclerView
    /**
     * Nullable because the layout may lack these views; bindClickListeners binds a click listener
     * only when the view was found.
     */
    private var sellStallsView: View? = null
    private var mergePriceView: View? = null
    lateinit var tittleLeft: TextView
    lateinit var tittleRight: TextView
    /**
     * These three flags mirror the AppSettings keys of the same purpose; initView loads them with
     * default true, and onDisplayOptionChanged flips them.
     */
    private var chartDistributeOn = false
    private var colorDistributeOn = false
    private var entrustNumberOn = false
    private var mergePopDialog: IndicatorPopup? = null
    /**
     * Readable from outside so ExchangePopAdapter's open link can dismiss the popup it sits in.
     */
    var exchangeDialog: IndicatorPopup? = null
        private set
    private var chartView: View? = null
    private var pointCorner: View? = null
    /**
     * Recomputed on every read, so the settings popup's label follows the NumberConfig mode at the
     * moment the popup is built.
     */
    private val entrustTitle: String
        get() = if (NumberConfig.isVolumeMode()) {
            ResourceUtils.getStringById(R.string.qt_deep_entrust_number)!!
        } else ResourceUtils.getStringById(R.string.qt_deep_entrust_turnover)!!
    /**
     * Tag under which the chart child fragment is placed into R.id.chart.
     */
    var chartTag: String = "DeepChartFragment"
    /**
     * status, lotSize and multiplier are filled from globalVM.entity and only read when a level
     * row is tapped; lotSize stays 0 until an entity arrives.
     */
    private var status: String? = null
    private var lotSize = 0
    private var multiplier: String? = null
    /**
     * Starts true, so until onVisibilityChanged is first called only isVisibleToUser decides
     * whether levels are applied.
     */
    private var mFragmentVisible = true

    override fun getLayoutRes(): Int {
        return R.layout.qt_fragment_tenstalls_deep
    }

    /**
     * Returns the view of the host's current fragment only when the activity is a ScrollStockUI,
     * and null under any other host.
     */
    override fun getScrollContainer(): View? {
        val parent = getActivity()
        if (parent is ScrollStockUI) {
            return parent.currentFragment.view
        }
        return null
    }

    /**
     * Both the fragment's own visibility flag and isVisibleToUser must be true; either one alone
     * keeps updates held in bidList/askList.
     */
    private fun canRefreshLevels(): Boolean {
        return mFragmentVisible && isVisibleToUser
    }

    /**
     * Flushes held levels when the fragment becomes refreshable: both sides are set and then
     * refreshed once. Nothing happens if neither side was held.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        mFragmentVisible = visible
        if (canRefreshLevels()) {
            val bids = bidList
            if (bids != null || askList != null) {
                setLevels(true, bids)
                setLevels(false, askList)
                refreshFromLevels()
                // Clearing both holds keeps a later visibility change from re-applying the same
                // stale snapshot.
                bidList = null
                askList = null
            }
        }
    }

    override fun getScrollableViewIds(): IntArray {
        return intArrayOf(R.id.scrollableLayout, R.id.scroll)
    }

    override fun bindViewModel() {
        // entrustMax is assigned before the bean is handed on, so it is already current when the
        // posted refresh for that bean runs.
        viewModel.pushData.observe(viewLifecycleOwner, Observer { stockTradeBean: StockTradeBean ->
            this.entrustMax = stockTradeBean.entrustMax
            this.receiveOrderBook(stockTradeBean, true)
        })
        globalVM.entity.observe(viewLifecycleOwner, Observer { stockEntity: StockEntity ->
            status = stockEntity.status
            lotSize = stockEntity.lotSize
            val multiplier = stockEntity.multiplier
            // Falls back to "100" when the entity has no multiplier; on a row tap this string and
            // lotSize go to MultiplierResolver.
            this.multiplier = multiplier ?: "100"
        })
        // The depth is stored as a string under defaultStallKey, with "10" as the default; a blank
        // stored value leaves depthCount unchanged.
        val deepDepth = PreferenceStore.getDefault().getString(defaultStallKey, "10")
        if (TextFormatUtils.isNonBlank(deepDepth)) {
            depthCount = deepDepth
        }
        // Price highlights get only mFragmentVisible, not the combined canRefreshLevels check used
        // for the level lists.
        stallVM.bidPrice.observe(viewLifecycleOwner, Observer { price: String? ->
            bidAdapter.updateBuyPrice(
                price,
                mFragmentVisible
            )
        })
        stallVM.askPrice.observe(viewLifecycleOwner, Observer { price: String? ->
            askAdapter.updateSellPrice(
                price,
                mFragmentVisible
            )
        })
        // viewModel.init runs last, after the depth string and loadDepthConfig, so it receives the
        // depthCount chosen above.
        loadDepthConfig()
        viewModel.init(stockCode, stockType, exchangeConfigs, mergeEnabled, depthCount)
    }

    override fun initView() {
        super.initView()
        // All three flags default to true, so with nothing stored the color split, entrust column
        // and chart are all shown.
        chartDistributeOn = AppSettings.getInstance().getFlag("QT_CHART_DISTRIBUTE_KEY", true)
        colorDistributeOn =
            AppSettings.getInstance().getFlag("QT_COLOR_DISTRIBUTE_KEY", true)
        applyColorDistribute()
        entrustNumberOn = AppSettings.getInstance().getFlag("QT_ENTRUST_NUMBER_KEY", true)
        applyEntrustNumber()
        // The chart variant is chosen by the "quote_plan_b" argument; with no arguments or a false
        // value, DeepChartFragment is used.
        val chartFragment: DeepChartFragment? =
            if (arguments?.getBoolean("quote_plan_b", false) == true) {
                PlanBDeepChartFragment()
            } else {
                DeepChartFragment()
            }
        replaceChildFragment(R.id.chart, chartFragment!!, this.chartTag, false)
        chartView = rootView.findViewById(R.id.chart)
        if (chartView != null) {
            chartView!!.setVisible(chartDistributeOn)
        }
        mergePriceView = rootView.findViewById(R.id.merge_price)
        sellStallsView = rootView.findViewById(R.id.sell_stalls)
        buy_stall_list = rootView.findViewById(R.id.buy_stall_list)
        sell_stall_list = rootView.findViewById(R.id.sell_stall_list)
        // Both lists have nested scrolling off, a fixed size and no item animator, so level
        // updates redraw rows in place without change animations.
        buy_stall_list.setNestedScrollingEnabled(false)
        buy_stall_list.setHasFixedSize(true)
        buy_stall_list.setItemAnimator(null as RecyclerView.ItemAnimator?)
        sell_stall_list.setNestedScrollingEnabled(false)
        sell_stall_list.setHasFixedSize(true)
        sell_stall_list.setItemAnimator(null as RecyclerView.ItemAnimator?)
        val bidLayoutManager = WrapContentLinearLayoutManager(activity)
        val askLayoutManager = WrapContentLinearLayoutManager(activity)
        buy_stall_list.setAdapter(bidAdapter)
        buy_stall_list.setLayoutManager(bidLayoutManager)
        sell_stall_list.setAdapter(askAdapter)
        sell_stall_list.setLayoutManager(askLayoutManager)
        // Sharing one pool lets view holders recycled by either list be reused by the other.
        sell_stall_list.setRecycledViewPool(buy_stall_list.getRecycledViewPool())
        tittleLeft = rootView.findViewById(R.id.tittle_left)
        tittleRight = rootView.findViewById(R.id.tittle_right)
        pointCorner = rootView.findViewById(R.id.point_corner)
        // The corner dot is managed only when there is exactly one exchange config. It shows while
        // the QuotePrefs flag is still true (the default), and the flag is cleared the first time
        // the exchange popup is opened. With zero or several configs, the dot keeps its layout
        // default.
        if (exchangeConfigs != null && exchangeConfigs!!.isNotEmpty()) {
            if (exchangeConfigs!!.size == 1) {
                val point = pointCorner
                val taxFlag = QuotePrefs.getLocalFlag(QuotePrefs.deepPrefKey, true)
                if (taxFlag) {
                    if (point != null) {
                        point.setVisible(true)
                    }
                } else {
                    if (point != null) {
                        point.setVisible(false)
                    }
                }
            }
        }
        updateTitles()
    }

    private fun applyColorDistribute() {
        bidAdapter.setColorDistribute(colorDistributeOn)
        askAdapter.setColorDistribute(colorDistributeOn)
    }

    private fun applyEntrustNumber() {
        bidAdapter.setShowEntrust(entrustNumberOn)
        askAdapter.setShowEntrust(entrustNumberOn)
    }

    private fun updateTitles() {
        // Both column titles get the same text. The mode is compared here with the literal
        // "VOLUME", while entrustTitle asks NumberConfig.isVolumeMode().
        if (NumberConfig.mode == "VOLUME") {
            tittleLeft.text = ResourceUtils.getStringById(R.string.qt_deep_number)
            tittleRight.text = ResourceUtils.getStringById(R.string.qt_deep_number)
            return
        }
        tittleLeft.text = ResourceUtils.getStringById(R.string.qt_deep_turn)
        tittleRight.text = ResourceUtils.getStringById(R.string.qt_deep_turn)
    }

    protected override fun bindClickListeners() {
        // super runs first so the base class's listeners are in place before the depth-specific
        // ones are added.
        super.bindClickListeners()
        if (mergePriceView != null) {
            mergePriceView!!.onMultiClickWithDefaults { v: View ->
                showStallPopup()
                DetailEventStatistics.trackOrderbookClick("设置")
            }
        }
        if (sellStallsView != null) {
            sellStallsView!!.onMultiClickWithDefaults { v: View ->
                InvestTipProvider.getInstance().queryTip(138) { bean: ADImgesBean.DataBean? ->
                    if (bean != null && !TextUtils.isEmpty(bean.redirectUrl)) {
                        UrlOpener.openUrl(activity, bean.redirectUrl)
                        StockDetailTracker.reportOrderbookClick(
                            stockCode,
                            stockType,
                            "盘口-深度摆盘-帮助说明",
                            ""
                        )
                    }
                }
            }
        }
        // Opening the exchange popup also hides the corner dot and stores false, so initView keeps
        // the dot hidden on later visits.
        exchangeNumberView.onMultiClickWithDefaults { v: View ->
            showExchangeDialog()
            val point = pointCorner
            if (point != null) {
                point.setVisible(false)
            }
            QuotePrefs.setLocalFlag(QuotePrefs.deepPrefKey, false)
            DetailEventStatistics.trackOrderbookClick("数据源")
        }
        // The lot text is resolved on each tap from the latest multiplier and lotSize. Bid taps
        // pass false with bidLevels, ask taps pass true with askLevels, and each passes the tapped
        // row position.
        bidAdapter.setItemClickListener { position, _ ->
            val lotText = MultiplierResolver.resolveMultiplier(stockInfo.dataType, multiplier, lotSize.toString())
            Detail.openTradeFromBuySell(
                activity,
                stockInfo.dataType,
                stockCode,
                stockInfo.stockName,
                false,
                bidLevels,
                lotText,
                status,
                position
            )
        }
        askAdapter.setItemClickListener { position, _ ->
            val lotText = MultiplierResolver.resolveMultiplier(stockInfo.dataType, multiplier, lotSize.toString())
            Detail.openTradeFromBuySell(
                activity,
                stockInfo.dataType,
                stockCode,
                stockInfo.stockName,
                true,
                askLevels,
                lotText,
                status,
                position
            )
        }
    }

    /**
     * Delivered on the main thread: rows are rebound and titles redone for the new number mode,
     * and the view model is asked to refresh its data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNumberSwitchChange(bus: NumberSwitchEvent) {
        bidAdapter.notifyDataSetChanged()
        askAdapter.notifyDataSetChanged()
        updateTitles()
        viewModel.refresh()
    }

    /**
     * Picks the side from bean.isBid(). A push that arrives while the host activity reports
     * scrolling is only held. Anything else is posted, and at run time it is either applied
     * (clearing that side's hold) or held. Example: a bid push during a scroll sets bidList; a
     * later ask push while visible and not scrolling applies only the asks, and bidList waits for
     * onVisibilityChanged.
     */
    protected fun receiveOrderBook(bean: StockTradeBean, push: Boolean) {
        val lsit = if (bean.isBid()) {
            bean.getBidLevelList()
        } else {
            bean.getAskLevelList()
        }
        if (getActivity() is ScrollStateProvider) {
            val scrollingAware = getActivity() as ScrollStateProvider
            // While scrolling, keep the levels and apply them once visible again
            if (scrollingAware.isScrolling && push) {
                // Even the hold is posted, so holds and applies for one list run on the main
                // thread in the order the pushes came in.
                buy_stall_list.post {
                    if (bean.isBid()) {
                        bidList = lsit
                    } else {
                        askList = lsit
                    }
                }
                return
            }
        }
        buy_stall_list.post(Runnable {
            // Visibility is checked when the runnable runs, not when the push arrived.
            if (canRefreshLevels()) {
                setLevels(bean.isBid(), lsit)
                refreshFromLevels()
                if (bean.isBid()) {
                    // Dropping this side's hold keeps an older held snapshot from overwriting the
                    // levels just applied at the next visibility flush.
                    bidList = null
                } else {
                    askList = null
                }
                return@Runnable
            }

            // Only the newest snapshot per side is kept; an earlier hold for the same side is
            // replaced.
            if (bean.isBid()) {
                bidList = lsit
            } else {
                askList = lsit
            }
        })
    }

    /**
     * Called from a MergePopAdapter row tap. Each branch flips item.isSelected, applies the new
     * value and stores it under the item's value key. A null value or an unknown key does nothing.
     */
    fun onDisplayOptionChanged(item: DeepExchangeItem) {
        val key = item.value
        if (key != null) {
            when (key) {
                "QT_MERGE_KEY" -> {
                    val enabled = !item.isSelected
                    // Unlike the other branches, no field of this fragment is set here; the merge
                    // choice goes to the view model, and the flag is stored before loadDepthConfig
                    // runs.
                    viewModel.switchMerge(enabled)
                    item.isSelected = enabled
                    AppSettings.getInstance().putFlag(key, enabled)
                    loadDepthConfig()
                    StockDetailTracker.reportOrderbookClick(
                        stockCode,
                        stockInfo.dataType,
                        "盘口-深度摆盘-设置",
                        "同一价位合并"
                    )
                }

                "QT_COLOR_DISTRIBUTE_KEY" -> {
                    val enabled = !item.isSelected
                    item.isSelected = enabled
                    colorDistributeOn = enabled
                    applyColorDistribute()
                    AppSettings.getInstance().putFlag(key, enabled)
                }

                "QT_CHART_DISTRIBUTE_KEY" -> {
                    val enabled = !item.isSelected
                    item.isSelected = enabled
                    chartDistributeOn = enabled
                    if (chartView != null) {
                        chartView!!.setVisible(enabled)
                    }
                    AppSettings.getInstance().putFlag(key, enabled)
                }

                "QT_ENTRUST_NUMBER_KEY" -> {
                    val enabled = !item.isSelected
                    item.isSelected = enabled
                    entrustNumberOn = enabled
                    applyEntrustNumber()
                    AppSettings.getInstance().putFlag(key, enabled)
                }
            }
        }
    }

    /**
     * Maps only two codes, for example "ARCA" to "ArcaBook"; null or any other code gives an empty
     * string, which becomes the tracking label.
     */
    fun getTittleByCode(code: String?): String {
        var content = ""
        if (code == null) {
            return content
        }
        when (code) {
            "ARCA" -> content = "ArcaBook"
            "NSDQ" -> content = "TotalView"
        }
        return content
    }

    /**
     * The title is "" with no configs, the single name with one, and the first two names joined by
     * a comma with two or more; configs beyond the second are left out.
     */
    override fun trackSettingsSelect() {
        var title: String? = ""
        if (exchangeConfigs != null && exchangeConfigs!!.isNotEmpty()) {
            if (exchangeConfigs!!.size == 1) {
                title = exchangeConfigs!!.getOrNull(0)?.name
            } else {
                title = (exchangeConfigs!!.getOrNull(0)?.name) + "," + exchangeConfigs!!.getOrNull(1)?.name
            }
        }
        // Each enabled label except the chart one ends in a comma. For example, with only the
        // color and entrust options on, the string ends with a comma.
        val sb = StringBuffer("")
        if (colorDistributeOn) {
            sb.append("价位颜色区分,")
        }
        if (entrustNumberOn) {
            if (NumberConfig.isVolumeMode()) {
                sb.append("委托数量分布,")
            } else {
                sb.append("委托金额分布,")
            }
        }
        if (mergeEnabled) {
            sb.append("同一价位合并,")
        }
        if (chartDistributeOn) {
            sb.append("买卖分布图")
        }
        DetailEventStatistics.trackOrderbookSettingsSelect(title, sb.toString(), depthCount)
    }

    /**
     * Both view models are scoped to the activity, so other fragments in the same activity share
     * these instances.
     */
    private val stallVM: DetailStallVM by activityViewModels()

    private val globalVM: DetailGlobalVM by activityViewModels()

    private fun showExchangeDialog() {
        // The popup rows are a copy of depthConfigs. selectedList starts from the stored set, and
        // the adapter edits it and writes it back on every accepted tap.
        val spiplerValue = ArrayList<DeepConfigBean>(depthConfigs)
        val temp: Set<String> = UserSettings.getInstance().getFallbackStore().getStringSet("QT_EXCHANGE_KEY")
        val selectedList: ArrayList<String> = ArrayList<String>(temp)
        val inflater = layoutInflater
        val view: View =
            inflater.inflate(R.layout.qt_item_deep_exchange_dialog, null)
        // tv and open belong to a throwaway inflated row used only for measuring; its font size is
        // adjusted first so the measurement matches what will be shown.
        val tv = view.findViewById<TextView>(R.id.tv)
        val open = view.findViewById<TextView>(R.id.open)
        for (textView in listOf(tv, open)) {
            val font = (textView as? IFontChangeTextView)?.fontSizeRecord
            font?.changeFontSize(textView)
        }
        // Measure every row to size the popup to its widest entry
        val spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        var maxWidth = 0
        for (data in spiplerValue) {
            tv.text = data.name
            // As in ExchangePopAdapter, the open label appears only for codes not in
            // DeepExchangeManager.selectedExchanges, so the width accounts for it.
            if (DeepExchangeManager.selectedExchanges.contains(data.code)) {
                open.visibility = View.GONE
            } else {
                open.visibility = View.VISIBLE
            }
            tv.requestLayout()
            view.measure(spec, spec)
            maxWidth = Math.max(maxWidth, view.measuredWidth)
        }
        // The width is capped by the visible frame minus 20dp and by the space left of the
        // anchor's right edge. Example at 3 px per dp: anchor x 900, width 100, frame left 0 gives
        // right = 900 + 100 − 9 − 0 − 30 = 961; a 1080 frame gives 1020, so a measured 700 stays
        // 700. The floor of 1 keeps the width positive.
        val rect = Rect()
        exchangeNumberView.getWindowVisibleDisplayFrame(rect)
        val screenWidth = Math.min(exchangeNumberView.rootView.width, rect.width())
        val location = IntArray(2)
        exchangeNumberView.getLocationOnScreen(location)
        val gap = UiUtil.dipToPxInt(3)
        val right = location[0] + exchangeNumberView.width - gap - rect.left - UiUtil.dipToPxInt(10)
        maxWidth = Math.min(maxWidth, Math.min(screenWidth - UiUtil.dipToPxInt(20), right))
        maxWidth = Math.max(1, maxWidth)
        // Height is a fixed 132dp whatever the number of exchanges.
        exchangeDialog =
            IndicatorBuilder(activity).width(maxWidth)
                .height(UiUtil.dipToPxInt(132)).arrowDirection(12)
                .bgColor(ResourceUtils.getColor(R.color.hs_foreground)).dimEnabled(true)
                .gravity(689).arrowRatio(0f).radius(8)
                .dimAmount(0.2f).layoutManager(
                    LinearLayoutManager(
                        activity,
                        RecyclerView.VERTICAL,
                        false
                    )
                )
                .adapter(
                    ExchangePopAdapter(
                        spiplerValue,
                        this@DetailDeepFragment,
                        selectedList,
                        activity,
                        R.layout.qt_item_deep_exchange_dialog
                    )
                ).create()
        // On dismiss, the stored set is read again and exchangeConfigs is refilled in depthConfigs
        // order with the selected codes. Then the count label reads "(n)" and the settings are
        // reported.
        if (exchangeDialog != null) exchangeDialog!!.setOnDismissListener({
            val realSpiplerValue: ArrayList<String> = ArrayList<String>(
                UserSettings.getInstance().getFallbackStore().getStringSet("QT_EXCHANGE_KEY")
            )
            exchangeConfigs.clear()
            for (config in depthConfigs) {
                if (realSpiplerValue.contains(config.code)) {
                    exchangeConfigs.add(config)
                }
            }
            exchangeNumberView.text = "(" + exchangeConfigs.size + ")"
            trackSettingsSelect()
        })
        if (exchangeDialog != null) {
            exchangeDialog!!.setOutsideDismiss(true)
            // The 3dp horizontal offset is the same gap subtracted in the width bound above.
            exchangeDialog!!.showAsDropDown(
                exchangeNumberView,
                gap,
                UiUtil.dipToPxInt(10)
            )
        }
    }

    /**
     * The four rows are rebuilt from the current flags every time the popup opens, in the order
     * color, entrust, merge, chart, so the popup never holds stale state.
     */
    private fun showStallPopup() {
        val spiplerValue: ArrayList<DeepExchangeItem>
        spiplerValue = ArrayList<DeepExchangeItem>()
        spiplerValue.add(
            DeepExchangeItem(
                "COLOR_DISTRIBUTE",
                ResourceUtils.getStringById(
                    R.string.qt_deep_color_distribute
                ),
                colorDistributeOn,
                "QT_COLOR_DISTRIBUTE_KEY"
            )
        )
        spiplerValue.add(
            DeepExchangeItem(
                "ENTRUST_NUMBER",
                entrustTitle,
                entrustNumberOn,
                "QT_ENTRUST_NUMBER_KEY"
            )
        )
        spiplerValue.add(
            DeepExchangeItem(
                "MERGE",
                ResourceUtils.getStringById(R.string.qt_deep_merge_price),
                mergeEnabled,
                "QT_MERGE_KEY"
            )
        )
        spiplerValue.add(
            DeepExchangeItem(
                "CHART_DISTRIBUTE",
                ResourceUtils.getStringById(
                    R.string.qt_deep_chart_distribute
                ),
                chartDistributeOn,
                "QT_CHART_DISTRIBUTE_KEY"
            )
        )
        // The width is wider when simplified Chinese is selected: 170dp versus 143dp.
        val iWidth =
            if (LanguageUtils.isSimplifiedChineseSelected()) UiUtil.dipToPxInt(170) else UiUtil.dipToPxInt(143)
        mergePopDialog = IndicatorBuilder(activity)
            .width(iWidth).height(dpToPxInt(176))
            .arrowDirection(12).bgColor(ResourceUtils.getColor(R.color.hs_foreground)).dimEnabled(true).gravity(689)
            .arrowRatio(0f).radius(8).dimAmount(0.2f)
            .layoutManager(LinearLayoutManager(activity, RecyclerView.VERTICAL, false))
            .adapter(
                MergePopAdapter(
                    spiplerValue,
                    this@DetailDeepFragment,
                    activity,
                    R.layout.qt_item_deep_merge_pop
                )
            ).create()
        if (mergePopDialog != null) mergePopDialog!!.setOutsideDismiss(true)
        // Reporting on dismiss captures the flags as they stand after any toggles made in the
        // popup.
        if (mergePopDialog != null) mergePopDialog!!.setOnDismissListener({ trackSettingsSelect() })
        if (mergePopDialog != null) {
            mergePopDialog!!.showAsDropDown(
                mergePriceView,
                UiUtil.dipToPxInt(3),
                UiUtil.dipToPxInt(10)
            )
        }
    }

    /**
     * Rows show item.isSelected. A tap flips the checkbox, then onDisplayOptionChanged flips
     * item.isSelected, so the two stay equal because they start equal at bind time.
     */
    private inner class MergePopAdapter(
        list: ArrayList<DeepExchangeItem>,
        fragment: DetailDeepFragment,
        activity: FragmentActivity?,
        layoutId: Int
    ) : HeaderFooterAdapter<DeepExchangeItem>(
        activity,
        list,
        layoutId
    ) {
        private var fragment = fragment

        override fun convert(holder: ItemViewHolder, item: DeepExchangeItem) {
            val cb = holder.findView(R.id.cb) as CheckBox
            val mergePriceText = holder.findView(R.id.tv) as TextView
            cb.setChecked(item.isSelected)
            mergePriceText.setText(item.name)
            holder.findView<View>(R.id.root).setOnClickListener(View.OnClickListener { v ->
                cb.setChecked(!cb.isChecked)
                fragment.onDisplayOptionChanged(item)
            })
        }
    }

    /**
     * A code counts as paid when DeepExchangeManager.selectedExchanges holds it. Unpaid rows get
     * the open link, the disabled checkbox background and secondary text, and they ignore taps on
     * the row.
     */
    private inner class ExchangePopAdapter(
        list: ArrayList<DeepConfigBean>,
        fragment: DetailDeepFragment,
        selectedList: ArrayList<String>,
        activity: FragmentActivity?,
        layoutId: Int
    ) : HeaderFooterAdapter<DeepConfigBean>(
        activity,
        list,
        layoutId
    ) {
        private var fragment = fragment
        private var selectedList = selectedList
        override fun convert(
            holder: ItemViewHolder,
            item: DeepConfigBean
        ) {
            val cb = holder.findView(R.id.cb) as CheckBox
            val exchangeText = holder.findView(R.id.tv) as TextView
            val open = holder.findView(R.id.open) as TextView
            val code = item.code
            val pay = DeepExchangeManager.selectedExchanges.contains(code)
            if (pay) {
                open.visibility = View.GONE
                cb.background =
                    ResourceUtils.getDrawable(fragment.activity, R.drawable.qt_bg_checkbox)
                exchangeText.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary))
            } else {
                open.visibility = View.VISIBLE
                exchangeText.setTextColor(ResourceUtils.getColor(R.color.hs_text_second))
                cb.background = ResourceUtils.getDrawable(
                    fragment.activity,
                    R.drawable.qt_chekbox_disable
                )
            }
            cb.setChecked(
                selectedList.contains(code)
            )
            holder.findView<View>(R.id.root).onMultiClickWithDefaults { v: View ->
                if (!pay) {
                    return@onMultiClickWithDefaults
                }
                // The checkbox state decides the action: a checked row is removed unless it is the
                // last one, and an unchecked row is added. Example: with [A, B], tapping A leaves
                // [B] and stores {B}; tapping B then only shows the toast.
                if (cb.isChecked) {
                    // At least one exchange has to stay selected
                    if (selectedList.size == 1) {
                        ToastUtil.showShortText(
                            ResourceUtils.getStringById(
                                R.string.qt_deep_one
                            )
                        )
                        return@onMultiClickWithDefaults
                    }
                    selectedList.remove(code)
                    fragment.viewModel.removeExchange(item)
                } else {
                    selectedList.add(code)
                    fragment.viewModel.addExchange(item)
                }
                // The checkbox is flipped only after the list and view model have changed, and the
                // set is saved after every accepted tap so the dismiss listener reads the new
                // selection.
                cb.setChecked(!cb.isChecked)
                UserSettings.getInstance().getFallbackStore().putStringSet2(
                    "QT_EXCHANGE_KEY",
                    HashSet<String>(selectedList)
                )
                // The label comes from getTittleByCode, so codes other than ARCA and NSDQ are
                // reported with an empty label.
                StockDetailTracker.reportOrderbookClick(
                    fragment.stockCode,
                    fragment.stockType,
                    "盘口-深度摆盘-权限选择",
                    fragment.getTittleByCode(code)
                )
            }
            // Opens the configured quotes-mall page and then closes the exchange popup through the
            // fragment's exchangeDialog, if one exists.
            open.onMultiClickWithDefaults { v: View ->
                UrlOpener.openUrl(
                    fragment.activity,
                    AppConfigBean.getH5Url().VIP_QUOTES_MALL
                )
                val dialog = fragment.exchangeDialog
                dialog?.dismiss()
            }
            exchangeText.text = item.name
        }
    }
}
