/*
 * Lists plates (industries) so the user can reorder them. Each row shows the plate name with its
 * stock count, move-to-top and move-to-bottom buttons, and a drag handle. Tapping a row expands an
 * inner list of that plate's stocks, which can itself be reordered with buttons or by dragging.
 * Only one plate is expanded at a time, and while one is open the outer row controls are disabled.
 * Each inner reorder is copied back into the plate's `stockList`.
 */
package com.dordevo.stock.watchlist.new_.adapter

import android.annotation.SuppressLint
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.ItemViewHolder
import app.watchlist.binding.IndustryItemBinding
import app.watchlist.binding.StockItemBinding
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.stock.watchlist.R
import com.dordevo.stock.watchlist.bean.Plate
import com.dordevo.stock.watchlist.bean.Stock
import com.draledor.common.tools.CollectionUtils2
import com.draledor.common.tools.ToastUtil
import com.draledor.stock.ext.setInVisible
import com.draledor.stock.ext.setVisible
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView
import handler.HandlerUtil
import listadapter.SwipeMenuAdapter
import touch.OnItemMoveListener
import java.util.Collections

/**
 * @desc 行业排序适配器
 */
class IndustryOrderAdapter(private var mMenuRecyclerView: SwipeMenuRecyclerView? = null) :
    SwipeMenuAdapter<Plate>(mMenuRecyclerView) {

    /**
     * -1 means no plate is expanded; any other value is the adapter position of the expanded
     * plate.
     */
    private var selectedPosition = -1

    override fun getLayoutId() = R.layout.item_industry_order

    @SuppressLint("NotifyDataSetChanged", "ClickableViewAccessibility")
    override fun bindItem(holder: SwipeMenuAdapter<Plate>.SwipeViewHolder, item: Plate, helper: ItemViewHolder) {
        val itemBinding = IndustryItemBinding.bind(holder.itemView)
        val isSelectedNone = isSelectedNone()
        // Example: a plate named "Banks" with five stocks shows "Banks(5)", and a null stock list
        // shows "(0)".
        itemBinding.industryName.text = "${item.plateName}(${item.stockList?.size ?: 0})"
        // Disabled controls, including the drag handle's touch listener, stop outer reordering
        // while any plate is expanded.
        itemBinding.topImage.isEnabled = isSelectedNone
        itemBinding.bottomImage.isEnabled = isSelectedNone
        itemBinding.dragImage.isEnabled = isSelectedNone
        itemBinding.topImage.setInVisible(helper.position == 0)
        itemBinding.bottomImage.setInVisible(helper.position == itemCount - 1)
        itemBinding.dragImage.setOnTouchListener(holder)
        itemBinding.topImage.onMultiClickWithDefaults {
            // Reads the holder's position at click time rather than the bound `helper.position`,
            // which can be stale after earlier moves. Every row between the old and new place
            // shifts, so the whole list is rebound.
            val adapterPosition: Int = holder.absoluteAdapterPosition
            CollectionUtils2.moveLeft(data, adapterPosition, 0)
            notifyDataSetChanged()
        }
        itemBinding.bottomImage.onMultiClickWithDefaults {
            val adapterPosition: Int = holder.absoluteAdapterPosition
            CollectionUtils2.moveRight(data, adapterPosition, itemCount - 1)
            notifyDataSetChanged()
        }
        val recyclerView = itemBinding.innerRecycler
        // A new inner adapter is made on every bind of the row.
        initAdapter(recyclerView, item.stockList as MutableList<Stock>?)
        recyclerView.setVisible(helper.position == selectedPosition)
        itemBinding.industryName.isSelected = helper.position == selectedPosition
        itemBinding.industryBack.onMultiClickWithDefaults {
            // Tapping the expanded plate collapses it, and tapping another one switches to it.
            // With 2 selected, a tap on row 2 gives -1 and a tap on row 4 gives 4. A full rebind
            // updates every row's expanded state and enabled controls.
            selectedPosition = if (selectedPosition == helper.position) -1 else helper.position
            notifyDataSetChanged()
        }
    }

    private fun initAdapter(
        recyclerView: SwipeMenuRecyclerView,
        stockList: MutableList<Stock>?
    ) {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        val adapter = InnerAdapter(recyclerView, stockList)
        recyclerView.adapter = adapter
        recyclerView.setOnItemMoveListener(object : OnItemMoveListener {
            override fun onItemMove(
                srcHolder: RecyclerView.ViewHolder,
                targetHolder: RecyclerView.ViewHolder
            ): Boolean {
                val srcItemViewType = srcHolder.itemViewType
                val targetItemViewType = targetHolder.itemViewType
                // Refuses a drag onto a row of another view type.
                if (srcItemViewType != targetItemViewType) {
                    return false
                }
                //得到当拖拽的viewHolder的Position
                val fromPosition: Int = srcHolder.absoluteAdapterPosition
                //拿到当前拖拽到的item的viewHolder
                val absoluteAdapterPosition: Int = targetHolder.absoluteAdapterPosition
                // Swaps the two neighbouring rows as the drag passes, then copies the adapter's
                // order into the plate's list.
                Collections.swap(adapter.data, fromPosition, absoluteAdapterPosition)
                adapter.notifyItemMoved(fromPosition, absoluteAdapterPosition)
                stockList?.clear()
                stockList?.addAll(adapter.data)
                return true
            }

            // Only shows the position in a toast; nothing is removed here.
            override fun onItemDismiss(srcHolder: RecyclerView.ViewHolder) {
                val position: Int = srcHolder.absoluteAdapterPosition
                ToastUtil.showShortText("现在的第${position}条被删除。")
            }
        })
        recyclerView.setOnItemStateChangedListener { holder, actionState ->
            if (actionState == 0) {
                // When the state reaches 0, a full rebind is posted instead of run inside the
                // touch callback. This refreshes each row's top and bottom controls for its new
                // place.
                HandlerUtil.post {
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * One row per stock, with top, bottom and drag controls. Every button move ends by refilling
     * `stockList` from the adapter data, so the plate keeps the new order.
     */
    private class InnerAdapter(
        recycler: SwipeMenuRecyclerView,
        private val stockList: MutableList<Stock>?
    ) : SwipeMenuAdapter<Stock>(recycler, stockList) {

        override fun getLayoutId() = R.layout.item_inner_order

        @SuppressLint("ClickableViewAccessibility", "NotifyDataSetChanged")
        override fun bindItem(holder: SwipeMenuAdapter<Stock>.SwipeViewHolder, item: Stock, helper: ItemViewHolder) {
            val itemBinding = StockItemBinding.bind(holder.itemView)
            itemBinding.topImage.setInVisible(helper.position == 0)
            itemBinding.bottomImage.setInVisible(helper.position == itemCount - 1)
            itemBinding.dragImage.setOnTouchListener(holder)
            itemBinding.topImage.onMultiClickWithDefaults {
                val adapterPosition = holder.absoluteAdapterPosition
                CollectionUtils2.moveLeft(data, adapterPosition, 0)
                notifyDataSetChanged()
                stockList?.clear()
                stockList?.addAll(data)
            }
            itemBinding.bottomImage.onMultiClickWithDefaults {
                val adapterPosition = holder.absoluteAdapterPosition
                CollectionUtils2.moveRight(data, adapterPosition, itemCount - 1)
                // `stockList` is also moved directly, but the refill below replaces it with the
                // order of `data`.
                CollectionUtils2.moveRight(stockList, adapterPosition, itemCount - 1)
                notifyDataSetChanged()
                stockList?.clear()
                stockList?.addAll(data)
            }
            // Shows only the name, the display code and the data type.
            itemBinding.stockBaseInfo.setSockInfoOnlyBase(
                item.name,
                item.getShowCode(),
                item.dataType
            )
        }
    }

    private fun isSelectedNone(): Boolean {
        return selectedPosition == -1
    }

}
