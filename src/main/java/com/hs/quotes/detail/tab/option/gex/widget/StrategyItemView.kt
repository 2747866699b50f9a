/*
 * Shows one strategy as a clickable, focusable row built from an inflated layout that holds an
 * icon, a name and a description. Each setter writes straight to one of the three child views
 * found in init. setStrategyInfo and setStrategyData call those setters in turn, and only
 * setStrategyData also decides the icon tint, either applying the item's color or clearing any
 * earlier filter.
 */
package com.hs.quotes.detail.tab.option.gex.widget

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatImageView
import com.hs.quotes.detail.R
import com.draledor.common.tools.ResourceUtils
import skin.support.widget.SkinCompatLinearLayout

/**
 * 策略项视图
 * 用于显示单个策略的图标、名称和描述
 */
class StrategyItemView @kotlin.jvm.JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SkinCompatLinearLayout(context, attrs, defStyleAttr) {

    private val iconView: AppCompatImageView
    private val nameView: TextView
    private val descView: TextView

    init {
        // Inflating with attachToRoot true adds the layout's children to this view, and the
        // findViewById calls below depend on that; looking them up before this line would return
        // null.
        LayoutInflater.from(context).inflate(R.layout.view_strategy_item, this, true)
        iconView = findViewById(R.id.iv_strategy_icon)
        nameView = findViewById(R.id.tv_strategy_name)
        descView = findViewById(R.id.tv_strategy_desc)
        
        // 设置可点击
        isClickable = true
        isFocusable = true
        
        // 设置点击背景
        setBackgroundResource(R.drawable.strategy_item_selected_background)
    }

    /**
     * 设置策略图标
     */
    fun setStrategyIcon(iconRes: Int) {
        iconView.setImageResource(iconRes)
    }
    
    /**
     * 设置策略图标颜色
     */
    fun setStrategyIconTint(@ColorInt color: Int) {
        // SRC_IN paints the icon's opaque pixels in the given color and keeps its transparent
        // areas, so the shape stays and only the color changes.
        iconView.setColorFilter(color, PorterDuff.Mode.SRC_IN)
    }

    fun setStrategyIconTintRes(@ColorRes colorRes: Int) {
        setStrategyIconTint(ResourceUtils.getColor(colorRes))
    }
    
    /**
     * 清除图标颜色
     */
    fun clearStrategyIconTint() {
        iconView.clearColorFilter()
    }

    /**
     * 设置策略名称
     */
    fun setStrategyName(name: String) {
        nameView.text = name
    }

    fun getStrategyName(): String = nameView.text.toString()

    /**
     * 设置策略描述
     */
    fun setStrategyDescription(description: String) {
        descView.text = description
    }

    /**
     * 批量设置策略信息
     */
    fun setStrategyInfo(
        iconRes: Int,
        name: String,
        description: String
    ) {
        // Leaves the icon tint as it is; setStrategyData or the tint methods are needed to change
        // it.
        setStrategyIcon(iconRes)
        setStrategyName(name)
        setStrategyDescription(description)
    }
    
    /**
     * 设置策略数据
     */
    fun setStrategyData(item: StrategyItem) {
        setStrategyIcon(item.iconRes)
        setStrategyName(item.name)
        setStrategyDescription(item.description)
        // A null tint clears the filter, so a color set by an earlier call does not stay on this
        // icon.
        item.iconTint?.let { tint ->
            setStrategyIconTint(tint)
        } ?: clearStrategyIconTint()
    }
}
