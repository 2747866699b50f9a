/*
 * Shows a stock's buy and sell broker queues in two RecyclerViews and lets the user pick 5, 10 or
 * 40 levels from a popup. Data arrives through renderBrokers and is applied at once, or held per
 * side while the host activity is scrolling or the fragment is hidden. Held data is flushed by
 * onScrollIdle, which onVisibilityChanged also calls. The inherited qtMode decides the layout: "C"
 * swaps both lists to a four-column grid and disables the level selector. Otherwise each list is
 * linear and sized by checkedBrokerCount.
 */
package com.dordevo.quotes.ui.detail.broker

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.quotes.R
import com.dordevo.quotes.ui.detail.util.StockDetailTracker
import com.draledor.common.tools.UiUtil
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.UserTrackPreferences
import com.draledor.controls.IndicatorDialog.IndicatorBuilder
import com.draledor.controls.IndicatorDialog.IndicatorPopup
import com.draledor.controls.scroll.ScrollStateProvider
import com.draledor.stock.bean.quotation.BrokerEntity
import com.draledor.stock.ext.toInt
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.ui.market.ScrollStockUI
import com.draledor.stock.ui.widget.recyclerview.WrapContentLinearLayoutManager

import `in`.srain.cube.views.ptr.PtrRefresh

import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder

import handler.HandlerUtil

import stats.HandicapLogTask

import ui.scroll.ScrollableViewHost

/**
 * Fragment that owns both broker lists, their two layout managers per side and the level popup. It
 * also implements the scroll-idle, pull-to-refresh and scrollable-host callbacks used by its
 * container.
 */
class QuoteBrokerFragment : BaseBrokerFragment(), ScrollStateProvider.ScrollIdleListener, PtrRefresh,
    ScrollableViewHost {

    private lateinit var buy_broker_list: RecyclerView
    private lateinit var sell_broker_list: RecyclerView
    private lateinit var buyStallAdapter: TradeBrokerAdapter
    private lateinit var sellStallAdapter: TradeBrokerAdapter
    private lateinit var buyManager: WrapContentLinearLayoutManager
    private lateinit var buyGridManager: GridLayoutManager
    private lateinit var sellManager: WrapContentLinearLayoutManager
    private lateinit var sellGridManager: GridLayoutManager
    private lateinit var brokerSet: ImageView
    private lateinit var brokers_change: ImageView
    private lateinit var centerToastText: TextView
    /**
     * Kept so selectStallLevel can dismiss the popup that showStallDialog opened; it stays null
     * until the popup is first shown.
     */
    private var indicatorDialog: IndicatorPopup? = null
    /**
     * Mirrors the last onVisibilityChanged value; applyBrokers requires both this and
     * isVisibleToUser before touching the lists.
     */
    private var isVisible = true
    /**
     * Latest broker lists received while they could not be shown; a newer list for the same side
     * replaces an older one, and null means nothing is waiting.
     */
    private var pendingBuyBrokers: List<BrokerEntity>? = null
    private var pendingSellBrokers: List<BrokerEntity>? = null
    /**
     * Created once on the first visibility change and reused, so the same Runnable can later be
     * removed from the handler.
     */
    private var refreshTask: HandicapLogTask? = null
    private lateinit var brokers_change_layout: LinearLayout

    /**
     * Reports two view ids, scrollableLayout and scroll, to the scroll host.
     */
    override fun getScrollableViewIds(): IntArray {
        return intArrayOf(R.id.scrollableLayout, R.id.scroll)
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_for_tradingbrokers
    }

    override fun initContentView(view: View) {
        initView(view)
    }

    /**
     * highlightPending is set elsewhere while the fragment is hidden; the highlight lists are
     * rebuilt and fully redrawn here, then the flag is reset so this happens only once per pending
     * change.
     */
    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        if (highlightPending) {
            buyStallAdapter.updateHighLightList()
            sellStallAdapter.updateHighLightList()
            buyStallAdapter.notifyDataSetChanged()
            sellStallAdapter.notifyDataSetChanged()
            highlightPending = false
        }
        EventTracker2.logStart("Tradeelement_evar", "买卖经纪")
        EventTracker2.logStart("Collectelement_evar", "买卖经纪")
    }

    /**
     * Returns the root view of the activity's current fragment only when the host is a
     * ScrollStockUI; any other host gives null.
     */
    override fun getScrollContainer(): View? {
        val activity = getActivity()
        return if (activity is ScrollStockUI) {
            (activity as ScrollStockUI).getCurrentFragment().getView()
        } else null
    }

    /**
     * Side 1 is buy and side 2 is sell. Both sides are applied even if only one was held, and both
     * holders are cleared afterwards so the same data is not applied twice.
     */
    override fun onScrollIdle() {
        if (pendingBuyBrokers == null && pendingSellBrokers == null) {
            return
        }
        updateBrokerList(1, pendingBuyBrokers)
        updateBrokerList(2, pendingSellBrokers)
        refreshMode()
        pendingBuyBrokers = null
        pendingSellBrokers = null
    }

    /**
     * The task is posted 3000 ms after becoming visible and removed from the handler when hidden,
     * so it only runs if the fragment stays visible that long. The non-null assertion holds
     * because the task is assigned just above.
     */
    override fun onVisibilityChanged(isVisible: Boolean) {
        if (refreshTask == null) {
            refreshTask = HandicapLogTask(stockCode, dataType, "买卖经纪")
        }
        this.isVisible = isVisible
        if (isVisible && isVisibleToUser) {
            onScrollIdle()
            HandlerUtil.postDelayed(refreshTask, 3000L)
        } else {
            HandlerUtil.getHandler().removeCallbacks(refreshTask!!)
        }
    }


    /**
     * Mode "C" dims the selector icon to 50% and makes its layout unclickable, because the grid
     * does not use the 5/10/40 choice. Any other mode restores it.
     */
    private fun updateLayoutManagers() {
        if (qtMode == "C"){
            brokers_change.alpha = 0.5f
            brokers_change_layout.setClickable(false)
            buy_broker_list.setLayoutManager(buyGridManager)
            sell_broker_list.setLayoutManager(sellGridManager)
        } else {
            brokers_change.alpha = 1f
            brokers_change_layout.setClickable(true)
            buy_broker_list.setLayoutManager(buyManager)
            sell_broker_list.setLayoutManager(sellManager)
        }
    }
    /**
     * The order matters: adapters and all four layout managers must exist before
     * updateLayoutManagers and refreshMode run at the end.
     */
    private fun initView(view: View) {
        centerToastText = view.findViewById(R.id.center_toast_text)
        brokers_change = view.findViewById(R.id.brokers_change)
        brokers_change_layout = view.findViewById(R.id.brokers_change_layout)
        brokers_change_layout.onMultiClickWithDefaults {
            showStallDialog()
        }

        // Picks the selector icon from the saved level; any other value leaves the icon set by the
        // layout.
        when (checkedBrokerCount) {
            "5" -> brokers_change.setImageDrawable(ResourceUtils.getDrawable(getActivity(), R.drawable.qt_stall_5))
            "10" -> brokers_change.setImageDrawable(ResourceUtils.getDrawable(getActivity(), R.drawable.qt_stall_10))
            "40" -> brokers_change.setImageDrawable(ResourceUtils.getDrawable(getActivity(), R.drawable.qt_stall_40))
        }
        brokerSet = view.findViewById(R.id.icon_broker_set)
        brokerSet.onMultiClickWithDefaults {
            showSetDialog(brokerSet)
        }

        // The buy adapter gets reversed = true and the sell adapter false; both share symbol, data
        // type and lot size.
        buyStallAdapter = TradeBrokerAdapter(activity).apply {
            reversed = true
            mSymbol = this@QuoteBrokerFragment.stockCode
            mDataType = this@QuoteBrokerFragment.dataType
            lotSize = this@QuoteBrokerFragment.getLotSize()
        }
        sellStallAdapter = TradeBrokerAdapter(activity).apply {
            reversed = false
            mSymbol = this@QuoteBrokerFragment.stockCode
            mDataType = this@QuoteBrokerFragment.dataType
            lotSize = this@QuoteBrokerFragment.getLotSize()
        }
        // getOrNull means a position outside the current data passes null to showCenterText
        // instead of throwing.
        buyStallAdapter.setItemClickListener { position, _ ->
            val item = buyStallAdapter.getData().getOrNull(position.toInt())
            showCenterText(item, centerToastText)
        }
        sellStallAdapter.setItemClickListener { position, _ ->
            val item = sellStallAdapter.getData().getOrNull(position.toInt())
            showCenterText(item, centerToastText)
        }
        buy_broker_list = view.findViewById(R.id.buy_broker_list)
        sell_broker_list = view.findViewById(R.id.sell_broker_list)

        // Both lists are marked not focusable, do not nest-scroll, have a fixed size and no item
        // animator.
        buy_broker_list.setFocusable(false)
        sell_broker_list.setFocusable(false)
        buy_broker_list.setNestedScrollingEnabled(false)
        buy_broker_list.setHasFixedSize(true)
        buy_broker_list.setItemAnimator(null)
        sell_broker_list.setNestedScrollingEnabled(false)
        sell_broker_list.setHasFixedSize(true)
        sell_broker_list.setItemAnimator(null)
        buyManager = WrapContentLinearLayoutManager(activity)
        // Four spans per row are used in "C" mode for both sides.
        buyGridManager = GridLayoutManager(activity, 4)
        sellManager = WrapContentLinearLayoutManager(activity)
        sellGridManager = GridLayoutManager(activity, 4)
        buy_broker_list.setAdapter(buyStallAdapter)
        sell_broker_list.setAdapter(sellStallAdapter)

        updateLayoutManagers()
        refreshMode()
    }

    /**
     * The drawables are listed as 5, 10, 40, so popup rows 0, 1, 2 line up with the positions
     * handled by selectStallLevel.
     */
    private fun showStallDialog() {
        val drawables = ArrayList<Int>()
        drawables.add(R.drawable.trad_broke_5)
        drawables.add(R.drawable.trad_broke_10)
        drawables.add(R.drawable.trad_broke_40)

        // A new popup is built on every tap and replaces the previous reference.
        indicatorDialog = IndicatorBuilder(getActivity())
            .width(UiUtil.dipToPxInt(70))
            .height(UiUtil.dipToPxInt(176))
            .arrowDirection(12)
            .bgColor(ResourceUtils.getColor(R.color.hszq_contentview_bg))
            .dimEnabled(true)
            .gravity(689)
            .arrowRatio(0f)
            .radius(8)
            .dimAmount(0.2f)
            .layoutManager(LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false))
            .adapter(
                StallOptionAdapter(
                    drawables,
                    this,
                    getActivity(),
                    R.layout.tradingbrokes_pop
                )
            )
            .create()
        indicatorDialog?.setOutsideDismiss(true)
        indicatorDialog?.showAsDropDown(
            brokers_change, UiUtil.dipToPxInt(3), UiUtil.dipToPxInt(10)
        )
    }

    /**
     * 切换档位选中状态
     */
    fun selectStallLevel(position: Int) {
        // Each valid position stores the level, updates the icon, commits it under
        // "defaultBrokersChecked" and re-renders. It also produces the label used for tracking,
        // e.g. position 1 gives "10" and "10档".
        val content = when (position) {
            0 -> {
                checkedBrokerCount = "5"
                brokers_change.setImageResource(R.drawable.qt_stall_5)
                UserTrackPreferences.putValueCommit(getActivity(), "defaultBrokersChecked", checkedBrokerCount)
                refreshMode()
                "5档"
            }

            1 -> {
                checkedBrokerCount = "10"
                brokers_change.setImageResource(R.drawable.qt_stall_10)
                UserTrackPreferences.putValueCommit(getActivity(), "defaultBrokersChecked", checkedBrokerCount)
                refreshMode()
                "10档"
            }

            2 -> {
                checkedBrokerCount = "40"
                brokers_change.setImageResource(R.drawable.qt_stall_40)
                UserTrackPreferences.putValueCommit(getActivity(), "defaultBrokersChecked", checkedBrokerCount)
                refreshMode()
                "40档"
            }

            else -> ""
        }
        // Reported even for an unknown position, with an empty label, and the popup is dismissed
        // either way.
        StockDetailTracker.reportStockModuleClick(stockInfo, "盘口-买卖经纪", content)
        indicatorDialog?.dismiss()
    }


    /**
     * Maps a level string back to its popup position; values other than "5", "10" and "40" are
     * ignored.
     */
    override fun onChange(check: String?) {
        when (check) {
            "5" -> selectStallLevel(0)
            "10" -> selectStallLevel(1)
            "40" -> {
                selectStallLevel(2)
            }
        }
    }

    override fun onPtrRefresh() {
        refreshData()
    }

    /**
     * Called possibly before initView, hence the isInitialized checks. A price is only filled in
     * when the adapter's is blank, so the first non-blank value set is kept.
     */
    override fun onPreCloseChanged() {
        if (::sellStallAdapter.isInitialized) {
            if (sellStallAdapter.preClosePrice.isBlank()) {
                sellStallAdapter.preClosePrice = preClosePrice
                sellStallAdapter.notifyDataSetChanged()
            }
        }
        if (::buyStallAdapter.isInitialized) {
            if (buyStallAdapter.preClosePrice.isBlank()) {
                buyStallAdapter.preClosePrice = preClosePrice
                buyStallAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun onModeChanged() {
        setMode(qtMode)
    }

    /**
     * The scroll check happens now, but the store or apply step is posted to the list's message
     * queue and runs later on the UI thread.
     */
    override fun renderBrokers(side: Int, brokerEntities: List<BrokerEntity>?) {
        // 滚动中先暂存数据，滚动停止后再刷新
        if (getActivity() is ScrollStateProvider &&
            (getActivity() as ScrollStateProvider).isScrolling()
        ) {
            buy_broker_list.post { storePendingBrokers(side, brokerEntities) }
        } else {
            buy_broker_list.post { applyBrokers(side, brokerEntities) }
        }
    }

    private fun storePendingBrokers(side: Int, brokerEntities: List<BrokerEntity>?) {
        if (side == 1) {
            pendingBuyBrokers = brokerEntities
        } else {
            pendingSellBrokers = brokerEntities
        }
    }

    /**
     * While hidden, data is held exactly as during scrolling. On apply only the rendered side's
     * pending list is cleared, leaving the other side's held data in place.
     */
    private fun applyBrokers(side: Int, brokerEntities: List<BrokerEntity>?) {
        if (!isVisible || !isVisibleToUser) {
            storePendingBrokers(side, brokerEntities)
            return
        }
        updateBrokerList(side, brokerEntities)
        refreshMode()
        if (side == 1) {
            pendingBuyBrokers = null
        } else {
            pendingSellBrokers = null
        }
    }

    /**
     * In grid mode both sides are padded to gridSize with the third argument true, and gridSize is
     * also passed as the adapter's count.
     */
    override fun renderCMode() {
        buyStallAdapter.setDataChange(
            padBrokerList(getBidList(), gridSize, true),
            qtMode,
            gridSize,
            preClosePrice
        )
        sellStallAdapter.setDataChange(
            padBrokerList(getAskList(), gridSize, true),
            qtMode,
            gridSize,
            preClosePrice
        )
    }

    override fun onLotSizeChanged() {
        buyStallAdapter.lotSize = getLotSize()
        sellStallAdapter.lotSize = getLotSize()
    }

    override fun onSetModeChanged() {
        updateLayoutManagers()
    }

    /**
     * The saved level gives the row count, e.g. "10" pads each side to 10 rows. When the
     * conversion yields 0, 5 rows are used.
     */
    override fun renderDefault() {
        val defaultBrokers: Int = checkedBrokerCount.toInt()
        val defaultBrokers2 = if (defaultBrokers == 0) 5 else defaultBrokers

        buyStallAdapter.setDataChange(padBrokerList(getBidList(), defaultBrokers2, false), qtMode, defaultBrokers2, preClosePrice)
        sellStallAdapter.setDataChange(padBrokerList(getAskList(), defaultBrokers2, false), qtMode, defaultBrokers2, preClosePrice)
    }


    /**
     * Renders each popup row with its level drawable as the checkbox background and forwards row
     * clicks to selectStallLevel with the row position.
     */
    class StallOptionAdapter(
        drawables: ArrayList<Int>,
        private val fragment: QuoteBrokerFragment,
        activity: FragmentActivity?,
        layoutId: Int
    ) : HeaderFooterAdapter<Int>(
        activity,
        drawables,
        layoutId
    ) {
        override fun convert(helper: ItemViewHolder, resId: Int) {
            val checkBox = helper.retrieveView<CheckBox>(R.id.cb)
            checkBox.background = ResourceUtils.getDrawable(fragment.getActivity(), resId)
            helper.retrieveView<View>(R.id.root).setOnClickListener {
                fragment.selectStallLevel(helper.position)
            }
            // Only the row matching the saved level is checked, e.g. "40" checks row 2.
            when (fragment.checkedBrokerCount) {
                "5" -> if (helper.position == 0) {
                    checkBox.isChecked = true
                }

                "10" -> if (helper.position == 1) {
                    checkBox.isChecked = true
                }

                "40" -> if (helper.position == 2) {
                    checkBox.isChecked = true
                }
            }
        }
    }
}
