/*
 * Shows a quote's buy and sell brokers in two lists, each backed by its own TradeBrokerAdapter.
 * The lists switch between a single-column list and a four-column grid depending on whether qtMode
 * is "C". initView must run before the render, lot-size and layout methods, because they use
 * lateinit adapters and managers; only onPreCloseChanged checks this itself. Broker updates from
 * renderBrokers are posted to buyBrokerList, so the list change and refreshMode run later on that
 * view's message queue.
 */
package com.dordevo.quotes.ui.detail.broker

import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.dordevo.quotes.R
import com.draledor.stock.bean.quotation.BrokerEntity
import com.draledor.stock.ext.toInt
import com.draledor.stock.ui.market.detail.SimpleBrokerFragment

class SimpleTradeBrokerFragment : SimpleBrokerFragment() {

    /**
     * Set true on down or move and false on up or cancel by the scroll view's touch listener.
     */
    private var isTouching = false

    private lateinit var scroll: NestedScrollView
    private lateinit var sellStallAdapter: TradeBrokerAdapter
    private lateinit var buyStallAdapter: TradeBrokerAdapter

    private lateinit var buyManager: LinearLayoutManager
    private lateinit var sellManager: LinearLayoutManager

    private lateinit var buyGridManager: GridLayoutManager
    private lateinit var sellGridManager: GridLayoutManager
    private lateinit var centerToastText: TextView

    override fun getLayoutRes(): Int = R.layout.fragment_for_simplebrokers

    override fun initView(view: View) {
        super.initView(view)
        centerToastText = view.findViewById(R.id.center_toast_text)
        scroll = view.findViewById(R.id.scroll)
        // The buy adapter is reversed and the sell adapter is not. Both copy symbol, data type and
        // lot size once here; only lot size is refreshed later, by onLotSizeChanged.
        buyStallAdapter = TradeBrokerAdapter(activity).apply {
            reversed = true
            mSymbol = stockCode
            mDataType = dataType
            lotSize = getLotSize()
        }
        sellStallAdapter = TradeBrokerAdapter(activity).apply {
            reversed = false
            mSymbol = stockCode
            mDataType = dataType
            lotSize = getLotSize()
        }
        buyStallAdapter.setItemClickListener { position, _ ->
            val brokerEntity = buyStallAdapter.getData().getOrNull(position)
            showCenterText(brokerEntity, centerToastText)
        }
        sellStallAdapter.setItemClickListener { position, _ ->
            val brokerEntity = sellStallAdapter.getData().getOrNull(position)
            showCenterText(brokerEntity, centerToastText)
        }

        // With nested scrolling off, the surrounding NestedScrollView does the scrolling. With no
        // item animator, data changes redraw without animation.
        buyBrokerList.isNestedScrollingEnabled = false
        buyBrokerList.setHasFixedSize(true)
        buyBrokerList.itemAnimator = null
        sellBrokerList.isNestedScrollingEnabled = false
        sellBrokerList.setHasFixedSize(true)
        sellBrokerList.itemAnimator = null
        buyBrokerList.isFocusable = false
        buyBrokerList.isFocusableInTouchMode = false
        sellBrokerList.isFocusable = false
        sellBrokerList.isFocusableInTouchMode = false
        // Both list and grid managers are built once so updateLayoutManagers can swap between them
        // without creating new ones.
        buyManager = LinearLayoutManager(activity)
        buyGridManager = GridLayoutManager(activity, 4)

        sellManager = LinearLayoutManager(activity)
        sellGridManager = GridLayoutManager(activity, 4)
        buyBrokerList.adapter = buyStallAdapter
        sellBrokerList.adapter = sellStallAdapter

        // Track whether the user is currently touching the scroll area; the event is never consumed
        scroll.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                    isTouching = true
                    return@setOnTouchListener false
                }
                MotionEvent.ACTION_UP -> {
                    isTouching = false
                    return@setOnTouchListener false
                }
                MotionEvent.ACTION_CANCEL -> {
                    isTouching = false
                    return@setOnTouchListener false
                }
                else -> return@setOnTouchListener false
            }
        }

        // The layout manager is chosen from the current qtMode before refreshMode runs.
        updateLayoutManagers()
        refreshMode()
    }
    
    private fun updateLayoutManagers() {
        // In "C" mode both lists use the four-column grids, and the change icon is dimmed to 0.5
        // alpha and made clickable. Any other mode gives linear lists, a fully opaque icon and a
        // non-clickable icon.
        val isMode = qtMode == "C"
        if (isMode) {
            brokersChangeIcon.alpha = (0.5f)
            brokersChangeIcon.isClickable = true
            buyBrokerList.layoutManager = buyGridManager
            sellBrokerList.layoutManager = sellGridManager
        } else {
            brokersChangeIcon.alpha = 1.0f
            brokersChangeIcon.isClickable = false
            buyBrokerList.layoutManager = buyManager
            sellBrokerList.layoutManager = sellManager
        }
    }

    override fun hasStallData(): Boolean = true

    /**
     * When a highlight is pending, both adapters rebuild their highlight lists and redraw fully.
     * Clearing the flag limits this to one refresh per pending request.
     */
    override fun notifyVisible(isFirstVisible: Boolean) {
        super.notifyVisible(isFirstVisible)
        if (highlightPending) {
            buyStallAdapter.updateHighLightList()
            sellStallAdapter.updateHighLightList()
            buyStallAdapter.notifyDataSetChanged()
            sellStallAdapter.notifyDataSetChanged()
            highlightPending = false
        }
    }

    /**
     * Returns the scroll view, not a broker list.
     */
    val buy_broker_list: View
        get() = scroll

    override fun onPreCloseChanged() {
        // preClosePrice is copied only while the adapter's own value is blank, so the first
        // non-blank value stays. The isInitialized checks allow this to be called before initView.
        if (::sellStallAdapter.isInitialized && sellStallAdapter.preClosePrice.isBlank()) {
            sellStallAdapter.preClosePrice = preClosePrice
            sellStallAdapter.notifyDataSetChanged()
        }
        if (::buyStallAdapter.isInitialized && buyStallAdapter.preClosePrice.isBlank()) {
            buyStallAdapter.preClosePrice = preClosePrice
            buyStallAdapter.notifyDataSetChanged()
        }
    }

    override fun onModeChanged() {
        setMode(qtMode)
    }

    override fun renderBrokers(side: Int, brokerEntities: List<BrokerEntity>?) {

        // The list is captured and applied inside the posted Runnable, so it takes effect only
        // when buyBrokerList processes the post.
        buyBrokerList.post(Runnable {
            updateBrokerList(side, brokerEntities)
            refreshMode()
        })
    }

    override fun renderCMode() {
        // C mode pads both sides to gridSize with the flag set to true; renderDefault pads to the
        // broker count with it false.
        buyStallAdapter.setDataChange(padBrokerList(getBidList(), gridSize, true), qtMode, gridSize, preClosePrice)
        sellStallAdapter.setDataChange(padBrokerList(getAskList(), gridSize, true), qtMode, gridSize, preClosePrice)

    }

    override fun onLotSizeChanged() {
        // Both adapters get the new lot size without a notify call, so rows show it on their next
        // redraw.
        buyStallAdapter.lotSize = getLotSize()
        sellStallAdapter.lotSize = getLotSize()

    }

    override fun onSetModeChanged() {
        updateLayoutManagers()
    }

    override fun renderDefault() {

        // Fall back to 5 brokers when no count is set
        val checkedCount = checkedBrokerCount.toInt().let { if (it == 0) 5 else it }

        // The same count is used for padding and is passed to the adapter; for example, a count of
        // 0 becomes 5, so both sides are padded to 5 entries.
        buyStallAdapter.setDataChange(padBrokerList(getBidList(), checkedCount, false), qtMode, checkedCount, preClosePrice)
        sellStallAdapter.setDataChange(padBrokerList(getAskList(), checkedCount, false), qtMode, checkedCount, preClosePrice)


    }

}
