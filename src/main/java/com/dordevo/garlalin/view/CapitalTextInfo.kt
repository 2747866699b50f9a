/*
 * Supplies one treemap tile. prepare inflates an industry capital-flow layout and fills in the
 * name, the inflow text and, if enabled, the change text. Text sizes come from textSize, and
 * colours come from the amount and change strings. It then measures and lays out the view to
 * exactly the given bounds. Setters must run before prepare, because each call reads the current
 * fields into a fresh view.
 */
package com.dordevo.garlalin.view

import android.content.Context
import android.graphics.RectF
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.appcompat.view.ContextThemeWrapper

import com.dordevo.garlalin.R
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.ui.utils.ChangeColorDrawables
import com.draledor.stock.ui.widget.treemap.core.IContentProvider
import com.draledor.stock.ui.widget.treemap.util.CapitalSkinUtil

import kotlin.math.abs

class CapitalTextInfo(
    private val themeWrapper: ContextThemeWrapper?,
    private var industryName: String?,
    private var originChange: String?,
    private  var originAmount: String?,
    val changeString: String
) : IContentProvider {

    private var inflowText: String? = null
    private var enabled = true
    private var showChange = false
    /**
     * Stored signed as given; the weight getter maps 0 to 1 and any other value to its absolute
     * value, so -3.5 gives 3.5.
     */
    private var rawWeight = 0f

    /**
     * Index 0 sizes the industry name, and index 1 sizes both the inflow and change text, in dp,
     * so prepare needs at least two entries.
     */
    var textSize: Array<Float> = IContentProvider.MAX_TEXT_SIZE

    /**
     * 如果设置0的话，则返回1，否则返回绝对值
     */
    override val weight: Float get() = if (rawWeight == 0f) 1f else abs(rawWeight)

    fun setWeight(weight: Float) {
        this.rawWeight = weight
    }

    fun setInflowText(text: String?) {
        inflowText = text
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun setShowChange(showChange: Boolean) {
        this.showChange = showChange
    }

    override fun prepare(context: Context, boundsRectF: RectF): View {
        // Inflated with no parent, so nothing else measures or lays out this root; the steps below
        // do it by hand.
        val root = LayoutInflater.from(context).inflate(R.layout.qt_capital_industry_inflow, null)
        val width = boundsRectF.width().toInt()
        val height = boundsRectF.height().toInt()
        root.findViewById<TextView>(R.id.industry_name).run {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, this@CapitalTextInfo.textSize[0])
            setText(industryName)
            setTextColor(ChangeColorDrawables.etfChangeTextColor(themeWrapper, originAmount))
        }
        root.findViewById<TextView>(R.id.new_inflow).run {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, this@CapitalTextInfo.textSize[1])
            setText(inflowText)
            setTextColor(ChangeColorDrawables.etfTextBoldColor(context,originAmount))
        }
        // 处理涨跌幅
        root.findViewById<TextView>(R.id.tv_zdf).run {
            if (showChange) {
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, this@CapitalTextInfo.textSize[1])
                setText(changeString)
                setTextColor(ChangeColorDrawables.etfTextBoldColor(context,originChange))
            } else {
                // GONE means the change view takes no space in the tile.
                visibility = View.GONE
            }
        }


        // EXACTLY specs force the root to the bounds size, truncated to whole pixels, so a
        // 120.7-wide rect gives 120.
        val widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        root.measure(widthSpec, heightSpec)
        root.layout(0, 0, width, height)
        // The background is picked from the amount, parsed to a double by parseDoubleOrZero.
        root.background = CapitalSkinUtil.getBackgroundDrawable(themeWrapper, TextFormatUtils.parseDoubleOrZero(originAmount))
        return root
    }
}
