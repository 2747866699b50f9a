/*
 * A compound view with a start label, a divider and an end label, inflated from
 * RangeSelectorBinding. The label defaults start as "Start" and "End", can be replaced by XML
 * attributes, and are restored by the reset methods. The divider's size and background can also
 * come from attributes. Callers set the label texts and their selected states; the text setters
 * keep the current selection unless a new state is passed.
 */
package com.dordevo.hs_design_token.widget.calendar.custom

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import com.dordevo.hs_design_token.R
import com.dordevo.hs_design_token.ext.setSize
import com.dordevo.hs_design_token.widget.DTConstraintLayout
import com.dordevo.hs_design_token.widget.calendar.ext.toResDimen
import com.dordevo.hs_design_token.widget.textview.HSDTTextView
import com.dordevo.hs_design_token.widget.uibase.DTImageView
import viewbinding.RangeSelectorBinding

class DTRangeSelector @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : DTConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Declared before the init block so the binding and the default texts exist when
     * initAttributes runs, since Kotlin runs property initializers and init blocks in source
     * order.
     */
    private val binding = RangeSelectorBinding.inflate(LayoutInflater.from(context), this)
    private var startDefText: String? = "Start"
    private var endDefText: String? = "End"

    val startView: HSDTTextView get() = binding.startText
    val endView: HSDTTextView get() = binding.endText
    val rangeDivider: DTImageView get() = binding.divider

    init {
        initAttributes(context, attrs, defStyleAttr)
    }

    private fun initAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.DTRangeSelector,
            defStyleAttr,
            0
        )

        if (typedArray.hasValue(R.styleable.DTRangeSelector_dt_calendar_range_start_def_text)) {
            startDefText =
                typedArray.getString(R.styleable.DTRangeSelector_dt_calendar_range_start_def_text)
        }
        // The start text is applied even when the attribute is absent, so the label always shows a
        // default.
        setStartText(startDefText)

        if (typedArray.hasValue(R.styleable.DTRangeSelector_dt_calendar_range_end_def_text)) {
            endDefText =
                typedArray.getString(R.styleable.DTRangeSelector_dt_calendar_range_end_def_text)
        }
        setEndText(endDefText)

        // Width and height are set in separate calls, each passing only one dimension to setSize.
        if (typedArray.hasValue(R.styleable.DTRangeSelector_dt_calendar_range_divider_width)) {
            this.setDividerSize(
                width = typedArray.getDimensionPixelSize(
                    R.styleable.DTRangeSelector_dt_calendar_range_divider_width,
                    R.dimen.width_datepicker_range_picker_divider.toResDimen(context).toInt()
                )
            )
        }

        if (typedArray.hasValue(R.styleable.DTRangeSelector_dt_calendar_range_divider_height)) {
            this.setDividerSize(
                height = typedArray.getDimensionPixelSize(
                    R.styleable.DTRangeSelector_dt_calendar_range_divider_height,
                    R.dimen.height_datepicker_range_picker_divider.toResDimen(context).toInt()
                )
            )
        }

        if (typedArray.hasValue(R.styleable.DTRangeSelector_dt_calendar_range_divider_bg)) {
            this.setDividerBg(
                bg = typedArray.getDrawable(R.styleable.DTRangeSelector_dt_calendar_range_divider_bg)
            )
        }

        // Recycled only after every attribute has been read, because a TypedArray must not be used
        // after recycle.
        typedArray.recycle()
    }

    /**
     * Restores both default texts and clears both selected states.
     */
    fun resetDef() {
        setRangeText(startDefText, endDefText)
        setRangeSelected(start = false, end = false)
    }

    /**
     * Restores one label's default text and clears its selection, leaving the other label
     * untouched.
     */
    fun resetEndDef() {
        setEndText(endDefText, false)
    }

    fun resetStartDef() {
        setStartText(startDefText, false)
    }

    fun setRangeText(start: CharSequence?, end: CharSequence?) {
        setStartText(start)
        setEndText(end)
    }

    fun setRangeSelected(start: Boolean, end: Boolean) {
        setStartSelected(start)
        setEndSelected(end)
    }

    fun setDividerSize(width: Int? = null, height: Int? = null) {
        rangeDivider.setSize(width, height)
    }

    fun setDividerBg(bg: Drawable?) {
        rangeDivider.background = bg
    }

    /**
     * isSelected defaults to the view's current state, so a call with only text keeps the label's
     * selection as it is.
     */
    fun setStartText(text: CharSequence?, isSelected: Boolean = startView.isSelected) {
        startView.text = text
        startView.isSelected = isSelected
    }

    fun setEndText(text: CharSequence?, isSelected: Boolean = endView.isSelected) {
        endView.text = text
        endView.isSelected = isSelected
    }

    fun setStartSelected(isSelected: Boolean) {
        startView.isSelected = isSelected
    }

    fun setEndSelected(isSelected: Boolean) {
        endView.isSelected = isSelected
    }
}
