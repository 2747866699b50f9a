/*
 * Turns a set of tagged TextView headers inside a container into sort toggles that show a
 * direction icon at the end of each header. Clicks go to toggleSort, which updates the single
 * shared sort state (sortedTag and sortDesc), redraws every cell and then reports the change to
 * onSortChanged. Code can also set or clear the state directly, hide all icons, or disable
 * clicking.
 */
package com.dordevo.core.uikit.sort

import android.content.res.ColorStateList
import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.core.uikit.R

@Instrumented
class TextViewSortController(
    container: View,
    sortTags: Collection<String>,
    private val icons: SortIcons = SortIcons.default(),
    private val onSortChanged: (String, Boolean?) -> Unit,
) {
    /**
     * Drawable resources for the three states. When showDefaultIconWhenUnsorted is false, unsorted
     * headers show no icon at all.
     */
    data class SortIcons(
        @DrawableRes val noneIconRes: Int,
        @DrawableRes val descIconRes: Int,
        @DrawableRes val ascIconRes: Int,
        val showDefaultIconWhenUnsorted: Boolean = true,
    ) {
        companion object {
            @JvmStatic
            fun default(): SortIcons {
                return SortIcons(
                    noneIconRes = R.drawable.ic_order_non,
                    descIconRes = R.drawable.ic_order_descending,
                    ascIconRes = R.drawable.ic_order_ascending,
                )
            }
        }
    }

    private class SortCell(
        val textView: TextView,
        private val originalTextColors: ColorStateList,
    ) {
        fun render(
            isDesc: Boolean?,
            indicatorsVisible: Boolean,
            icons: SortIcons,
        ) {
            // Hidden indicators win over every other case. After that, null means unsorted, true
            // means descending and false means ascending.
            val iconRes = when {
                !indicatorsVisible -> null
                isDesc == null && icons.showDefaultIconWhenUnsorted -> icons.noneIconRes
                isDesc == true -> icons.descIconRes
                isDesc == false -> icons.ascIconRes
                else -> null
            }
            val icon = iconRes?.let { AppCompatResources.getDrawable(textView.context, it) }

            // Only the end slot (index 2) is replaced, so start, top and bottom drawables set
            // elsewhere stay in place.
            val compound = textView.compoundDrawablesRelative
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                compound[0],
                compound[1],
                icon,
                compound[3],
            )

            // Always keep the original text color of the header title.
            textView.setTextColor(originalTextColors)
        }
    }

    /**
     * Keeps the order of sortTags, so cells are rendered in that order.
     */
    private val cells: LinkedHashMap<String, SortCell> = linkedMapOf()
    private var sortEnabled: Boolean = true
    private var indicatorsVisible: Boolean = true
    private var sortedTag: String? = null
    private var sortDesc: Boolean? = null

    init {
        sortTags.forEach { tag ->
            val textView = container.findViewWithTag<View>(tag) as? TextView
                ?: error("排序字段[$tag]对应的View必须是TextView")
            cells[tag] = SortCell(
                textView = textView,
                originalTextColors = textView.textColors,
            )
            textView.setOnClickListener { toggleSort(tag) }
        }
        // Applies the initial state: all headers unsorted, icons visible and clicks enabled.
        renderAll()
        updateEnabledState()
    }

    fun clearSort() {
        setSortState(sortField = null, isDesc = null)
    }

    fun setIndicatorsVisible(visible: Boolean) {
        indicatorsVisible = visible
        renderAll()
    }

    fun setSortEnabled(enabled: Boolean) {
        sortEnabled = enabled
        updateEnabledState()
    }

    fun setSortState(sortField: String?, isDesc: Boolean?) {
        // The field is kept only when a direction is given and the tag is known. For example,
        // ("price", null) or an unknown tag clears the highlight.
        val target = sortField?.takeIf { isDesc != null && cells.containsKey(it) }
        sortedTag = target
        sortDesc = isDesc
        renderAll()
    }

    private fun toggleSort(tag: String) {
        if (!sortEnabled) return

        // Clicking a new header starts at descending. Clicking the same header cycles desc → asc →
        // unsorted → desc.
        val newIsDesc = if (sortedTag != tag) {
            true
        } else {
            when (sortDesc) {
                true -> false
                false -> null
                null -> true
            }
        }

        sortedTag = newIsDesc?.let { tag }
        sortDesc = newIsDesc
        renderAll()
        // The callback runs after redrawing and receives null when this click cleared the sort.
        onSortChanged(tag, newIsDesc)
    }

    private fun renderAll() {
        cells.forEach { (tag, cell) ->
            val selectedDesc = if (tag == sortedTag) sortDesc else null
            cell.render(
                isDesc = selectedDesc,
                indicatorsVisible = indicatorsVisible,
                icons = icons,
            )
        }
    }

    private fun updateEnabledState() {
        cells.values.forEach {
            it.textView.isEnabled = sortEnabled
            it.textView.isClickable = sortEnabled
        }
    }
}
