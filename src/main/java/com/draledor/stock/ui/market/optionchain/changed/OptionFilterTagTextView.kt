/*
 * Fits a radio-button tag's text to its width before each measure pass. It tries sizes 14 down to
 * 11 against the width left after compound padding. It keeps the first size that fits on one line.
 * If none fits, it falls back to 11 and allows up to two lines.
 */
package com.draledor.stock.ui.market.optionchain.changed

import android.content.Context
import android.text.Layout
import android.text.TextPaint
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatRadioButton
import kotlin.math.abs

internal class OptionFilterTagTextView @JvmOverloads constructor(
    context: Context
) : AppCompatRadioButton(context) {

    private fun fitTextSize(availableWidth: Int) {
        // Measures the transformed text, because that is what gets drawn.
        val transformedText = transformationMethod?.getTransformation(text, this) ?: text
        val density = resources.displayMetrics.density
        val singleLineSp = OptionFilterTagTextSizing.singleLineSizeDp { textSizeDp ->
            val paint = TextPaint(paint).apply { textSize = textSizeDp * density }
            Layout.getDesiredWidth(transformedText, paint) <= availableWidth
        }
        val targetSp = singleLineSp ?: OptionFilterTagTextSizing.FallbackTextSizeSp
        // The size is converted with density to match the dip unit used below. For example, 14 at
        // density 3 is 42px.
        val targetPx = targetSp * density
        val targetMaxLines = if (singleLineSp != null) 1 else 2

        // maxLines and the text size are set only when they differ from the target. This avoids
        // needless setter calls from inside onMeasure. The 0.5px tolerance absorbs rounding.
        if (maxLines != targetMaxLines) {
            maxLines = targetMaxLines
        }
        if (abs(textSize - targetPx) > 0.5f) {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, targetSp.toFloat())
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val availableWidth = MeasureSpec.getSize(widthMeasureSpec) - compoundPaddingLeft - compoundPaddingRight
        // Fitting is skipped when the width is zero or the padding uses it all up, which leaves
        // the current size in place.
        if (availableWidth > 0) {
            fitTextSize(availableWidth)
        }
        // Fitting runs before super.onMeasure, so the measured height reflects the new size and
        // line count.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
