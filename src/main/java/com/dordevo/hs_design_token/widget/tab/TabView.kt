package com.dordevo.hs_design_token.widget.tab

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.dordevo.hs_design_token.utils.setTypography
import viewbinding.FootNavTabViewBinding

/**
 * One tab of DTTabLayout: its text, an optional icon and a red dot. The text takes the normal or
 * selected style of the item style, and the widths the indicator needs are measured with each.
 */
class TabView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    private val binding = FootNavTabViewBinding.inflate(LayoutInflater.from(context), this)
    private var itemStyle: TabItemStyle? = null

    /** Height of the text line. */
    val realTextHeight: Int
        get() = binding.text.height

    /** Width of the text in the selected style. */
    val realSelectedTextWidth: Int
        get() = textWidth(itemStyle?.contentTextStyle?.selected?.typography)

    /** Width of the whole tab with its text in the normal style. */
    val normalViewWidth: Int
        get() = paddingStart + paddingEnd + textWidth(itemStyle?.contentTextStyle?.normal?.typography) + iconWidth()

    /** Width of the whole tab with its text in the selected style. */
    val selectedViewWidth: Int
        get() = paddingStart + paddingEnd + realSelectedTextWidth + iconWidth()

    fun bindTabData(tab: Tab) {
        binding.text.text = tab.text ?: if (tab.textId != -1) context.getString(tab.textId) else null
        binding.icon.visibility = if (tab.hideIcon || itemStyle?.iconStyle == null) View.GONE else View.VISIBLE
        binding.redPoint.visibility = if (tab.showRedDot) View.VISIBLE else View.GONE
        applyState()
    }

    fun updateConfigStyle(style: TabItemStyle) {
        itemStyle = style
        val container = style.containerStyle
        setPaddingRelative(container.paddingHorizontal, container.paddingVertical, container.paddingHorizontal, container.paddingVertical)
        val text = style.contentTextStyle
        binding.text.setTextColor(
            ColorStateList(
                arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf()),
                intArrayOf(text.selected.color, text.normal.color)
            )
        )
        style.iconStyle?.let { icon ->
            binding.icon.layoutParams = binding.icon.layoutParams.apply {
                width = icon.iconSize
                height = icon.iconSize
            }
        }
        applyState()
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        applyState()
    }

    override fun setActivated(activated: Boolean) {
        super.setActivated(activated)
        applyState()
    }

    /** Typography, background and icon of the current state. */
    private fun applyState() {
        val style = itemStyle ?: return
        val text = if (isSelected) style.contentTextStyle.selected else style.contentTextStyle.normal
        binding.text.setTypography(text.typography)
        setBackgroundColor(if (isSelected) style.containerStyle.selectedBgColor else style.containerStyle.normalBgColor)
        style.iconStyle?.let { icon ->
            val state = when {
                isActivated -> icon.activated
                isSelected -> icon.selected
                else -> icon.normal
            }
            binding.icon.setSVG(state.svgSource, color = state.iconColor)
        }
    }

    private fun textWidth(typography: String?): Int {
        val paint = Paint(binding.text.paint)
        if (typography != null) paint.setTypography(context, typography)
        return paint.measureText(binding.text.text?.toString().orEmpty()).toInt()
    }

    private fun iconWidth(): Int {
        val icon = itemStyle?.iconStyle ?: return 0
        return if (binding.icon.visibility == View.VISIBLE) icon.iconSize + icon.iconPadding else 0
    }
}
