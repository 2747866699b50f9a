/*
 * Builds one tile view for a treemap of industry money flow. The tile's area comes from weight,
 * which is set through setScale. When prepare is given the tile bounds, it inflates a layout and
 * fills in four text rows. Three rows are coloured by money and the percent row by closePercent.
 * Short tiles get their row heights rescaled, and the view is measured and laid out at the bounds
 * size before being returned.
 */
package com.dordevo.ark.view

import android.content.Context
import android.graphics.RectF
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.appcompat.view.ContextThemeWrapper

import com.dordevo.ark.R
import com.draledor.common.tools.NumberFormatter
import com.draledor.common.tools.StringUtils2
import com.draledor.common.tools.UiUtil
import com.draledor.stock.ui.utils.ChangeColorDrawables
import com.draledor.stock.ui.widget.treemap.core.IContentProvider
import com.draledor.stock.ui.widget.treemap.util.CapitalSkinUtil

class HotTextInfo(
    private val themeWrapper: ContextThemeWrapper?,
    private var industryName: String?,
    private var money: String?,
    private var desc: String?,
    val changeString: String,
    val closePercent: String,
    private val dataType: Int,
): IContentProvider {
    /**
     * Weight is based only on the magnitude of scale, and a value of zero falls back to a weight
     * of one.
     */
    private var scale = 0f //影响占比大小
    private var visible = true //是否可见

    companion object {
        /**
         * Each array holds two sizes, but prepare reads only index 0.
         */
        val MAX_TEXT_SIZE = arrayOf(18f, 14f)
        val MAX_TEXT_SIZE_OUT = arrayOf(14f, 12f)
        val MID_TEXT_SIZE = arrayOf(14f, 11f)
        val MID_TEXT_SIZE_OUT = arrayOf(11f, 11f)
        val MIN_TEXT_SIZE = arrayOf(9f, 8f)
        val MIN_TEXT_SIZE_OUT = arrayOf(8f, 7f)
    }

    /**
     * These are mutable so that a caller can swap in another size set before prepare runs.
     */
    var textSize_MAX = MAX_TEXT_SIZE
    var textSize_MID = MID_TEXT_SIZE
    var textSize_MIN = MIN_TEXT_SIZE

    override val weight: Float
        get() = if (scale == 0f) {
            1f
        } else Math.abs(scale)

    /**
     * 设置当前的缩放级别
     */
    fun setScale(scale: Float) {
        this.scale = scale
    }

    /**
     * 设置是否可见
     */
    fun setVisible(visible: Boolean) {
        this.visible = visible
    }

    override fun prepare(context: Context, boundsRectF: RectF): View {
        val view = LayoutInflater.from(context).inflate(R.layout.qt_ark_industry_inflow, null)
        val width = boundsRectF.width().toInt()
        val height = boundsRectF.height().toInt()

        val industry_name = view.findViewById<TextView>(R.id.industry_name);
        industry_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize_MID[0])
        industry_name.text = industryName

        industry_name.setTextColor(
            ChangeColorDrawables.etfChangeTextColor(
                themeWrapper,
                money
            )
        )

        val new_inflow = view.findViewById<TextView>(R.id.new_inflow);
        new_inflow.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize_MAX[0])
        new_inflow.text = NumberFormatter.formatSignedPlus(money, 2)

        new_inflow.setTextColor(
            ChangeColorDrawables.etfTextBoldColor(
                context,
                money
            )
        )

        val tv_zdf = view.findViewById<TextView>(R.id.tv_zdf);
        tv_zdf.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize_MIN[0])

        tv_zdf.text = desc

        tv_zdf.setTextColor(
            ChangeColorDrawables.etfTextBoldColor(
                context,
                money
            )
        )

        val tvZdfPerent = view.findViewById<TextView>(R.id.tv_zdf_perent);
        tvZdfPerent.visibility = View.VISIBLE
        tvZdfPerent.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize_MIN[0])
        tvZdfPerent.text = changeString

        tvZdfPerent.setTextColor(
            ChangeColorDrawables.etfTextBoldColor(
                context,
                closePercent
            )
        )

        val marginTopBottom = UiUtil.dipToPxInt(8)
        //自适应
        if (height < UiUtil.dipToPxInt(83)) {
            val innerHeight = height - 2 * marginTopBottom
            setItemHeight(industry_name, (innerHeight * 0.27).toInt())
            setItemHeight(new_inflow, (innerHeight * 0.35).toInt())
            setItemHeight(tv_zdf, (innerHeight * 0.19).toInt())
            setItemHeight(tvZdfPerent, (innerHeight * 0.19).toInt())
        }
        // The view is never attached to a window, so the exact measure and the layout at the
        // origin are what give it the tile's size before it is drawn.
        view?.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        )
        view?.layout(0, 0, width, height)
        // The background is picked from the numeric value of money, so its tint follows the same
        // figure as the text colours.
        view?.background =
            CapitalSkinUtil.getBackgroundDrawable(themeWrapper, StringUtils2.parseDoubleOrZero(money))

        return view
    }

    /**
     * Reassigning layoutParams, rather than only mutating them, is what makes the view request a
     * new layout. The target must already have layoutParams from its parent.
     */
    fun setItemHeight(target: View, height: Int) {
        val lp = target.layoutParams
        lp.height = height
        target.layoutParams = lp
    }

}
