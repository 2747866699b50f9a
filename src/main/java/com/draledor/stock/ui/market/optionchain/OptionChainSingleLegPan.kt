/*
 * Drives a bottom-sheet trade panel for one option contract, a preset multi-leg combination or a
 * custom strategy of at most two legs, showing greeks, profit and loss, watchlist and trade
 * actions, and an embedded analysis child fragment. Each entry point (addPanView, addComboPanView,
 * addCustomComboPanView) first calls resetCombo, then fills comboLegsRows, binds the two mirrored
 * trade bars and asks for the analysis view. In a combo mode every leg edit goes through
 * onComboChanged, which bumps the quote generation counter, refreshes the child and reposts 300 ms
 * debounced runnables for the analysis and the combo quote. Replies from the repository are
 * dropped when their captured request id no longer matches the current counter. Trade and
 * watchlist actions either describe a single contract or build a virtual combo code from leg
 * ratios.
 */
package com.draledor.stock.ui.market.optionchain

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import events.EventBusHelper as EventPoster
import app.log.Logger as AppLog
import hr.ResultCallback
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.formatAmount
import com.hs.kmp.baselib.utils.toLocal as replaceArgs
import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.quote.option.OptionCodeParser as OptionCodeUtil
import com.hs.kmp.biz.quote.option.OptionComboCodecUtil
import com.hs.kmp.biz.quote.option.OptionComboDisplayUtil
import com.hs.kmp.biz.quote.option.OptionComboLeg
import com.hs.kmp.biz.quote.option.OptionComboRatioReducer
import com.hs.kmp.biz.quote.option.OptionComboStrategy
import com.hs.kmp.biz.quote.option.bean.BaseLineListBean
import com.hs.kmp.biz.quote.option.bean.OptionChainItem
import com.hs.kmp.biz.quote.options.bean.Combination
import com.hs.kmp.biz.quote.options.bean.OptionCombChartLeg
import com.hs.kmp.biz.quote.options.bean.OptionCombProfitLossReq
import com.hs.kmp.biz.quote.options.bean.OptionCombinationLegParam
import com.hs.kmp.biz.quote.options.bean.OptionCombinationQuoteVo
import com.hs.kmp.biz.util.DataTypeUtil
import com.hs.kmp.biz.watchlist.bean.WatchlistOptionLeg
import com.hs.quotes.common.util.KmpQuotesPermissionUtil
import com.dordevo.common.utils.PreferenceStore as KvStore
import com.dordevo.common.utils.onMultiClick as onSingleClick
import com.dordevo.quotes.R
import com.dordevo.quotes.vm.QuoteDetailVM
import com.dordevo.stock.bean.WatchlistBean
import com.dordevo.stock.core.WatchList
import com.draledor.common.tools.ResourceUtils as ResUtil
import com.draledor.common.tools.ToastUtil
import com.draledor.common.tools.getDefault
import com.draledor.stock.ext.toDouble as toDoubleSafe
import com.draledor.stock.ext.toFloat as toFloatSafe
import com.draledor.stock.ext.toInt as toIntSafe
import com.draledor.controls.IndicatorDialog.IndicatorBuilder
import com.draledor.controls.IndicatorDialog.IndicatorPopup
import com.draledor.controls.dialog.DialogWidget
import com.draledor.fragment.BaseFragment
import com.draledor.fragment.HsFragment
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ext.dp
import com.draledor.stock.ext.dpToPx as dpFloat
import com.draledor.stock.ext.setVisible
import com.draledor.stock.tool.DrawableUtils2 as DrawableUtil
import com.draledor.stock.ui.market.PageContentBundles as MarketNavigator
import com.draledor.stock.ui.market.optionchain.combo.OptionComboChainRepository
import com.draledor.stock.ui.market.optionchain.combo.OptionComboLegAdapter
import com.draledor.stock.ui.market.optionchain.combo.OptionComboLegAssembler
import com.draledor.stock.ui.market.optionchain.combo.OptionComboLegRow
import com.draledor.stock.ui.market.optionchain.combo.OptionComboQuoteSnapshot
import com.draledor.stock.ui.market.optionchain.fragment.OptionChainPanParentFragment
import com.draledor.stock.ui.market.optionchain.ui.OptionChainGuideWindow
import com.draledor.stock.ui.market.optionchain.util.OptionChainEventTracking
import com.draledor.stock.ui.market.optionchain.util.OptionChainUtils
import com.draledor.stock.ui.market.widget.OptionChainPanBehavior
import com.draledor.stock.ui.userstocks.helper.StockAddToGroupDialog
import app.chart2.WatchlistHelper as GroupDialogHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.bus.event.BuyFlagHolder as PanDirectionEvent
import app.bus.event.IntHolder as PanQuantityEvent
import theme.ThemeUtils as QuoteColorSetting
import router.ProviderHub as StockRouter
import theme.ThemeManager
import handler.HandlerUtil as UiHandler
import app.binding8.OptionChainLegPanBinding as OptionChainPanBinding
import app.binding8.TradeNumEditBinding as TelleRaTradeBarBinding
import app.listener.DataTypeListener as WatchListObserver

@Instrumented
class OptionChainSingleLegPan : HsFragment() {
    companion object {
        /**
         * Tag under which showAnalysis adds the analysis child; getAnalysisFragment finds it by
         * the same tag.
         */
        private const val AnalysisFragmentTag = "analysis"
        /**
         * A getter, so the dp conversion runs on each read; updateGreekLayout uses it as the delta
         * column's start margin in combo layout.
         */
        private val defaultMargin: Int
            get() = 15.dp
    }

    /**
     * Set in onCreateView; refreshWatchButton checks isInitialized first because entry points can
     * run before the view exists.
     */
    private lateinit var binding: OptionChainPanBinding
    /**
     * Built in parseArgs from the arguments' name and code; its stockName is the fallback name for
     * a single-leg watch entry and the name of an added underlying stock leg, so reading it before
     * parseArgs throws.
     */
    private lateinit var stockBaseInfo: StockBaseInfo
    /**
     * Chain row from the latest add*PanView call; supplies codes, implied volatility, seed greeks
     * and the multiplier.
     */
    private var optionItem: OptionChainItem? = null

    /**
     * Direction flip for a preset combo; applyComboDirection inverts each leg's original flag when
     * true, and every entry point resets it to false.
     */
    private var isSell = false
    /**
     * Underlying code from the arguments; openLegDetail falls back to it when parentStockCode is
     * null.
     */
    private var stockCode: String? = null
    /**
     * Passed on as parentDatatype, decides whether a stock leg may be added, and becomes the data
     * type of an added stock leg.
     */
    private var dataType = 0
    private var parentStockCode: String? = null
    /**
     * Title for both trade bars; in custom mode bindComboTitles rebuilds it on every call.
     */
    private var comboName: String = ""
    /**
     * Preset mode flag; customStrategy marks the custom mode, and both false means single-contract
     * mode. Each entry point sets at most one of them after resetCombo clears both.
     */
    private var comboMode: Boolean = false
    /**
     * Null makes the next updateGreeks call apply the greek layout even if the mode matches the
     * layout's initial state.
     */
    private var lastComboState: Boolean? = null
    /**
     * Preset combo count, kept in 1..9999; each leg quantity is its base ratio times this value.
     */
    private var maxQuantity: Int = 1
    /**
     * Preset id from the entry point, or in custom mode the id mapped from the server reply; null
     * falls back to the custom strategy id when a code is built.
     */
    private var strategyId: Int? = null
    private var customStrategy: Boolean = false
    /**
     * Only set in custom mode when the reply's legs still equal the current rows; every leg change
     * clears it.
     */
    private var quoteSnapshot: OptionComboQuoteSnapshot? = null
    /**
     * Generation counter for combo quotes: incremented on each send, on each change and on reset,
     * so a reply whose captured id differs is dropped.
     */
    private var quoteRequestIdLong: Long = 0L
    /**
     * Confirmation dialog for a reduced custom trade; startComboTrade refuses to open a second one
     * while it shows, and onStop and resetCombo dismiss it.
     */
    private var dialog: DialogWidget? = null
    /**
     * Generation counter for strategy recognition replies, bumped on each request and on reset.
     */
    private var comboRequestId: Long = 0L
    /**
     * Assigned in initView by casting the sheet's behavior; updatePeekHeight checks isInitialized
     * because layout callbacks can reach it early.
     */
    lateinit var behavior: OptionChainPanBehavior
    var indicatorPopup: IndicatorPopup? = null
    /**
     * Run on a trade click before the trade screen is started.
     */
    private var dismissCallback: (() -> Unit)? = null
    private var comboLegAdapter: OptionComboLegAdapter? = null
    /**
     * Bottom edge of the max-profit value in pixels, from measureProfitRow; 0 means not measured
     * yet, and updatePeekHeight does nothing then.
     */
    var requestedPeekHeight = 0
    /**
     * Height of the content layout from measureProfitRow; updatePeekHeight turns it into the
     * half-expanded ratio.
     */
    var preferredHeight = 0
    /**
     * Last settled state among expanded, collapsed and half-expanded; closePan returns the sheet
     * to it.
     */
    private var sheetState = BottomSheetBehavior.STATE_HALF_EXPANDED
    /**
     * Rising color follows the theme's red-up setting; downColor below is always the other one of
     * the pair.
     */
    private val upColor = if (QuoteColorSetting.isRedUp()) ResUtil.getColor(R.color.hs_red)
    else ResUtil.getColor(R.color.hs_green)
    private val downColor = if (QuoteColorSetting.isRedUp()) ResUtil.getColor(R.color.hs_green)
    else ResUtil.getColor(R.color.hs_red)
    private val textPrimaryColor = ResUtil.getColor(R.color.hs_text_primary)
    val textSecondaryColor = ResUtil.getColor(R.color.hs_text_second)
    private val buyColor = ResUtil.getColor(R.color.option_combo_direction_buy)
    private val sellColor = ResUtil.getColor(R.color.option_combo_direction_sell)
    /**
     * Read once from preferences; showAnalysis clears and stores it the first time it creates the
     * child, so the guide window shows once.
     */
    private var firstDetailGuide = KvStore.getDefault().getBoolean("isFirstDetailGuide", true)

    /**
     * Combo greeks seeded from the chain row and overwritten by each accepted combo quote;
     * updateGreeks shows these fields instead of its arguments in most combo cases.
     */
    private var delta: String? = null
    private var theta: String? = null
    private var probability: String? = null
    /**
     * Raw strings from the last setProfitLoss call; updateProfitByQuantity scales them when the
     * single-contract quantity changes.
     */
    private var maxProfitText: String = ""
    private var maxLossText: String = ""
    /**
     * Passed as the source argument to the single-contract trade screen; setTradeSource replaces
     * it.
     */
    private var tradeSource = 12
    /**
     * Single-contract direction, true for buy; toggled by the buy_sell view and restored into the
     * bar color by resetCombo.
     */
    private var buyColorSet: Boolean = true
    // Set while both count inputs are rewritten so their watchers stay quiet
    private var isSyncingCount = false
    /**
     * Preset leg quantities at entry, at least 1 each; setComboCount multiplies them and
     * buildComboCode uses them as ratios.
     */
    private var baseRatios: List<Int> = emptyList()
    /**
     * Preset legs' original directions, so repeated isSell flips return to the same state instead
     * of compounding.
     */
    private var legBuyFlags: List<Boolean> = emptyList()
    /**
     * Leg rows shared with the adapter through setData and edited in place by the adapter
     * callbacks.
     */
    private var comboLegsRows: MutableList<OptionComboLegRow> = ArrayList()
    /**
     * Cap on custom legs; appendCustomLeg and addUnderlyingStockLeg refuse a third leg with a
     * toast.
     */
    private val maxLegs = 2
    /**
     * Contract multiplier from the chain row, 100 when missing; used to build rows and to reduce
     * ratios when a stock leg exists.
     */
    private var multipleValue: Int = 100
    /**
     * Entry 1 fills the analysis title placeholder in initView and resetPanViews.
     */
    private val titleList = listOf(*ResUtil.getStringArray2(R.array.option_chain_pan_title_list))

    private val quoteDetailVm by activityViewModels<QuoteDetailVM>()

    /**
     * Posting to the view runs the refresh on the main thread after layout; with no view the
     * update is skipped.
     */
    private val watchListListener = object : WatchListObserver {
        override fun onTypeChanged(changedType: Int) {
            view?.post {
                refreshWatchButton()
            }
        }
    }

    /**
     * Collapsed goes to half-expanded; otherwise a hidden floating bar means not fully expanded,
     * so expand; fully expanded drops back to half.
     */
    private val onStretchClick: (View) -> Unit = {
        if (sheetState == BottomSheetBehavior.STATE_COLLAPSED) {
            halfExpand()
        } else if (isPanCollapsed()) {
            expand()
        } else {
            halfExpand()
        }
    }

    /**
     * Initial peek height and the fallback for getSheetVisibleHeight before measuring.
     */
    val defaultPeekHeight = 200.dp

    /**
     * The flag flips before titles are rebound so the bars show the new direction;
     * applyComboDirection then rewrites the legs and triggers the refresh.
     */
    private val onDirectionClick: (View) -> Unit = {
        isSell = !isSell
        bindComboTitles()
        applyComboDirection()
    }

    /**
     * Reshows the analysis keeping the displayed result; the mode check matters because a reset
     * may happen between posting and running.
     */
    private val detailRefreshRunnable = Runnable {
        if (comboMode || customStrategy) {
            val item = optionItem
            if (item != null && view != null) {
                showAnalysis(item, true)
            }
        }
    }

    /**
     * Runs only in a combo mode, and in custom mode only with exactly two legs; the id is captured
     * before sending so handleComboQuote can detect newer requests.
     */
    private val quoteRequestRunnable = Runnable {
        if ((comboMode || customStrategy) && (!customStrategy || comboLegsRows.size == 2)) {
            val legParams = OptionComboLegAssembler.toLegParamsFromRows(comboLegsRows)
            if (legParams.isNotEmpty()) {
                quoteRequestIdLong += 1
                val requestId = quoteRequestIdLong
                OptionComboChainRepository.requestComboQuote(this, legParams) { quote ->
                    handleComboQuote(requestId, legParams, quote)
                }
            }
        }
    }

    /**
     * Applies a combo quote only if the panel is still in a combo mode, the id is the latest, a
     * custom strategy still has two legs and the quote is not null.
     */
    private fun handleComboQuote(
        requestId: Long,
        legParams: List<OptionCombinationLegParam>,
        quote: OptionCombinationQuoteVo?
    ) {
        if (!comboMode && !customStrategy) return
        // A newer request has been sent in the meantime
        if (requestId != quoteRequestIdLong) return
        if (customStrategy && comboLegsRows.size != 2) return
        if (quote == null) return
        val currentParams = OptionComboLegAssembler.toLegParamsFromRows(comboLegsRows)
        // The snapshot is kept only when the legs sent equal the legs now shown; a preset combo
        // never stores one.
        quoteSnapshot = if (customStrategy && legParams.size == comboLegsRows.size && legParams == currentParams) {
            OptionComboQuoteSnapshot(legParams, quote)
        } else {
            null
        }
        delta = quote.delta
        theta = quote.theta
        probability = quote.probability
        // The child gets an empty string when the quote has no probability.
        getAnalysisFragment()?.updateProbability(quote.probability ?: "")
        // The fields were just replaced, so in combo mode updateGreeks shows the quote's delta and
        // theta.
        updateGreeks(optionItem?.impliedVolatility, delta, theta)
    }

    /**
     * Opens the sheet fully; onSlide then reveals the floating bar.
     */
    fun expand() {
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Content is scrolled to the top first so the half-expanded sheet shows its header.
     */
    fun halfExpand() {
        binding.bottomSheet.scrollTo(binding.bottomSheet.scrollX, 0)
        behavior.setStateSafely(BottomSheetBehavior.STATE_HALF_EXPANDED)
    }

    /**
     * Called once from onCreateView; clearing lastComboState makes the next updateGreeks apply the
     * greek layout.
     */
    private fun initView() {
        lastComboState = null
        // Resize mode lets the window shrink for the keyboard while a quantity field is edited.
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        binding.panTitle.root.background = null
        binding.titleFloat.root.setBackgroundResource(R.drawable.qt_bg_option_strategy_pan)
        val bgDrawable = DrawableUtil.solidRoundRect(ResUtil.getColor(R.color.option_chain_pan_stretch_bg), 1.5f.dpFloat)
        binding.titleFloat.viewDrag.background = bgDrawable
        binding.panTitle.viewDrag.background = bgDrawable
        binding.panPlaMaxProfitValue.setTextColor(textPrimaryColor)
        binding.panPlaMinProfitValue.setTextColor(textPrimaryColor)

        // Trade click order: drop leg field focus, report, run the dismiss callback, then start a
        // one-contract trade or a combo trade.
        binding.tvTrade.onSingleClick {
            // Clears focus from any leg quantity field being edited in the list before the trade
            // starts.
            if (customStrategy) {
                (binding.comboLegList.findFocus() as? EditText)?.clearFocus()
            }
            val sourceInfo = OptionChainEventTracking.stockInfoFromBundle(arguments)
            val reportInfo = buildWatchStockInfo() ?: sourceInfo
            // Single-contract mode reports -1; combo modes report the strategy id or 0 when none
            // is known.
            val strategyType = if (!comboMode && !customStrategy) -1 else (strategyId ?: 0)
            OptionChainEventTracking.report(
                "Option_Combo_Info_Panel_Trade_Click",
                reportInfo,
                mapOf("Strategy_Type" to OptionChainEventTracking.strategyName(requireContext(), strategyType)),
                sourceInfo?.dataType ?: 0
            )
            dismissCallback?.invoke()
            // A custom strategy reduced to one leg trades that contract with the leg's own
            // quantity.
            val singleLeg = if (customStrategy) comboLegsRows.singleOrNull() else null
            if (singleLeg != null) {
                startSingleTrade(
                    singleLeg.securityCode,
                    singleLeg.dataType.toIntSafe(),
                    singleLeg.securityName.ifBlank { singleLeg.displayName },
                    singleLeg.quantity.toString()
                )
                return@onSingleClick
            }
            // In single mode the quantity is read from the visible bar: the sheet bar while the
            // floating bar is hidden, otherwise the floating bar.
            if (!comboMode && !customStrategy) {
                val quantityText = if (isPanCollapsed()) binding.panTitle.editNum.text
                else binding.titleFloat.editNum.text
                startSingleTrade(
                    optionItem?.securityCode,
                    optionItem?.dataType.toIntSafe(),
                    optionItem?.securityName,
                    quantityText.toString()
                )
                return@onSingleClick
            }
            // Remaining cases are preset combos and custom strategies with two legs.
            startComboTrade()
        }

        binding.tvWatchlist.onSingleClick {
            toggleWatchList()
        }
        binding.panShadow.setBackgroundResource(if (!ThemeManager.getInstance().isNightMode()) {
            R.drawable.option_combo_pan_top_shadow
        } else {
            R.drawable.option_combo_pan_top_shadow_night
        })
        binding.panTitle.buySell.setTextColor(buyColor)
        binding.titleFloat.buySell.setTextColor(buyColor)
        // The floating bar starts hidden; onSlide shows it only at full expansion.
        binding.titleFloat.root.elevation = 0f
        binding.titleFloat.root.setVisible(false)
        // The cast throws unless the sheet's layout behavior is an OptionChainPanBehavior.
        behavior = BottomSheetBehavior.from(binding.bottomSheet) as OptionChainPanBehavior
        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            // Offset 1 means fully expanded; reaching it copies the sheet bar into the floating
            // bar, and leaving it copies the floating bar back, so edits in either bar survive the
            // switch.
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                val isExpanded = slideOffset == 1f
                AppLog.debug("OptionChainTradePan", "onSlide: $bottomSheet - $slideOffset - $isExpanded")
                if (isExpanded) {
                    syncTradeBar(binding.panTitle.root, binding.titleFloat.root)
                } else if (binding.titleFloat.root.visibility == View.VISIBLE) {
                    syncTradeBar(binding.titleFloat.root, binding.panTitle.root)
                }
                binding.titleFloat.root.setVisible(isExpanded)
                binding.stretch.isSelected = isExpanded
                getAnalysisFragment()?.onFullScreenChanged(isExpanded)
            }

            // Dragging, settling and other states are ignored so only settled states are recorded.
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState != BottomSheetBehavior.STATE_EXPANDED &&
                    newState != BottomSheetBehavior.STATE_COLLAPSED &&
                    newState != BottomSheetBehavior.STATE_HALF_EXPANDED
                ) {
                    return
                }
                sheetState = newState
                // Content scroll is reset outside full expansion so the peek area starts at the
                // top.
                if (newState != BottomSheetBehavior.STATE_EXPANDED) {
                    binding.bottomSheet.scrollTo(0, 0)
                }
                quoteDetailVm.refreshRecycleViewPadding()
            }
        })

        // Collapsing clears the chain selection held by the view model.
        behavior.setOnCollapseCallback { quoteDetailVm.clearSelection() }

        // A touch down on the floating drag handle resets the content scroll, then every event is
        // forwarded to the sheet so the handle drags it.
        binding.titleFloat.viewDrag.setOnTouchListener { _, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                binding.bottomSheet.scrollTo(0, 0)
            }
            binding.bottomSheet.dispatchTouchEvent(event)
        }
        // Any relayout of the sheet recomputes peek and half-expanded ratio; updatePeekHeight
        // returns early when nothing changed, which avoids a layout loop.
        binding.bottomSheet.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            updatePeekHeight()
        }
        binding.stretch.onSingleClick {
            onStretchClick(it)
        }

        binding.panPlaTitle.text = String.format(getString(R.string.option_chain_pan_analysis), titleList[1])
        // Toggles the tab's selected state, shows a list popup of the title entries, and toggles
        // it back on dismiss.
        binding.panPlaTitle.setOnClickListener {
            val analysisTab = binding.panPlaTitle
            analysisTab.isSelected = !analysisTab.isSelected
            val builder = IndicatorBuilder(getActivity())
                .width(72.dp)
                .height(260.dp)
                .arrowDirection(0)
                .arrowSize(14)
                .gravity(689)
                .arrowRatio(0.0f)
                .dimAmount(0.7f)
                .layoutManager(LinearLayoutManager(activity))
            indicatorPopup = builder.adapter(
                PanAnalysisAdapter(binding, this, activity, titleList, R.layout.option_pan_pla_pop)
            ).create()
            indicatorPopup?.setOutsideDismiss(true)
            indicatorPopup?.setOnDismissListener {
                analysisTab.isSelected = !analysisTab.isSelected
            }
            // While not fully expanded the popup opens upward, shifted by four 45 dp rows plus the
            // tab height; otherwise it opens 3 dp below the tab.
            if (isPanCollapsed()) {
                indicatorPopup?.showAsDropDown(analysisTab, (-72).dp / 2, -(45.dp * 4 + analysisTab.height))
            } else {
                indicatorPopup?.showAsDropDown(analysisTab, (-72).dp / 2, 3.dp)
            }
        }

        // Runs last so behavior is assigned before the saved state is applied.
        initSheetState()
    }

    /**
     * Applies the default peek and the saved state, and syncs floating bar visibility and the
     * stretch arrow with it.
     */
    private fun initSheetState() {
        behavior.setPeekHeight(defaultPeekHeight)
        behavior.state = sheetState
        val isExpanded = sheetState == BottomSheetBehavior.STATE_EXPANDED
        binding.titleFloat.root.setVisible(isExpanded)
        binding.stretch.isSelected = isExpanded
    }

    /**
     * Peek is kept at least 2 px below the parent and the full height at least 1 px above the
     * peek. Example: parent 1000, peek 300, preferred 600 gives peek 300 and ratio 0.6; preferred
     * 200 is raised to 301, giving 0.301.
     */
    fun updatePeekHeight() {
        if (!::behavior.isInitialized) return
        val container = binding.bottomSheet.parent as? View ?: return
        val parentHeight = container.height
        if (parentHeight <= 2) return
        val peek = requestedPeekHeight
        if (peek <= 0) return
        val clampedPeek = peek.coerceIn(1, parentHeight - 2)
        val preferredFullHeight = preferredHeight.coerceIn(clampedPeek + 1, parentHeight - 1)
        val halfExpandedRatio = preferredFullHeight.toFloat() / parentHeight
        // Skipping equal values stops requestLayout from firing the layout listener again.
        if (behavior.peekHeight == clampedPeek && behavior.halfExpandedRatio == halfExpandedRatio) return
        behavior.setPeekHeight(clampedPeek)
        behavior.setHalfExpandedRatio(halfExpandedRatio)
        binding.bottomSheet.requestLayout()
    }

    /**
     * Height of the content layout, which measureProfitRow also stores as preferredHeight.
     */
    fun getInfoHeight(): Int {
        return binding.contentLayout.height
    }

    /**
     * Name comes from the underlying code, else the chain row's code, else empty, with the custom
     * strategy id and no ratio text.
     */
    private fun buildCustomComboName(): String {
        val base = parentStockCode ?: optionItem?.securityCode ?: ""
        return OptionComboDisplayUtil.buildDisplayNameWithoutRatio(base, OptionComboStrategy.Custom.strategyId)
    }

    private fun applyCustomComboName(comboName: String) {
        this.comboName = comboName
        bindComboTitles()
    }

    /**
     * Unlike the custom variant, this also resets the count to 1 and installs the count controls
     * before the titles are bound.
     */
    private fun applyPresetComboName(comboName: String) {
        this.comboName = comboName
        setupComboCount()
        bindComboTitles()
    }

    /**
     * Both bars get the same content so they match whichever is visible.
     */
    private fun bindSingleLegBars(item: OptionChainItem) {
        bindSingleLegBar(item, binding.panTitle.root, false)
        bindSingleLegBar(item, binding.titleFloat.root, true)
    }

    /**
     * Shows direction and count views, the contract name, and an arrow only when a name exists.
     */
    private fun bindSingleLegBar(item: OptionChainItem, rootView: View, isSelected: Boolean) {
        rootView.findViewById<View>(R.id.buy_sell).setVisible(true)
        rootView.findViewById<View>(R.id.buy_sell_num).setVisible(true)
        rootView.findViewById<TextView>(R.id.tv_title).text = item.securityName.getDefault()
        rootView.findViewById<View>(R.id.tv_title_arrow).setVisible(!item.securityName.isNullOrEmpty())
        rootView.findViewById<View>(R.id.view_click).onSingleClick(listener = onStretchClick)
        // Tapping the title asks the view model to act as if the chain row were clicked, filling
        // the call or put side of a new row; the pan is marked to survive the next invisible state
        // first.
        rootView.findViewById<View>(R.id.title_container).onSingleClick {
            val chainItem = optionItem
            if (chainItem != null && !chainItem.securityCode.isNullOrEmpty() && !chainItem.dataType.isNullOrEmpty()) {
                quoteDetailVm.preserveTradePanOnNextInvisible()
                val isCall = chainItem.isCall
                val bean = BaseLineListBean()
                if (chainItem.isCall) {
                    bean.call = chainItem
                } else {
                    bean.put = chainItem
                }
                quoteDetailVm.performItemClick(isCall, bean)
            }
        }
        bindQuantityInput(rootView)
        // Flips the single-contract direction. Example: buyColorSet true becomes false, the text
        // turns to sell with the sell color, an event carries false, and the other bar copies text
        // and color.
        rootView.findViewById<View>(R.id.buy_sell).onSingleClick { view ->
            val wasBuy = buyColorSet
            buyColorSet = !wasBuy
            val buySell = view as TextView
            buySell.text = getString(if (!wasBuy) R.string.qt_shareholder_buy else R.string.qt_shareholder_sell)
            buySell.setTextColor(if (buyColorSet) buyColor else sellColor)
            EventPoster.post(PanDirectionEvent(buyColorSet))
            syncBuySellText(buySell)
        }
    }

    /**
     * The watcher is stored as a tag under the reduce id so rebinding removes the previous one;
     * the combo watcher uses a different tag key, so both can be attached at once.
     */
    private fun bindQuantityInput(rootView: View) {
        val editNum = rootView.findViewById<EditText>(R.id.edit_num)
        (editNum.getTag(R.id.reduce) as? TextWatcher)?.let { editNum.removeTextChangedListener(it) }
        val watcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // In single mode a leading zero is stripped ("05" becomes "5", "0" becomes empty),
            // values above 9999 become "9999", and each setText re-enters this method before the
            // quantity is applied.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // In combo modes the count watcher installed by attachQuantityWatcher handles
                // input instead.
                if (comboMode || customStrategy) return
                s?.let {
                    if (s.isNotEmpty()) {
                        if (it.startsWith("0")) {
                            if (it.length > 1) {
                                editNum.setText(it.subSequence(1, it.length).toString())
                            } else {
                                editNum.setText("")
                            }
                            editNum.setSelection(editNum.text.length)
                        } else {
                            if (it.toIntSafe() > 9999) {
                                editNum.setText("9999")
                            }
                        }

                        onQuantityChanged(editNum, editNum.text.toIntSafe())
                    }
                }
            }
        }
        editNum.addTextChangedListener(watcher)
        editNum.setTag(R.id.reduce, watcher)

        // An empty field gets "1" on focus changes; setupComboCount replaces this listener in
        // preset mode.
        editNum.setOnFocusChangeListener { v, hasFocus ->
            fillDefaultQuantity(1, v, hasFocus)
        }

        val reduce = rootView.findViewById<View>(R.id.reduce)

        val add = rootView.findViewById<View>(R.id.add)

        // Button state reflects the field's current text when the bar is bound.
        updateQuantityButtons(editNum.text.toIntSafe())
        // Decrements only above 1; setText fires the watcher, and the explicit call after it also
        // runs at the lower bound so the mirror and event still update.
        reduce.setOnClickListener {
            var quantity = editNum.text.toString().toIntSafe()
            if (quantity > 1) {
                quantity -= 1
                editNum.setText(quantity.toString())
            }
            onQuantityChanged(editNum, quantity)
            updateQuantityButtons(quantity)
        }

        // Increments only below 9999; the rest matches the reduce handler.
        add.setOnClickListener {
            var quantity = editNum.text.toString().toIntSafe()
            if (quantity < 9999) {
                quantity += 1
                editNum.setText(quantity.toString())
            }
            onQuantityChanged(editNum, quantity)
            updateQuantityButtons(quantity)
        }
    }

    /**
     * Both bars share one quantity, so both button pairs follow the same value.
     */
    private fun updateQuantityButtons(num: Int) {
        val reduceA = binding.panTitle.reduce
        val addA = binding.panTitle.add
        setQuantityButtonsEnabled(addA, reduceA, num)

        val reduceB = binding.titleFloat.reduce
        val addB = binding.titleFloat.add
        setQuantityButtonsEnabled(addB, reduceB, num)
    }

    /**
     * Preset only. Example: base ratios [1, 2] with count 3 give legs [3, 6]; count 6000 gives
     * [6000, 9999] because each leg is capped. An unchanged count only rewrites the fields, for
     * instance after a rejected edit.
     */
    internal fun setComboCount(requestedCount: Int) {
        if (!comboMode) return
        val safeCount = requestedCount.coerceIn(1, 9999)
        if (safeCount == maxQuantity) {
            refreshComboCount()
            return
        }
        maxQuantity = safeCount
        refreshComboCount()
        comboLegsRows.forEachIndexed { index, leg ->
            val ratio = baseRatios.getOrElse(index) { 1 }
            leg.quantity = (ratio * maxQuantity).coerceAtMost(9999)
        }
        comboLegAdapter?.notifyDataSetChanged()
        onComboChanged()
    }

    /**
     * Plus works below 9999 and minus above 1.
     */
    private fun setQuantityButtonsEnabled(addView: View, reduceView: View, num: Int) {
        addView.isEnabled = num < 9999
        reduceView.isEnabled = num > 1
    }

    /**
     * Mirrors the other bar, broadcasts the number, then scales profit and loss.
     */
    private fun onQuantityChanged(editNumber: EditText, num: Int) {
        syncQuantityText(editNumber)
        EventPoster.post(PanQuantityEvent(num))
        updateProfitByQuantity(num)
    }

    private fun updateComboCountButtons(num: Int) {
        tradeBars().forEach {
            it.reduce.isEnabled = num > 1
            it.add.isEnabled = num < 9999
        }
    }

    /**
     * The flag keeps the count watchers from reacting to these writes; only fields whose text
     * differs are set, which avoids extra watcher calls.
     */
    private fun setComboCountText(value: String) {
        val old = isSyncingCount
        isSyncingCount = true
        try {
            for (bar in tradeBars()) {
                if (bar.editNum.text.toString() != value) {
                    bar.editNum.setText(value)
                }
            }
        } finally {
            isSyncingCount = old
        }
    }

    /**
     * Shows maxQuantity in both bars and applies the 1..9999 button rules.
     */
    private fun refreshComboCount() {
        setComboCountText(maxQuantity.toString())
        updateComboCountButtons(maxQuantity)
    }

    /**
     * Writes the default into an empty field and puts the cursor at its end.
     */
    private fun fillDefaultQuantity(defaultQuantity: Int, v: View, hasFocus: Boolean) {
        val editText = v as? EditText ?: return
        val text = editText.text
        if (text.isNullOrEmpty()) {
            editText.setText(defaultQuantity.toString())
            editText.setSelection(editText.text.length)
        }
    }

    /**
     * Picks the opposite bar by identity; the text comparison stops ping-pong, since setting the
     * target fires its own watcher, which calls back here.
     */
    private fun syncQuantityText(editText: EditText) {
        val target = if (binding.panTitle.editNum == editText) {
            binding.titleFloat.editNum
        } else {
            binding.panTitle.editNum
        }
        if (target.text.toString() != editText.text.toString()) {
            target.setText(editText.text.toString())
        }
    }

    /**
     * In preset mode both bars are redrawn from state. In single mode direction text, its color
     * and the count are copied from viewA to viewB, the color chosen by matching the buy string.
     */
    private fun syncTradeBar(viewA: View, viewB: View) {
        if (comboMode) {
            bindComboTitles()
            refreshComboCount()
            return
        }
        val buySellA = viewA.findViewById<TextView>(R.id.buy_sell)
        val buySellB = viewB.findViewById<TextView>(R.id.buy_sell)
        buySellB.text = buySellA.text
        val color = if (comboMode) {
            if (isSell) sellColor else buyColor
        } else {
            if (buySellB.text?.toString() == getString(R.string.qt_shareholder_buy)) buyColor else sellColor
        }
        buySellB.setTextColor(color)
        val editNumA = viewA.findViewById<TextView>(R.id.edit_num)
        val editNumB = viewB.findViewById<TextView>(R.id.edit_num)
        editNumB.text = editNumA.text
    }

    /**
     * Copies text and the full color state list to the other bar.
     */
    private fun syncBuySellText(textView: TextView) {
        val target = if (binding.panTitle.buySell == textView) {
            binding.titleFloat.buySell
        } else {
            binding.panTitle.buySell
        }
        target.text = textView.text
        target.setTextColor(textView.textColors)
    }

    /**
     * True whenever the floating bar is hidden, which includes the half-expanded state.
     */
    fun isPanCollapsed(): Boolean {
        return binding.titleFloat.root.visibility != View.VISIBLE
    }

    fun isCustomStrategy(): Boolean {
        return customStrategy
    }

    /**
     * Always false outside custom mode or for a blank code.
     */
    fun containsCustomLeg(securityCode: String?): Boolean {
        if (!customStrategy || securityCode.isNullOrBlank()) return false
        return comboLegsRows.any { it.securityCode == securityCode }
    }

    /**
     * Rejects outside custom mode, blank or duplicate codes, and a full list, toasting only for
     * the full list; after adding it refreshes adapter, add-button alpha, strategy recognition,
     * sheet height and selection.
     */
    fun appendCustomLeg(leg: Combination): Boolean {
        if (!customStrategy) return false
        val securityCode = leg.securityCode
        if (securityCode.isNullOrBlank()) return false
        if (comboLegsRows.any { it.securityCode == securityCode }) return false
        if (comboLegsRows.size >= maxLegs) {
            ToastUtil.showShortText(getString(R.string.options_app_2_18))
            return false
        }
        val row = OptionComboLegRow.from(leg, LegDisplayNameRef1(this), multipleValue)
        comboLegsRows.add(row)
        comboLegAdapter?.setData(comboLegsRows)
        updateAddStockAlpha()
        requestStrategy()
        measureProfitRow()
        onComboChanged()
        quoteDetailVm.refreshSelection()
        return true
    }

    /**
     * Returns true once the row is found, even when removeLeg then only clears the selection.
     */
    fun removeCustomLeg(securityCode: String): Boolean {
        if (!customStrategy || securityCode.isBlank()) return false
        val index = comboLegsRows.indexOfFirst { it.securityCode == securityCode }
        if (index < 0) return false
        val row = comboLegsRows[index]
        removeLeg(row)
        return true
    }

    /**
     * Joins the non-blank parts with spaces. Example: code "X", blank expiry, type "C", strike
     * "12.5" gives "X C 12.50"; all blank gives "--".
     */
    internal fun buildLegDisplayName(leg: Combination): String {
        val baseCode = (parentStockCode ?: optionItem?.securityCode ?: "").ifBlank { null }
        val expireDate = leg.expireDate?.ifBlank { null }
        val optionType = leg.optionType?.ifBlank { null }
        val strike = leg.strikePrice?.ifBlank { null }?.let { formatStrike(it) }
        return listOfNotNull(baseCode, expireDate, optionType, strike)
            .joinToString(" ")
            .ifBlank { "--" }
    }

    /**
     * Resets the count to 1, wires minus and plus to setComboCount (which clamps), attaches the
     * count watchers, and shows the count again once they are attached.
     */
    private fun setupComboCount() {
        maxQuantity = 1
        refreshComboCount()
        val onCountChanged: (Int) -> Unit = PresetGroupCountRef(this)
        val onMinus = View.OnClickListener { setComboCount(maxQuantity - 1) }
        val onPlus = View.OnClickListener { setComboCount(maxQuantity + 1) }
        tradeBars().forEach {
            it.reduce.setOnClickListener(onMinus)
            it.add.setOnClickListener(onPlus)
        }

        attachQuantityWatcher(binding.panTitle.editNum, onCountChanged)
        attachQuantityWatcher(binding.titleFloat.editNum, onCountChanged)
        refreshComboCount()
    }

    /**
     * The watcher is kept under the edit_num tag key so repeated setup replaces it instead of
     * stacking.
     */
    private fun attachQuantityWatcher(editText: EditText, onCountChanged: (Int) -> Unit) {
        val existing = editText.getTag(R.id.edit_num) as? TextWatcher
        if (existing != null) {
            editText.removeTextChangedListener(existing)
        }

        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Example: typing "007" sets "07", which re-enters and sets "7", which re-enters and
            // commits 7; above 9999 the text becomes "9999" and the nested call commits it.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!comboMode) return
                if (isSyncingCount) return
                if (s.isNullOrEmpty()) return
                if (s.startsWith("0")) {
                    if (s.length > 1) {
                        editText.setText(s.subSequence(1, s.length).toString())
                    } else {
                        editText.setText("")
                    }
                    editText.setSelection(editText.text.length)
                    return
                }
                if (s.toIntSafe() > 9999) {
                    editText.setText("9999")
                    editText.setSelection(editText.text.length)
                    return
                }

                onCountChanged(s.toIntSafe())
            }

            override fun afterTextChanged(s: Editable?) {
            }
        }

        editText.addTextChangedListener(watcher)
        editText.setTag(R.id.edit_num, watcher)
        // Leaving an empty field resets the preset count to 1; a field with text is left alone.
        editText.setOnFocusChangeListener { _, hasFocus ->
            if (comboMode && !hasFocus) {
                if (!editText.text.isNullOrEmpty()) return@setOnFocusChangeListener
                setComboCount(1)
            }
        }
    }

    /**
     * Removes the combo watchers, tags and focus listeners; addPanView rebinding the single bars
     * re-installs the single-contract focus handler.
     */
    private fun detachQuantityWatchers() {
        tradeBars().forEach {
            val editNum = it.editNum
            val existing = editNum.getTag(R.id.edit_num) as? TextWatcher
            if (existing != null) {
                editNum.removeTextChangedListener(existing)
            }
            editNum.setTag(R.id.edit_num, null)
            editNum.setOnFocusChangeListener(null)
        }
    }

    /**
     * Sheet bar first, then floating bar.
     */
    private fun tradeBars(): List<TelleRaTradeBarBinding> {
        return listOf(binding.panTitle, binding.titleFloat)
    }

    /**
     * Returns the sheet to its last settled state, hides and notifies the analysis child, then
     * clears combo state before resetting the bars.
     */
    fun closePan() {
        binding.bottomSheet.scrollTo(0, 0)
        behavior.setStateSafely(sheetState)
        getAnalysisFragment()?.let { fragment ->
            binding.flChartContent.setVisible(false)
            fragment.onVisibilityChanged(false)
        }
        resetCombo()
        resetPanViews()
        quoteDetailVm.onPanelClose()
    }

    /**
     * The dialog and snapshot are cleared every time; the rest runs only when a combo mode or
     * leftover rows exist.
     */
    private fun resetCombo() {
        dialog?.dismiss()
        quoteSnapshot = null
        if (!comboMode && !customStrategy && comboLegsRows.isEmpty()) return
        detachQuantityWatchers()
        comboMode = false
        customStrategy = false
        maxQuantity = 1
        isSell = false
        comboName = ""
        strategyId = null
        // Both counters move so replies already in flight are dropped.
        comboRequestId += 1

        delta = null
        theta = null
        probability = null
        quoteRequestIdLong += 1

        view?.removeCallbacks(quoteRequestRunnable)
        // A new list is assigned; the adapter is unset below so no view keeps showing old rows.
        comboLegsRows = ArrayList()
        baseRatios = emptyList()
        legBuyFlags = emptyList()
        multipleValue = 100
        binding.comboLegList.setVisible(false)
        binding.comboLegList.adapter = null
        binding.panTitle.comboAddStock.setVisible(false)
        binding.titleFloat.comboAddStock.setVisible(false)
        binding.tvWatchlist.setVisible(false)
        binding.panTitle.buySell.setTextColor(if (buyColorSet) buyColor else sellColor)
        view?.removeCallbacks(detailRefreshRunnable)
    }

    /**
     * In closePan this runs after resetCombo, so it takes the single branch and sets each bar to
     * count 1 and buy.
     */
    fun resetPanViews() {
        binding.panPlaTitle.text = String.format(getString(R.string.option_chain_pan_analysis), titleList[1])
        if (comboMode || customStrategy) {
            bindComboTitles()
        } else {
            resetTradeBar(binding.panTitle.root)
            resetTradeBar(binding.titleFloat.root)
        }
    }

    /**
     * Single-contract entry. If the view is not created yet, the analysis is posted to the handler
     * for later.
     */
    fun addPanView(item: OptionChainItem) {
        optionItem = item
        resetCombo()
        bindSingleLegBars(item)
        refreshWatchButton()
        updateGreeks(item.impliedVolatility, item.delta, item.theta)
        if (view != null) {
            showAnalysis(item)
        } else {
            UiHandler.post {
                showAnalysis(item)
            }
        }

        measureProfitRow()
    }

    /**
     * Custom entry. Duplicate codes are dropped keeping the first, stock-leg add buttons appear
     * only when the data type allows them, and the chain row's greeks are used only for exactly
     * two legs.
     */
    fun addCustomComboPanView(
        item: OptionChainItem,
        legs: List<Combination>,
        comboName: String
    ) {
        optionItem = item
        resetCombo()
        customStrategy = true
        isSell = false
        multipleValue = parseMultiple(item.multiple)
        val uniqueCombinations = legs.distinctBy { it.securityCode }
        comboLegsRows = uniqueCombinations.map {
            OptionComboLegRow.from(it, LegDisplayNameRef2(this), multipleValue)
        }.toMutableList()
        applyCustomComboName(comboName)
        bindCustomLegs(comboLegsRows)
        refreshWatchButton()
        val addRestricted = DataTypeUtil.isAddLegRestricted(dataType.toString())
        val canAddStock = !addRestricted
        binding.panTitle.comboAddStock.setVisible(canAddStock)
        binding.titleFloat.comboAddStock.setVisible(canAddStock)
        if (!addRestricted) {
            binding.panTitle.comboAddStock.onSingleClick { addUnderlyingStockLeg() }
            binding.titleFloat.comboAddStock.onSingleClick { addUnderlyingStockLeg() }
        }
        updateAddStockAlpha()
        // Greeks from the chain item only apply to a two-leg strategy
        if (comboLegsRows.size == 2) {
            delta = item.delta
            theta = item.theta
            probability = item.optionProbability
        } else {
            delta = null
            theta = null
            probability = null
        }
        updateGreeks(item.impliedVolatility, delta, theta)
        // Quote scheduling comes before the strategy request; with other than two legs it only
        // cancels pending quotes.
        scheduleComboQuote()
        requestStrategy()
        measureProfitRow()
        if (view != null) {
            // A new custom view never keeps the previous analysis result.
            showAnalysis(item, preserveDisplayedResult = false)
        } else {
            UiHandler.post {
                showAnalysis(item, preserveDisplayedResult = false)
            }
        }
    }

    /**
     * Preset entry. Leg rows are built with the chain multiplier and their quantities become the
     * base ratios.
     */
    fun addComboPanView(
        item: OptionChainItem,
        legs: List<Combination>,
        comboName: String,
        strategyId: Int,
    ) {
        // Computed before resetCombo clears the mode and id; true only when the same preset
        // strategy is opened again.
        val preserveDisplayedResult = comboMode &&
            this.strategyId == OptionComboStrategy.fromId(strategyId)?.strategyId
        optionItem = item
        resetCombo()
        comboMode = true
        isSell = false
        this.strategyId = OptionComboStrategy.fromId(strategyId)?.strategyId
        multipleValue = parseMultiple(item.multiple)
        comboLegsRows = legs.map {
            OptionComboLegRow.from(it, LegDisplayNameRef3(this), multipleValue)
        }.toMutableList()
        // A leg quantity of 0 or less counts as ratio 1, so [0, 2] becomes [1, 2].
        baseRatios = comboLegsRows.map { it.quantity.coerceAtLeast(1) }
        legBuyFlags = comboLegsRows.map { it.isBuy }
        applyPresetComboName(comboName)
        bindComboLegs(comboLegsRows)
        refreshWatchButton()
        delta = item.delta
        theta = item.theta
        probability = item.optionProbability
        updateGreeks(item.impliedVolatility, delta, theta)
        scheduleComboQuote()

        if (view != null) {
            showAnalysis(item, preserveDisplayedResult)
        } else {
            UiHandler.post {
                showAnalysis(item, preserveDisplayedResult)
            }
        }
        measureProfitRow()
    }

    /**
     * Adds the underlying as a stock leg; a full list or an existing underlying leg both show the
     * same toast.
     */
    private fun addUnderlyingStockLeg() {
        if (comboLegsRows.size >= maxLegs) {
            ToastUtil.showShortText(getString(R.string.options_app_2_18))
            return
        }
        val baseCode = parentStockCode ?: optionItem?.securityCode ?: ""
        if (baseCode.isBlank()) return
        if (comboLegsRows.any { it.securityCode == baseCode }) {
            ToastUtil.showShortText(getString(R.string.options_app_2_18))
            return
        }
        comboLegsRows.add(
            OptionComboLegRow.stockLeg(baseCode, dataType.toString(), stockBaseInfo.stockName ?: "", multipleValue)
        )
        comboLegAdapter?.setData(comboLegsRows)
        updateAddStockAlpha()
        requestStrategy()
        measureProfitRow()
        onComboChanged()
        quoteDetailVm.refreshSelection()
    }

    /**
     * If no option leg remains, the selection is cleared and the rest of the refresh is skipped.
     */
    private fun removeLeg(leg: OptionComboLegRow) {
        if (!comboLegsRows.remove(leg)) return
        val hasOptionLeg = comboLegsRows.any { !it.isUnderlyingLeg }
        if (!hasOptionLeg) {
            quoteDetailVm.clearSelection()
            return
        }
        comboLegAdapter?.setData(comboLegsRows)
        updateAddStockAlpha()
        requestStrategy()
        measureProfitRow()
        onComboChanged()
        quoteDetailVm.refreshSelection()
    }

    /**
     * The add button is dimmed to 0.3 at the leg cap; titles are rebound because the title arrow
     * depends on leg count.
     */
    private fun updateAddStockAlpha() {
        val enabledAlpha = if (comboLegsRows.size < maxLegs) 1f else 0.3f
        binding.panTitle.comboAddStock.alpha = enabledAlpha
        binding.titleFloat.comboAddStock.alpha = enabledAlpha
        bindComboTitles()
    }

    /**
     * Example: original flags [true, false] with isSell true give [false, true]; setting isSell
     * false restores [true, false].
     */
    private fun applyComboDirection() {
        comboLegsRows.forEachIndexed { index, leg ->
            val baseBuy = if (index in legBuyFlags.indices) legBuyFlags[index] else leg.isBuy
            val nextBuy = if (isSell) !baseBuy else baseBuy
            leg.isBuy = nextBuy
        }
        comboLegAdapter?.notifyDataSetChanged()
        onComboChanged()
    }

    /**
     * Waits for the next pre-draw so bottom and height reflect the new content before the peek is
     * recomputed.
     */
    private fun measureProfitRow() {
        val maxProfitValue = binding.panPlaMaxProfitValue
        maxProfitValue.doOnPreDraw {
            requestedPeekHeight = maxProfitValue.bottom
            preferredHeight = binding.contentLayout.height
            updatePeekHeight()
        }
    }

    /**
     * Redraws both bars for combo modes: the custom name is rebuilt each call, the arrow needs a
     * name and more than one leg, the title opens the combo detail, and only presets show a
     * clickable direction.
     */
    fun bindComboTitles() {
        if (customStrategy) {
            comboName = buildCustomComboName()
        }
        val showDirection = !customStrategy
        val actionText =
            if (isSell) R.string.qt_shareholder_sell else R.string.qt_shareholder_buy
        val actionColor = if (isSell) sellColor else buyColor
        tradeBars().forEach { bar ->
            bar.tvTitle.setVisible(true)
            bar.tvTitle.text = comboName
            val titleArrow = bar.root.findViewById<View>(R.id.tv_title_arrow)
            titleArrow.setVisible(comboName.length > 0 && comboLegsRows.size > 1)
            val titleContainer = bar.root.findViewById<View>(R.id.title_container)

            titleContainer.onSingleClick {
                openComboDetail()
            }
            bar.buySell.setVisible(showDirection)
            bar.buySellNum.setVisible(showDirection)
            if (!customStrategy) {
                bar.buySell.setText(actionText)
                bar.buySell.setTextColor(actionColor)
                bar.buySell.onSingleClick(listener = onDirectionClick)
            }
        }
    }

    /**
     * An existing child gets the new arguments merged in. It keeps its displayed result through
     * onShow only when asked to and the analysis mode is unchanged; otherwise it reloads via
     * onVisibilityChanged.
     */
    private fun showAnalysis(
        optionChainItem: OptionChainItem,
        preserveDisplayedResult: Boolean = false
    ) {
        AppLog.debug("FlexLineServer", "replacePanFragment")
        binding.flChartContent.setVisible(true)

        val args = buildAnalysisArgs(optionChainItem)

        val fragment = getAnalysisFragment()
        if (fragment != null) {
            val modeChanged = OptionAnalysisContext.fromBundle(fragment.arguments).mode !=
                OptionAnalysisContext.fromBundle(args).mode
            fragment.arguments?.putAll(args)
            if (preserveDisplayedResult && !modeChanged) {
                fragment.onShow()
            } else {
                fragment.onVisibilityChanged(true)
            }
            return
        }
        // The guide is posted so it is shown after this pass, and only on the first child creation
        // ever.
        if (firstDetailGuide) {
            firstDetailGuide = false
            KvStore.getDefault().putBoolean2("isFirstDetailGuide", firstDetailGuide)
            UiHandler.post {
                showGuide()
            }
        }

        // The child class comes from the provider by name and is built with the fragment factory
        // using this class's loader, or the system loader if that is null.
        val fragmentName = StockRouter.getPlaProvider().optionFragment().name
        val classLoader = OptionChainSingleLegPan::class.java.classLoader
            ?: ClassLoader.getSystemClassLoader()
        val newFragment = childFragmentManager.fragmentFactory
            .instantiate(classLoader, fragmentName) as BaseFragment

        newFragment.arguments = Bundle().apply {
            putAll(args)
        }

        replaceChildFragment(R.id.fl_chart_content, newFragment, AnalysisFragmentTag, false)
    }

    /**
     * Preset legs are shown read-only; bindCustomLegs below uses edit mode.
     */
    fun bindComboLegs(legs: List<OptionComboLegRow>) {
        ensureLegAdapter(legs)
        comboLegAdapter?.setEditMode(false)
        comboLegAdapter?.setData(legs)
        binding.comboLegList.setVisible(true)
    }

    private fun bindCustomLegs(legs: List<OptionComboLegRow>) {
        ensureLegAdapter(legs)
        comboLegAdapter?.setEditMode(true)
        comboLegAdapter?.setData(legs)
        binding.comboLegList.setVisible(true)
    }

    /**
     * The adapter is created once with all leg callbacks; later calls only rebind data. A new
     * layout manager is set each time, and the adapter is reattached only if the list holds
     * another one.
     */
    private fun ensureLegAdapter(legs: List<OptionComboLegRow>) {
        val recycler = binding.comboLegList
        recycler.layoutManager = LinearLayoutManager(context)
        if (comboLegAdapter == null) {
            comboLegAdapter = OptionComboLegAdapter(
                requireContext(),
                legs,
                OpenLegDetailRef(this),
                { row -> removeLeg(row) },
                { row -> toggleLegDirection(row) },
                { row, delta -> stepLegQuantity(row, delta) },
                { row, value -> onLegQuantityInput(row, value) },
                { row, beforeQuantity -> commitLegQuantity(row, beforeQuantity) }
            )
        }
        val currentAdapter = recycler.adapter
        if (currentAdapter !== comboLegAdapter) {
            recycler.adapter = comboLegAdapter
        }
    }

    /**
     * Flips one leg, then refreshes the list, the recognized strategy and the combo data.
     */
    private fun toggleLegDirection(leg: OptionComboLegRow) {
        leg.isBuy = !leg.isBuy
        comboLegAdapter?.notifyDataSetChanged()
        requestStrategy()
        onComboChanged()
    }

    /**
     * Steps by the lot size within the leg's bounds. Example: quantity 1, lot 1, step down with
     * minimum 1 gives 0, clamped back to 1, so nothing is requested.
     */
    private fun stepLegQuantity(leg: OptionComboLegRow, deltaSign: Int) {
        val step = leg.lotSize
        val newValue = (leg.quantity + deltaSign * step).coerceIn(leg.minQuantity, leg.maxQuantity)
        if (newValue == leg.quantity) return
        leg.quantity = newValue
        comboLegAdapter?.notifyDataSetChanged()
        requestStrategy()
        onComboChanged()
    }

    /**
     * Typing only stores a value clamped to 0..9999 and drops the snapshot; non-numbers are
     * ignored and no request is sent until commit.
     */
    private fun onLegQuantityInput(leg: OptionComboLegRow, input: String) {
        quoteSnapshot = null
        val intValue = input.trim().toIntOrNull() ?: return
        val clamped = intValue.coerceIn(0, 9999)
        leg.quantity = clamped
    }

    /**
     * On commit a stock leg is normalized to its lot size and an option leg clamped to 1..9999, so
     * a typed 0 becomes 1; requests follow only when the value differs from the one before
     * editing.
     */
    private fun commitLegQuantity(leg: OptionComboLegRow, beforeQuantity: Int) {
        val sanitized = if (leg.isUnderlyingLeg) {
            OptionComboLegRow.normalizeQuantity(leg.quantity, leg.lotSize)
        } else {
            leg.quantity.coerceIn(1, 9999)
        }
        leg.quantity = sanitized
        comboLegAdapter?.notifyDataSetChanged()

        if (sanitized == beforeQuantity) return
        requestStrategy()
        onComboChanged()
    }

    /**
     * The reply is applied only while still in custom mode and for the latest request; an unknown
     * server id leaves strategyId null.
     */
    private fun requestStrategy() {
        val legs = OptionComboLegAssembler.toLegParamsFromRows(comboLegsRows)
        comboRequestId += 1
        val requestId = comboRequestId
        OptionComboChainRepository.requestCombinationStrategy(this, legs) { serverId ->
            if (!customStrategy || requestId != comboRequestId) return@requestCombinationStrategy
            strategyId = OptionComboStrategy.fromId(serverId)?.strategyId
            refreshWatchButton()
        }
    }

    /**
     * Marks data stale, refreshes the child, debounces the analysis by 300 ms and schedules a
     * quote; without a view only the first steps run.
     */
    private fun onComboChanged() {
        val canRequestQuote = comboMode || customStrategy
        if (!canRequestQuote) return
        quoteSnapshot = null
        quoteRequestIdLong += 1
        getAnalysisFragment()?.onRefreshData()
        refreshWatchButton()
        val view = view ?: return
        view.removeCallbacks(detailRefreshRunnable)
        view.postDelayed(detailRefreshRunnable, 300L)
        scheduleComboQuote()
    }

    /**
     * A custom strategy without exactly two legs cancels pending quotes, and with one leg also
     * clears the greeks; otherwise one quote is sent after 300 ms of quiet.
     */
    fun scheduleComboQuote() {
        val canRequestQuote = comboMode || customStrategy
        if (!canRequestQuote) return
        if (customStrategy && comboLegsRows.size != 2) {
            view?.removeCallbacks(quoteRequestRunnable)
            if (comboLegsRows.size == 1) {
                delta = null
                theta = null
                probability = null
                updateGreeks(null, null, null)
            }
            return
        }

        val view = view ?: return
        view.removeCallbacks(quoteRequestRunnable)
        view.postDelayed(quoteRequestRunnable, 300L)
    }

    /**
     * Back to count 1 and buy direction.
     */
    private fun resetTradeBar(rootView: View) {
        rootView.findViewById<TextView>(R.id.edit_num).text = "1"
        rootView.findViewById<TextView>(R.id.buy_sell).apply {
            setTextColor(buyColor)
            setText(R.string.qt_shareholder_buy)
        }
    }

    /**
     * childFragmentManager throws when the fragment has no host; that case is logged and treated
     * as no child.
     */
    fun getAnalysisFragment(): OptionChainPanParentFragment? {
        return try {
            childFragmentManager.findFragmentByTag(AnalysisFragmentTag) as? OptionChainPanParentFragment
        } catch (exception: Exception) {
            val isAdded = isAdded
            HSKLog.e(
                "OptionChainSingleLegPan",
                "getChildFragment error: $exception, $isAdded"
            )
            null
        }
    }

    /**
     * Example: " 10 " gives 10; "0", "-5", "abc" or null give 100.
     */
    private fun parseMultiple(raw: String?): Int {
        val parsed = raw?.trim()?.toIntOrNull()
        return if (parsed != null && parsed > 0) parsed else 100
    }

    /**
     * Defaults are written first and then overwritten per mode. The single-leg branch applies only
     * to a one-leg custom strategy whose mode resolves to single.
     */
    private fun buildAnalysisArgs(optionChainItem: OptionChainItem): Bundle {
        val analysisMode = if (comboMode || customStrategy) {
            OptionAnalysisContext.strategyMode(comboLegsRows, customStrategy)
        } else {
            OptionAnalysisContext.Mode.SINGLE
        }
        val singleLeg = comboLegsRows
            .singleOrNull()
            ?.takeIf { customStrategy && analysisMode == OptionAnalysisContext.Mode.SINGLE }
        val baseCode = parentStockCode ?: optionChainItem.securityCode ?: ""
        return Bundle().apply {
            putBoolean("option_is_custom_strategy", customStrategy)
            putString("option_analysis_mode", analysisMode.name)
            putBoolean("option_single_leg_is_buy", singleLeg?.isBuy ?: true)
            putInt("option_single_leg_quantity", singleLeg?.quantity ?: 1)
            putString("ORIGINALCODE", "")
            putString("stock_code", "")
            putString("option_combo_profit_loss_legs", null)
            putString(
                "COMBOPROBABILITY",
                if (comboMode || customStrategy) probability else null
            )

            when {
                analysisMode == OptionAnalysisContext.Mode.INVALID -> {
                    putParcelable(
                        "stock_base_info",
                        StockBaseInfo().apply {
                            dataType = 20005
                        },
                    )
                }

                analysisMode == OptionAnalysisContext.Mode.COMBO -> {
                    // A blank virtual code downgrades the stored mode string to INVALID while the
                    // rest of the combo arguments are still written.
                    val virtualCode = buildComboVirtualCode(parentCode = baseCode) ?: ""
                    if (virtualCode.isBlank()) {
                        putString("option_analysis_mode", "INVALID")
                    }
                    putParcelable(
                        "stock_base_info",
                        StockBaseInfo().apply {
                            dataType = 20005
                            stockCode = virtualCode
                            stockName = optionChainItem.securityName
                            parentStockCode = baseCode
                            parentDatatype = this@OptionChainSingleLegPan.dataType
                        },
                    )
                    putString(
                        "stock_code",
                        comboLegsRows.joinToString(",") { leg -> leg.securityCode },
                    )
                    putString("ORIGINALCODE", virtualCode)
                    // Each leg is encoded with code, data type, quantity and B or S.
                    putString(
                        "option_combo_profit_loss_legs",
                        OptionCombProfitLossReq(
                            "MID",
                            comboLegsRows.map { leg ->
                                OptionCombChartLeg(
                                    leg.securityCode,
                                    leg.dataType,
                                    leg.quantity.toString(),
                                    if (leg.isBuy) "B" else "S",
                                )
                            },
                        ).legsFormValue(),
                    )
                    putString("sort_type", "MID")
                }

                singleLeg != null -> {
                    putParcelable(
                        "stock_base_info",
                        StockBaseInfo().apply {
                            dataType = singleLeg.dataType.toIntSafe()
                            stockCode = singleLeg.securityCode
                            stockName = singleLeg.securityName.ifBlank { singleLeg.displayName }
                            parentStockCode = baseCode
                            parentDatatype = this@OptionChainSingleLegPan.dataType
                        },
                    )
                    putString("sort_type", "MID")
                }

                else -> {
                    putParcelable(
                        "stock_base_info",
                        StockBaseInfo().apply {
                            dataType = optionChainItem.dataType.toIntSafe()
                            stockCode = optionChainItem.securityCode
                            stockName = optionChainItem.securityName
                            parentStockCode = this@OptionChainSingleLegPan.parentStockCode
                        },
                    )
                    putString("sort_type", "MID")
                }
            }
            // For a single custom leg the call flag comes from the option type parsed from its
            // code, "C" meaning call.
            putBoolean(
                "isCall",
                if (singleLeg != null) OptionCodeUtil.optionTypeOf(singleLeg.securityCode) == "C" else optionChainItem.isCall,
            )
        }
    }

    /**
     * A listed entry is removed, after a confirmation dialog for combo entries; an unlisted one is
     * reported, then added.
     */
    private fun toggleWatchList() {
        val stockBaseInfo = buildWatchStockInfo() ?: return
        if (WatchList.isStockInAnyGroup(stockBaseInfo.stockCode, stockBaseInfo.dataType)) {
            if (stockBaseInfo.dataType == 20005) {
                showRemoveComboDialog(stockBaseInfo)
                return
            }
            removeFromWatchList(stockBaseInfo)
            return
        }
        val context = requireContext()
        val sourceInfo = OptionChainEventTracking.stockInfoFromBundle(arguments)
        OptionChainEventTracking.comboAddClick(
            context,
            stockBaseInfo,
            R.string.qt_analytics_panel,
            sourceInfo?.dataType ?: 0
        )
        addToWatchList(stockBaseInfo)
    }

    /**
     * The dialog here is local and not kept in the dialog field, so onStop does not dismiss it.
     */
    private fun showRemoveComboDialog(stockBaseInfo: StockBaseInfo) {
        val dialog = DialogWidget(activity)
        dialog.addNoTitleView(MR.strings.options_app_2_46.toLocal(), true)
        dialog.setLeftButton(getString(R.string.cancel)) {
            dialog.dismiss()
        }
        dialog.setRightButton(getString(R.string.confirm)) {
            removeFromWatchList(stockBaseInfo)
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Failure shows the server message; success is ignored once the panel is no longer live.
     */
    private fun removeFromWatchList(stockBaseInfo: StockBaseInfo) {
        WatchList.deleteStock(
            stockBaseInfo.stockCode,
            stockBaseInfo.dataType,
            object : ResultCallback<Any> {
                override fun onFailed(code: String, msg: String) {
                    ToastUtil.showShortText(msg)
                }

                override fun onSuccess(t: Any?) {
                    if (!isLive) {
                        return
                    }
                    ToastUtil.showShortToast(R.string.deleteSuccess)
                    refreshWatchButton()
                }
            }
        )
    }

    /**
     * The button is hidden when no watch target can be built, otherwise it shows add or remove by
     * membership.
     */
    private fun refreshWatchButton() {
        if (!::binding.isInitialized) return
        val stockBaseInfo = buildWatchStockInfo()
        binding.tvWatchlist.setVisible(stockBaseInfo != null)
        if (stockBaseInfo == null) return
        val isAdd = !WatchList.isStockInAnyGroup(stockBaseInfo.stockCode, stockBaseInfo.dataType)
        binding.tvWatchlist.setCompoundDrawablesRelativeWithIntrinsicBounds(
            0,
            if (isAdd) R.drawable.icon_add_stock else R.drawable.icon_delete_stock,
            0,
            0,
        )
        binding.tvWatchlist.setText(if (isAdd) R.string.add_option else R.string.set_option)
    }

    /**
     * Three cases: a one-leg custom strategy uses that leg, single mode uses the chain row, and
     * everything else uses the virtual combo code. A blank code or a data type of 0 or less yields
     * null.
     */
    private fun buildWatchStockInfo(): StockBaseInfo? {
        if (customStrategy && comboLegsRows.size == 1) {
            val row = comboLegsRows.single()
            val legDataType = row.dataType.toIntSafe()
            if (row.securityCode.isBlank() || legDataType <= 0) return null
            return StockBaseInfo().apply {
                stockCode = row.securityCode
                stockName = row.securityName.ifBlank { row.displayName }
                dataType = legDataType
            }
        }
        if (!comboMode && !customStrategy) {
            val item = optionItem ?: return null
            val code = item.securityCode?.takeIf { it.isNotBlank() } ?: return null
            val itemDataType = item.dataType.toIntSafe()
            if (itemDataType <= 0) return null
            return StockBaseInfo().apply {
                stockCode = code
                stockName = item.securityName?.takeIf { it.isNotBlank() }
                    ?: this@OptionChainSingleLegPan.stockBaseInfo.stockName ?: ""
                dataType = itemDataType
            }
        }
        val virtualCode = buildComboCode() ?: return null
        return StockBaseInfo().apply {
            stockCode = virtualCode
            stockName = OptionComboDisplayUtil.buildDisplayNameForNative(virtualCode)
                .ifBlank { comboName }
            dataType = 20005
        }
    }

    /**
     * Custom strategies reduce the current quantities, passing the multiplier only when a stock
     * leg exists; presets use baseRatios, which must match the leg count.
     */
    private fun buildComboCode(): String? {
        val ratios = if (customStrategy) {
            val stockLegIndex = comboLegsRows.indexOfFirst { it.isUnderlyingLeg }
            val reduction = OptionComboRatioReducer.reduce(
                comboLegsRows.map { it.quantity },
                stockLegIndex,
                if (stockLegIndex >= 0) multipleValue else null,
            )
            reduction?.ratios
        } else {
            if (baseRatios.size != comboLegsRows.size) return null
            baseRatios
        } ?: return null
        return buildComboVirtualCode(ratios)
    }

    /**
     * Each leg becomes code, parent code, option flag (false for the underlying), buy or sell, its
     * ratio or else its quantity, and data type; a ratio list of another length returns null.
     */
    private fun buildComboVirtualCode(
        ratios: List<Int>? = null,
        parentCode: String = parentStockCode ?: optionItem?.securityCode ?: ""
    ): String? {
        if (ratios != null && ratios.size != comboLegsRows.size) return null
        val legs = comboLegsRows.mapIndexed { index, row ->
            OptionComboLeg(
                row.securityCode,
                parentCode,
                !row.isUnderlyingLeg,
                if (row.isBuy) "buy" else "sell",
                ratios?.get(index) ?: row.quantity,
                row.dataType.toIntSafe()
            )
        }
        val comboStrategyId = strategyId ?: OptionComboStrategy.Custom.strategyId
        return OptionComboCodecUtil.buildComboCodeFromLegs(parentCode, comboStrategyId, legs)
    }

    /**
     * Presets trade baseRatios times maxQuantity; other combos trade the reduced ratios times the
     * reduction factor. No trade starts while the confirmation dialog is showing or when reduction
     * fails.
     */
    private fun startComboTrade() {
        if (dialog?.isShowing == true) return
        val ratios: List<Int>
        val count: Int
        if (!comboMode) {
            val stockLegIndex = comboLegsRows.indexOfFirst { it.isUnderlyingLeg }
            val reduction = OptionComboRatioReducer.reduce(
                comboLegsRows.map { it.quantity },
                stockLegIndex,
                if (stockLegIndex >= 0) multipleValue else null,
            ) ?: return
            ratios = reduction.ratios
            count = reduction.factor
        } else {
            if (baseRatios.size != comboLegsRows.size) return
            ratios = baseRatios
            count = maxQuantity
        }
        val comboCode = buildComboVirtualCode(ratios) ?: return
        val direction = if (isSell) 2 else 1
        val startTrade = {
            quoteDetailVm.preserveTradePanOnNextInvisible()
            OptionChainUtils.startComboTradeFromTelleRa(activity, comboCode, direction, count)
        }
        // A reduced custom strategy is confirmed before trading
        if (customStrategy && count != 1) {
            val legText = comboLegsRows.joinToString("/") {
                (if (!it.isBuy) -it.quantity else it.quantity).toString()
            }
            val ratioText = ratios.mapIndexed { index, ratio ->
                if (!comboLegsRows[index].isBuy) -ratio else ratio
            }.joinToString("/")
            val message = MR.strings.options_app_2_89.replaceArgs(
                mapOf("a/b" to legText, "X/Y" to ratioText, "Z" to count.toString())
            )
            val widget = DialogWidget(activity)
            dialog = widget
            widget.addNoTitleView(message, true)
            widget.setLeftButton(getString(R.string.cancel)) {
                widget.dismiss()
            }
            widget.setRightButton(getString(R.string.confirm)) {
                widget.dismiss()
                startTrade()
            }
            widget.setOnDismissListener { dialog = null }
            widget.show()
            return
        }
        startTrade()
    }

    /**
     * Marks the pan to survive the trade screen, then opens it with the stored source.
     */
    private fun startSingleTrade(stockCode: String?, dataType: Int, stockName: String?, quantity: String) {
        quoteDetailVm.preserveTradePanOnNextInvisible()
        OptionChainUtils.startTradeFromTelleRa(activity, stockCode, dataType, stockName, quantity, from = tradeSource)
    }

    /**
     * Plain entries are added directly. Combo entries need at least two legs, each with code and
     * data type; otherwise the attempt is only logged.
     */
    private fun addToWatchList(stockBaseInfo: StockBaseInfo) {
        var comboEntity: WatchlistBean? = null
        val onComplete = object : ResultCallback<Any> {
            override fun onSuccess(t: Any?) {
                if (!isLive) {
                    AppLog.warn(
                        "OptionChainTradePan",
                        "skip group dialog because strategy panel is no longer live",
                    )
                    return
                }
                ToastUtil.showShortToast(R.string.addSuccess)
                refreshWatchButton()
                val optionEntity = comboEntity
                if (optionEntity != null) {
                    showOptionComboGroupDialog(optionEntity)
                    return
                }
                GroupDialogHelper.showAddToGroupDialog(
                    childFragmentManager,
                    stockBaseInfo.stockCode,
                    stockBaseInfo.dataType,
                    stockBaseInfo.stockName,
                )
            }

            override fun onFailed(code: String, msg: String) {
                ToastUtil.showShortText(msg)
            }
        }

        if (stockBaseInfo.dataType != 20005) {
            WatchList.addStock(
                stockBaseInfo.stockCode,
                stockBaseInfo.dataType,
                stockBaseInfo.stockName,
                onComplete,
                false,
            )
            return
        }
        val optionLegs = comboLegsRows.map { row ->
            WatchlistOptionLeg().apply {
                code = row.securityCode
                dataType = row.dataType
            }
        }.takeIf { legs ->
            legs.size >= 2 && legs.all { !it.code.isNullOrBlank() && !it.dataType.isNullOrBlank() }
        }
        if (optionLegs == null) {
            HSKLog.w(
                "OptionChainTradePan",
                "Skip adding option combo watchlist entry because option legs are incomplete",
            )
            return
        }
        // Assigned before the add call so the success callback can open the group dialog with the
        // full entry.
        comboEntity = WatchlistBean().apply {
            securityCode = stockBaseInfo.stockCode
            dataType = stockBaseInfo.dataType
            name = stockBaseInfo.stockName
            this.optionLegs = optionLegs
        }
        WatchList.addOptionComboStock(
            stockBaseInfo.stockCode,
            stockBaseInfo.dataType,
            stockBaseInfo.stockName,
            optionLegs.toMutableList(),
            onComplete,
            false,
        )
    }

    /**
     * Skipped when detached or after the child manager saved state, since showing a dialog
     * fragment then would throw.
     */
    private fun showOptionComboGroupDialog(optionEntity: WatchlistBean) {
        if (!isAdded) {
            AppLog.warn(
                "OptionChainTradePan",
                "skip group dialog because strategy panel is detached",
            )
            return
        }
        val childManager = childFragmentManager
        if (childManager.isStateSaved) {
            AppLog.warn(
                "OptionChainTradePan",
                "skip group dialog because child FragmentManager state is saved",
            )
            return
        }
        try {
            val groupDialog = StockAddToGroupDialog(false, false, null)
            groupDialog.setStock(optionEntity)
            groupDialog.show(childManager, "optionDialog")
        } catch (exception: Exception) {
            HSKLog.e("OptionChainTradePan", "Show option combo group dialog failed: $exception")
        }
    }

    /**
     * Opens the detail page of the virtual combo code; nothing happens if no code can be built.
     */
    private fun openComboDetail() {
        val comboCode = buildComboCode() ?: return
        val stockBaseInfo = StockBaseInfo().apply {
            stockCode = comboCode
            stockName = comboName
            dataType = 20005
            parentStockCode = this@OptionChainSingleLegPan.parentStockCode ?: optionItem?.securityCode
            parentDatatype = this@OptionChainSingleLegPan.dataType
        }
        val bundle = MarketNavigator.toBundle(MarketNavigator.getMapFromActivity(requireActivity()))
        bundle?.putBoolean("stock_base_finish", false)
        quoteDetailVm.preserveTradePanOnNextInvisible()
        StockRouter.openStock(requireContext(), stockBaseInfo, bundle)
    }

    /**
     * A non-stock leg with a blank data type is opened as 20003. When the leg is the underlying,
     * the name is read in a coroutine bound to the view lifecycle, and isAdded is checked before
     * navigating.
     */
    internal fun openLegDetail(leg: OptionComboLegRow) {
        if (leg.securityCode.isBlank()) return
        val legDataType = if (leg.dataType.isBlank() && !leg.isUnderlyingLeg) {
            20003
        } else {
            leg.dataType.toIntSafe()
        }
        val fallbackName = leg.securityName.ifBlank { leg.displayName }
        val underlyingCode = parentStockCode ?: stockCode
        if (leg.isUnderlyingLeg && leg.securityCode == underlyingCode) {
            viewLifecycleOwner.lifecycleScope.launch {
                val localUnderlyingName = withContext(Dispatchers.IO) {
                    leg.securityName
                }
                if (!isAdded) return@launch
                openStockDetail(leg, legDataType, localUnderlyingName.ifBlank { fallbackName })
            }
            return
        }
        openStockDetail(leg, legDataType, fallbackName)
    }

    /**
     * Type 20003 also starts a prefetch for the contract before the page opens.
     */
    private fun openStockDetail(leg: OptionComboLegRow, legDataType: Int, detailName: String) {
        val stockBaseInfo = StockBaseInfo().apply {
            stockCode = leg.securityCode
            stockName = detailName
            dataType = legDataType
        }
        if (legDataType == 20003) {
            KmpQuotesPermissionUtil.prefetchOptionPreTradeableAsync(leg.securityCode)
        }
        val bundle = MarketNavigator.toBundle(MarketNavigator.getMapFromActivity(requireActivity()))
        bundle?.putBoolean("stock_base_finish", false)
        quoteDetailVm.preserveTradePanOnNextInvisible()
        StockRouter.openStock(requireContext(), stockBaseInfo, bundle)
    }

    /**
     * "12.5" gives "12.50", "0" gives "0.00", and text that does not parse is returned unchanged.
     */
    private fun formatStrike(strikePrice: String): String {
        val value = strikePrice.toDoubleSafe()
        if (value == 0.0 && strikePrice.trim().toDoubleOrNull() == null) return strikePrice
        return String.format("%.2f", value)
    }

    /**
     * Collapsed with a measured peek returns the peek; otherwise the preferred or default height,
     * capped 1 px below the parent when the parent is taller than 1 px.
     */
    fun getSheetVisibleHeight(): Int {
        if (sheetState == BottomSheetBehavior.STATE_COLLAPSED && requestedPeekHeight > 0) {
            return behavior.peekHeight
        }
        val target = if (preferredHeight > 0) preferredHeight else defaultPeekHeight
        val parentHeight = (binding.bottomSheet.parent as? View)?.height ?: 0
        return if (parentHeight > 1) minOf(target, parentHeight - 1) else target
    }

    fun setBalance(balance: String?) {
        binding.panPlaExpBalanceValue.text = balance.getDefault()
    }

    /**
     * Implied volatility is hidden in combo modes and gets a "%" suffix when present. Combo modes
     * show the stored greeks, except a one-leg custom strategy, which shows the values passed in.
     */
    fun updateGreeks(iv: String?, delta: String?, theta: String?) {
        val panBinding = binding
        val inCombo = comboMode || customStrategy
        panBinding.groupPanImpliedVolatility.setVisible(!inCombo)
        if (lastComboState != inCombo) {
            lastComboState = inCombo
            updateGreekLayout(inCombo)
        }
        panBinding.panImpliedVolatilityValue.text = if (iv?.isNotEmpty() == true) "${iv}%" else iv.getDefault()
        val useServerGreeks = inCombo && (!customStrategy || comboLegsRows.size != 1)
        val displayDelta = if (useServerGreeks) this.delta else delta
        val displayTheta = if (useServerGreeks) this.theta else theta
        panBinding.panDeltaValue.text = displayDelta.getDefault()
        panBinding.panThetaValue.text = displayTheta.getDefault()
    }

    /**
     * Combo layout moves delta to the parent start with the default margin and theta to the
     * balance column; single layout restores the original anchors.
     */
    private fun updateGreekLayout(isCombo: Boolean) {
        val panBinding = binding
        val deltaViews = listOf(panBinding.panDelta, panBinding.panDeltaValue)
        val thetaViews = listOf(panBinding.panTheta, panBinding.panThetaValue)
        deltaViews.forEach { view ->
            val layoutParams = view.layoutParams as ConstraintLayout.LayoutParams
            if (isCombo) {
                layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                layoutParams.marginStart = defaultMargin
            } else {
                layoutParams.startToStart = R.id.pan_pla_exp_balance
                layoutParams.marginStart = 0
            }
            view.layoutParams = layoutParams
        }

        thetaViews.forEach { view ->
            val layoutParams = view.layoutParams as ConstraintLayout.LayoutParams
            if (isCombo) {
                layoutParams.startToStart = R.id.pan_pla_exp_balance
                layoutParams.endToEnd = ConstraintLayout.LayoutParams.UNSET
            } else {
                layoutParams.startToStart = ConstraintLayout.LayoutParams.UNSET
                layoutParams.endToEnd = R.id.pan_pla_min_profit
            }
            view.layoutParams = layoutParams
        }
    }

    /**
     * Scales the stored extremes by quantity; a value that reads as 0 leaves its view unchanged.
     * Example: max profit "1.5" with quantity 3 shows 4.5 formatted.
     */
    fun updateProfitByQuantity(num: Int) {
        val panBinding = binding
        val maxProfit = maxProfitText.toFloatSafe()
        if (maxProfit != 0f) {
            setProfitText(
                panBinding.panPlaMaxProfitValue,
                (maxProfit * num).toString().formatAmount().getDefault()
            )
        }
        val maxLoss = maxLossText.toFloatSafe()
        if (maxLoss == 0f) return
        setProfitText(
            panBinding.panPlaMinProfitValue,
            (maxLoss * num).toString().formatAmount().getDefault()
        )
    }

    /**
     * Combo modes use a quantity of 1; single mode uses the sheet bar's count. A "--" or the
     * unlimited text is shown as is, the unlimited text in the rising color for profit and the
     * falling color for loss.
     */
    fun setProfitLoss(maxProfit: String?, maxLoss: String?) {
        maxProfitText = maxProfit.getDefault()
        maxLossText = maxLoss.getDefault()
        val panBinding = binding
        val quantity = if (comboMode || customStrategy) {
            1
        } else {
            panBinding.panTitle.editNum.text.toIntSafe()
        }
        if (isNumericResult(maxProfitText)) {
            setProfitText(
                panBinding.panPlaMaxProfitValue,
                (maxProfit.toDoubleSafe() * quantity).toString().formatAmount().getDefault()
            )
        } else {
            panBinding.panPlaMaxProfitValue.setTextColor(
                if (isUnlimited(maxProfitText)) upColor else textPrimaryColor
            )
            panBinding.panPlaMaxProfitValue.text = maxProfitText
        }
        if (isNumericResult(maxLossText)) {
            setProfitText(
                panBinding.panPlaMinProfitValue,
                (maxLoss.toDoubleSafe() * quantity).toString().formatAmount().getDefault()
            )
        } else {
            panBinding.panPlaMinProfitValue.setTextColor(
                if (isUnlimited(maxLossText)) downColor else textPrimaryColor
            )
            panBinding.panPlaMinProfitValue.text = maxLossText
        }
    }

    fun setProfitLossAndBalance(maxProfit: String?, maxLoss: String?, balance: String?) {
        setProfitLoss(maxProfit, maxLoss)
        setBalance(balance)
    }

    /**
     * Either signed zero is shown as "0.00" in the primary color; other results are colored by
     * sign.
     */
    private fun setProfitText(textView: TextView, result: String) {
        if (result == "0.00" || result == "-0.00") {
            textView.setTextColor(textPrimaryColor)
            textView.text = "0.00"
        } else {
            textView.setTextColor(profitColor(result))
            textView.text = result
        }
    }

    /**
     * Text that does not parse as a number keeps the primary color.
     */
    private fun profitColor(result: String): Int {
        val value = result.toDoubleOrNull()
        return when {
            value != null && value > 0 -> upColor
            value != null && value < 0 -> downColor
            else -> textPrimaryColor
        }
    }

    private fun isNumericResult(strPrice: String): Boolean {
        return strPrice != "--" && !isUnlimited(strPrice)
    }

    /**
     * Compared with the localized unlimited string, so it only matches the current language.
     */
    private fun isUnlimited(strPrice: String): Boolean {
        return ResUtil.getString(R.string.trade_app_4_41) == strPrice
    }

    fun getParentStockCode(): String? {
        return parentStockCode
    }

    fun setStockCode(stockCode: String?) {
        this.stockCode = stockCode
    }

    fun getOptionItem(): OptionChainItem? {
        return optionItem
    }

    /**
     * The binding must exist before initView, which reads every view from it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = OptionChainPanBinding.inflate(inflater, container, false)
        initView()
        return binding.root
    }

    /**
     * Registration in onStart and removal in onStop keep watchlist callbacks to the visible
     * period.
     */
    override fun onStart() {
        super.onStart()

        WatchList.register(watchListListener)
        refreshWatchButton()
    }

    override fun onStop() {
        dialog?.dismiss()
        WatchList.unRegister(watchListListener)
        super.onStop()
    }

    /**
     * The base info uses data type 20005 with the argument name and code.
     */
    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        stockCode = args.getString("stock_code", "")
        dataType = args.getInt("data_type")
        stockBaseInfo = StockBaseInfo(args.getString("stock_name"), stockCode, 20005)
        return super.parseArgs(context, args)
    }

    fun setOnTradeClickListener(function: (() -> Unit)?) {
        dismissCallback = function
    }

    /**
     * Anchored above the sheet bar's title by its measured height plus 25 dp.
     */
    private fun showGuide() {
        val context = context ?: return
        val window = OptionChainGuideWindow.create(context, R.string.trade_app_4_34, true)
        val title = binding.panTitle.tvTitle
        window.showAsDropDown(title, 0, -(binding.panTitle.tvTitle.measuredHeight + 25.dp), 8388691)
    }

    /**
     * Forwards the flag to the sheet view.
     */
    fun setInterceptScroll(interceptScroll: Boolean) {
        binding.bottomSheet.setInterceptScroll(interceptScroll)
    }

    fun setDataType(y: Int) {
        this.dataType = y
    }

    fun setTradeSource(source: Int) {
        tradeSource = source
    }

    fun setParentStockCode(code: String?) {
        parentStockCode = code
    }
}
