/*
 * RecyclerView adapter that lays out one row of ScrollConfig columns, either as a header row when
 * head is true or as a data row whose cells all format one shared row object. getDefaultViewType
 * picks a type per column: a custom spec's non-zero headType or cellType, else an ordered or plain
 * header, else a rise-fall or single cell; getItemLayoutId maps that type to a layout. convert
 * then binds header or cell, sets the width from offset, and sets margins. Sort state (orderKey,
 * orderType) lives here; header clicks move it through nextOrderType and applyOrder, which informs
 * orderListener and redraws every column.
 */
package com.draledor.stock.ui.widget.scroll

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.UiUtil
import com.draledor.controls.text.OrderIconTextView
import com.draledor.stock.ext.topRightSmallText
import com.wq.controls.R
import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder

class ScrollItemRecyclerAdapter(context: Context?, private val head: Boolean, private var needOrder: Boolean, private var resetOrder: Boolean) : HeaderFooterAdapter<ScrollConfig>(context, -1) {

    companion object {
        /**
         * 首部行布局标记
         */
        const val header = 0x200 + 2

        /**
         *首部排序行布局标记
         */
        const val header_order = 0x200 + 6

        /**
         * 公共单个字段布局标记
         */
        const val commonItem = 2.shl(8) + 2

        /**
         * 公共上下视觉涨跌布局标记
         */
        const val commonRiseFallItem = 2.shl(8) + 4
    }

    interface IBindHeaderView {
        fun bindView(view: View, item: ScrollConfig)
    }

    private var orderListener: OrderListener? = null
    private var orderType: Boolean? = null
    private var orderKey: String? = null
    /**
     * Shared formatter for cells whose config has no formatter of its own.
     */
    private val defaultFormat: IFormat = CommonFormat()
    /**
     * The row object every cell formats from; it stays null until setValue or refreshItems.
     */
    private var value: Any? = null
    /**
     * When true and the adapter holds exactly one column, convert leaves that column's margins as
     * they are.
     */
    private var singleOrder: Boolean = false
    private var headBinder: IBindHeaderView? = null

    fun setHeadBinder(bindHeaderView: IBindHeaderView?) {
        this.headBinder = bindHeaderView
    }

    fun setNeedOrder(needOrder: Boolean) {
        this.needOrder = needOrder
    }

    fun setResetOrder(needOrderReset: Boolean) {
        this.resetOrder = needOrderReset
    }

    fun setSingleOrder(isSingle: Boolean) {
        this.singleOrder = isSingle
    }

    /**
     * Stores sort state and listener without notifying, so header views already bound keep their
     * old icons until they are bound again.
     */
    fun configureOrder(
        orderKey: String?,
        orderType: Boolean?,
        onOrderListener: OrderListener?
    ) {
        this.orderListener = onOrderListener
        this.orderType = orderType
        this.orderKey = orderKey
    }

    /**
     * Changes the shown sort state and redraws, but unlike applyOrder does not call orderListener.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateOrderState(
        orderKey: String?,
        orderType: Boolean?
    ) {
        this.orderKey = orderKey
        this.orderType = orderType
        notifyDataSetChanged()
    }

    /**
     * Any other type, including a custom headType or cellType, is used directly as the layout
     * resource id.
     */
    override fun getItemLayoutId(type: Int): Int {
        return when (type) {
            commonItem -> com.dordevo.common.R.layout.common_item_scroll_textview
            header_order -> R.layout.common_order_icon_textview
            commonRiseFallItem -> com.dordevo.common.R.layout.common_item_scroll_rise_fall_textview
            else -> type
        }
    }

    override fun convert(helper: ItemViewHolder, item: ScrollConfig) {
        val view = helper.itemView
        val lp = view.layoutParams

        if (head) {
            // headBinder runs before the built-in binding, so text, color, size or gravity it sets
            // can be overwritten by bindHeader.
            headBinder?.bindView(view, item)

            bindHeader(view, item)
            // Custom header types size their own width; only the built-in ones take offset.
            if (item.listener?.headType ?: 0 == 0) {
                lp.width = item.offset
            }
        } else {
            bindCell(view, item)
            if (item.listener?.cellType ?: 0 == 0) {
                lp.width = item.offset
            }
        }
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT
        if (lp is ViewGroup.MarginLayoutParams) {
            // Example with 4 columns: position 0 gets left margin 0, positions 1 to 3 get
            // item.radius, and position 3 also gets a 15dp right margin while the others get 0.
            if (!singleOrder || itemCount != 1) {
                val last = helper.position == itemCount - 1
                lp.rightMargin = if (last) UiUtil.dipToPxInt(15) else 0
                lp.leftMargin = if (helper.position == 0) 0 else item.radius
            }
        }
        view.layoutParams = lp
    }

    private fun bindHeader(view: View, item: ScrollConfig) {
        val custom = item.listener
        // A non-zero headType hands the whole header to the spec's formatHead, skipping built-in
        // styling and the click handler.
        if (custom?.headType ?: 0 != 0) {
            custom?.format?.formatHead(view, item)
            return
        }
        when (view) {
            is OrderIconTextView -> {
                view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, item.spacing.toFloat())
                view.setTextColor(ResourceUtils.getColor(item.startColor))
                view.maxLines = item.rows
                view.gravity = item.width
                // hint wins over the resource string; when both are null the title is empty.
                view.text = topRightSmallText(item.hint ?: ResourceUtils.getStringById(item.textRes) ?: "")
                // Only the column matching orderKey shows a direction; every other header is reset
                // to null.
                view.setOrderType(if (item.title == orderKey) orderType else null)
                view.onMultiClickWithDefaults {
                    // The next state comes from the view's own current state, not from the
                    // orderType field.
                    val next = nextOrderType(view.isDescending())
                    applyOrder(item.title, next)
                }
            }
            is TextView -> {
                view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, item.spacing.toFloat())
                view.setTextColor(ResourceUtils.getColor(item.startColor))
                view.maxLines = item.rows
                view.gravity = item.width
                val text = item.hint ?: ResourceUtils.getStringById(item.textRes)
                view.text = topRightSmallText(text ?: "")
            }
        }
    }

    /**
     * With resetOrder the cycle is null to true, true to false, false back to null; without it
     * true goes to false and both null and false go to true, so a column never returns to
     * unsorted.
     */
    private fun nextOrderType(current: Boolean?): Boolean? {
        if (resetOrder) {
            if (current == null) return true
            return if (current) false else null
        }
        return if (current == null || !current) true else false
    }

    /**
     * Public as well as used by header clicks: stores sort state, takes the message of the last
     * data item whose title equals orderKey (null when none matches), passes all three to
     * orderListener, then redraws.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun applyOrder(orderKey: String?, orderType: Boolean?) {
        this.orderKey = orderKey
        this.orderType = orderType
        var scrollItem: String? = null
        data.forEach {
            if (it?.title == orderKey) {
                scrollItem = it?.message
            }
        }
        orderListener?.onOrderChanged(orderKey, orderType, scrollItem)
        notifyDataSetChanged()
    }

    private fun bindCell(view: View, item: ScrollConfig) {
        val custom = item.listener
        // A non-zero cellType hands the cell to the spec's format with the row value; auto-size
        // and the default formatter are skipped.
        if (custom?.cellType ?: 0 != 0) {
            custom?.format?.format(value, view, item)
            return
        }
        when (view) {
            is TextView -> {
                view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, item.height.toFloat())
                view.gravity = item.width
                view.maxLines = item.columns
                view.ellipsize = TextUtils.TruncateAt.END

                // Auto-size runs uniformly between maxSize and height in steps of 1, unit 1 being
                // TypedValue.COMPLEX_UNIT_DIP; with builder defaults 9 and 14 the text shrinks
                // from 14dp to 9dp. Otherwise auto-size is switched off, so a recycled view does
                // not keep an earlier setting.
                if (item.maxSize < item.height) {
                    TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                        view, item.maxSize, item.height, 1, 1
                    )
                } else {
                    TextViewCompat.setAutoSizeTextTypeWithDefaults(
                        view, TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE
                    )
                }

                val formatter = item.formatter ?: defaultFormat
                formatter.format(value, view, item)
            }
        }
    }

    /**
     * Replaces the row object and redraws every column; refreshItems is the variant limited to a
     * position range.
     */
    fun setValue(valueObject: Any?, fistVisiblePosition: Int, lastVisiblePosition: Int) {
        this.value = valueObject
        notifyDataSetChanged()
    }

    fun refreshItems(valueObject: Any?, fistVisiblePosition: Int, lastVisiblePosition: Int) {
        this.value = valueObject
        // The range is inclusive: first 2 and last 5 notify 2, 3, 4 and 5; when last is below
        // first nothing is notified.
        for (i in fistVisiblePosition..lastVisiblePosition) {
            notifyItemChanged(i)
        }
    }

    override fun getDefaultViewType(position: Int): Int {
        val item = getItem(position)
        val custom = item?.listener
        // Custom types win only for the side that sets them: a spec with headType 0 and a non-zero
        // cellType still gets a built-in header.
        if (custom != null) {
            if (head && custom.headType != 0) {
                return custom.headType
            } else if (!head && custom.cellType != 0) {
                return custom.cellType
            }
        }
        return if (head) {
            // header_order needs both needOrder and item.visible, which the builder clears for
            // columns listed in getNeedNotOrderItems.
            if (needOrder && item != null && item.visible) header_order else header
        } else {
            if (item != null && item.lines == 0) commonRiseFallItem else commonItem
        }
    }
}
