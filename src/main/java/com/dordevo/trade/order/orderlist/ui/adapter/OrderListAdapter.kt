/*
 * Binds entrust order rows and keeps three pieces of list-wide state on top of the items: the
 * latest quotes keyed by stock code, the one highlighted entrust id and a set of toggled
 * option-combo ids. setData and updateQuotes copy quote prices into each item's lastPrice. The
 * update methods then notify with an integer payload that convertPayloads maps to a narrow
 * refresh: 0 for highlight, 1 for price and 2 for a full rebind. convert configures the
 * OrderViewHolder from the adapter's settings and its protected open hooks, which subclasses such
 * as the history adapter override. It then either binds option-combo legs or hides their views.
 */
package com.dordevo.trade.order.orderlist.ui.adapter

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hs.kmp.biz.gray.GrayScaleManager
import com.hs.kmp.biz.trade.assets.data.remote.dto.StockQuotesDto
import com.hs.kmp.trade.order.bean.EntrustOrderNewBean
import com.dordevo.trade.R
import com.dordevo.trade.common.utils.isFutureExchange
import com.dordevo.trade.futures.vm.FuturesStatisticsVM
import com.dordevo.trade.order.orderlist.presentation.OptionComboOrderViewBinder
import com.draledor.stock.ext.createVM

/**
 * <pre>
 *     desc   : 委托订单
 * </pre>
 */
open class OrderListAdapter(
    val fragment: Fragment,
    var exchangeType: String?,
    private val showQuotation: Boolean = true,
) : BaseQuickAdapter<EntrustOrderNewBean, OrderViewHolder>(
    if (GrayScaleManager.checkGrayScale("107")) {
        /**
         * Uses the same gray-scale key as newStyleEnabled, which selects the stock-name layout,
         * the leg layout and the dimming in convert.
         */
        R.layout.item_order_list
    } else {
        R.layout.ts_item_order
    },
) {
    // 当前列表状态
    var sortType: Int? = null

    // 刷新回调
    var onRefresh: (() -> Unit)? = null

    // Handed to every bound holder as callBack; null leaves the holder without a callback.
    var functionCallBack: OnFunctionCallBack? = null

    // 是否开启新样式灰度
    private val newStyleEnabled = GrayScaleManager.checkGrayScale("107")

    // 当前最新行情数据（key为证券代码，value为行情详情）
    private var stockQuotes: Map<String, StockQuotesDto> = emptyMap()

    // 期权期货
    protected val futuresStatisticsVM: FuturesStatisticsVM? =
        fragment.parentFragment?.createVM(FuturesStatisticsVM::class.java)

    // A null or empty id means no row is highlighted, and isHighlighted checks for both.
    private var highlightEntrustId: String? = ""
    // Holds ids from OrderViewHolder.getExpandId that have been toggled.
    // isOptionCombineLegsExpanded treats an id in this set as collapsed, so legs start out
    // expanded.
    private val expandedIds = mutableSetOf<String>()

    private fun isHighlighted(item: EntrustOrderNewBean): Boolean {
        return isHighlightEnabled() &&
            !highlightEntrustId.isNullOrEmpty() &&
            item.entrustId == highlightEntrustId
    }

    /**
     * 刷新整个列表的行情数据，并触发 Payload 局部刷新价格
     */
    fun updateQuotes(quotes: Map<String, StockQuotesDto>?) {
        // A null map clears every quote, so each item's lastPrice below becomes null.
        stockQuotes = quotes ?: emptyMap()
        // Every data row is notified, offset by headerLayoutCount because adapter positions count
        // header views first. An empty list notifies nothing.
        data.forEachIndexed { index, item ->
            val quote = stockQuotes[item.stockCode]
            item.lastPrice = quote?.lastPrice
            // 只刷新对应位置的价格部分（Payload 为 1）
            notifyItemChanged(index + headerLayoutCount, 1)
        }
    }

    /**
     * 期权组合子腿展开/收折
     */
    fun expandChildChanged(item: EntrustOrderNewBean, position: Int) {
        if (!isExpandable()) return

        val id = OrderViewHolder.getExpandId(item)
        // add returns false when the id is already present, so a second call for the same item
        // removes it and toggles the state back.
        if (!expandedIds.add(id)) {
            expandedIds.remove(id)
        }
        // Payload 2 makes convertPayloads rebind the whole row. The position passed in is a data
        // index, so the header count is added.
        notifyItemChanged(position + headerLayoutCount, 2)
    }

    // Handed to the holder as accountId in convert.
    protected open fun getGrowFrom() = "订单tab"

    // Handed to the holder as accountNo in convert.
    protected open fun getViewPara() = "订单"

    /**
     * 期权组合子腿是否展开
     */
    fun isOptionCombineLegsExpanded(item: EntrustOrderNewBean): Boolean {
        // True unless the id has been toggled into expandedIds, and always false when expansion is
        // disabled.
        return isExpandable() && !expandedIds.contains(OrderViewHolder.getExpandId(item))
    }

    /**
     * 点击单元进行高亮
     */
    fun setHighlightEntrustId(entrustId: String?) {
        // Passing the id that is already highlighted clears it, so a second tap on the same row
        // removes the highlight.
        highlightEntrustId = if (highlightEntrustId == entrustId) "" else entrustId
        // Every data row gets payload 0, so both the old and the new highlighted rows redraw
        // without a full bind.
        notifyItemRangeChanged(headerLayoutCount, data.size, 0)
    }

    /**
     * 订单列表默认都是交易订单，是具备可高亮功能的。
     * 而历史交易是不需要当前高亮功能的，因此在这里进行覆写，使其失效
     */
    protected open fun isHighlightEnabled() = true

    protected open fun isPriceHighlightEnabled() = false

    protected open fun getItemBackground(): Drawable? = null

    // Changes one row's price and redraws only its price part through payload 1.
    fun updateLastPrice(
        pos: Int,
        lastPrice: String?,
    ) {
        // Positions outside data are ignored, so a stale index after the list changes does
        // nothing.
        if (pos < 0 || pos >= data.size) return
        data[pos].lastPrice = lastPrice
        notifyItemChanged(pos + headerLayoutCount, 1)
    }

    /**
     * 是否显示分割线
     */
    protected open fun isDividerVisible() = true

    /**
     * 可否展开更多信息
     * ——即子腿子单展开
     * ——默认是true
     */
    protected open fun isExpandable() = true

    fun setData(
        list: List<EntrustOrderNewBean>?,
        stockQuotesDto: Map<String, StockQuotesDto>?,
    ) {
        // Prices are copied into the items before setNewData so the first bind already shows them.
        // An item without a quote gets a null lastPrice.
        stockQuotes = stockQuotesDto ?: emptyMap()
        list?.forEach { item ->
            val stock = stockQuotes[item.stockCode]
            item.lastPrice = stock?.lastPrice
        }
        super.setNewData(list)
    }

    override fun convert(
        helper: OrderViewHolder,
        item: EntrustOrderNewBean?,
    ) {
        // Runs before the null check, so it happens on every bind of a recycled row, with the
        // stock-name layout that matches the active style.
        OptionComboOrderViewBinder.clear(
            helper.itemView,
            if (newStyleEnabled) {
                R.layout.biz_order_stock_name_layout
            } else {
                R.layout.trans_entrust_stock_name_layout
            },
        )

        item ?: return

        // The holder's settings are assigned before bindItem so they are in place when it runs.
        // The highlight state is passed as expanded, and isPriceHighlightEnabled is passed as
        // isHistory.
        helper.apply {
            quotationEnabled = showQuotation
            pageType = sortType
            exchangeType = this@OrderListAdapter.exchangeType
            futuresVM = futuresStatisticsVM
            onModifyCallback = onRefresh
            canModify = isDividerVisible()
            accountNo = getViewPara()
            accountId = getGrowFrom()
            lifecycleOwner = fragment.viewLifecycleOwner
            callBack = functionCallBack
            expandEnabled = isExpandable()

            bindItem(
                item = item,
                expanded = isHighlighted(item),
                isHistory = isPriceHighlightEnabled(),
                isFutures = exchangeType.isFutureExchange(),
            )

            addOnClickListener(
                R.id.stockNameView,
                R.id.layerContent,
                R.id.containerOptionCombineLegs,
            )
        }

        // A null background leaves the layout's own background on layerContent.
        getItemBackground()?.let {
            helper.getView<View>(R.id.layerContent).background = it
        }

        if (newStyleEnabled) {
            // 状态为 6 或 9 时置灰
            val alpha = if (item.status == "6" || item.status == "9") 0.5f else 1f
            listOf(
                R.id.stockNameView,
                R.id.priceView,
                R.id.layoutCount,
                R.id.layoutTime,
            ).forEach {
                helper.itemView.findViewById<View>(it)?.alpha = alpha
            }
        }

        // Leg toggles are reported through the child-click listener as clicks on stockNameView,
        // and order taps as clicks on layerContent. The position is data.indexOf(item), which
        // excludes header views and is -1 if the item is no longer in the list.
        if (item.isOptionCombine) {
            // 期权组合策略单，单独处理
            OptionComboOrderViewBinder.bind(
                root = helper.itemView,
                model = item,
                legsExpanded = isOptionCombineLegsExpanded(item),
                legLayoutRes =
                    if (newStyleEnabled) {
                        R.layout.ts_item_order_child_option_combine_leg
                    } else {
                        R.layout.ts_item_order_child_option_combine_leg_legacy
                    },
                onToggleLegs = {
                    onItemChildClickListener?.onItemChildClick(
                        this,
                        helper.getView(R.id.stockNameView),
                        data.indexOf(item),
                    )
                },
                onOrderClick = {
                    onItemChildClickListener?.onItemChildClick(
                        this,
                        helper.getView(R.id.layerContent),
                        data.indexOf(item),
                    )
                },
                quote = stockQuotes[item.stockCode],
                history = isPriceHighlightEnabled(),
            )
        } else {
            // Rows that are not combos remove leg views and hide both combo icons, because a
            // recycled holder may have shown a combo order before.
            helper.getView<ViewGroup>(R.id.containerOptionCombineLegs).apply {
                removeAllViews()
                visibility = View.GONE
            }

            helper.getView<View>(R.id.ivOptionType).visibility = View.GONE
            helper.getView<View>(R.id.ivCombineArrow).visibility = View.GONE
        }
    }

    override fun convertPayloads(
        helper: OrderViewHolder,
        item: EntrustOrderNewBean?,
        payloads: MutableList<Any>,
    ) {
        item ?: return

        // Option-combo rows ignore the payload and always rebind fully.
        if (item.isOptionCombine) {
            convert(helper, item)
            return
        }

        // Payloads are applied in order, and any value other than 0, 1 or 2 is ignored.
        payloads.forEach { payload ->
            when (payload) {
                0 -> helper.setExpanded(isHighlighted(item))
                1 -> helper.setPriceChanged(item, isPriceHighlightEnabled())
                2 -> convert(helper, item)
            }
        }
    }

    companion object

    // Every method has an empty default body, so an implementer overrides only the events it
    // handles.
    interface OnFunctionCallBack {
        fun onChangeBuy() {}

        fun onDetail() {}

        fun onQuotation() {}

        fun onRevoke() {}
    }
}
