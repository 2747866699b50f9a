/*
 * Runs a bottom-sheet panel for one option strategy that shows buy/sell, call/put, strike and
 * expiry, and lets the user change strike, spread or expiry through wheel dialogs. Data comes in
 * from the host: setCombineStockPriceAndExpireDate fills the wheel lists and selected indices, and
 * setCombineOptionInfo supplies the strategy, side and expiry text before calling updateUi. Wheel
 * picks update the local indices and then ask the parent OptionChainFragment, through
 * requestCombineOptions, requestBaseLineList or requestExpireList, to load new data. The panel
 * also toggles the strategy code in the watch list and opens the quote and trade pages.
 * stockBaseInfo is lateinit and initView reads it through updateAddButton, so parseArgs must run
 * before the view is created.
 */
package com.draledor.stock.ui.market.optionchain

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.FragmentTransaction

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.hs.kmp.biz.quote.option.bean.BaseLineListBean
import com.hs.kmp.biz.quote.option.bean.OptionChainItem
import com.dordevo.common.utils.onMultiClick
import com.dordevo.common.utils.onThrottledClick
import com.dordevo.option.OptionStrategyUtil
import com.dordevo.quotes.R
import com.dordevo.stock.core.WatchList
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.ColorUtils2
import com.draledor.common.tools.ToastUtil
import com.draledor.common.tools.toResStr
import com.draledor.controls.dialog.DialogWidget
import com.draledor.fragment.HsFragment
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ext.dpToPx
import com.draledor.stock.ext.setVisible
import com.draledor.stock.tool.DrawableUtils2
import com.draledor.stock.ui.market.optionchain.bean.WheelDataBean
import com.draledor.stock.ui.market.optionchain.dialog.OptionChainWheelDialog
import com.draledor.stock.ui.market.optionchain.strategy.OptionChainStrategy
import com.draledor.stock.ui.market.optionchain.util.OptionChainEventTracking

import app.binding8.OptionChainTradeBinding
import app.chart2.WatchlistHelper
import app.log.Logger
import request.ResultCallback
import callback.ListCallback
import handler.HandlerUtil
import router.ProviderHub
import theme.ThemeUtils

import org.greenrobot.eventbus.EventBus

/**
 * Every upward call first checks that parentFragment is an OptionChainFragment. Under any other
 * host, picks only change local state and labels.
 */
class OptionChainTradePan : HsFragment() {
    /**
     * Set only in parseArgs from "stock_code", and "" when that key is missing. It is sent as a
     * string in every tracking event.
     */
    var stockCode: String? = null
        private set
    /**
     * Read from "data_type" in parseArgs, and 0 when that key is missing. Tracking calls send it
     * as text.
     */
    var dataType: Int = 0
        private set
    /**
     * Assigned in initView. collapse, expand and the drag-area listener use it without a check, so
     * they need the view to exist first.
     */
    private lateinit var behavior: BottomSheetBehavior<*>
    /**
     * updateUi checks whether this is initialized, but setCombineOptionInfo, closePanel and
     * collapse read it directly. Those methods need onCreateView to have run.
     */
    private lateinit var binding: OptionChainTradeBinding // 直接持有 Binding
    /**
     * Built in parseArgs from the "stock_name" argument, stockCode and the literal type 20005. The
     * watch-list, quote and trade actions all read their code, name and type from here.
     */
    private lateinit var stockBaseInfo: StockBaseInfo
    /**
     * Red or green is chosen once, when the fragment is constructed, based on
     * ThemeUtils.isRedUp(). A later theme switch does not change these values; fallColor is the
     * opposite pick.
     */
    private val riseColor: Int =
        if (ThemeUtils.isRedUp()) ResourceUtils.getColor(R.color.hs_red) else ResourceUtils.getColor(R.color.hs_green)
    private val fallColor: Int =
        if (ThemeUtils.isRedUp()) ResourceUtils.getColor(R.color.hs_green) else ResourceUtils.getColor(R.color.hs_red)
    private val secondaryTextColor: Int = ResourceUtils.getColor(R.color.hs_text_second)
    /**
     * Flipped by the viewBuySell click. updateUi reads it to choose the label and color, so a
     * later updateUi call keeps the chosen mode.
     */
    private var isBuyMode = true
    /**
     * Resolved once at construction. updateUi uses these two labels, while the toggle click looks
     * the strings up again.
     */
    private val buyLabel =
        ResourceUtils.getStringById(R.string.qt_shareholder_buy)
    private val sellLabel =
        ResourceUtils.getStringById(R.string.qt_shareholder_sell)
    /**
     * Set only when setCombineStockPriceAndExpireDate receives non-empty data. In calendar mode
     * the spread wheel sits in the date dialog. Otherwise it sits in the strike dialog.
     */
    private var isCalendarMode = false
    /**
     * All three lists stay null until setCombineStockPriceAndExpireDate runs. Empty input resets
     * the expiry and price lists to null but keeps the spread list.
     */
    private var spreadWheelData: MutableList<WheelDataBean>? = null
    private var expireWheelData: MutableList<WheelDataBean>? = null
    private var priceWheelData: MutableList<WheelDataBean>? = null
    /**
     * Index into spreadWheelData. It becomes 0 when no spread text matches the requested interval,
     * and it is updated by two-wheel strike picks.
     */
    private var spreadIndex = 0
    /**
     * Starts at -1, then takes bindBaseLineList's result or the position of a picked strike.
     */
    private var selectedStrikeIndex = -1
    /**
     * Starts at -1 and changes only when selectedDate is found in the date list. If the date is
     * absent, the old value is kept, and it may then be out of range for the new list.
     */
    private var selectedExpireIndex = -1
    /**
     * pickChainItem reads index 0 or 1 from this list. The strike dialog's onSelected dereferences
     * it with !!, so it must be set before a strike is confirmed.
     */
    private var chainItems: List<OptionChainItem>? = null // all items in the chain
    /**
     * Chooses which chain item is shown: the first for a call, the second for a put.
     * setCombineOptionInfo sets it.
     */
    private var isCall = true
    private var strategy: OptionChainStrategy? = null // 记录当前策略
    /**
     * Empty until setCombineOptionInfo runs, and updateUi does nothing while it is empty. It may
     * contain line separators, which updateUi splits on.
     */
    private var expireTime: String =
        ""
    private val expireTimeList = ArrayList<String>()
    /**
     * The list most recently passed to bindBaseLineList. It is forwarded to the parent when a
     * strike is picked.
     */
    private var baseLineList: List<BaseLineListBean>? = null
    /**
     * Points at binding.tvAddOption once initView runs. Before that, updateAddButton's safe calls
     * do nothing.
     */
    private var stockToggleView: TextView? = null

    companion object

    /**
     * Inflates without attaching to the container, because the fragment manager attaches the
     * returned root. initView runs here so the bottom sheet and its behavior exist before
     * onViewCreated binds the clicks.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = OptionChainTradeBinding.inflate(inflater, container, false)
        initView()
        return binding.getRoot()
    }

    /**
     * Click handlers are bound here, after initView has prepared the views and the behavior.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
    }

    /**
     * The name comes from getString without a default, so it can be null when "stock_name" is
     * absent. stockCode defaults to "".
     */
    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        stockCode = args.getString("stock_code", "")
        dataType = args.getInt("data_type")
        stockBaseInfo = StockBaseInfo(args.getString("stock_name"), stockCode, 20005)
        return super.parseArgs(context, args)
    }

    /**
     * Order matters: updateAddButton needs stockBaseInfo from parseArgs, and updateUi runs last.
     * updateUi returns early until the strategy data has arrived.
     */
    private fun initView() {
        stockToggleView = binding.tvAddOption
        updateAddButton()

        // 设置拖拽条样式
        val dragColor = ResourceUtils.getColor(R.color.qt_option_pan_up)
        // One drawable with a 1.5dp corner radius is set on both drag handles, so both handles
        // share the same drawable object.
        val marginLine = 1.5f
        val dragDrawable: GradientDrawable = DrawableUtils2.solidRoundRect(dragColor, marginLine.dpToPx())
        binding.viewDrag.background = dragDrawable
        binding.viewDragShow.background = dragDrawable

        // 设置交易按钮样式
        val tradeButtonColor = ResourceUtils.getColor(R.color.hs_accent)
        val tradeButtonRadius = 8f  // 设置圆角半径
        binding.tvTrade.background =
            DrawableUtils2.solidRoundRect(tradeButtonColor, tradeButtonRadius.dpToPx())

        // The floating title starts hidden. onSlide shows it only when slideOffset is exactly 1f,
        // that is, fully expanded. At 0.99 it stays hidden.
        setVisible(binding.titleFloat, false)
        behavior = BottomSheetBehavior.from(binding.bottomSheet)
        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // do nothing
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                Logger.debug("OptionChainTradePan", "onSlide: $bottomSheet - $slideOffset")
                setVisible(binding.titleFloat, slideOffset == 1f)
            }
        })
        updateUi()
    }


    /**
     * Convenience overload that treats the data as non-calendar.
     */
    fun setCombineStockPriceAndExpireDate(
        dateList: List<String>,
        selectedDate: String,
        spreadList: List<WheelDataBean>?,
        listBeans: List<BaseLineListBean>?,
        interval: String,
    ) {
        setCombineStockPriceAndExpireDate(dateList, selectedDate, spreadList, listBeans, interval, false)
    }

    /**
     * Does nothing unless dateList and listBeans are both non-empty. It builds one expiry wheel
     * entry per date, using the list index as its position, and copies the spreads. spreadIndex is
     * the first spread whose text equals interval, or 0 when none does: with texts "1", "2.5",
     * "5", interval "2.5" gives 1 and "3" gives 0. If spreadList is null or empty, spreadIndex
     * keeps its previous value.
     */
    fun setCombineStockPriceAndExpireDate(
        dateList: List<String>,
        selectedDate: String,
        spreadList: List<WheelDataBean>?,
        listBeans: List<BaseLineListBean>?,
        interval: String,
        isCalendar: Boolean,
    ) {
        if (dateList.isNotEmpty() && (listBeans != null && listBeans.isNotEmpty())) {
            isCalendarMode = isCalendar
            expireWheelData = ArrayList()
            // The loop has no break, so when selectedDate appears twice the later index wins.
            for (i in dateList.indices) {
                if (selectedDate == dateList[i]) {
                    selectedExpireIndex = i
                }
                expireWheelData?.add(WheelDataBean(dateList[i], i))
            }

            // A new list replaces the old one on every call. When no spreads are given, it stays
            // empty, and the strike dialog then falls back to a single wheel.
            spreadWheelData = ArrayList()
            if (spreadList != null && spreadList.isNotEmpty()) {
                spreadWheelData!!.addAll(spreadList)
                // 没有匹配的价差时默认第一个
                spreadIndex = 0
                for (i in spreadList.indices) {
                    if (interval == spreadList[i].text) {
                        spreadIndex = i
                        break
                    }
                }
            }

            // bindBaseLineList records listBeans in baseLineList. Its returned index, 0 in the
            // shown body, becomes the selected strike.
            priceWheelData = ArrayList()
            selectedStrikeIndex = bindBaseLineList(priceWheelData!!, listBeans)
        } else {
            priceWheelData = null
            expireWheelData = null
        }
    }

    /**
     * Stores list in baseLineList and returns 0 as the wheel's starting position.
     */
    internal fun bindBaseLineList(wheelData: MutableList<WheelDataBean>, list: List<BaseLineListBean>?): Int {
        baseLineList = list
        val defaultPosition = 0
        return defaultPosition
    }

    /**
     * Returns the index of the first row whose call strike equals strikePrice, or -1 when no row
     * matches.
     */
    internal fun findStrikeIndex(list: List<BaseLineListBean>, strikePrice: String?): Int {
        // Only the call side is compared. A null strikePrice matches the first row whose call, or
        // whose call's strike, is null.
        return list.indexOfFirst { it.call?.strikePrice == strikePrice }
    }

    private fun bindClickListeners() {
        // Used by the close icons on both the collapsed and the expanded header. It collapses the
        // sheet, removes the child page, and asks the parent to re-filter with true.
        val listener: View.OnClickListener = View.OnClickListener { v ->
            closePanel()
            val parent = parentFragment
            if (parent is OptionChainFragment) {
                parent.onFilterChanged(true)
            }
        }
        binding.ivClose.setOnClickListener(listener)
        binding.ivCloseShow.setOnClickListener(listener)

        // Taps within 200 ms are handled by onMultiClick. Buy uses the fall color and sell the
        // rise color, and updateUi repeats this once the strategy data is present.
        binding.viewBuySell.onMultiClick(200) { _ ->
            isBuyMode = !isBuyMode
            val label = if (isBuyMode) {
                binding.tvBuySell.setTextColor(ColorUtils2.getFallColor())
                ResourceUtils.getStringById(R.string.qt_shareholder_buy)
            } else {
                binding.tvBuySell.setTextColor(ColorUtils2.getRiseColor())
                ResourceUtils.getStringById(R.string.qt_shareholder_sell)
            }
            binding.tvBuySell.setText(label)
            updateUi()
            // The event reads the view texts after they are updated, so it carries the new
            // buy/sell label, with action code 1.
            OptionChainEventTracking.strategyContractSelect(binding.tvBuySell.text.toString(), binding.tvCallPut.text.toString(), binding.tvPrice.text.toString(), 1, binding.tvDate.text.toString(), stockCode, dataType.toString())
        }

        // Only logs action code 2. The call/put side is not changed here.
        binding.viewCallPut.onMultiClick(200) { _ ->
            OptionChainEventTracking.strategyContractSelect(binding.tvBuySell.text.toString(), binding.tvCallPut.text.toString(), binding.tvPrice.text.toString(), 2, binding.tvDate.text.toString(), stockCode, dataType.toString())
        }

        // 价格
        binding.tvPrice.onThrottledClick { _ ->
            if (priceWheelData?.isNotEmpty() == true) {
                val wheelDialog = OptionChainWheelDialog<WheelDataBean>()
                // True while the dialog has a single strike wheel. It becomes false when a spread
                // wheel comes first, which changes where the strike sits in the results.
                var isSingle = true
                // In calendar mode the spread is chosen in the date dialog, so this dialog shows
                // only the strike wheel.
                if (isCalendarMode) {
                    wheelDialog.setTitle(toResStr(R.string.qt_option_strike_price))
                    wheelDialog.setData(
                        priceWheelData,
                        selectedStrikeIndex,
                        null,
                        0
                    )
                } else {
                    // Two wheels: spread at spreadIndex first, then strike at selectedStrikeIndex.
                    if (spreadWheelData != null && spreadWheelData!!.isNotEmpty()) {
                        wheelDialog.setTitle(toResStr(R.string.qt_option_strike_price))
                        wheelDialog.setData(spreadWheelData, spreadIndex, priceWheelData, selectedStrikeIndex)
                        isSingle = false
                    } else {
                        wheelDialog.setTitle(toResStr(R.string.qt_option_strike_price))
                        wheelDialog.setData(
                            priceWheelData,
                            selectedStrikeIndex,
                            null,
                            0
                        ) // 没有价差，第二个不显示
                    }
                }
                wheelDialog.setSelectedListener(object : OptionChainWheelDialog.SelectedListener {
                    override fun onSelected(results: List<WheelDataBean>) {
                        Logger.debug("OptionChainTradePan", "onSelected: " + results.size + " - " + results)
                        if (results.isNotEmpty()) {
                            // Same condition as the two-wheel branch, so the strike is result 1
                            // with a spread wheel and result 0 without one.
                            val position = if (!isCalendarMode && spreadWheelData != null && !spreadWheelData!!.isEmpty()) 1 else 0
                            val selected = results.getOrNull(position)?.text
                            // A pick equal to the current item's strike does nothing. With the
                            // current strike "100", picking "100" sends no request and leaves the
                            // label unchanged.
                            if (selected != pickChainItem(chainItems!!).strikePrice) {
                                // Single-wheel picks send an empty spread string to the parent.
                                val newSpread = if (isSingle) "" else results.getOrNull(0)?.text
                                val newPosition = results.getOrNull(position)?.position?: -1
                                // A missing strike position skips the index update and the parent
                                // request, but the label below is still updated with the picked
                                // text.
                                if (newPosition > -1) {
                                    selectedStrikeIndex = newPosition
                                    val parent = parentFragment
                                    if (parent is OptionChainFragment) {
                                        // Forwards the stored baseLineList and -1 as the last
                                        // argument.
                                        parent.requestCombineOptions(newSpread, newPosition, isCall, baseLineList, -1)
                                    }
                                }
                                // spreadIndex changes only on two-wheel picks that return a valid
                                // first position.
                                if (!isSingle) {
                                    val newIndex = results.getOrNull(0)?.position?: -1
                                    if (newIndex > -1) {
                                        spreadIndex = newIndex
                                    }
                                }
                                // The label changes right away, before the parent has loaded the
                                // new combination.
                                binding.tvPrice.setText(formatStrikePrice(selected))
                                OptionChainEventTracking.strategyContractSelect(binding.tvBuySell.text.toString(), binding.tvCallPut.text.toString(), binding.tvPrice.text.toString(), 3, binding.tvDate.text.toString(), stockCode, dataType.toString())
                            }
                        }
                    }

                    // Scrolling the spread wheel asks the parent for strike rows under that
                    // spread. clearSecondAdapter is called in two-wheel mode after the request is
                    // made, even when spreadValue is null.
                    override fun onWheelClick(results: List<WheelDataBean>) {
                        if (!isCalendarMode && spreadWheelData != null && !spreadWheelData!!.isEmpty()) {
                            val spreadValue = results.getOrNull(0)?.text
                            if (spreadValue != null) {
                                val parent = parentFragment
                                if (parent is OptionChainFragment) {
                                    parent.requestCombineOptions(
                                        spreadValue,
                                        object : ListCallback<List<BaseLineListBean>> {
                                            override fun onResult(data: List<BaseLineListBean>?) {
                                                if (data != null && data.isNotEmpty()) {
                                                    // Replacing the field means later strike dialogs
                                                    // open with the list loaded for this spread, and
                                                    // bindBaseLineList also stores the new rows in
                                                    // baseLineList.
                                                    priceWheelData = ArrayList()
                                                    if (priceWheelData != null) {
                                                        val defaultIndex =
                                                            bindBaseLineList(priceWheelData!!, data)
                                                        wheelDialog.updateWheel(
                                                            priceWheelData!!,
                                                            defaultIndex
                                                        )
                                                    }
                                                }
                                            }
                                        })
                                }
                            }
                            wheelDialog.clearSecondAdapter()
                        }
                    }
                })
                wheelDialog.show(childFragmentManager, "")
            }
        }

        // In calendar mode the dialog's first wheel is spreads, so spreads must exist too before
        // it opens.
        binding.tvDate.onThrottledClick { _ ->
            if (expireWheelData?.isNotEmpty() == true && (!isCalendarMode || (spreadWheelData?.isNotEmpty() == true))) {
                val wheelDialog = OptionChainWheelDialog<WheelDataBean>()
                // Calendar mode shows spread then expiry. Otherwise only the expiry wheel is
                // shown.
                if (isCalendarMode) {
                    wheelDialog.setTitle(toResStr(R.string.qt_option_expire))
                    wheelDialog.setData(
                        spreadWheelData,
                        spreadIndex,
                        expireWheelData,
                        selectedExpireIndex
                    )
                } else {
                    wheelDialog.setTitle(toResStr(R.string.qt_option_expire))
                    wheelDialog.setData(
                        expireWheelData,
                        selectedExpireIndex,
                        null,
                        0
                    ) // 没有价差，第二个不显示
                }
                wheelDialog.setSelectedListener(object : OptionChainWheelDialog.SelectedListener {
                    override fun onSelected(results: List<WheelDataBean>) {
                        // In single-wheel mode the first result is the expiry itself, so spread
                        // holds the expiry text and expire is null.
                        val spread = results.getOrNull(0)?.text
                        val expire = results.getOrNull(1)?.text
                        // Null when selectedExpireIndex is not a valid index into expireWheelData,
                        // so any pick then counts as a change.
                        val currentExpire = expireWheelData!!.getOrNull(selectedExpireIndex)?.text
                        // With no results at all, the pick is ignored.
                        val firstSelected = results.getOrNull(0) ?: return
                        val newPosition = firstSelected.position
                        // In single-wheel mode the first result is compared, in two-wheel mode the
                        // second. If the current expiry text is "A" and "A" is picked again,
                        // nothing is requested.
                        val isSame = (expire.isNullOrEmpty() && spread == currentExpire) ||
                                (!expire.isNullOrEmpty() && expire == currentExpire)
                        Logger.debug("OptionChainTradePan", "onSelected: $spread - $expire - $currentExpire - $isSame - $newPosition")
                        if (!isSame) {
                            val parent = parentFragment
                            if (parent is OptionChainFragment) {
                                // expire is null in single-wheel mode. newPosition is always the
                                // first wheel's position.
                                parent.requestBaseLineList(expire, newPosition) { data ->
                                    var realSpread = spread
                                    // Without rows or chain items, the pick stops here and the
                                    // parent is not asked to recombine.
                                    if (data != null && data.isNotEmpty() && chainItems != null && chainItems!!.isNotEmpty()) {
                                        val strikePrice: String =
                                            pickChainItem(chainItems!!).strikePrice ?: ""
                                        // The current strike is kept when a row has it, and
                                        // otherwise the first row is used. With call strikes "90",
                                        // "95", "100", a current "95" gives 1 and "97" gives 0.
                                        val position: Int = findStrikeIndex(data, strikePrice)
                                        selectedStrikeIndex = if (position != -1) {
                                            if (data[position].call?.strikePrice != strikePrice) {
                                                val dialog = DialogWidget(context)
                                                dialog.addNoTitleMessageView(
                                                    ResourceUtils.getStringById(R.string.qt_option_trade_pan_select_strick),
                                                    false,
                                                    true
                                                )
                                                dialog.setRightButton(
                                                    getString(R.string.know)
                                                ) { v: View? -> dialog.dismiss() }
                                                dialog.show()
                                            }
                                            position
                                        } else {
                                            0
                                        }
                                        val parent = parentFragment
                                        if (parent is OptionChainFragment) {
                                            // A single-wheel pick has no spread result, so the
                                            // strategy's interval is used. If strategy is null,
                                            // toString on the null interval yields "null".
                                            if (expire.isNullOrEmpty()) {
                                                realSpread = strategy?.interval.toString()
                                            }
                                            // The last argument is the expiry position: the first
                                            // wheel's position in single-wheel mode, otherwise the
                                            // second result's position, or 0 when that is missing.
                                            parent.requestCombineOptions(
                                                realSpread, selectedStrikeIndex, isCall, data, if (expire.isNullOrEmpty()) newPosition else results.getOrNull(1)?.position?: 0
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // In calendar mode, scrolling the spread wheel reloads the expiry wheel for
                    // that spread. The current expiry is preselected when the new list contains
                    // it.
                    override fun onWheelClick(results: List<WheelDataBean>) {
                        if (isCalendarMode) {
                            val spreadValue = results.getOrNull(0)?.text
                            if (spreadValue != null) {
                                val parent = parentFragment
                                if (parent is OptionChainFragment) {
                                    parent.requestExpireList(spreadValue, object : ListCallback<List<String>> {
                                        override fun onResult(data: List<String>?) {
                                            if (data != null && data.isNotEmpty()) {
                                                val newWheelData: MutableList<WheelDataBean> = ArrayList()
                                                val position: Int = buildExpireWheel(newWheelData, data)
                                                wheelDialog.updateWheel(newWheelData, position)
                                            }
                                        }
                                    })
                                }
                            }
                        }
                    }
                })
                wheelDialog.show(childFragmentManager, "")
            }
        }

        // Adds or removes based on current membership in any group. The click is tracked right
        // away, before the async result arrives.
        binding.tvAddOption.onThrottledClick { _ ->
            if (WatchList.isStockInAnyGroup(stockBaseInfo.stockCode, stockBaseInfo.dataType)) {
                removeOptionFromWatchList()
            } else {
                addOptionToWatchList()
            }
            OptionChainEventTracking.strategyAddClick(stockBaseInfo.stockCode, stockCode, dataType.toString())
        }

        // Ignored until chain items exist. It opens the quote page for the strategy code, using a
        // new StockBaseInfo with the same name and the literal type 20005.
        binding.tvQuotes.onThrottledClick { _ ->
            if (chainItems == null) return@onThrottledClick
            OptionChainEventTracking.strategyQuoteClick(stockBaseInfo.stockCode, stockCode, dataType.toString())
            val quotesProvider = ProviderHub.getQuotesProvider()
            quotesProvider?.openStockWithArgs(activity, StockBaseInfo(stockBaseInfo.stockName, stockBaseInfo.stockCode, 20005), null)
        }

        // Nothing opens when the trade provider is null.
        binding.tvTrade.onThrottledClick { _ ->
            OptionChainEventTracking.strategyTradeClick(stockBaseInfo.stockCode, stockCode, dataType.toString())
            val tradeNavigator = ProviderHub.getTradeProvider()
            tradeNavigator?.openTradePage(activity, stockBaseInfo.stockCode, stockBaseInfo.dataType, stockBaseInfo.stockName, "stockStatus", "blockType", false, "", false, null, 0)
        }

        // Only the collapsed state expands. Every other state, including dragging and settling,
        // collapses.
        val dragListener = View.OnClickListener { v ->
            if (behavior.state == BottomSheetBehavior.STATE_COLLAPSED) {
                expand()
            } else {
                collapse()
            }
        }
        binding.viewClick.setOnClickListener(dragListener)
        binding.viewClickShow.setOnClickListener(dragListener)
    }

    /**
     * Only strings with exactly four slash-separated parts change: a line separator goes after the
     * second slash, so "100/105/110/115" becomes "100/105/", a newline, then "110/115". Null,
     * empty or other shapes are returned as they are.
     */
    internal fun formatStrikePrice(strikePrice: String?): String? {
        if (strikePrice.isNullOrEmpty()) return strikePrice
        val parts = strikePrice.split("/")
        if (parts.size != 4) return strikePrice
        val sb = StringBuilder(strikePrice)
        val firstSlashIndex = strikePrice.indexOf("/")
        if (firstSlashIndex != -1) {
            // 在第二个斜杠后换行
            val secondSlashIndex = strikePrice.indexOf("/", firstSlashIndex + 1)
            if (secondSlashIndex != -1) {
                sb.insert(secondSlashIndex + 1, System.lineSeparator())
            }
        }
        return sb.toString()
    }

    /**
     * A single item is returned whatever isCall is. Otherwise a call takes index 0 and a put takes
     * index 1, so a put needs at least two items.
     */
    private fun pickChainItem(itemList: List<OptionChainItem>): OptionChainItem {
        return if (itemList.size == 1) itemList[0] else itemList[if (isCall) 0 else 1]
    }

    /**
     * Appends every expiry to targetList and returns the index of the last entry equal to the
     * current expiry text, or 0. The current text is "" when selectedExpireIndex is -1 or out of
     * range. Neither expireWheelData nor selectedExpireIndex is changed here.
     */
    private fun buildExpireWheel(
        targetList: MutableList<WheelDataBean>,
        expireList: List<String>,
    ): Int {
        val currentExpire = if (selectedExpireIndex == -1 || expireWheelData!!.size <= selectedExpireIndex) "" else expireWheelData!![selectedExpireIndex].text
        var defaultIndex = 0
        for (i in expireList.indices) {
            if (currentExpire == expireList[i]) defaultIndex = i
            targetList.add(WheelDataBean(expireList[i]))
        }
        return defaultIndex
    }

    /**
     * UI updates run only while isLive() holds. The event is posted sticky, so an EventBus
     * subscriber that registers later still receives it. Failure toasts appear whether or not the
     * fragment is live.
     */
    private fun removeOptionFromWatchList() {
        WatchList.deleteStock(stockBaseInfo.stockCode, stockBaseInfo.dataType, object : ResultCallback<Any> {
            override fun onSuccess(singleData: Any) {
                if (isLive()) {
                    // 通知自选页面更新
                    EventBus.getDefault().postSticky("refresh_web_view")
                    ToastUtil.showShortText(getString(R.string.deleteSuccess))
                    binding.tvAddOption.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.icon_add_stock, 0, 0)
                    binding.tvAddOption.setText(getString(R.string.add_option))
                }
            }

            override fun onFailed(code: String, des: String) {
                ToastUtil.showShortText(des)
            }
        })
    }

    /**
     * The display name is the code part from OptionStrategyUtil, a space, and the strategy name
     * looked up from the id found in the same code.
     */
    private fun addOptionToWatchList() {
        val sc: String = stockBaseInfo.stockCode
        val sn: String = OptionStrategyUtil.getStockCode(sc) + " " + OptionStrategyUtil.getStrategyName(OptionStrategyUtil.getStrategyIdFromCode(sc))
        WatchList.addStock(sc, stockBaseInfo.dataType, sn, object : ResultCallback<Any> {
            override fun onSuccess(singleData: Any) {
                if (isLive()) {
                    ToastUtil.showShortToast(R.string.addSuccess)
                    binding.tvAddOption.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.icon_delete_stock, 0, 0)
                    binding.tvAddOption.setText(getString(R.string.set_option))
                    // The add-to-group dialog is offered only when the watch list already counts
                    // at least one entry after the add.
                    if (WatchList.getTotalCount() > 0) {
                        // 在加自选成功后才显示“是否加自选组的弹窗”
                        WatchlistHelper.showAddToGroupDialogWithCallback(fragmentManager, sc, stockBaseInfo.dataType, sn) {
                            // 仅仅是监听自选组弹框是否关闭了
                        }
                    }
                }
            }

            override fun onFailed(code: String, des: String) {
                ToastUtil.showShortText(des)
            }
        }, false)
    }

    /**
     * The sheet's content scrolls back to the top, keeping the horizontal offset, so it reopens at
     * its start.
     */
    fun collapse() {
        binding.bottomSheet.scrollTo(binding.bottomSheet.scrollX, 0)
        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED)
    }

    fun expand() {
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
    }

    /**
     * Before the view exists, rendering is posted to run later. The posted call does not check the
     * view again.
     */
    fun addPanView(chainItems: List<OptionChainItem>) {
        if (view != null) {
            renderChainItems(chainItems)
        } else {
            HandlerUtil.post {
                renderChainItems(chainItems)
            }
        }
    }

    private fun renderChainItems(chain: List<OptionChainItem>) {
    }

    private fun applyChainItems(chain: List<OptionChainItem>) {
    }

    /**
     * Reads binding directly, so the view must exist. The title views are retitled and the option
     * content cleared only when the title is empty or differs. The side, strategy, items and
     * expiry are stored before updateUi draws them.
     */
    fun setCombineOptionInfo(
        text: String,
        isCall: Boolean,
        chainStrategy: OptionChainStrategy,
        chainItems: List<OptionChainItem>,
        expireTime: String,
    ) {
        this.isCall = isCall
        val currentTitle = binding.tvTitle.text
        if (currentTitle == null || currentTitle.isEmpty() || currentTitle != text) {
            binding.tvTitle.setText(text)
            binding.tvTitleShow.setText(text)
            binding.llOptionContent.removeAllViews()
        }
        this.strategy = chainStrategy
        applyChainItems(chainItems)
        this.expireTime = expireTime
        updateUi()
    }

    /**
     * True only with at least two chain items and a strategy moving in the same direction.
     * Otherwise updateUi dims call/put to 25% alpha.
     */
    private fun canCombineStrategy(): Boolean {
        return !chainItems.isNullOrEmpty() && (chainItems?.size ?: 0) > 1 && strategy != null && strategy!!.isSameDirection()
    }

    /**
     * Does nothing until the binding, chain items, strategy and expiry text are all present, so
     * early calls from initView are harmless.
     */
    private fun updateUi() {
        if (!::binding.isInitialized) return
        if (chainItems.isNullOrEmpty() || strategy == null || expireTime.isEmpty()) {
            return
        }
        val item = pickChainItem(chainItems!!)
        binding.tvCallPut.setAlpha(if (canCombineStrategy()) 1.0f else 0.25f)
        binding.tvCallPut.setText(strategy?.getCallPutCombination(isCall))
        if (isBuyMode) {
            binding.tvBuySell.setText(buyLabel)
            binding.tvBuySell.setTextColor(ColorUtils2.getFallColor())
        } else {
            binding.tvBuySell.setText(sellLabel)
            binding.tvBuySell.setTextColor(ColorUtils2.getRiseColor())
        }
        binding.tvPrice.setText(formatStrikePrice(item.strikePrice))
        binding.tvDate.setText(expireTime)
        val priceLabelText = binding.tvPrice.text
        // A strike without a slash is padded with a leading "": "100" gives "", "100", while
        // "100/105" gives "100", "105".
        val priceParts = priceLabelText.split("/")
        val expireParts =
            expireTime.split(System.lineSeparator())
        val labels: List<String> = if (priceParts.size == 1) listOf(
            "",
            priceParts[0]
        ) else priceParts
        val values = strategy?.getOptionDirections(isCall) ?: emptyList()
    }

    /**
     * Collapses the sheet and removes the "plaTopFragment" child if it exists.
     * commitAllowingStateLoss lets the removal commit even after the state has been saved.
     */
    fun closePanel() {
        binding.titleFloat.let { setVisible(it, false) }
        collapse()
        val fm = childFragmentManager
        val fragment = fm.findFragmentByTag("plaTopFragment")
        if (fragment != null) {
            // 移除当前添加的 plaTopFragment
            val fragmentTransaction: FragmentTransaction = fm.beginTransaction()
            fragmentTransaction.remove(fragment)
            fragmentTransaction.commitAllowingStateLoss()
        }
    }

    /**
     * The icon and text follow the current membership. This runs from initView, and the add and
     * remove callbacks set the same views themselves.
     */
    private fun updateAddButton() {
        if (WatchList.isStockInAnyGroup(stockBaseInfo.stockCode, stockBaseInfo.dataType)) {
            stockToggleView?.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.icon_delete_stock, 0, 0)
            stockToggleView?.setText(getString(R.string.set_option))
        } else {
            stockToggleView?.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.icon_add_stock, 0, 0)
            stockToggleView?.setText(getString(R.string.add_option))
        }
    }
}
