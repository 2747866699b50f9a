/*
 * Drives a two-section settings list for option chain headers: a title row, the chosen (visible)
 * headers, a second title row, then the unchosen (invisible) headers. Adapter positions map onto
 * the two lists by fixed offsets, so every method that converts positions relies on that layout.
 * Row taps and drags call SettingManager, while addVisibleItem, removeVisibleItem and
 * setVisibleItems update the lists and send the matching notify calls. Drags reorder visibleItems
 * through onItemMove, and the resulting key order is saved when a drag ends.
 */
package com.draledor.stock.ui.market.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.quotes.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.ext.toResStr
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.setVisible
import com.draledor.stock.ui.market.optionchain.bean.ChangeHeadBean
import com.draledor.stock.ui.market.optionchain.bean.HeadBean
import com.draledor.stock.ui.market.optionchain.manager.SettingManager
import java.util.ArrayList
import java.util.Objects

/**
 *  期权头排序
 */
@Instrumented
internal class OptionHeadAdapter
    (private val context: Context, private val helper: ItemTouchHelper) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), OnItemMoveListener {
    // Assigned in the init block at the end of the class.
    private val inflater: LayoutInflater?
    private val visibleItems = ArrayList<HeadBean>()
    // Unchosen headers, shown after the second title row, starting at position visibleItems.size +
    // 2.
    private val inVisibleItems = ArrayList<HeadBean>()

    // Gives only the last row a 40dp bottom margin; other rows are reset to 0 because holders are
    // recycled between positions.
    private fun updateBottomMargin(itemView: View, position: Int) {
        val lp = itemView.layoutParams as RecyclerView.LayoutParams
        val margin = if (position == itemCount - 1) 40.dpToPxInt else 0
        lp.bottomMargin = margin
        itemView.layoutParams = lp
    }

    // Counts the two title rows: the one at position 0 and the one between the two lists.
    private val headerCount: Int
        get() = 2

    private fun inflateItemView(resId: Int, parent: ViewGroup): View {
        return if (!Objects.nonNull(inflater)) {
            inflater!!.inflate(resId, parent, false)
        } else XMLParseInstrumentation.inflate(inflater, resId, parent, false)
    }

    // Replaces the contents rather than the reference, so the adapter keeps owning its list.
    private fun setInVisibleItems(inVisibleItems: List<HeadBean>) {
        this.inVisibleItems.clear()
        this.inVisibleItems.addAll(inVisibleItems)
    }

    /**
     * 加入visible item
     */
    fun addVisibleItem(headBean: HeadBean) {
        // Only headers that are currently unchosen are moved. The removal is notified at the old
        // adapter position, e.g. with 3 visible items, invisible index 0 sits at 2 + 3 + 0 = 5.
        val index = inVisibleItems.indexOf(headBean)
        if (index != -1) {
            inVisibleItems.remove(headBean)
            notifyItemRemoved(headerCount + visibleItems.size + index)
            if (!visibleItems.contains(headBean)) {
                visibleItems.add(headBean)
                // After the add, the new last visible row is at position visibleItems.size, since
                // visible rows start at 1.
                notifyItemInserted(visibleItems.size)
            }
            // Rebinds every row so bottom margins and remove icons, shown only when more than one
            // item is visible, match the new sizes.
            notifyItemRangeChanged(0, itemCount)
        }
    }

    override fun getItemCount(): Int {
        return headerCount + visibleItems.size + inVisibleItems.size
    }

    // Maps positions to types: 0 top title, 1 visible, 2 second title, 3 invisible. With 3 visible
    // and 2 invisible items, 0 is type 0, 1 to 3 are type 1, 4 is type 2, and 5 and 6 are type 3.
    override fun getItemViewType(position: Int): Int {
        val visibleStart = 1
        val visibleEnd = visibleStart + visibleItems.size - 1
        val invisibleTitlePosition = visibleItems.size + 1
        return if (position == 0) 0//head
        else if (position in visibleStart..visibleEnd) {
            1//visible item
        } else if (position == invisibleTitlePosition) 2//invisible title
        else 3//invisible item
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HeadViewHolder -> {
                updateBottomMargin(holder.itemView, position)
                var label: String
                // The top title is at 0; the only other HeadViewHolder is the second title row.
                if (position == 0) {
                    label = ResourceUtils.getStringById(R.string.trade_app_4_30)
                } else {
                    label = ResourceUtils.getStringById(R.string.trade_app_4_31)
                }
                holder.setLabel(label)
                return
            }
            else -> {
                var data: Any?
                if (holder is VisibleViewHolder) {
                    // Visible rows are offset by the single top title row.
                    data = visibleItems[position - 1]
                } else {
                    data = if (holder is InVisibleViewHolder) {
                        // Subtracts both title rows and all visible rows, e.g. position 5 with 3
                        // visible items gives index 0.
                        inVisibleItems[position - (headerCount + visibleItems.size)]
                    } else null
                }

                if (data != null && holder is ItemBinder) {
                    holder.onBindView(data as HeadBean, position)
                }
            }
        }
        updateBottomMargin(holder.itemView, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            // Both title rows share one text layout and holder; the label is chosen in
            // onBindViewHolder.
            0, 2 -> {
                val view = inflateItemView(R.layout.item_option_head_textview, parent)
                view.layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
                return HeadViewHolder(view)
            }
            itemViewTypeVisible -> {
                val view = inflateItemView(R.layout.item_option_head_visible, parent)
                return VisibleViewHolder(view)
            }
            else -> {
                val view = inflateItemView(R.layout.item_option_head_invisible, parent)
                return InVisibleViewHolder(view)
            }
        }
    }

    // Both positions are adapter positions inside the visible section; subtracting the top title
    // gives list indexes. Moving from 3 to 1 takes visibleItems[2] and reinserts it at index 0.
    // Positions outside that section would hit the wrong items or throw.
    override fun onItemMove(viewHolder: RecyclerView.ViewHolder, fromPosition: Int, toPosition: Int) {
        val realFrom = fromPosition - 1
        val realTo = toPosition - 1
        visibleItems.add(realTo, visibleItems.removeAt(realFrom))
        notifyItemMoved(fromPosition, toPosition)
    }

    // A removePos of -1 means the adapter position is looked up from the list; otherwise removePos
    // is taken as the row's adapter position. In either case the header goes to the front of the
    // invisible list, whose first row is at headerCount + visibleItems.size after the removal,
    // e.g. 4 when 2 visible items remain.
    fun removeVisibleItem(changeHeadBean: ChangeHeadBean) {
        if (changeHeadBean.removePos == -1) {
            val index = visibleItems.indexOf(changeHeadBean.headBean)
            if (index != -1) {
                visibleItems.remove(changeHeadBean.headBean)
                notifyItemRemoved(index + 1)
                if (!inVisibleItems.contains(changeHeadBean.headBean)) {
                    inVisibleItems.add(0, changeHeadBean.headBean)
                    notifyItemInserted(headerCount + visibleItems.size)
                }
            }
        } else {
            visibleItems.remove(changeHeadBean.headBean)
            notifyItemRemoved(changeHeadBean.removePos)
            if (!inVisibleItems.contains(changeHeadBean.headBean)) {
                inVisibleItems.add(0, changeHeadBean.headBean)
            }
            notifyItemInserted(headerCount + visibleItems.size)

        }
        // Full rebind refreshes margins and remove-icon visibility for the new counts.
        notifyItemRangeChanged(0, itemCount)
    }

    /**
     * 设置新的headerData
     */
    fun setVisibleItems(visibleItems: List<HeadBean>) {
        this.visibleItems.clear()
        this.visibleItems.addAll(visibleItems)
        // The invisible list is always reloaded from SettingManager, so both lists are replaced
        // together before one full refresh.
        this.setInVisibleItems(SettingManager.unCheckedHeader())
        this.notifyDataSetChanged()
    }

    private inner class HeadViewHolder
        (itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun setLabel(title: String) {
            if (itemView is TextView) {
                (itemView as TextView).text = title
            }
        }

    }

    private inner class InVisibleViewHolder
        (itemView: View) : RecyclerView.ViewHolder(itemView), ItemBinder {
        private val iconAdd: ImageView
        private val headName: TextView

        override fun onBindView(headBean: HeadBean, dataPosition: Int) {
            this@InVisibleViewHolder.headName.text = headBean.stringRes.toResStr()
            // The tap only updates SettingManager; the lists here change through addVisibleItem or
            // setVisibleItems.
            iconAdd.onMultiClickWithDefaults {
                SettingManager.addPrefHead(headBean)
            }
        }

        init {
            iconAdd = itemView.findViewById<View>(R.id.icon_add) as ImageView
            headName = itemView.findViewById<View>(R.id.head_name) as TextView
        }
    }

    private inner class VisibleViewHolder
        (itemView: View) : RecyclerView.ViewHolder(itemView), ItemBinder, ItemDragStateChangedListener {
        private val iconRemove: ImageView
        private val headName: TextView
        private val iconDrag: ImageView

        override fun onDragStart() {
            DragStateHelper.onDragStart(this)
        }

        override fun onDragEnd() {
            // Saves the order produced by the onItemMove calls during the drag, as the keys of all
            // visible items.
            val keys: List<String> = visibleItems.map { it.key }.toList()
            SettingManager.resortPrefHead(keys)
        }

        @SuppressLint("ClickableViewAccessibility")
        override fun onBindView(headBean: HeadBean, dataPosition: Int) {
            this@VisibleViewHolder.headName.text = headBean.stringRes.toResStr()
            // Hidden when only one item is left, so the row UI never offers to remove the last
            // visible header.
            iconRemove.setVisible(visibleItems.size > 1)
            iconRemove.onMultiClickWithDefaults {
                SettingManager.removePrefHead(headBean)
            }
            iconDrag.setOnLongClickListener { //如果用户手指长摁的是拖拽按钮，则启动拖动！
                helper.startDrag(this@VisibleViewHolder)
                true
            }
        }

        init {
            iconRemove = itemView.findViewById<ImageView>(R.id.icon_remove)
            headName = itemView.findViewById<TextView>(R.id.head_name)
            iconDrag = itemView.findViewById<ImageView>(R.id.icon_drag)
        }
    }

    companion object {
        /**
         * Type id for visible rows; the other types are written as literals in getItemViewType and
         * onCreateViewHolder.
         */
        private val itemViewTypeVisible = 1

    }

    // Appears after the list fields but still runs during construction, before any view is
    // created.
    init {
        this.inflater = LayoutInflater.from(this.context)
    }
}
