/*
 * Adapter for entrust orders that normalizes each item with OrderHelperV2, binds it through
 * OrderViewHolder and adds option-combo leg views for combined orders. It keeps three pieces of UI
 * state: one selected entrust id, the set of ids whose legs were toggled, and the latest quote map
 * keyed by stock code. Selecting a row toggles it and rebinds the whole list. Quote updates write
 * lastPrice into the affected items and rebind only those rows.
 */
package com.dordevo.trade.order.order.base.adapter

import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hs.kmp.biz.trade.assets.data.remote.dto.StockQuotesDto
import com.hs.kmp.trade.order.bean.EntrustOrderNewBean
import com.dordevo.trade.order.R
import com.dordevo.trade.order.order.adapter.OrderActionProvider
import com.dordevo.trade.order.orderlist.presentation.OptionComboOrderViewBinder
import com.dordevo.trade.order.tools.OrderHelperV2

@Instrumented
open class BaseOrderAdapter(
    private val exchangeType: String,
    private val actionProvider: OrderActionProvider,
) : BaseQuickAdapter<EntrustOrderNewBean, OrderViewHolder>(
        R.layout.trade_order_list_item,
    ) {
    private var selectedEntrustId: String? = null
    private val expandedEntrustIds: MutableSet<String> = mutableSetOf()
    private var stockQuotes: Map<String, StockQuotesDto> = emptyMap()

    fun updateStockQuotes(quotes: Map<String, StockQuotesDto>?) {
        // A null map clears all quotes, so every row with a stock code is given a null lastPrice.
        val map = quotes ?: emptyMap()
        stockQuotes = map
        if (data.isEmpty()) return

        data.forEachIndexed { index, item ->
            val code = item.stockCode ?: return@forEachIndexed
            val price = stockQuotes[code]?.lastPrice
            // Option-combo rows are rebound on every quote update even if lastPrice is unchanged,
            // because their leg views read the quote from stockQuotes during convert.
            if (item.lastPrice != price || item.isOptionCombine) {
                // The item is replaced in the adapter's data with a copy, so the next convert sees
                // the new price.
                data[index] = item.copy(lastPrice = price)
                notifyItemChanged(index)
            }
        }
    }

    private fun toggleSelected(id: String?) {
        if (id == null) return
        // Tapping the selected row again deselects it and tapping another row moves the selection,
        // so at most one row is selected. notifyDataSetChanged rebinds every row so the previous
        // row loses its selected state.
        selectedEntrustId = if (selectedEntrustId == id) null else id
        notifyDataSetChanged()
    }

    override fun convert(
        holder: OrderViewHolder,
        item: EntrustOrderNewBean,
    ) {
        // Combo views are cleared first because a recycled holder may still hold views from an
        // earlier combo row.
        OptionComboOrderViewBinder.clear(holder.itemView, nameLayoutRes = R.layout.trade_order_stock_name)
        val mapping = OrderHelperV2.normalizeOrderItem(item, exchangeType)
        val isSelected = mapping.entrustId == selectedEntrustId
        holder.bind(
            mapping,
            exchangeType,
            isSelected,
            actionProvider,
            onToggle = {
                toggleSelected(mapping.entrustId)
            },
        )
        if (mapping.isOptionCombine) {
            OptionComboOrderViewBinder.bind(
                holder.itemView,
                mapping,
                legsExpanded = !expandedEntrustIds.contains(mapping.entrustId.orEmpty()),
                legLayoutRes = R.layout.trade_order_option_combo_leg,
                onToggleLegs = {
                    if (!expandedEntrustIds.add(mapping.entrustId.orEmpty())) {
                        expandedEntrustIds.remove(mapping.entrustId.orEmpty())
                    }
                    holder.adapterPosition.takeIf { it >= 0 }?.let { notifyItemChanged(it) }
                },
                onOrderClick = { toggleSelected(mapping.entrustId.orEmpty()) },
                quote = stockQuotes[mapping.stockCode],
            )
        } else {
            // Non-combo rows reset the leg container and the combo icons, which a recycled holder
            // may still show.
            val legsContainer = holder.getView<ViewGroup>(R.id.containerOptionCombineLegs)
            legsContainer.removeAllViews()
            legsContainer.isVisible = false
            holder.getView<View>(R.id.stockNameView).setOnClickListener {
                toggleSelected(mapping.entrustId)
            }
            holder.getView<View>(R.id.ivOptionType).isVisible = false
            holder.getView<View>(R.id.ivCombineArrow).isVisible = false
        }
    }
}
