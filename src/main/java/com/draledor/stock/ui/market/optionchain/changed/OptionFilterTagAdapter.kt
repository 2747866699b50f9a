/*
 * Feeds a single-choice grid of text tags from a RecyclerView adapter. It keeps one selected
 * index, which every change passes through resolveIndex. On bind, a tag is checked only at that
 * index. A click moves the selection and refreshes just the old and new rows. updateAppearance
 * swaps the color list and background resource and rebinds every row.
 */
package com.draledor.stock.ui.market.optionchain.changed

import android.content.res.ColorStateList
import android.view.Gravity
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import com.welvilio.sdk.agent.engine.external.Instrumented

@Instrumented
class OptionFilterTagAdapter(
    private val items: List<CharSequence>,
    initialSelectedIndex: Int,
    fallbackIndex: Int,
    @DrawableRes private var backgroundRes: Int,
    private var textColors: ColorStateList
) : RecyclerView.Adapter<OptionFilterTagAdapter.TagViewHolder>() {

    /**
     * Uses initialSelectedIndex if it is a valid index, otherwise fallbackIndex, otherwise 0. The
     * setter is private, so only selectIndex changes the selection after construction.
     */
    var selectedIndex = resolveIndex(items, initialSelectedIndex, fallbackIndex)
        private set



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder {
        val textView = OptionFilterTagTextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                44.dpToPx(context)
            )
            gravity = Gravity.CENTER
            includeFontPadding = false
            buttonDrawable = null
            buttonTintList = null
            backgroundTintList = null
            setPadding(4.dpToPx(context), 0, 4.dpToPx(context), 0)
            isClickable = true
            isFocusable = true
        }
        val holder = TagViewHolder(textView)
        textView.setOnClickListener {
            // The position is read at click time rather than captured here, because holders are
            // reused for other positions. Clicks that arrive while the position is NO_POSITION are
            // ignored.
            val position = holder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) {
                selectIndex(position)
                // The clicked view is checked immediately. The row notifications from selectIndex
                // rebind it to the same state.
                textView.isChecked = true
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
        holder.textView.apply {
            text = items[position]
            // Setting the state explicitly also unchecks a recycled view that had been checked for
            // another position.
            isChecked = position == selectedIndex
            setTextColor(textColors)
            // The colors and background come from the current fields, so a rebind picks up any
            // values set by updateAppearance.
            background = AppCompatResources.getDrawable(context, backgroundRes)
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * An out-of-range index falls back to fallbackIndex, which defaults to the current selection,
     * and then to 0. For example, with 5 items, selectIndex(9) keeps the current selection and
     * notifies nothing.
     */
    fun selectIndex(index: Int, fallbackIndex: Int = selectedIndex) {
        val nextIndex = resolveIndex(items, index, fallbackIndex)
        if (nextIndex == selectedIndex) return
        val previousIndex = selectedIndex
        selectedIndex = nextIndex
        notifyItemChanged(previousIndex)
        notifyItemChanged(nextIndex)
    }

    fun updateAppearance(
        textColors: ColorStateList,
        @DrawableRes backgroundRes: Int
    ) {
        this.textColors = textColors
        this.backgroundRes = backgroundRes
        // Every row is rebound so each one picks up the new colors and background.
        notifyItemRangeChanged(0, itemCount)
    }

    private fun resolveIndex(
        items: List<CharSequence>,
        index: Int,
        fallbackIndex: Int
    ): Int {
        return when {
            index in items.indices -> index
            fallbackIndex in items.indices -> fallbackIndex
            else -> 0
        }
    }

    class TagViewHolder(val textView: CompoundButton) : RecyclerView.ViewHolder(textView)
}
