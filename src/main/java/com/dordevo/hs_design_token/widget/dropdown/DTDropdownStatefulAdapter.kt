/*
 * Shows dropdown rows that carry a status: besides the primary text and optional icon, each row
 * has a secondary text and a colored dot, both colored by the item's state value. Two lookup
 * tables, built once from the attributes, map states 1 to 4 to text and dot colors.
 * onCreateViewHolder sets the selection-driven text color, the rounded background and the icon
 * size. onBindViewHolder sets margins, padding, typography, the state colors and the spacing
 * between rows. Tapping a row toggles it and unchecks any other checked row in a new list, which
 * is submitted before the listener gets the toggled item.
 */
package com.dordevo.hs_design_token.widget.dropdown

import android.content.Context
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import com.dordevo.hs_design_token.R
import com.dordevo.hs_design_token.utils.dot
import com.dordevo.hs_design_token.utils.setTypography
import com.dordevo.hs_design_token.utils.stateColor
import com.dordevo.hs_design_token.utils.stateDrawable
import com.dordevo.hs_design_token.widget.uibase.DTBindingViewHolder
import com.dordevo.hs_design_token.widget.uibase.SVGDrawableHelper
import viewbinding.DropDownFullBinding

/**
 * 状态单选菜单adapter
 */
class DTDropdownStatefulAdapter<D : Any>(
    dropdownAttrs: DropdownAttrs?,
    dropdownListener: IDTDropdownListener<D>?,
) : IDTDropdownAdapter<
        D,
        DropDownFullBinding,
        >(dropdownAttrs, dropdownListener, DTDropdownDiff()) {

    /**
     * 次要文字颜色，按条目状态（1-4）取值
     */
    private val textColors = SparseIntArray().apply {
        // A null state is looked up as 0 at bind time. Like any state outside 1 to 4, it finds no
        // key, and SparseIntArray returns 0 for a missing key. A missing attribute also stores 0,
        // and color value 0 is fully transparent.
        this.put(1, dropdownAttrs?.secondaryTextColorOpen ?: 0)
        this.put(2, dropdownAttrs?.secondaryTextColorPreopen ?: 0)
        this.put(3, dropdownAttrs?.secondaryTextColorClose ?: 0)
        this.put(4, dropdownAttrs?.secondaryTextColorFusing ?: 0)
    }

    /**
     * 圆点颜色，按条目状态（1-4）取值
     */
    private val dotColors = SparseIntArray().apply {
        // States 1 and 4 reuse the text colors, while states 2 and 3 both use
        // secondaryTextColorCloseDot for the dot. Example: state 2 draws secondaryTextColorPreopen
        // text next to a secondaryTextColorCloseDot dot.
        this.put(1, dropdownAttrs?.secondaryTextColorOpen ?: 0)
        this.put(2, dropdownAttrs?.secondaryTextColorCloseDot ?: 0)
        this.put(3, dropdownAttrs?.secondaryTextColorCloseDot ?: 0)
        this.put(4, dropdownAttrs?.secondaryTextColorFusing ?: 0)
    }

    /**
     * This bind never sets root.isEnabled, so an item's isEnable only changes the icon's alpha
     * here. Out-of-range positions and items without data return early.
     */
    override fun onBindViewHolder(
        holder: DTBindingViewHolder<DropDownFullBinding>,
        position: Int
    ) {
        val list = currentList
        val checkData = list.getOrNull(position) ?: return
        val data = checkData.data ?: return
        holder.viewBinding.root.isSelected = checkData.isChecked
        // The tapped item is flipped, any other checked item is unchecked, and the new list is
        // submitted before the listener receives the flipped copy. Tapping the checked row leaves
        // no row checked.
        holder.viewBinding.root.setOnClickListener {
            val checked = !checkData.isChecked
            val newList = currentList.toMutableList()
            val newData = checkData.copy(isChecked = checked)
            currentList.forEachIndexed { index, d ->
                when {
                    d == checkData -> {
                        newList[index] = newData
                    }

                    d.isChecked -> newList[index] = d.copy(isChecked = false)
                }
            }
            submitList(newList)
            listener?.onClick(it, newData)
        }
        with(holder) {
            with(viewBinding) {
                attributes?.run {
                    // Three attribute margins go into a single ConstraintSet before it is applied:
                    // the text's start and end margins and the dot's end margin.
                    val set = ConstraintSet()
                    set.clone(root)
                    set.setMargin(
                        R.id.dtDropDownText, ConstraintSet.START, checkIconMarginEnd
                    )
                    set.setMargin(
                        R.id.dtDropDownText, ConstraintSet.END, dotMarginStart
                    )
                    set.setMargin(
                        R.id.dtDropDownDot, ConstraintSet.END, dotMarginEnd
                    )
                    set.applyTo(root)

                    dtDropDownText.also { text ->
                        text.text = data.primaryText
                        setTypography(
                            text,
                            when {
                                // There is no disabled typography here; only checked versus not
                                // checked changes the primary text style.
                                checkData.isChecked -> typographyActive
                                else -> typography
                            } ?: ""
                        )
                    }
                    dropDownSecondaryText.also { text ->
                        setTypography(
                            text, secondaryTypography ?: ""
                        )
                        text.text = data.secondaryText
                        // The secondary text color is set from the state on each bind rather than
                        // from a state list, so it does not change when the row is selected.
                        text.setTextColor(textColors[data.state ?: 0])
                    }
                    dropDownDot.also {
                        it.setImageDrawable(
                            dot(
                                color = dotColors[data.state ?: 0],
                                sizing = dotSizing
                            )
                        )
                    }
                    // The same horizontal padding goes on both sides, and the same vertical
                    // padding on top and bottom.
                    root.setPadding(
                        itemPaddingHorizontal, itemPaddingVertical,
                        itemPaddingHorizontal,itemPaddingVertical
                    )
                    root.minHeight = itemHeight
                    (root.layoutParams as ViewGroup.MarginLayoutParams).also {
                        // Only the last row drops its bottom margin, so the spacing falls between
                        // rows and not after the list. Example: with 5 items, positions 0 to 3 get
                        // itemMarginBottom and position 4 gets 0. Reassigning layoutParams makes
                        // the view request a new layout.
                        it.bottomMargin = if (position == currentList.size - 1){
                            0
                        }else{
                            itemMarginBottom
                        }
                        root.layoutParams = it
                    }
                }
                holder.viewBinding.dropDownIcon.apply {
                    if (data.icon.isNullOrEmpty()) {
                        visibility = View.GONE
                    } else {
                        visibility = View.VISIBLE
                        val ctx: Context = context
                        setImageDrawable(
                            SVGDrawableHelper.getSVGStateDrawable(
                                ctx,
                                data.icon,
                            )?.mutate().apply {
                                // An alpha of 77 out of 255 draws a disabled icon at about 30%
                                // opacity, dimmer than the 178 used by the secondary adapter.
                                this?.alpha = if (checkData.isEnable) {
                                    255
                                } else {
                                    77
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
    ): DTBindingViewHolder<DropDownFullBinding> {
        return DTBindingViewHolder(
            DropDownFullBinding.bind(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.dt_dropdown_stateful_item_view,
                    parent,
                    false
                )
            )
        ).apply {
            // The primary text uses primaryTextColor in every state except selected, which uses
            // primaryTextColorActive.
            attributes?.also { its ->
                viewBinding.dtDropDownText.setTextColor(
                    stateColor(
                        def = its.primaryTextColor,
                        enable = its.primaryTextColor,
                        disable = its.primaryTextColor,
                        select = its.primaryTextColorActive,
                    )
                )
                // The background is a state drawable built from the item radius and the active and
                // default item colors, so the isSelected flag set in onBindViewHolder shows in the
                // background as well as the text.
                viewBinding.root.background = stateDrawable(
                    radius = its.itemRadius,
                    select = its.itemBgActive,
                    selectEnable = its.itemBgDefault,
                )

                // The icon is sized only here, once per created row; onBindViewHolder in this
                // adapter does not resize it.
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

}
