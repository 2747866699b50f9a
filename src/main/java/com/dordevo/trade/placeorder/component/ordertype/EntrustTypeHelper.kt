/*
 * Drives an order-type selector: a tappable label-and-arrow area that opens a popup list of order
 * types taken from EntrustTypeVM and writes the chosen type back to it. Both bindView and
 * observeTypeVM must have run before a tap does anything, because showPopup needs the container's
 * Activity and the VM's list. LiveData observers keep the label, the enabled state and the stored
 * stock in step with the VM. Picking a row closes the popup, selects the type in the VM and
 * records statistics. In auction-limit mode, a retry task waits for the popup to show and then
 * anchors a one-time guide on the auction-limit row.
 */
package com.dordevo.trade.placeorder.component.ordertype

import android.app.Activity
import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.popup.ListPopupWindow2
import com.dordevo.trade.R
import com.dordevo.trade.common.enums.TradeOrderType
import com.dordevo.trade.common.ext.toResStr
import com.dordevo.trade.common.guide.TradeGuideHelper
import com.dordevo.trade.eventstatitics.EventStatisticsTrade
import com.dordevo.trade.eventstatitics.TransBuyStatistics
import com.dordevo.trade.placeorder.component.stocksearch.vm.TransStockVM
import com.draledor.common.tools.ResourceUtils
import com.draledor.guide.NewbieGuide
import com.draledor.guide.core.Controller
import com.draledor.stock.db.StockBean
import util.retry.RetryHandler
import util.retry.RetryTask
import util.retry.RetryUtils

@Deprecated("废弃，逻辑纳入订单类型组件，目前仅给组合期权使用")
class EntrustTypeHelper : IEntrustTypeHelper {


    /**
     * 用于显示订单类型的容器，整个文字和箭头区域
     */
    private var container: View? = null

    /**
     * 订单类型文字
     */
    private var tradeTypeTV: TextView? = null

    /**
     * 订单类型三角箭头
     */
    private var triangleIV: View? = null

    /**
     * Non-null only while a popup exists; its dismiss listener sets this back to null, so the next
     * tap builds a new popup.
     */
    private var popup: ListPopupWindow2<TradeOrderType>? = null

    /**
     * 当前显示的订单类型
     */
    private var currentType: TradeOrderType? = null

    /**
     * 当前选择的股票。
     */
    private var stock: StockBean? = null

    /**
     * Set by observeTypeVM; while it is null, taps and item clicks do nothing.
     */
    private var vm: EntrustTypeVM? = null

    /**
     * 用于管理竞价限价引导
     */
    private var guideController: Controller? = null


    /**
     * Lazy so that each observer is a single instance, which lets observeTypeVM remove the
     * previous registration before adding it again.
     */
    private val itemClickListener by lazy { createItemClickListener() }
    private val typeListObserver by lazy { createTypeListObserver() }
    private val currentTypeObserver by lazy { createCurrentTypeObserver() }
    private val stockObserver by lazy { createStockObserver() }
    private val itemBinder by lazy { createItemBinder() }


    /**
     * A null list counts as 0 entries; a one-entry list, such as the one setChangeBuy publishes,
     * disables the container and hides the arrow.
     */
    private fun onTypeListChanged(data: List<TradeOrderType>?) {
        // 不超过一项时无需选择，设置为不可点击
        setTradeTypeEnabled((data?.size ?: 0) > 1)
    }

    private fun setStock(stock: StockBean?) {
        this.stock = stock
    }

    /**
     * 提供该类需要操作的 view
     */
    fun bindView(container: View?, tradeTypeTV: TextView?, triangleIV: View?) {
        // The listener is set before any VM is bound; showPopup returns early until one is.
        container?.setOnClickListener { showPopup() }
        this.container = container
        this.tradeTypeTV = tradeTypeTV
        this.triangleIV = triangleIV
    }

    /**
     * Acts as a toggle: a second tap closes the open popup. Without a VM, a type list, or an
     * Activity context, it shows nothing.
     */
    private fun showPopup() {
        // 如果弹框已经显示，则关闭并返回
        if (dismissPopupIfShowing()) {
            return
        }
        val vm = vm ?: return
        val list = vm.typeListLD.value ?: return
        val context = container?.context as? Activity ?: return
        popup = ListPopupWindow2.createTransparentForDialog(
            context,
            list
        ).apply {
            setMaxVisibleCount(list.size)
            // Marks the VM's current type, the same index that ItemBinder draws in the theme
            // colour.
            selectPosition(vm.getDefaultPosition())
            setOnItemClickListener(itemClickListener)
            isOutsideTouchable = true
            setItemBinder(itemBinder)
            // Clearing the reference here is what lets dismissPopupIfShowing report false
            // afterwards and lets showPopup create a new popup.
            setOnDismissListener {
                dismissGuide()
                popup = null
            }
        }
        // The popup was assigned just above; the guide is requested after showing, and its retry
        // condition waits until isShowing is true.
        realShowEntrustTypePopup(popup!!)
        // 如果需要引导，则显示引导
        showNewbieGuide()
    }

    /**
     * Returns true only when it actually closed a visible popup.
     */
    private fun dismissPopupIfShowing(): Boolean {
        popup?.apply {
            if (isShowing) {
                dismiss()
                return true
            }
        }
        return false
    }

    /**
     * 设置三角箭头的可见性。当禁用状态时，应该是不需要箭头的
     */
    private fun setTriangleVisible(isEnable: Boolean) {
        // INVISIBLE rather than GONE keeps the arrow's space, so the label does not shift when the
        // selector is disabled.
        triangleIV?.visibility = if (isEnable) View.VISIBLE else View.INVISIBLE
    }

    private fun createItemClickListener(): ItemClickListener {
        return ItemClickListener()
    }

    /**
     * These observers only forward LiveData values to the helper's own setters.
     */
    private inner class TypeListObserver : Observer<List<TradeOrderType>> {
        override fun onChanged(t: List<TradeOrderType>) {
            onTypeListChanged(t)
        }
    }

    private inner class CurrentTypeObserver : Observer<TradeOrderType?> {
        override fun onChanged(t: TradeOrderType?) {
            setCurrentType(t)
        }
    }

    private inner class StockObserver : Observer<StockBean?> {
        override fun onChanged(t: StockBean?) {
            setStock(t)
        }
    }

    private inner class ItemBinder : ListPopupWindow2.ItemBinder<TradeOrderType> {
        /**
         * The row at the VM's default position uses the theme colour and every other row uses the
         * dark normal colour. vm is read with !! because popups are only built after showPopup has
         * checked the VM.
         */
        override fun bindItem(item: View?, position: Int, valueT: TradeOrderType?) {
            if (null == item || null == valueT) {
                return
            }
            val itemTV = item.findViewById<TextView>(R.id.text)
            itemTV.text = ResourceUtils.getStringById(valueT.nameRes)
            itemTV.setTextColor(
                if (position == vm!!.getDefaultPosition())
                    ResourceUtils.getColor(R.color.hszq_text_theme)
                else ResourceUtils.getColor(R.color.hszq_text_normal_dark)
            )
        }
    }

    private fun createItemBinder(): ItemBinder {
        return ItemBinder()
    }

    private fun createStockObserver(): StockObserver {
        return StockObserver()
    }

    private fun createTypeListObserver(): TypeListObserver {
        return TypeListObserver()
    }


    private fun createCurrentTypeObserver(): CurrentTypeObserver {
        return CurrentTypeObserver()
    }


    /**
     * 关闭引导
     */
    private fun dismissGuide() {
        // Called on dismiss and on every item click, so the guide never outlives the popup or a
        // selection.
        guideController?.remove()
    }

    /**
     * 若需要引导，则显示引导
     */
    fun showNewbieGuide() {
        // 需要显示
        if (vm?.isAuctionLimit() == true && !NewbieGuide.hadShowGuide("trans_at_auction_limit_order_guide")) {
            // 防止弹框还没显示引导，就显示出来的意外情况
            RetryHandler.retry(object : RetryTask {
                // Searches the adapter for the first item whose name resource is the auction-limit
                // string. If that item is at index 2, the guide is anchored to child view 2 of the
                // list.
                override fun run() {
                    popup?.listView?.run {
                        var pendingShowAt = -1
                        adapter?.run {
                            val lastIndex = count - 1
                            for (i in 0..lastIndex) {
                                val type = (getItem(i) as? TradeOrderType) ?: continue
                                if (R.string.trade_type_auction_limit == type.nameRes) {
                                    pendingShowAt = i
                                    break
                                }
                            }
                        }
                        if (-1 != pendingShowAt) {
                            // With no Activity context, the guide is skipped without error.
                            val activity = container?.context as? Activity ?: return
                            guideController = TradeGuideHelper.showAuctionLimitOrderGuide(
                                activity,
                                getChildAt(pendingShowAt)
                            )
                        }
                    }
                }

                // The task runs only once the popup reports it is showing.
                override fun condition(): Boolean {
                    return popup?.isShowing ?: false
                }

                // When the task fails, it hands itself back to RetryUtils.
                override fun onFailed() {
                    RetryUtils.retry(this)
                }
            })
        }
    }

    /**
     * 仅更新显示的订单类型
     */
    fun setCurrentType(orderType: TradeOrderType?) {
        // While the container is hidden, the update is dropped and currentType is not stored, so
        // the same type applied later still updates the label.
        if (container?.visibility != View.VISIBLE) {
            return
        }
        if (currentType == orderType) {
            return
        }
        // A null type leaves the label empty.
        tradeTypeTV?.text = orderType?.nameRes?.toResStr()
        currentType = orderType
    }

    /**
     * 设置订单类型是否可选
     * @param enable true 允许修改类型
     */
    fun setTradeTypeEnabled(enable: Boolean) {
        // Focus, click and enabled state are switched together, so a disabled container ignores
        // taps and gives no pressed feedback.
        setTriangleVisible(enable)
        container?.apply {
            isFocusableInTouchMode = enable
            isFocusable = enable
            isClickable = enable
            isEnabled = enable
        }
    }


    /**
     * 监听订单类型列表、当前订单类型和股票的变化
     */
    override fun observeTypeVM(vm: EntrustTypeVM?, stockTransVM: TransStockVM, owner: LifecycleOwner?) {
        // The VM is stored even without an owner, but observers are attached only when both the VM
        // and the owner are present. Removing before observing keeps one registration per LiveData
        // across repeated calls.
        this.vm = vm
        vm?.apply {
            if (owner != null) {
                typeListLD.removeObserver(typeListObserver)
                typeListLD.observe(owner, typeListObserver)
                currentTypeLD.removeObserver(currentTypeObserver)
                currentTypeLD.observe(owner, currentTypeObserver)
                stockTransVM.stockLD.removeObserver(stockObserver)
                stockTransVM.stockLD.observe(owner, stockObserver)
            }
        }
    }

    protected fun realShowEntrustTypePopup(popup: ListPopupWindow2<TradeOrderType>) {
        // The popup is anchored to the whole label-and-arrow container.
        popup.showAtAnchor(container)
    }

    private inner class ItemClickListener : AdapterView.OnItemClickListener {
        override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            // The guide is removed even when the click turns out to change nothing.
            dismissGuide()
            val vm = vm ?: return
            val newType = vm.getCurrentTradeItem(position)
            val oldType = vm.currentTypeLD.value
            // 选中的和现在显示的则没必要触发改变了
            if (newType == oldType || (oldType != null && newType.typeInt == oldType.typeInt)) {
                return
            }
            // This reaches the label through currentTypeLD, CurrentTypeObserver and
            // setCurrentType, not by setting the text directly.
            vm.selectedCurrentType(newType)
            // 弹框已经不想显示，点击项已经不存在了。
            dismissPopupIfShowing()
            TransBuyStatistics.switchOrderType(newType.eStatisticsType)
            /*
             * 埋点：切换订单类型
             */
            if (vm.stockType != null) {
                val mode = vm.stockType?.getExchangeType(null)
                EventStatisticsTrade.trackOrderClickDetailed(
                    mode,
                    "订单类型位",
                    newType.cnName,
                    stockCode = stock?.windCode
                )
            }
        }
    }
}
