/*
 * Shows a flat list of section headers, divider rows and quote items in a grid, and each element's
 * class picks its row layout. The list is the same ArrayList that the layout helper fills. The
 * adapter only reads it, so it relies on the helper calling notifyDataSetChanged after each
 * rebuild. Headers and dividers take a full grid row through the span lookup set in init, and
 * items take one cell each. Taps on a header title or an item go to the ItemClickListener. Taps on
 * the toggle report the wanted expanded state to the SectionStateChangeListener, which rebuilds
 * the list.
 */
package com.draledor.stock.ui.market.homequotes.marketfragment.future

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.ToggleButton
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.quotes.R
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.UiUtil
import com.draledor.controls.text.RiseFallTextView
import com.draledor.stock.ext.setVisible
import com.draledor.stock.ui.market.homequotes.marketfragment.vm.Item
import com.draledor.stock.ui.market.homequotes.marketfragment.vm.Section
import listener.ItemClickListener
import listener.SectionStateChangeListener
import app.log.Logger
import app.ui.TouchDelegateUtil

class SectionedExpandableGridAdapter(
    private val mContext: Context,
    private val mDataArrayList: ArrayList<Any>,
    gridLayoutManager: GridLayoutManager,
    private val mItemClickListener: ItemClickListener,
    private val mSectionStateChangeListener: SectionStateChangeListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * Layout resource ids double as view types, so onCreateViewHolder can inflate the view
         * type it receives without a separate mapping.
         */
        private val sectionLayoutId = R.layout.qt_fragment_future_section
        private val itemLayoutId = R.layout.qt_fragment_future_item
        private val dividerLayoutId = R.layout.qt_fragment_future_divider
    }

    init {
        // 设置每个 Section 占满一行
        val gridSpanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Divider markers are also Section instances, so they span the whole row too. For
            // example, with spanCount 3 a header fills one row and each item takes a third of one.
            override fun getSpanSize(position: Int): Int {
                val item = mDataArrayList[position]
                return if (item is Section)
                    gridLayoutManager.spanCount // 使整个 Section 行占满一行
                else
                    1 // 其他元素占一个单元格
            }
        }
        gridLayoutManager.spanSizeLookup = gridSpanSizeLookup
    }

    override fun getItemCount(): Int {
        return mDataArrayList.size
    }

    override fun getItemViewType(position: Int): Int {
        val item = mDataArrayList[position]
        return if (item is Section) {
            // Checked before choosing the header layout, since a divider marker is a Section with
            // divider set.
            if (item.divider){
                dividerLayoutId
            }else{
                sectionLayoutId
            }
        } else {
            itemLayoutId
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolderSection) {
            val section = mDataArrayList[position] as Section
            holder.sectionTextView.text = section.name
            // Listeners are reattached on every bind, so a recycled holder acts on the section now
            // at its position rather than the one it showed before.
            holder.sectionTextView.onMultiClickWithDefaults {
                mItemClickListener.onSectionClick(section) // 调用 ItemClickListener
            }

            // The selected state mirrors isExpanded, and the click below sends its negation. The
            // toggle only shows the new state after the helper rebuilds the list and this holder
            // is bound again.
            holder.sectionToggleButton.isSelected = section.isExpanded
            TouchDelegateUtil.expandTouchAreaBy(holder.sectionToggleButton, UiUtil.dipToPxInt(44))
            holder.sectionToggleButton.onMultiClickWithDefaults {
                Logger.debug("HsFutureFragment sectionToggleButton","...sectionToggleButton isChecked"+!holder.sectionToggleButton.isSelected)
                mSectionStateChangeListener.onSectionStateChanged(section, !holder.sectionToggleButton.isSelected) // 调用 SectionStateChangeListener
            }

        } else if (holder is ViewHolderItem) {
            val item = mDataArrayList[position] as Item
            holder.tv_title.text = item.name
            // Visibility follows whether closureSign equals "0".
            holder.iv_option.setVisible("0" == item.closureSign)
            holder.tv_last_price.text = TextFormatUtils.orDoubleDash(item.lastPrice)
            // Each of the three texts passes its own fallback to the formatter, "0.00" here and
            // "0.00%" for the limited figure.
            holder.tv_highAndLow.text = TextFormatUtils.signedOrFallback(item.highAndLow, "0.00")
            holder.tv_highAndLowLimited.text = TextFormatUtils.signedPercentOrFallback(item.highAndLowLimited, "0.00%")
            // All three figures are coloured by the same highAndLow reference, not by their own
            // values.
            holder.tv_last_price.setTextColorByRefer(item.highAndLow)
            holder.tv_highAndLow.setTextColorByRefer(item.highAndLow)
            holder.tv_highAndLowLimited.setTextColorByRefer(item.highAndLow)
            holder.itemView.onMultiClickWithDefaults {
                mItemClickListener.onItemClick(item) // 调用 ItemClickListener
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            sectionLayoutId -> {
                val view = LayoutInflater.from(mContext).inflate(viewType, parent, false)
                ViewHolderSection(view)
            }
            dividerLayoutId -> {
                val view = LayoutInflater.from(mContext).inflate(viewType, parent, false)
                ViewHolderDivider(view)
            }
            else -> {
                // Any view type other than the header and divider layouts, which means
                // itemLayoutId, gets the item holder.
                val view = LayoutInflater.from(mContext).inflate(viewType, parent, false)
                ViewHolderItem(view)
            }
        }
    }

    /**
     * Divider rows carry no data, so onBindViewHolder has no branch for this holder.
     */
    class ViewHolderDivider(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val viewDivider: View = itemView.findViewById(R.id.view_divider)
    }

    class ViewHolderSection(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val sectionTextView: TextView = itemView.findViewById(R.id.text_section)
        val sectionToggleButton: ToggleButton = itemView.findViewById(R.id.toggle_button_section)
    }

    class ViewHolderItem(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_title: TextView = itemView.findViewById(R.id.tv_title)
        val tv_last_price: RiseFallTextView = itemView.findViewById(R.id.tv_last_price)
        val tv_highAndLow: RiseFallTextView = itemView.findViewById(R.id.tv_highAndLow)
        val tv_highAndLowLimited: RiseFallTextView = itemView.findViewById(R.id.tv_highAndLowLimited)
        val iv_option: ImageView = itemView.findViewById(R.id.iv_option)
    }
}
