/*
 * Binds each futures holding to a horizontally scrolling row: every text field passes through one
 * masking helper, profit and loss fields are coloured by sign, and an action-button bar shows only
 * on the single expanded row. orderList, maskAmounts and expandedPosition are shared by all rows,
 * and changing any of them rebinds the whole list. setFragment should be called before clicks
 * happen, because closing a position needs the fragment and every tracking call needs the
 * statistics VM it creates. Each bind finishes by reordering the row's container children to match
 * orderList.
 */
package com.dordevo.trade.futures.ui.adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.core.view.children
import androidx.fragment.app.Fragment
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.trade.R
import com.dordevo.trade.common.ext.format2Amount
import com.dordevo.trade.common.ext.normalizeValue
import com.dordevo.trade.common.ext.toResColor
import com.dordevo.trade.common.manager.StockInfoNavigator
import com.dordevo.trade.common.utils.StockInfoUtil
import com.dordevo.trade.condorder.ConditionManager
import com.dordevo.trade.futures.bean.FuturesHoldBean
import com.dordevo.trade.futures.ui.FuturesOrderSharePageFragment
import com.dordevo.trade.futures.vm.FuturesStatisticsVM
import com.dordevo.trade.futures.vm.FuturesTradeHelper
import com.dordevo.trade.placeorder.main.ui.TransBuyActivity
import com.draledor.common.tools.ColorUtil2
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.stock.ext.createVM
import analytics.events.AppShareTracker
import java.lang.ref.WeakReference
import unnamed.setTextFormat

@Instrumented
class FuturesPositionAdapter :
    BaseQuickAdapter<FuturesHoldBean, BaseViewHolder>(R.layout.futures_position_scroll_item) {

    /**
     * Holds the keys matching the tags of the container's child views, in display order. The
     * setter compares by list equality, so assigning a new list with the same elements does not
     * trigger a rebind.
     */
    var orderList: List<String> = mutableListOf()
        set(value) {
            if (field != value) {
                field = value
                notifyDataSetChanged()
            }
        }

    /**
     * Stores the last applied order on the container and skips the work when it is unchanged. It
     * also builds a key-to-view map from the children's tags once and keeps it on the container,
     * because after removeAllViews the dropped views can no longer be found among the children.
     * For example, with children tagged a, b and c, the order [c, a] shows c then a. The map still
     * holds b, so a later order of [a, b, c] brings it back.
     */
    private fun reorderChildren(container: ViewGroup) {
        // 优化：只有当列表顺序真的变化时才执行，并给 container 增加一个标记
        val currentTag = container.getTag(R.id.row_index_key) as MutableList<String>?
        if (currentTag != orderList) {
            container.setTag(R.id.row_index_key, orderList)

            // 缓存 map (可以考虑只要 container 没变就不重新获取 map)
            val map = container.getTag(R.id.container) as MutableMap<String, View>? ?: run {
                val viewsByKey = mutableMapOf<String, View>()
                container.children.forEach {
                    val key = TextFormatUtils.toStringOrEmpty(it.tag)
                    // Children with a blank tag never enter the map, so the first reorder removes
                    // them for good.
                    if (key.isNotBlank()) viewsByKey[key] = it
                }
                container.setTag(R.id.container, viewsByKey)
                viewsByKey
            }

            // Keys in orderList with no matching view are skipped. Views whose key is absent stay
            // detached but remain cached.
            container.removeAllViews()
            orderList.forEach { idx ->
                map[idx]?.let { container.addView(it) }
            }
        }
    }

    /**
     * Held weakly so the adapter does not keep the fragment alive. After the fragment is
     * collected, the fragment getter returns null.
     */
    private var fragmentRef: WeakReference<Fragment>? = null
    val fragment: Fragment?
        get() = fragmentRef?.get()

    fun setFragment(fragment: Fragment) {
        fragmentRef = WeakReference(fragment)
        // The VM comes from the parent fragment. Without a parent it stays null, and every
        // trackTool call is then skipped.
        statisticsVM = fragment.parentFragment?.createVM(FuturesStatisticsVM::class.java)
    }

    private var statisticsVM: FuturesStatisticsVM? = null

    private var expandedPosition: Int? = null
    private var maskAmounts: Boolean = false

    /**
     * While masking is on, every field routed here shows "****", including name, code and
     * currency. Otherwise isFormatNumber is passed through to setTextFormat.
     */
    private fun setAmountText(
        holder: BaseViewHolder,
        @IdRes viewId: Int,
        value: CharSequence?,
        isFormatNumber: Boolean = true,
    ) {
        if (maskAmounts) {
            holder.setText(viewId, "****")
            return
        }
        holder.setTextFormat(viewId, value, isFormatNumber)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Registered on each bind so that taps on the scroll view reach the adapter's child-click
        // listener.
        holder.addOnClickListener(R.id.hsv_item)
    }

    fun setMaskAmounts(mask: Boolean) {
        if (maskAmounts == mask) return
        maskAmounts = mask
        notifyDataSetChanged()
    }

    /**
     * 手动控制展开项（只允许一个展开）
     */
    fun setExpandedPosition(position: Int?) {
        // Acts as a toggle that allows at most one open row. With row 2 open, passing 2 closes it
        // (null), while passing 5 opens row 5 instead.
        expandedPosition = if (position == expandedPosition) null else position
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: FuturesHoldBean?) {
        if (item == null) return
        setAmountText(holder, R.id.name, item.stockNameShow, isFormatNumber = false)
        setAmountText(holder, R.id.code, StockCodeUtils.stripExchangeSuffix(item.stockCode), isFormatNumber = false)
        setAmountText(holder, R.id.holding, item.currentQty, isFormatNumber = true)
        setAmountText(holder, R.id.lastPrice, item.lastPrice, isFormatNumber = true)
        setAmountText(holder, R.id.costPrice, item.costPrice, isFormatNumber = true)
        setAmountText(
            holder,
            R.id.unRealizedTV,
            item.unrealPL?.toString()?.format2Amount(true),
            isFormatNumber = true,
        )
        setAmountText(holder, R.id.realizedTV, item.closeProfit?.format2Amount(true), isFormatNumber = true)
        setAmountText(holder, R.id.ccyTV, item.ccy, isFormatNumber = false)
        setAmountText(
            holder,
            R.id.unRealizedHKDTV,
            item.unrealPLHKD?.toString()?.format2Amount(true),
            isFormatNumber = true,
        )
        setAmountText(
            holder,
            R.id.realizedHKDTV,
            item.closeProfitHKD?.format2Amount(true),
            isFormatNumber = true,
        )

        setAmountText(holder, R.id.buyTodayTV, item.dayLongQty, isFormatNumber = true)
        setAmountText(holder, R.id.sellTodayTV, item.dayShortQty, isFormatNumber = true)
        setAmountText(holder, R.id.dayNetTV, item.dayNetQty, isFormatNumber = true)
        setAmountText(holder, R.id.prevTV, item.lastDayQty, isFormatNumber = true)
        setAmountText(holder, R.id.prevCloseTV, item.preClosePrice, isFormatNumber = true)
        setAmountText(holder, R.id.contractTV, item.contractValue, isFormatNumber = true)
        setAmountText(holder, R.id.buyTodayPriceTV, item.dayLongPrice, isFormatNumber = true)
        setAmountText(holder, R.id.sellTodayPriceTV, item.dayShortPrice, isFormatNumber = true)
        setAmountText(holder, R.id.dayNetPriceTV, item.dayNetPrice, isFormatNumber = true)
        setAmountText(holder, R.id.prevPriceTV, item.lastDayPrice, isFormatNumber = true)

        // While masked, all four profit and loss fields use the neutral primary colour, so the
        // colour cannot reveal whether a value is a gain or a loss.
        if (maskAmounts) {
            val textPrimary = R.color.hs_text_primary.toResColor()
            holder.setTextColor(R.id.realizedTV, textPrimary)
            holder.setTextColor(R.id.unRealizedTV, textPrimary)
            holder.setTextColor(R.id.unRealizedHKDTV, textPrimary)
            holder.setTextColor(R.id.realizedHKDTV, textPrimary)
        } else {
            // Colours are derived from the raw values, not from the formatted text set above.
            holder.setTextColor(
                R.id.realizedTV,
                ColorUtil2.getTextColor(
                    holder.itemView.context,
                    item.closeProfit.normalizeValue().orEmpty(),
                ),
            )
            holder.setTextColor(
                R.id.unRealizedTV,
                ColorUtil2.getTextColor(holder.itemView.context, item.unrealPL?.toString().orEmpty()),
            )
            holder.setTextColor(
                R.id.unRealizedHKDTV,
                ColorUtil2.getTextColor(holder.itemView.context, item.unrealPLHKD?.toString().orEmpty()),
            )
            holder.setTextColor(
                R.id.realizedHKDTV,
                ColorUtil2.getTextColor(holder.itemView.context, item.closeProfitHKD.normalizeValue()),
            )
        }

        // The button bar is shown only on the row whose adapter position equals expandedPosition.
        // It is hidden on every row when nothing is expanded.
        holder.setGone(
            R.id.btn_container,
            expandedPosition != null && holder.bindingAdapterPosition == expandedPosition,
        )
        // Captured so the listeners read fragment and statisticsVM at click time rather than at
        // bind time.
        val adapter = this
        // Listeners are reassigned on every bind, so a recycled row acts on its current item.
        holder.getView<View>(R.id.show_orders).setOnClickListener {
            FuturesOrderSharePageFragment.start(it.context, item)
            adapter.statisticsVM?.trackTool(item.stockCode, "晒单")
            AppShareTracker.trackAppSharePanelView()
        }

        holder.getView<View>(R.id.btn_close).onMultiClickWithDefaults {
            // Closing needs a live fragment. If it has been collected, the click does nothing and
            // nothing is tracked.
            adapter.fragment?.let {
                FuturesTradeHelper(it, item).onStartClose()
                adapter.statisticsVM?.trackTool(item.stockCode, "平仓")
            }
        }
        holder.getView<View>(R.id.btn_buyIn).setOnClickListener {
            // The stock lookup returns through a callback, and a null result shows a failure
            // toast.
            StockInfoUtil.requestStockTo(item.stockCode) { stockInfo ->
                if (stockInfo != null) {
                    TransBuyActivity.start(
                        holder.itemView.context,
                        stockInfo.dataType,
                        stockInfo.windCode,
                        stockInfo.stockName,
                        "",
                        3,
                    )
                } else {
                    ToastUtil.showShortToast(R.string.ts_query_stock_info_fail)
                }
            }
            // Tracked as soon as the lookup is requested, whatever its result.
            adapter.statisticsVM?.trackTool(item.stockCode, "下单")
        }
        holder.getView<View>(R.id.btn_quotation).setOnClickListener {
            StockInfoUtil.requestStockTo(item.stockCode) { stockInfo ->
                if (stockInfo != null) {
                    StockInfoNavigator.openStockDetail(
                        it.context,
                        stockInfo.stockName,
                        stockInfo.windCode,
                        stockInfo.dataType,
                    )
                } else {
                    ToastUtil.showShortToast(R.string.ts_query_stock_info_fail)
                }
            }
            // Also tracked before the lookup result arrives.
            adapter.statisticsVM?.trackTool(item.stockCode, "行情")
        }

        holder.getView<View>(R.id.btn_condition).setOnClickListener {
            StockInfoUtil.requestStockTo(item.stockCode) { stockInfo ->
                if (stockInfo != null) {
                    ConditionManager.startConditionOrdersDialog(
                        (it.context as Activity),
                        stockInfo.windCode,
                        stockInfo.stockName,
                        stockInfo.dataType,
                        4,
                    )
                } else {
                    ToastUtil.showShortToast(R.string.ts_query_stock_info_fail)
                }
            }
            // Tracked whether or not the condition dialog opens.
            adapter.statisticsVM?.trackTool(item.stockCode, "条件单")
        }

        // ⚠️ 强制 container 顺序生效（关键）
        reorderChildren(holder.getView(R.id.container))
    }
}
