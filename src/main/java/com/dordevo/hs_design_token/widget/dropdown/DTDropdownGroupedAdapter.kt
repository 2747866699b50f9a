/*
 * Adapts dropdown rows that show a primary text, a secondary text, a dot and an optional icon, and
 * lets only one row be checked at a time. onCreateViewHolder applies styling that is the same for
 * every row: text colors, the state background and the icon size. onBindViewHolder applies per-row
 * text, typography, margins, padding and icon visibility, and sets a click handler. A tap builds a
 * new list in which the tapped row is toggled and every other checked row is cleared. It passes
 * that list to submitList and then reports the tapped row's new state to the inherited listener.
 */
package com.dordevo.hs_design_token.widget.dropdown

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintSet

import com.dordevo.hs_design_token.R
import com.dordevo.hs_design_token.utils.createStateDrawable
import com.dordevo.hs_design_token.utils.createTextColorStateList
import com.dordevo.hs_design_token.utils.setTypography
import com.dordevo.hs_design_token.widget.uibase.DTBindingViewHolder
import com.dordevo.hs_design_token.widget.uibase.SVGDrawableHelper

import viewbinding.DropDownWithSecondaryBinding

/**
 * A DTDropdownDiff is passed up so that submitted lists are diffed by originalData and the
 * displayed fields.
 */
internal class DTDropdownGroupedAdapter<D : Any>(
    dropdownAttrs: DropdownAttrs?,
    dropdownListener: IDTDropdownListener<D>?,
) :
    IDTDropdownAdapter<D, DropDownWithSecondaryBinding>(dropdownAttrs, dropdownListener, DTDropdownDiff()) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): DTBindingViewHolder<DropDownWithSecondaryBinding> {
        val inflater = LayoutInflater.from(parent.context)
        val viewBinding = DropDownWithSecondaryBinding.bind(
            inflater.inflate(R.layout.dt_dropdown_grouped_item_view, parent, false)
        )
        // Without attributes the row keeps the colors, background and icon size from its layout.
        attributes?.let { dropdownAttr ->
            viewBinding.dtDropDownText.setTextColor(
                createTextColorStateList(
                    textColor = dropdownAttr.primaryTextColor,
                    selectedTextColor = dropdownAttr.primaryTextColor
                )
            )
            viewBinding.root.background = createStateDrawable(
                radius = dropdownAttr.itemRadius,
                activeOverColor = dropdownAttr.itemBgActive,
                activeColor = dropdownAttr.itemBgDefault
            )
            viewBinding.dropDownIcon.layoutParams = viewBinding.dropDownIcon.layoutParams.apply {
                width = dropdownAttr.checkIconSizing
                height = dropdownAttr.checkIconSizing
            }
        }
        // The inherited gravity setting is applied to the primary text of every new row.
        setContentGravity(viewBinding.dtDropDownText)
        return DTBindingViewHolder(viewBinding)
    }

    override fun onBindViewHolder(
        holder: DTBindingViewHolder<DropDownWithSecondaryBinding>,
        position: Int,
    ) {
        // The click handler below rebuilds the list from the adapter's current list at tap time.
        currentList.getOrNull(position)?.let { item ->
            item.data?.let { dropItem ->
                holder.viewBinding.apply {
                    // The selected state mirrors the checked flag, so state-dependent colors and
                    // backgrounds follow the selection.
                    root.isSelected = item.isChecked
                    root.setOnClickListener {
                        // Tapping a checked row unchecks it, which leaves no row checked.
                        val newValue = !item.isChecked
                        // The copy is built from the list as it is at tap time, while item is the
                        // value captured when the row was bound.
                        val mutableList = currentList.toMutableList()
                        val newCheckItemData = item.copy(isChecked = newValue)
                        /*设置单选*/
                        currentList.forEachIndexed { index, checkData ->
                            when {
                                // The match uses data-class equality over data, isChecked and
                                // isEnable. For [A checked, B], tapping B yields [A unchecked, B
                                // checked].
                                checkData == item -> mutableList[index] = newCheckItemData
                                checkData != item && checkData.isChecked -> mutableList[index] =
                                    checkData.copy(isChecked = false)
                            }
                        }
                        // The diff then rebinds the changed rows. The listener receives the
                        // updated copy, not the stale bound item.
                        submitList(mutableList)
                        listener?.onClick(
                            it,
                            newCheckItemData
                        )
                    }
                    attributes?.let { dropdownAttr ->
                        ConstraintSet().apply {
                            // The root's current constraints are copied so the margin changes
                            // below keep all other constraints.
                            clone(root)
                            setMargin(
                                R.id.dtDropDownText,
                                ConstraintSet.START,
                                dropdownAttr.checkIconMarginEnd,
                            )
                            setMargin(
                                R.id.dtDropDownSecondaryText,
                                ConstraintSet.TOP,
                                dropdownAttr.primaryTextMarginBottom
                            )
                            setMargin(
                                R.id.dtDropDownDot,
                                ConstraintSet.START,
                                dropdownAttr.dotMarginStart,
                            )
                            // The secondary text's start margin sets the gap after the dot.
                            setMargin(
                                R.id.dtDropDownSecondaryText,
                                ConstraintSet.START,
                                dropdownAttr.dotMarginEnd,
                            )
                            applyTo(root)
                        }
                        dtDropDownText.apply {
                            text = dropItem.primaryText
                            setTypography(
                                when {
                                    // Checked rows use the active typography. A missing typography
                                    // falls back to an empty name.
                                    item.isChecked -> dropdownAttr.typographyActive
                                    else -> dropdownAttr.typography
                                } ?: ""
                            )
                        }
                        dropDownSecondaryText.apply {
                            setTypography(dropdownAttr.secondaryTypography ?: "")
                            text = dropItem.secondaryText
                            setTextColor(dropdownAttr.secondaryTextColor)
                            // Both operands are Int, so the division truncates. A space of 8 with
                            // a line height of 20 gives a multiplier of 1f, while 40 with 20 gives
                            // 3f.
                            val dValue =
                                (dropdownAttr.secondaryTextLineSpace ?: 0) / lineHeight + 1f
                            setLineSpacing(dropdownAttr.secondaryTextLineSpace?.toFloat() ?: 0f, dValue)
                        }

                        // The icon size is set again on every bind, matching what
                        // onCreateViewHolder sets.
                        dropDownIcon.apply {
                            val params = layoutParams as ViewGroup.MarginLayoutParams
                            params.width = dropdownAttr.checkIconSizing
                            params.height = dropdownAttr.checkIconSizing
                            layoutParams = params
                        }
                        root.apply {
                            setPadding(
                                dropdownAttr.itemPaddingHorizontal,
                                dropdownAttr.itemPaddingTop,
                                dropdownAttr.itemPaddingHorizontal,
                                dropdownAttr.itemPaddingBottom,
                            )
                            minHeight = dropdownAttr.itemHeight
                            val marginLayoutParams = (layoutParams as ViewGroup.MarginLayoutParams)
                            // Every row except the last gets the bottom margin: with 5 rows,
                            // position 4 gets 0.
                            marginLayoutParams.bottomMargin =
                                if (position != currentList.size - 1) dropdownAttr.itemMarginBottom else 0
                            layoutParams = marginLayoutParams
                        }
                    }
                    val leftDrawable = this.dropDownIcon
                    // A null or empty icon name hides the icon view entirely.
                    dropItem.icon?.takeIf {
                        it.isNotEmpty()
                    }?.let { iconName ->
                        leftDrawable.visibility = View.VISIBLE
                        leftDrawable.setImageDrawable(
                            SVGDrawableHelper.getSVGStateDrawable(
                                leftDrawable.context,
                                iconName
                            )?.mutate()
                        )
                        // Disabled rows show their icon at 70% opacity. Nothing else in this bind
                        // depends on the enabled flag.
                        leftDrawable.alpha = if (item.isEnable) 1f else 0.7f
                    } ?: run {
                        leftDrawable.visibility = View.GONE
                    }
                }
            }
        }
    }
}
