/*
 * Shows the first-level dropdown options as a single-choice list in which the chosen row can also
 * be unchecked. onCreateViewHolder inflates each row and applies settings that do not depend on
 * the item, such as text colors, icon size and content gravity. onBindViewHolder then sets the
 * enabled and selected state, text, typography, icon and a click handler from the item and the
 * shared attributes. A tap never mutates an item: it builds a new list with the tapped entry
 * toggled and every other checked entry cleared, submits that list, and reports the new entry to
 * the listener.
 */
package com.dordevo.hs_design_token.widget.dropdown

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import com.dordevo.hs_design_token.R
import com.dordevo.hs_design_token.utils.setTypography
import com.dordevo.hs_design_token.utils.stateColor
import com.dordevo.hs_design_token.widget.uibase.DTBindingViewHolder
import com.dordevo.hs_design_token.widget.uibase.SVGDrawableHelper
import viewbinding.DropDownCheckBinding

class DTDropdownPrimaryAdapter<D : Any>(
    dropdownAttrs: DropdownAttrs?,
    dropdownListener: IDTDropdownListener<D>?,
) : IDTDropdownAdapter<D, DropDownCheckBinding>(dropdownAttrs, dropdownListener, DTDropdownDiff()) {

    override fun onBindViewHolder(holder: DTBindingViewHolder<DropDownCheckBinding>, position: Int) {
        val list = currentList
        // Binding is skipped when the position is outside currentList or the item's payload is
        // null. A payload that is not a DropdownItem makes the cast throw.
        val data = list.getOrNull(position) ?: return
        val primaryData = data.data as DropdownItem? ?: return
        val viewBinding = holder.viewBinding
        viewBinding.root.isEnabled = data.isEnable
        viewBinding.root.isSelected = data.isChecked
        viewBinding.dtDropDownCheckIcon.visibility =
            if (data.isChecked) View.VISIBLE else View.GONE
        // The click lambda captures data from this bind, and each tap builds the next list
        // from the adapter's current list.
        viewBinding.root.setOnClickListener {
            val isChecked = data.isChecked.not()
            val newList = currentList.toMutableList()
            val newData = data.copy(isChecked = isChecked)
            // Example with A checked and B, C unchecked: tapping B gives [A unchecked, B checked,
            // C], and tapping B again leaves nothing checked. Every entry equal to the bound data
            // is replaced, so duplicate entries toggle together.
            currentList.forEachIndexed { index, checkData ->
                if (checkData == data) {
                    newList[index] = newData
                } else if (checkData != data && checkData.isChecked) {
                    newList[index] = checkData.copy(isChecked = false)
                }
            }
            // The list is submitted before the listener is called. The listener receives newData,
            // the copy with the flipped flag, not the object that was bound.
            submitList(newList)
            listener?.onClick(it, newData)
        }
        viewBinding.dtDropDownText.text = primaryData.primaryText
        // 根据各个属性进行UI更新
        attributes?.let {
            val set = ConstraintSet()
            // Cloning first copies the constraints already on the row, so only these two margins
            // change when the set is applied. The text's start margin comes from
            // checkIconMarginEnd, and the check icon's start margin comes from
            // checkFlagIconMarginStart.
            set.clone(viewBinding.root)
            set.setMargin(R.id.dtDropDownText, ConstraintSet.START, it.checkIconMarginEnd)
            set.setMargin(R.id.dtDropDownCheckIcon, ConstraintSet.START, it.checkFlagIconMarginStart)
            set.applyTo(viewBinding.root)
            // Checked wins over disabled, so a checked item that is also disabled gets
            // typographyActive. A missing typography for the chosen state becomes an empty string.
            val typography = if (data.isChecked) {
                // 选中
                it.typographyActive
            } else {
                // 判断是否禁用等不同状态
                if (data.isEnable.not()) {
                    // 不能点击
                    it.typographyDisable
                } else {
                    // 正常状态
                    it.typography
                }
            } ?: ""
            viewBinding.dtDropDownText.setTypography(typography)
            // The icon is resized again on every bind, here through a MarginLayoutParams cast,
            // using the same checkIconSizing value applied when the holder was created.
            val layoutParams = viewBinding.dropDownIcon.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.width = it.checkIconSizing
            layoutParams.height = it.checkIconSizing
            viewBinding.dropDownIcon.layoutParams = layoutParams
            viewBinding.root.minHeight = it.itemHeight
        }
        val icon = primaryData.icon

        viewBinding.dropDownIcon.run {
            if (icon.isNullOrEmpty()) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                val drawable = SVGDrawableHelper.getSVGDrawable(this.context, icon)?.mutate()
                // mutate gives this row its own drawable state, so the alpha change does not
                // spread to other drawables loaded from the same source. Disabled items get alpha
                // 178 of 255, about 70% opacity.
                drawable?.alpha = if (data.isEnable) 255 else 178
                setImageDrawable(drawable)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): DTBindingViewHolder<DropDownCheckBinding> {
        val layoutInflater = LayoutInflater.from(parent.context)
        val viewBinding = DropDownCheckBinding.bind(
            layoutInflater.inflate(R.layout.dt_dropdown_primary_item_view, parent, false)
        )
        attributes?.let {
            // The text color is set once per holder as a state-based color built from the three
            // primary colors. Bind only toggles isEnabled and isSelected on the row.
            viewBinding.dtDropDownText.setTextColor(stateColor(primary = it.primaryTextColor, primaryActive = it.primaryTextColorActive, primaryDisable = it.primaryTextColorDisable))
            val layoutParams = viewBinding.dropDownIcon.layoutParams
            layoutParams.width = it.checkIconSizing
            layoutParams.height = it.checkIconSizing
            viewBinding.dropDownIcon.layoutParams = layoutParams
        }
        // This runs even when attributes is null, unlike the block above.
        setContentGravity(viewBinding.dtDropDownText)
        return DTBindingViewHolder(viewBinding)
    }
}
