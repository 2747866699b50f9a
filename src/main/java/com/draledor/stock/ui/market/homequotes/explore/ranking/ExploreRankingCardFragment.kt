/*
 * Shows a ranking card with market tabs, a ranking-type dropdown, two value-column headers and at
 * most five stock rows. Presenter states from the view model are collected while the view is
 * started, cached in uiState and drawn by renderState. User actions (tab clicks, dropdown picks,
 * retry, pull-to-refresh and timer ticks) call presenter methods, which emit new states for the
 * same render path. Row, tab and header clicks also send statistics events and open detail
 * screens. Click handlers and the refresh controller's providers read the cached uiState, so they
 * see the last collected state.
 */
package com.draledor.stock.ui.market.homequotes.explore.ranking

import android.annotation.SuppressLint
import android.util.TypedValue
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
import base.presenter.Presenter
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.quote.explore.ranking.domain.model.ExploreRankFieldKey
import com.hs.kmp.biz.quote.explore.ranking.domain.model.ExploreRankItem
import com.hs.kmp.biz.quote.explore.ranking.domain.model.ExploreRankMarket
import com.hs.kmp.biz.quote.explore.ranking.presentation.ExploreRankingUIState
import com.hs.quotes.common.util.KmpFunctionUtil
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.quotes.R
import com.dordevo.quotes.ui.detail.util.DetailEventStatistics
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.UiUtil
import com.draledor.controls.LoadingStatusView
import com.draledor.controls.text.RiseFallTextView
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ui.market.homequotes.explore.base.ExploreModuleBaseFragment
import com.draledor.stock.ui.market.optionchain.PreMarketDropdownPopup
import com.draledor.stock.ui.widget.DividerItemDecoration
import com.draledor.stock.ui.widget.StockBaseInfoView
import kotlinx.coroutines.launch
import theme.ThemeManager
import router.ProviderHub

/**
 * 排行榜模块 Fragment。
 *
 * 只负责 Android View 与交互，业务状态由 Presenter 管理。
 */
@Instrumented
class ExploreRankingCardFragment : ExploreModuleBaseFragment<Presenter<*>>() {
    /**
     * Created in onContentViewBound; onTimingTick reads it, so that method throws if it runs
     * before the content view is bound.
     */
    private lateinit var refreshController: ExploreRankingRefreshController

    /**
     * View references are looked up in onContentViewBound and every use goes through a safe call,
     * so calls made before binding do nothing.
     */
    private var marketTabs: LinearLayout? = null
    private var typeSelector: LinearLayout? = null
    private var typeSelectorText: TextView? = null
    private var typeSelectorArrow: ImageView? = null
    private var headerFirst: TextView? = null
    private var headerSecond: TextView? = null
    private var recyclerView: RecyclerView? = null
    private var loadingView: LoadingStatusView? = null
    /**
     * Built on the first showTypeDropdown call and reused for later opens; dismissed and cleared
     * in onDestroyView.
     */
    private var marketDropdownPopup: PreMarketDropdownPopup? = null
    private val viewModel by viewModels<ExploreRankingViewModel>()
    /**
     * Built with the fragment, but the click lambda reads uiState when the click happens, so the
     * tracked market and ranking type are the current ones. It sends the module click event, then
     * the ranking click event, then opens the quote detail for the row.
     */
    private val rankingAdapter =
        RankingCardAdapter { row ->
            DetailEventStatistics.trackModuleContentClick(
                moduleName = getModuleBean()?.moduleName,
                moduleId = getModuleBean()?.moduleCode,
                stockId = row.securityCode,
                stockName = row.name,
                dataType = row.dataType
            )
            DetailEventStatistics.trackRankingModuleContentClick(
                moduleName = getModuleBean()?.moduleName,
                moduleId = getModuleBean()?.moduleCode,
                market = ExploreRankingText.marketTitle(uiState.currentMarket),
                rankingType = uiState.currentType.name,
                stockId = row.securityCode,
                stockName = row.name,
                dataType = row.dataType,
                tabName = ExploreRankingText.rankTypeTitle(uiState.currentType)
            )
            ProviderHub.openQuotesDetail(
                requireContext(),
                StockBaseInfo(
                    row.name,
                    row.securityCode,
                    TextFormatUtils.parseIntOrZero(row.dataType)
                )
            )
        }

    /**
     * Given to the refresh controller. resume starts the base timer only when it is stopped, so
     * repeated resumes do not restart a running timer; stop delegates to the fragment's onFinish2.
     */
    private val refreshCallback =
        object : ExploreRankingRefreshController.TimerControls {
            override fun resume() {
                if (timer.isStopped()) {
                    timer.start()
                }
            }

            override fun stop() {
                this@ExploreRankingCardFragment.onFinish2()
            }
        }

    /**
     * Default-constructed until the first state is collected; updated before each render.
     */
    private var uiState: ExploreRankingUIState = ExploreRankingUIState()

    companion object {
        fun instance(): ExploreRankingCardFragment = ExploreRankingCardFragment()
    }

    override fun getContentLayoutRes(): Int = R.layout.explore_ranking_card_content

    /**
     * Order matters: the views and adapter are wired first, then collection starts, the refresh
     * controller is created and its monitor installed, and only then is the presenter asked to
     * refresh.
     */
    override fun onContentViewBound(view: ViewGroup, contentViewBinding: ViewBinding?) {
        marketTabs = view.findViewById(R.id.ranking_market_tabs)
        typeSelector = view.findViewById(R.id.ranking_type_selector)
        typeSelectorText = view.findViewById(R.id.rankingTypeSelectorText)
        typeSelectorArrow = view.findViewById(R.id.rankingTypeSelectorArrow)
        headerFirst = view.findViewById(R.id.ranking_header_first)
        headerSecond = view.findViewById(R.id.ranking_header_second)
        recyclerView =
            view.findViewById<RecyclerView>(R.id.ranking_recycler_view).also { recyclerView ->
                recyclerView.layoutManager = LinearLayoutManager(requireContext())
                recyclerView.adapter = rankingAdapter
                recyclerView.addItemDecoration(
                    DividerItemDecoration(0)
                )
            }

        // The empty icon is hidden and the view is given a 100dp minimum height; tapping retry
        // after a failure reloads through the presenter.
        loadingView =
            view.findViewById<LoadingStatusView>(R.id.ranking_loading_view).also { statusView ->
                statusView.findViewById<ImageView>(R.id.iv_empty)?.visibility = View.GONE
                statusView.setBackgroundColor(ResourceUtils.getColor(R.color.hs_foreground))
                statusView.minimumHeight = UiUtil.dipToPxInt(100)
                statusView.setOnLoadingFailedListener {
                    viewModel.presenter.reload()
                }
            }

        typeSelector?.onMultiClickWithDefaults {
            showTypeDropdown()
        }

        observeRankingState()
        // The terminal-state provider is true when the state is empty, or when there is an error
        // and no rows, which are the failed and empty branches of renderState.
        refreshController =
            ExploreRankingRefreshController(
                isLoadingProvider = { uiState.isLoading },
                isTerminalStateProvider = { uiState.isEmpty || (uiState.errorMessage != null && uiState.rows.isEmpty()) },
                onRefresh = { viewModel.presenter.reload() }
            )
        refreshController.installPermissionMonitor(
            lifecycleOwner = viewLifecycleOwner,
            timerControls = refreshCallback,
            isVisibleProvider = { isActive() }
        )

        viewModel.presenter.refresh()
    }

    /**
     * The popup is dismissed so it does not stay on screen once the view is gone; clearing it
     * makes the next showTypeDropdown build a new one.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        marketDropdownPopup?.dismiss()
        marketDropdownPopup = null
    }

    override fun timerDelayStart(): Boolean = true

    /**
     * A tick is skipped while the refresh controller reports the refresh as blocked; otherwise the
     * ranking reloads.
     */
    override fun onTimingTick() {
        if (refreshController.isRefreshBlocked()) {
            return
        }
        viewModel.presenter.reload()
    }

    override fun onPtrRefresh() {
        viewModel.presenter.reload()
    }

    /**
     * Tracks a "more" tab whose id joins the current market and type names, for example market HK
     * with type T gives "more_HK_T". It then opens the detail screen on that same market and type.
     */
    override fun onHeaderClicked() {
        DetailEventStatistics.trackRankingModuleTabClick(
            moduleName = getModuleBean()?.moduleName,
            moduleId = getModuleBean()?.moduleCode,
            market = ExploreRankingText.marketTitle(uiState.currentMarket),
            rankingType = uiState.currentType.name,
            tabId = "more_${uiState.currentMarket.name}_${uiState.currentType.name}",
            tabName = ExploreRankingText.rankTypeTitle(uiState.currentType),
            pageName = "首页"
        )
        ExploreRankingDetailFragment.start(
            context = requireContext(),
            initialMarket = uiState.currentMarket,
            initialType = uiState.currentType,
            moduleName = getModuleBean()?.moduleName,
            moduleCode = getModuleBean()?.moduleCode
        )
    }

    /**
     * The coroutine runs in the fragment's lifecycleScope, but repeatOnLifecycle on the view
     * lifecycle cancels collection when the view drops below STARTED and restarts it when the view
     * returns.
     */
    private fun observeRankingState() {
        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.presenter.uiState.collect { state ->
                    uiState = state
                    renderState(state)
                }
            }
        }
    }

    /**
     * Each state rebuilds the market tabs and the type label before filling the headers and rows.
     */
    private fun renderState(state: ExploreRankingUIState) {
        buildMarketTabs(state.currentMarket)
        typeSelectorText?.text = ExploreRankingText.rankTypeTitle(state.currentType)
        // NAME_CODE is left out because the stock cell already shows the name and code. For
        // example, fields [NAME_CODE, A, B, C] give the columns [A, B].
        val cardFields = state.cardFields.filterNot { it == ExploreRankFieldKey.NAME_CODE }.take(2)
        // If fewer than two value fields exist, the missing header is set to an empty string.
        headerFirst?.text = cardFields.getOrNull(0)?.let { ExploreRankingText.fieldTitle(it) }.orEmpty()
        headerSecond?.text = cardFields.getOrNull(1)?.let { ExploreRankingText.fieldTitle(it) }.orEmpty()
        // Rows are submitted even when a placeholder hides the list, so the list is already filled
        // when it becomes visible again.
        rankingAdapter.submit(state.rows.take(5), cardFields)

        // Branch order sets priority. A load or an error replaces the list only when there are no
        // rows. A reload with rows already shown falls through to else and keeps them visible.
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
                loadingView?.empty(toLocal(MR.strings.trade_app_6_19))
                recyclerView?.visibility = View.GONE
            }

            else -> {
                loadingView?.success()
                recyclerView?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The three tabs are removed and rebuilt on every render, always in the order HK, US, A, with
     * only the current market styled as selected.
     */
    private fun buildMarketTabs(currentMarket: ExploreRankMarket) {
        marketTabs?.removeAllViews()
        listOf(
            ExploreRankMarket.HK to ResourceUtils.getStringById(R.string.qt_market_tab_hk),
            ExploreRankMarket.US to ResourceUtils.getStringById(R.string.qt_market_tab_us),
            ExploreRankMarket.A to ResourceUtils.getStringById(R.string.qt_explore_ranking_a_share)
        ).forEach { (market, title) ->
            val tabView =
                TextView(requireContext()).apply {
                    text = title
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
                    gravity = android.view.Gravity.CENTER
                    includeFontPadding = false
                    setPadding(
                        UiUtil.dipToPxInt(10),
                        0,
                        UiUtil.dipToPxInt(10),
                        0
                    )
                    applyTabStyle(this, market == currentMarket)
                    // The click selects the market first, then tracks it with the type cached at
                    // click time. The tab id is the market name with a "market_" prefix, for
                    // example "market_US".
                    onMultiClickWithDefaults {
                        viewModel.presenter.selectMarket(market)
                        DetailEventStatistics.trackRankingModuleTabClick(
                            moduleName = getModuleBean()?.moduleName,
                            moduleId = getModuleBean()?.moduleCode,
                            market = ExploreRankingText.marketTitle(market),
                            rankingType = uiState.currentType.name,
                            tabId = "market_${market.name}",
                            tabName = title,
                            pageName = "首页"
                        )
                    }
                }
            // Each tab wraps its text width, is 28dp tall and has a 10dp end margin.
            marketTabs?.addView(
                tabView,
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, UiUtil.dipToPxInt(28)).apply {
                    marginEnd = UiUtil.dipToPxInt(10)
                }
            )
        }
    }

    /**
     * The selected style wins over night mode. Only the background changes with night mode; text
     * color and fake-bold weight depend on selection alone.
     */
    private fun applyTabStyle(
        view: TextView,
        selected: Boolean
    ) {
        val isNightMode = ThemeManager.getInstance().isNightMode()
        view.setTextColor(ResourceUtils.getColor(if (selected) R.color.hs_accent else R.color.hs_text_primary))
        view.setBackgroundResource(
            when {
                selected -> R.drawable.bg_rectangle_tab_r4_selected
                isNightMode -> R.drawable.bg_rectangle_tab_r4_night
                else -> R.drawable.bg_rectangle_tab_r4
            }
        )
        view.paint.isFakeBoldText = selected
    }

    /**
     * Does nothing when the selector view is missing or no ranking types are available.
     */
    private fun showTypeDropdown() {
        val anchor = typeSelector ?: return
        val rankTypes = uiState.availableTypes
        if (rankTypes.isEmpty()) return
        val labels = rankTypes.map { ExploreRankingText.rankTypeTitle(it) }
        // If the current type is not in the list, indexOf gives -1, which is raised to 0 so the
        // first entry is highlighted.
        val selectedIndex = rankTypes.indexOf(uiState.currentType).coerceAtLeast(0)
        val popup =
            marketDropdownPopup
                ?: PreMarketDropdownPopup(requireActivity()).also { marketDropdownPopup = it }
        // The popup passes a Boolean to updateTypeSelectorStyle so the selector's look follows it.
        // The pick callback indexes the rankTypes list captured when the dropdown was opened.
        popup.show(
            anchor = anchor,
            titles = labels,
            selectedIndex = selectedIndex,
            minWidthDp = 115,
            onStateChanged = ::updateTypeSelectorStyle
        ) { index ->
            val selectedType = rankTypes[index]
            viewModel.presenter.selectRankingType(selectedType)
            // The event uses the picked type rather than uiState, because the new state may not
            // have been collected yet.
            DetailEventStatistics.trackRankingModuleTabClick(
                moduleName = getModuleBean()?.moduleName,
                moduleId = getModuleBean()?.moduleCode,
                market = ExploreRankingText.marketTitle(uiState.currentMarket),
                rankingType = selectedType.name,
                tabId = "type_${selectedType.name}",
                tabName = ExploreRankingText.rankTypeTitle(selectedType),
                pageName = "首页"
            )
        }
    }

    /**
     * Matches applyTabStyle: a selected look overrides night mode for the background, and the text
     * color and arrow icon depend only on the selection.
     */
    private fun updateTypeSelectorStyle(isSelected: Boolean) {
        val isNightMode = ThemeManager.getInstance().isNightMode()
        typeSelector?.setBackgroundResource(
            when {
                isSelected -> R.drawable.bg_tab_second_style_selected
                isNightMode -> R.drawable.bg_tab_second_style_normal_night
                else -> R.drawable.bg_tab_second_style_normal
            }
        )
        typeSelectorText?.setTextColor(ResourceUtils.getColor(if (isSelected) R.color.hs_accent else R.color.hs_text_primary))
        typeSelectorArrow?.setImageResource(
            if (isSelected) {
                R.drawable.icon_option_tab_dropdown_selected
            } else {
                R.drawable.icon_option_tab_dropdown_normal
            }
        )
    }

    /**
     * Holds its own copy of the rows and the value fields. Each submit replaces both and redraws
     * every item, with no item diffing.
     */
    private class RankingCardAdapter(
        private val onItemClick: (ExploreRankItem) -> Unit
    ) : RecyclerView.Adapter<RankingCardViewHolder>() {
        private val rows = mutableListOf<ExploreRankItem>()
        private var valueFields: List<ExploreRankFieldKey> = emptyList()

        override fun getItemCount(): Int = rows.size

        @SuppressLint("NotifyDataSetChanged")
        fun submit(
            list: List<ExploreRankItem>,
            fields: List<ExploreRankFieldKey>
        ) {
            rows.clear()
            rows.addAll(list)
            valueFields = fields
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RankingCardViewHolder = RankingCardViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_explore_ranking_card, parent, false), onItemClick)

        override fun onBindViewHolder(
            holder: RankingCardViewHolder,
            position: Int
        ) {
            holder.bind(rows[position], valueFields)
        }
    }

    /**
     * Views are looked up on every bind rather than cached in the holder.
     */
    private class RankingCardViewHolder(
        itemView: View,
        private val onItemClick: (ExploreRankItem) -> Unit
    ) : RecyclerView.ViewHolder(itemView) {
        fun bind(
            item: ExploreRankItem,
            fields: List<ExploreRankFieldKey>
        ) {
            // A null isRealTime is passed as null, true as "1" and false as "0". The delay flag is
            // the negation of the real-time permission check.
            itemView.findViewById<StockBaseInfoView>(R.id.stock_base).setStockBaseInfo(
                stockName = item.name.valueOrPlaceholder(),
                stockCode = item.securityCode.valueOrPlaceholder(),
                dataType = TextFormatUtils.parseIntOrZero(item.dataType),
                isDelayTime = !KmpFunctionUtil.checkRealTimePermission(item.dataType, item.securityCode, item.isRealTime?.let { if (it) "1" else "0" })
            )

            // With fewer than two fields, a null field reaches ExploreRankingText.valueOf, and a
            // null or blank result is shown as "--".
            bindValueView(itemView.findViewById(R.id.ranking_first_value), item, fields.getOrNull(0))
            bindValueView(itemView.findViewById(R.id.ranking_second_value), item, fields.getOrNull(1))
            // The listener is set again on every bind, so a recycled view opens the row it now
            // shows.
            itemView.onMultiClickWithDefaults { onItemClick(item) }
        }

        private fun bindValueView(
            view: RiseFallTextView,
            item: ExploreRankItem,
            field: ExploreRankFieldKey?
        ) {
            view.text = ExploreRankingText.valueOf(item, field).valueOrPlaceholder()
            view.setTextColorByRefer(ExploreRankingText.colorRefer(item, field))
        }

        /**
         * Null, empty and whitespace-only strings all show as "--".
         */
        private fun String?.valueOrPlaceholder(): String = this?.takeIf { it.isNotBlank() } ?: "--"
    }
}
