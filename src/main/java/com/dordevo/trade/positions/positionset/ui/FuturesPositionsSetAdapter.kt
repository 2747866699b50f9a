/*
 * Binds PositionSetCell data as section headers (type 1) and field rows (type 0), and turns row
 * gestures into the owner's callbacks. Tapping a field row's add/remove icon reports the cell's
 * add status and current position through onAddRemove. Pressing a row's drag handle starts an
 * ItemTouchHelper drag, and its move events reach onDrag through AdapterDragCallback. Long-press
 * dragging is off, so the handle is the only way to start a drag.
 */
package com.dordevo.trade.positions.positionset.ui

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordevo.trade.R
import com.dordevo.trade.positions.positionset.bean.PositionSetCell
import com.draledor.stock.ext.dpToPxInt
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

@Instrumented
class FuturesPositionsSetAdapter(
    recyclerView: RecyclerView,
    private val onAddRemove: (Boolean, Int) -> Unit,
    private val onDrag: (Int, Int) -> Unit
) : BaseMultiItemQuickAdapter<PositionSetCell, BaseViewHolder>(null) {

    /**
     * Lazy, but first read in init below; adapterDragCallback is a getter that builds a new
     * callback on each read, so the lazy keeps exactly one.
     */
    private val itemTouchHelper by lazy { ItemTouchHelper(adapterDragCallback) }

    init {
        itemTouchHelper.attachToRecyclerView(recyclerView)
        addItemType(0, R.layout.trans_positions_set_item)
        addItemType(1, R.layout.trans_positions_set_item_section)
    }

    private val adapterDragCallback: AdapterDragCallback
        get() {
            // Forwards each move to onDrag and always returns false to the listener.
            return AdapterDragCallback { from, to -> onItemMove(from, to); false }
        }

    private fun onItemMove(from: Int, to: Int) {
        onDrag(from, to)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun convert(holder: BaseViewHolder, item: PositionSetCell) {
        when(holder.itemViewType) {
            1 -> {
                holder.setText(R.id.tvSection, item.fieldName)

                // 第一个分组的TopMargin小一点
                val hasSection = data.subList(0, holder.absoluteAdapterPosition)
                    .any { it.getItemType() == 1 }
                // Looks for sections before this row: with cells [section, field, section], the
                // header at 0 sees an empty sublist and gets 10dp, and the one at 2 sees a section
                // and gets 20dp. Reassigning the params applies the new margin.
                val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
                layoutParams.topMargin = (if (!hasSection) 10 else 20).dpToPxInt()
                holder.itemView.layoutParams = layoutParams
            }
            0 -> {
                holder.setText(R.id.fieldNameTV, item.fieldName)

                // 加减按钮
                var ivAddRemove = holder.getView<ImageView>(R.id.ivAddRemove)
                // Cells without enableRemove hide the icon; otherwise added cells show the remove
                // icon and the rest show the add icon.
                if (item.enableRemove) {
                    ivAddRemove.visibility = View.VISIBLE
                    ivAddRemove.setImageResource(if (item.isAddStatus) R.drawable.ic_feild_remove else R.drawable.ic_feild_add)
                    // The position is read at click time, so it stays current after rows have
                    // moved.
                    ivAddRemove.setOnClickListener {  onAddRemove3(item, holder); }
                } else {
                    ivAddRemove.visibility = View.GONE
                }

                // 拖动按钮
                val ivDrag = holder.getView<ImageView>(R.id.dragView)
                ivDrag.visibility = if (item.isAddStatus) View.VISIBLE else View.GONE
                // A touch down starts the drag at once; returning false leaves the event
                // unconsumed.
                ivDrag.setOnTouchListener { v, event ->
                    when(event.action) {
                        MotionEvent.ACTION_DOWN -> { itemTouchHelper.startDrag(holder) }
                    }
                    false
                }
            }
        }

    }

    @SensorsDataInstrumented
    private fun onAddRemove3(item: PositionSetCell, holder: BaseViewHolder) {
        onAddRemove(item.isAddStatus, holder.absoluteAdapterPosition)
    }

    class AdapterDragCallback(listener: PositionMoveCallback.OnItemMoveListener) :
        PositionMoveCallback(listener) {
        /**
         * Turns off long-press drag, so only the handle's touch starts one.
         */
        override fun isLongPressDragEnabled(): Boolean {
            return false
        }
    }
}
