/*
 * Shows an IPO card in an explore module: HK and US market segments, two category tabs with
 * counts, and a short list of IPO rows, all drawn from the presenter's uiState flow. Binding the
 * content view wires the views, starts collecting state and then initializes the presenter with a
 * display limit of 3. Reloads, tab choices and market choices in this class also pass 3. Each
 * emitted state is cached in uiState, which click handlers and the refresh controller read, and
 * then rendered into segments, tabs, adapter rows and the loading view. Row clicks send two
 * analytics events, then open a quote detail, a US H5 apply page or an IPO detail screen depending
 * on tab and market.
 */
package com.draledor.stock.ui.market.homequotes.explore.newstockdynamic

import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.quote.explore.ipo.domain.model.ExploreIpoMarket
import com.hs.kmp.biz.quote.explore.ipo.domain.model.ExploreIpoTab
import com.hs.kmp.biz.quote.explore.ipo.presentation.ExploreIpoItemUIModel
import com.hs.kmp.biz.quote.explore.ipo.presentation.ExploreIpoTabState
import com.hs.kmp.biz.quote.explore.ipo.presentation.ExploreIpoUIState
import com.dordevo.common.R as CommonR
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.quotes.R
import com.dordevo.quotes.ui.detail.util.DetailEventStatistics
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.UiUtil
import com.draledor.controls.LoadingStatusView
import com.draledor.controls.text.RiseFallTextView
import com.draledor.stock.bean.SimpleNewStockBean
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ext.setVisible
import com.draledor.stock.ui.market.homequotes.explore.base.ExploreModuleBaseFragment
import com.draledor.stock.ui.market.homequotes.explore.ranking.ExploreRankingRefreshController
import com.draledor.stock.ui.widget.DividerItemDecoration
import app.log.Logger
import base.presenter.Presenter
import router.ProviderHub
import theme.ThemeManager
import kotlin.math.round
import kotlinx.coroutines.launch

class NewStockDynamicCardFragment : ExploreModuleBaseFragment<Presenter<*>>() {

    private var recyclerView: RecyclerView? = null
    private var loadingView: LoadingStatusView? = null
    // 市场切换
    private var marketTabs: LinearLayout? = null
    private var categoryTabs: LinearLayout? = null
    private var applyingTab: TextView? = null
    private var waitListingTab: TextView? = null
    
    private val viewModel: NewStockDynamicViewModel by viewModels()
    /**
     * Held by the fragment rather than the view, so the same adapter instance and its items are
     * reattached when the content view is bound again.
     */
    private val adapter = IpoCardAdapter(::performItemClick)
    /**
     * Starts as a default state until the first emission; the refresh controller lambdas, header
     * click, tab rendering and analytics all read this cached copy.
     */
    private var uiState: ExploreIpoUIState = ExploreIpoUIState()
    /**
     * The terminal condition mirrors the failed and empty branches of renderState. The reload
     * itself is issued by onTimingTick when the controller does not report a block.
     */
    private val refreshController = ExploreRankingRefreshController(
        isLoadingProvider = { uiState.isLoading },
        isTerminalStateProvider = { uiState.isEmpty || (uiState.errorMessage != null && uiState.rows.isEmpty()) },
        onRefresh = { },
    )

    override fun timerDelayStart(): Boolean = true

    /**
     * Sends a "more_<market>_<tab>" analytics event, then opens the IPO center with a business
     * type and start tab derived from the current market and tab.
     */
    override fun onHeaderClicked() {
        val market = uiState.currentMarket
        val tab = uiState.selectedTab
        DetailEventStatistics.trackIpoModuleContentClick(
            getModuleBean()?.moduleName,
            getModuleBean()?.moduleCode,
            "more_${market.name}_${tab.name}",
            "更多",
            market.dataType,
            tabName(tab),
            marketName(market),
        )

        // US 使用 20000，HK 使用 10000
        val businessType = if (market == ExploreIpoMarket.US) 20000 else 10000
        // Maps the current market and tab to the IPO center's start tab. For example, HK with
        // WAIT_LISTING gives businessType 10000 and initTab 2, and US with APPLYING gives 20000
        // and 0.
        val initTab = when (market) {
            ExploreIpoMarket.US -> if (tab == ExploreIpoTab.WAIT_LISTING) 1 else 0
            ExploreIpoMarket.HK -> if (tab == ExploreIpoTab.WAIT_LISTING) 2 else 1
        }

        ProviderHub.getIPOCenterProvider().startIpoStocksUI(requireContext(), businessType, initTab)
    }

    override fun getContentLayoutRes(): Int = R.layout.explore_ipo_card_content

    /**
     * Views are looked up and configured first. Collection then starts before initialize, so
     * states emitted by initialization reach renderState.
     */
    override fun onContentViewBound(container: ViewGroup, binding: ViewBinding?) {
        marketTabs = container.findViewById(R.id.ipo_market_tabs)
        categoryTabs = container.findViewById(R.id.ipo_category_tabs)
        applyingTab = container.findViewById(R.id.tabApplying)
        waitListingTab = container.findViewById(R.id.tabWaitListing)
        recyclerView = container.findViewById<RecyclerView>(R.id.ipo_recycler_view).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@NewStockDynamicCardFragment.adapter
            addItemDecoration(DividerItemDecoration(0))
        }
        loadingView = container.findViewById<LoadingStatusView>(R.id.ipo_loading_view).apply {
            // Hides only the image inside the loading view's empty layout; the empty text set by
            // renderState still shows. A load failure reported through the listener triggers
            // reloadData.
            val ivEmpty = findViewById<ImageView?>(R.id.iv_empty)
            ivEmpty?.visibility = View.GONE
            setBackgroundColor(ResourceUtils.getColor(R.color.hs_foreground))
            minimumHeight = UiUtil.dipToPxInt(100)
            setOnLoadingFailedListener { reloadData() }
        }
        observeIpoState()
        viewModel.presenter.initialize(displayLimit = 3)
    }

    override fun onPtrRefresh() {
        reloadData()
    }

    /**
     * When the controller reports a block, which depends on the loading and terminal providers
     * given to it, the tick skips the reload.
     */
    override fun onTimingTick() {
        if (refreshController.isRefreshBlocked()) return
        reloadData()
    }

    private fun reloadData() {
        // The limit 3 matches the displayLimit passed to initialize, so reloads keep the same row
        // count.
        viewModel.presenter.reload(3, true)
    }

    private fun observeIpoState() {
        // The coroutine belongs to the fragment's scope, but collection runs only while the view
        // lifecycle is at least STARTED and restarts each time the view returns there.
        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.presenter.uiState.collect { state ->
                    uiState = state
                    renderState(state)
                }
            }
        }
    }

    private fun renderState(state: ExploreIpoUIState) {
        val activeMarket = state.currentMarket
        renderMarkets(activeMarket)
        renderTabs(state.tabStates)

        // Rows are submitted before the visibility branch, so the adapter always mirrors
        // state.rows even while the list is hidden.
        adapter.submit(state.rows)

        // Branches are checked in order. Loading or an error with rows already present falls
        // through to success, unless isEmpty is set, so the old rows stay visible during a reload.
        when {
            state.isLoading && state.rows.isEmpty() -> {
                loadingView?.loading()
                recyclerView?.visibility = View.GONE
            }

            state.errorMessage != null && state.rows.isEmpty() -> {
                loadingView?.failedWithoutReload()
                recyclerView?.visibility = View.GONE
            }

            state.isEmpty -> {
                loadingView?.empty(emptyMessage(state.selectedTab))
                recyclerView?.visibility = View.GONE
            }

            else -> {
                loadingView?.success()
                recyclerView?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Each tab state is drawn into one of the two fixed TextViews: APPLYING goes to applyingTab
     * and every other tab goes to waitListingTab. The title becomes "title(count)".
     */
    private fun renderTabs(tabStates: List<ExploreIpoTabState>) {
        val isNight = ThemeManager.getInstance().isNightMode()
        // 分类Tab容器背景
        categoryTabs?.setBackgroundResource(
            if (isNight) R.drawable.bg_segment_control_night else R.drawable.bg_segment_control
        )
        val selectedBg = if (isNight) R.drawable.bg_segment_item_selected_night
                         else R.drawable.bg_segment_item_selected
        tabStates.forEach { tabState ->
            val textView = if (tabState.tab == ExploreIpoTab.APPLYING) applyingTab else waitListingTab
            textView?.text = "${tabTitle(tabState.tab)}(${tabState.countNum})"
            val isSelected = tabState.tab == uiState.selectedTab
            textView?.setBackgroundResource(if (isSelected) selectedBg else android.R.color.transparent)
            textView?.setTextColor(ResourceUtils.getColor(if (isSelected) R.color.hs_text_primary else R.color.hs_text_second))
            textView?.paint?.isFakeBoldText = isSelected
            // The listener is replaced on every render. At click time it reads
            // uiState.currentMarket for tracking.
            textView?.setOnClickListener {
                viewModel.presenter.selectTab(tabState.tab, 3)
                trackTabClick(uiState.currentMarket.dataType, tabName(tabState.tab))
            }
        }
    }

    private fun renderMarkets(current: ExploreIpoMarket) {
        // Segments are rebuilt from scratch on every state emission, with HK listed before US, and
        // the current market is highlighted.
        marketTabs?.let { addSegments(
            it,
            listOf(
                ExploreIpoMarket.HK to ResourceUtils.getStringById(R.string.qt_market_tab_hk),
                ExploreIpoMarket.US to ResourceUtils.getStringById(R.string.qt_market_tab_us)
            ),
            current,
        ) { market ->
            viewModel.presenter.selectMarket(market, 3)
            trackTabClick(market.dataType, marketName(market))
        } }
    }

    /**
     * Removes every child and creates one 28dp-high TextView per pair, with 10dp side padding and
     * a 10dp end margin. The selected entry is matched with ==. Highlighting changes only through
     * the next rebuild, not in the click handler.
     */
    private fun <T> addSegments(
        container: LinearLayout,
        tabs: List<Pair<T, String>>,
        selected: T,
        onClick: (T) -> Unit,
    ) {
        container.removeAllViews()
        tabs.forEach { (tab, label) ->
            val textView = TextView(container.context).apply {
                text = label
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
                gravity = Gravity.CENTER
                includeFontPadding = false
                minHeight = UiUtil.dipToPxInt(28)
                setPadding(UiUtil.dipToPxInt(10), 0, UiUtil.dipToPxInt(10), 0)
                styleTab(this, tab == selected)
                onMultiClickWithDefaults { onClick(tab) }
            }
            container.addView(
                textView,
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    UiUtil.dipToPxInt(28),
                ).apply { marginEnd = UiUtil.dipToPxInt(10) },
            )
        }
    }

    /**
     * A selected segment gets the accent text colour and the selected background in both themes.
     * Only unselected segments switch between the night and day backgrounds.
     */
    private fun styleTab(tab: TextView, selected: Boolean) {
        tab.setTextColor(ResourceUtils.getColor(if (selected) CommonR.color.hs_accent else R.color.hs_text_primary))
        val isNight = ThemeManager.getInstance().isNightMode()
        tab.setBackgroundResource(
            if (selected) R.drawable.bg_rectangle_tab_r4_selected
            else if (isNight) R.drawable.bg_rectangle_tab_r4_night
            else R.drawable.bg_rectangle_tab_r4
        )
    }

    /**
     * Always sends both analytics events first. The market name falls back to the current market
     * when the row has none. Routing then goes in this order: waiting-listing rows open a quote
     * detail, rows without a positive id stop, US rows open the H5 apply page, and all other rows
     * open the IPO detail screen.
     */
    private fun performItemClick(item: ExploreIpoItemUIModel) {
        DetailEventStatistics.trackModuleContentClick(
            getModuleBean()?.moduleName,
            getModuleBean()?.moduleCode,
            item.securityCode,
            item.name,
            item.dataType,
        )
        DetailEventStatistics.trackIpoModuleContentClick(
            getModuleBean()?.moduleName,
            getModuleBean()?.moduleCode,
            item.securityCode,
            item.name,
            item.dataType,
            tabName(uiState.selectedTab),
            item.market?.let(::marketName) ?: marketName(uiState.currentMarket),
        )

        // 待上市 跳转股票详情
        if (item.tab == ExploreIpoTab.WAIT_LISTING) {
            ProviderHub.openQuotesDetail(
                requireContext(),
                StockBaseInfo(
                    item.name,
                    item.securityCode,
                    TextFormatUtils.parseIntOrZero(item.dataType),
                ),
            )
            return
        }

        val ipoId = TextFormatUtils.parseLongOrZero(item.id)
        // The id check runs only after the WAIT_LISTING route has returned, so quote-detail
        // navigation never depends on item.id.
        if (ipoId <= 0L) {
            Logger.warn("NewStockDynamicCard", "performItemClick | ipoId无效，忽略跳转")
            return
        }

        // US 市场直接启动 H5 页面
        if (item.market == ExploreIpoMarket.US) {
            ProviderHub.getIPOCenterProvider().startApplyUSH5(requireActivity(), ipoId.toString())
            return
        }

        // 其余市场跳转详情页
        val marketBean = SimpleNewStockBean().apply {
            this.id = ipoId
            securityCode = item.securityCode
            name = item.name
        }
        ProviderHub.getIPOCenterProvider().startIpoDetailsUI(
            requireContext(),
            marketBean,
            false,
            false,
            0
        )
    }

    /**
     * The view type is the row's tab ordinal, which selects one of two layouts. submit replaces
     * the whole list and calls notifyDataSetChanged, so every visible row rebinds on each state.
     */
    private class IpoCardAdapter(
        private val onItemClick: (ExploreIpoItemUIModel) -> Unit,
    ) : RecyclerView.Adapter<IpoCardViewHolder>() {

        private val items = mutableListOf<ExploreIpoItemUIModel>()

        override fun getItemViewType(position: Int): Int = items[position].tab.ordinal

        fun submit(rows: List<ExploreIpoItemUIModel>) {
            items.clear()
            items.addAll(rows)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IpoCardViewHolder {
            // Any view type other than the WAIT_LISTING ordinal inflates the applying layout.
            val isWaitListing = viewType == ExploreIpoTab.WAIT_LISTING.ordinal
            val layoutRes = if (isWaitListing) {
                R.layout.item_new_stock_wait_listing_dynamic
            } else {
                R.layout.item_new_stock_dynamic
            }
            val view = LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
            return IpoCardViewHolder(view, onItemClick)
        }

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: IpoCardViewHolder, position: Int) {
            holder.bind(items[position])
        }
    }

    private class IpoCardViewHolder(
        itemView: View,
        private val onItemClick: (ExploreIpoItemUIModel) -> Unit,
    ) : RecyclerView.ViewHolder(itemView) {

        /**
         * The branch matches the layout chosen in onCreateViewHolder by the same tab. The click
         * handler is reset on each bind, so a recycled holder reports the item it currently shows.
         */
        fun bind(item: ExploreIpoItemUIModel) {
            if (item.tab == ExploreIpoTab.WAIT_LISTING) bindWaitListing(item) else bindApplying(item)
            itemView.onMultiClickWithDefaults { onItemClick(item) }
        }

        /**
         * Every optional field hides its view when absent. The type view is shown for any non-null
         * type, so a type other than 1 or 2 shows as visible but empty text.
         */
        private fun bindApplying(item: ExploreIpoItemUIModel) {
            itemView.findViewById<TextView>(R.id.stock_name).text = item.name.valueOrDash()
            itemView.findViewById<TextView>(R.id.stock_code).text =
                StockCodeUtils.stripExchangeSuffix(item.securityCode.valueOrDash())
            itemView.findViewById<ImageView>(R.id.market_tag)
                .setImageResource(marketIcon(item.market))

            val typeView = itemView.findViewById<TextView>(R.id.offer_type_value)
            typeView.setVisible(item.type != null)
            typeView.text = when (item.type) {
                1 -> MR.strings.market_app_1_31.toLocal()
                2 -> ResourceUtils.getStringById(R.string.qt_explore_ipo_international_offer)
                else -> ""
            }

            val leverageView = itemView.findViewById<TextView>(R.id.leverage_value)
            leverageView.setVisible(!item.leverageText.isNullOrBlank())
            leverageView.text = item.leverageText.orEmpty()

            val durationGroup = itemView.findViewById<View>(R.id.right_duration_group)
            // A null duration becomes -1 and hides the group. A duration of 0 is still shown,
            // formatted by formatDuration.
            val durationSec = item.duration ?: -1L
            durationGroup.setVisible(durationSec >= 0L)
            if (durationSec >= 0L) {
                itemView.findViewById<TextView>(R.id.duration_prefix).text =
                    ResourceUtils.getStringById(R.string.market_app_1_33)
                val readable = formatDuration(durationSec)
                itemView.findViewById<TextView>(R.id.duration_value).text = readable.first
                itemView.findViewById<TextView>(R.id.duration_suffix).text = readable.second
            }

            val applyGroup = itemView.findViewById<View>(R.id.apply_rate_group)
            val applyValue = itemView.findViewById<TextView>(R.id.apply_rate_value)
            Logger.debug("NewStockDynamicCard", "bindApplying | ${item.name} applyRate=${item.applyRate}")
            applyGroup.setVisible(!item.applyRate.isNullOrBlank())
            applyValue.text = item.applyRate.orEmpty()
        }

        private fun bindWaitListing(item: ExploreIpoItemUIModel) {
            itemView.findViewById<TextView>(R.id.stock_name).text = item.name.valueOrDash()
            itemView.findViewById<TextView>(R.id.stock_code).text =
                StockCodeUtils.stripExchangeSuffix(item.securityCode.valueOrDash())
            itemView.findViewById<ImageView>(R.id.market_tag)
                .setImageResource(marketIcon(item.market))

            itemView.findViewById<View>(R.id.dark_tag).setVisible(item.isDarkPool)

            itemView.findViewById<TextView>(R.id.listed_date).text =
                item.listedDate.valueOrDash()

            // The change view is hidden on its own, so a price can appear without a change
            // percent. Both views take their colour from the change percent.
            val hasPrice = !item.darkPoolLatestPrice.isNullOrBlank()
            itemView.findViewById<View>(R.id.quote_value_row).setVisible(hasPrice)
            val priceView = itemView.findViewById<RiseFallTextView>(R.id.latest_price)
            priceView.text = item.darkPoolLatestPrice.orEmpty()
            priceView.setTextColorByRefer(item.darkPoolChangePercent)

            val changeView = itemView.findViewById<RiseFallTextView>(R.id.change_percent)
            changeView.setVisible(!item.darkPoolChangePercent.isNullOrBlank())
            changeView.text = item.darkPoolChangePercent.orEmpty()
            changeView.setTextColorByRefer(item.darkPoolChangePercent)
        }

        /**
         * Returns a number and a suffix string. Up to 60 seconds the raw seconds are used, with
         * R.string.market_app_1_38. Above that, integer minutes are used below 60, then integer
         * hours below 24, each division truncating. For example, 60 gives "60", 119 gives "1",
         * 3599 gives "59" minutes, 3600 gives "1" hour and 86399 gives "23" hours.
         */
        private fun formatDuration(durationSeconds: Long): Pair<String, String> {
            if (durationSeconds <= 60) {
                return durationSeconds.toString() to ResourceUtils.getStringById(R.string.market_app_1_38)
            }
            var seconds = durationSeconds
            seconds /= 60L
            if (seconds < 60L) {
                return seconds.toString() to ResourceUtils.getStringById(R.string.market_app_1_37)
            }
            seconds /= 60L
            if (seconds < 24L) {
                return seconds.toString() to ResourceUtils.getStringById(R.string.market_app_1_36)
            }
            // Days are computed from the original seconds as a float and rounded by
            // kotlin.math.round, which sends ties to the even value. For example, 129600s is 1.5
            // days and gives 2, while 216000s is 2.5 days and also gives 2.
            val days = round(durationSeconds / 60.0f / 60.0f / 24.0f).toInt()
            return days.toString() to ResourceUtils.getStringById(R.string.market_app_1_34)
        }

        /**
         * Null, empty and whitespace-only strings all display as "--".
         */
        private fun String?.valueOrDash(): String = this?.takeIf { it.isNotBlank() } ?: "--"

        /**
         * A null market falls back to the HK icon, as does HK itself.
         */
        private fun marketIcon(market: ExploreIpoMarket?): Int = if (market == ExploreIpoMarket.US) R.drawable.icon_us else R.drawable.icon_hk
    }

    private fun emptyMessage(tab: ExploreIpoTab): String = when (tab) {
        ExploreIpoTab.APPLYING -> MR.strings.market_app_1_35.toLocal()
        ExploreIpoTab.WAIT_LISTING -> MR.strings.market_app_1_65.toLocal()
    }

    private fun tabTitle(tab: ExploreIpoTab): String = when (tab) {
        ExploreIpoTab.APPLYING -> MR.strings.market_app_1_40.toLocal()
        ExploreIpoTab.WAIT_LISTING -> MR.strings.market_app_1_41.toLocal()
    }

    /**
     * These fixed labels are sent to analytics only, so they do not change with the app locale.
     * tabName below is used the same way.
     */
    private fun marketName(market: ExploreIpoMarket): String = when (market) {
        ExploreIpoMarket.US -> "美股"
        ExploreIpoMarket.HK -> "港股"
    }

    private fun tabName(tab: ExploreIpoTab): String = when (tab) {
        ExploreIpoTab.APPLYING -> "可认购"
        ExploreIpoTab.WAIT_LISTING -> "待上市"
    }

    /**
     * The tab label fills the content id, content name and tab fields alike. The market name comes
     * from the last collected uiState at call time.
     */
    private fun trackTabClick(dataType: String?, tabName: String) {
        DetailEventStatistics.trackIpoModuleContentClick(
            getModuleBean()?.moduleName,
            getModuleBean()?.moduleCode,
            tabName,
            tabName,
            dataType,
            tabName,
            marketName(uiState.currentMarket),
        )
    }

    companion object {
        /**
         * Creates the fragment without arguments; all content comes from the view model's
         * presenter.
         */
        fun instance(): NewStockDynamicCardFragment = NewStockDynamicCardFragment()
    }
}
