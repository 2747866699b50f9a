/*
 * Fits its first child, which is designed at 330×246 dp, to whatever width it is given. The child
 * is always measured and laid out at its design size, then scaled from its top-left corner. This
 * layout reports the given width and a height that keeps the design aspect ratio. Any further
 * children are never measured or laid out.
 */
package com.draledor.stock.ui.market.homequotes.explore.financialreport

import android.content.Context
import android.util.AttributeSet
import com.draledor.stock.ext.dpToPxInt
import kotlin.math.roundToInt
import skin.support.widget.SkinCompatFrameLayout

class FinancialReportCardLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : SkinCompatFrameLayout(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val designWidth = CARD_DESIGN_WIDTH_DP.dpToPxInt()
        val designHeight = CARD_DESIGN_HEIGHT_DP.dpToPxInt()
        // For example, at 3x density the design width is 990 px; with 660 px available, scale is
        // 0.667 and height becomes 738 × 0.667 ≈ 492 px.
        val scale = width.toFloat() / designWidth.toFloat()
        val height = (designHeight * scale).roundToInt()
        getChildAt(0)?.run {
            measure(
                MeasureSpec.makeMeasureSpec(designWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(designHeight, MeasureSpec.EXACTLY),
            )
            pivotX = 0f
            pivotY = 0f
            scaleX = scale
            scaleY = scale
        }
        setMeasuredDimension(width, height)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        getChildAt(0)?.run {
            this.layout(
                0,
                0,
                CARD_DESIGN_WIDTH_DP.dpToPxInt(),
                CARD_DESIGN_HEIGHT_DP.dpToPxInt(),
            )
        }
    }

    companion object {
        private const val CARD_DESIGN_WIDTH_DP = 330
        private const val CARD_DESIGN_HEIGHT_DP = 246
    }
}
