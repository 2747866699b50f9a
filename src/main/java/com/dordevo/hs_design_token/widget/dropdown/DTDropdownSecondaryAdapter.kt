/*
 * Shows a single-choice dropdown list whose rows each hold a primary text and an optional SVG
 * icon, on top of a diff-based list adapter. onCreateViewHolder inflates a row once and sets its
 * state-driven text colors and icon size from the shared attributes. onBindViewHolder then writes
 * the enabled and selected flags those colors react to, along with per-row margins, typography and
 * the icon. A tap builds a new list in which the tapped row is toggled and every other checked row
 * is unchecked. It submits that list so the diff rebinds the changed rows, then reports the new
 * item to the listener.
 */
package com.dordevo.hs_design_token.widget.dropdown

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import com.dordevo.hs_design_token.R
import com.dordevo.hs_design_token.utils.setTypography
import com.dordevo.hs_design_token.utils.stateColor
import com.dordevo.hs_design_token.widget.uibase.DTBindingViewHolder
import com.dordevo.hs_design_token.widget.uibase.SVGDrawableHelper
import viewbinding.DropDownTextBinding

/**
 * 下拉列表辅逻辑子菜单单项adapter
 */
class DTDropdownSecondaryAdapter<D : Any>(
    dropdownAttrs: DropdownAttrs?,
    dropdownListener: IDTDropdownListener<D>?,
) : IDTDropdownAdapter<D, DropDownTextBinding>(dropdownAttrs, dropdownListener, DTDropdownDiff()) {

    /**
     * If the position is out of range or the item has no data, the method returns early, so a
     * recycled view keeps whatever it last showed.
     */
    override fun onBindViewHolder(
        holder: DTBindingViewHolder<DropDownTextBinding>,
        position: Int
    ) {
        val list = currentList
        val checkData = list.getOrNull(position) ?: return
        val data = checkData.data ?: return
        with(holder) {
            with(viewBinding) {
                root.isEnabled = checkData.isEnable
                root.isSelected = checkData.isChecked
                root.setOnClickListener {
                    // The listener captures checkData from this bind. After submitList replaces
                    // the items, the next bind gives the row a fresh copy to toggle. Tapping an
                    // already checked row unchecks it, so the list can end up with no checked row.
                    val checked = !checkData.isChecked
                    val newList = currentList.toMutableList()
                    val newData = checkData.copy(isChecked = checked)
                    // Every element equal to checkData gets the toggled copy, and any other
                    // checked element is replaced by an unchecked copy. Example: with A checked
                    // and B and C unchecked, tapping B yields A unchecked, B checked, C unchanged.
                    currentList.forEachIndexed { index, d ->
                        when {
                            d == checkData -> {
                                newList[index] = newData
                            }

                            d.isChecked -> newList[index] = d.copy(isChecked = false)
                        }
                    }
                    submitList(newList)
                    // The listener runs after submitList and receives the toggled copy, so its
                    // isChecked tells whether the tap selected or deselected the item.
                    listener?.onClick(it, newData)
                }
                attributes?.run {
                    // The text's start margin is reapplied on every bind by cloning the row's
                    // current constraints, changing that one margin and applying them back.
                    val set = ConstraintSet()
                    set.clone(root)
                    set.setMargin(
                        R.id.dtDropDownText, ConstraintSet.START, checkIconMarginEnd
                    )
                    set.applyTo(root)

                    dtDropDownText.also { text ->
                        text.text = data.primaryText
                        setTypography(
                            text, when {
                                // Checked takes precedence over disabled, so a row that is both
                                // checked and disabled uses the active typography.
                                checkData.isChecked -> typographyActive
                                !checkData.isEnable -> typographyDisable
                                else -> typography
                            } ?: ""
                        )
                    }
                    dropDownIcon.also { icon ->
                        val layoutParams: ViewGroup.MarginLayoutParams =
                            icon.layoutParams as ViewGroup.MarginLayoutParams
                        layoutParams.width = checkIconSizing
                        layoutParams.height = checkIconSizing
                        icon.layoutParams = layoutParams
                    }
                    root.minHeight = itemHeight
                }
                holder.viewBinding.dropDownIcon.apply {
                    // A null or empty icon sets the view to GONE, so it takes no space in the row.
                    if (data.icon.isNullOrEmpty()) {
                        visibility = View.GONE
                    } else {
                        visibility = View.VISIBLE
                        val ctx: Context = context
                        // mutate() gives this view its own drawable state, so the alpha change
                        // does not reach other users of the same drawable. An alpha of 178 out of
                        // 255 draws a disabled icon at about 70% opacity.
                        setImageDrawable(
                            SVGDrawableHelper.getSVGStateDrawable(
                                ctx,
                                data.icon,
                            )?.mutate().apply {
                                this?.alpha = if (checkData.isEnable) {
                                    255
                                } else {
                                    178
                                }
                            },
                        )
                    }
                }
            }
        }

    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): DTBindingViewHolder<DropDownTextBinding> =
        DTBindingViewHolder(
            DropDownTextBinding.bind(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.dt_dropdown_secondary_item_view,
                    parent,
                    false
                )
            )
        ).apply {
            // The text color list uses primaryTextColorDisable as the default, primaryTextColor
            // for enabled and primaryTextColorActive for selected. The isEnabled and isSelected
            // flags set in onBindViewHolder pick among them.
            attributes?.also { its ->
                viewBinding.dtDropDownText.setTextColor(
                    stateColor(
                        def = its.primaryTextColorDisable,
                        enable = its.primaryTextColor,
                        select = its.primaryTextColorActive,
                    )
                )
                viewBinding.dropDownIcon.also { icon ->
                    val layoutParams: ViewGroup.LayoutParams = icon.layoutParams
                    layoutParams.width = its.checkIconSizing
                    layoutParams.height = its.checkIconSizing
                    icon.layoutParams = layoutParams
                }
            }
            setContentGravity(viewBinding.dtDropDownText)
        }
}
