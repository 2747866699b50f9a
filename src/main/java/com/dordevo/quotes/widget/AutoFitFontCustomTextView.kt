/*
 * Fits the text to the available width by trying sizes from the XML auto-size maximum down to its
 * minimum, measuring the whole string as one line, while a FontSizeRecord applies the app's font
 * setting. The range is read from the view's own attributes at construction and again on attach.
 * After that the platform auto-sizing is set to NONE, so only the fitting in onMeasure resizes the
 * text. Each measure pass works out the size before super.onMeasure runs, and setText requests a
 * new layout so changed text gets refitted.
 */
package com.dordevo.quotes.widget

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import androidx.core.widget.TextViewCompat
import com.dordevo.quotes.R
import com.dordevo.widget.manager.FontSizeRecord
import com.draledor.controls.text.CustomTextView
import kotlin.math.abs
import kotlin.math.max

@SuppressLint("AppCompatCustomView")
class AutoFitFontCustomTextView : CustomTextView {

    private val fontSizeRecord = FontSizeRecord()

    /**
     * Makes enableAutoSize reset the platform auto-size type only once; onAttachedToWindow clears
     * it so the reset runs again.
     */
    private var autoSizeInitialized = false
    /**
     * -1 means no valid range has been loaded, and onMeasure skips fitting until both bounds are
     * positive. The values are pixels, and they are applied with COMPLEX_UNIT_PX.
     */
    private var minFontSize = -1
    private var maxFontSize = -1
    private var stepGranularity = 1

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, android.R.attr.textViewStyle)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // 初始化字体记录 
        fontSizeRecord.init(this, attrs, R.styleable.AutoFitFontCustomTextView,
            R.styleable.AutoFitFontCustomTextView_fontChangeWithSetting,
            R.styleable.AutoFitFontCustomTextView_forbidFontChange, defStyleAttr)
        loadAutoSizeRange()
    }

    private fun loadAutoSizeRange() {
        // The constructor and onAttachedToWindow both call this before enableAutoSize, so the
        // range is read while the attribute-defined auto-size settings still apply.
        val autoSizeMin = TextViewCompat.getAutoSizeMinTextSize(this)
        val autoSizeMax = TextViewCompat.getAutoSizeMaxTextSize(this)
        // An invalid range keeps the previously loaded values
        if (autoSizeMin <= 0 || autoSizeMax <= autoSizeMin) {
            return
        }

        minFontSize = autoSizeMin
        maxFontSize = autoSizeMax
        stepGranularity = TextViewCompat.getAutoSizeStepGranularity(this)
        // A granularity of 0 would keep targetSize unchanged in the shrink loop of fitTextToWidth,
        // so it is clamped to 1.
        if (stepGranularity < 1) {
            stepGranularity = 1
        }
    }

    private fun enableAutoSize() {
        if (autoSizeInitialized) {
            return
        }

        // Turns off the platform auto-sizing so it does not compete with the size set by
        // fitTextToWidth.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(this, TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE)
        autoSizeInitialized = true
    }

    private fun fitTextToWidth(widthMeasureSpec: Int) {
        // With no width limit, the largest size is used.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            setTextSizeIfChanged(maxFontSize)
            return
        }

        val availableWidth = MeasureSpec.getSize(widthMeasureSpec) - compoundPaddingLeft - compoundPaddingRight
        // If padding leaves no room, the current size is kept.
        if (availableWidth <= 0) {
            return
        }

        val textString = text?.toString().orEmpty()
        // Measures with a copy, so trial sizes never change the view's own paint.
        val paint = TextPaint(paint)
        var targetSize = maxFontSize
        paint.textSize = targetSize.toFloat()

        // Example: max 40, min 20, step 8, and the text fits only at 20 or less. The sizes go 40,
        // 32, 24, then max(20, 16) = 20. The loop also stops at the minimum even if the text is
        // still too wide.
        while (targetSize > minFontSize && paint.measureText(textString) > availableWidth) {
            targetSize = max(minFontSize, targetSize - stepGranularity)
            paint.textSize = targetSize.toFloat()
        }

        setTextSizeIfChanged(targetSize)
    }

    private fun setTextSizeIfChanged(targetSizePx: Int) {
        // Skips differences within half a pixel, so a repeat pass with the same result does not
        // call setTextSize and trigger yet another layout.
        if (abs(textSize - targetSizePx) > 0.5f) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, targetSizePx.toFloat())
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        fontSizeRecord.changeFontSize(this)
        loadAutoSizeRange()
        // Cleared so the platform auto-size type is reset again after each attach.
        autoSizeInitialized = false
        enableAutoSize()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (maxFontSize > 0 && minFontSize > 0) {
            enableAutoSize()
            fitTextToWidth(widthMeasureSpec)
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    fun setForbidFontChange(isForbidFontChange: Boolean) {
        fontSizeRecord.setForbidFontChange(isForbidFontChange)
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        super.setText(text, type)
        // Requests a new measure pass so the next onMeasure fits the size to the new text.
        requestLayout()
    }
}
