/*
 * An AppCompat image view that draws SVG icons named by a string, with size, tint, state colors
 * and mirroring read from DTView attributes. Construction calls initBasicParams, which fills the
 * fields from the typed array and then runs the SVG and shape attribute handlers. After that, the
 * init block calls both handlers itself. setSVG later uses these fields as defaults: a source
 * containing '|' becomes a state drawable, and any other source is drawn at svgWidth by svgHeight.
 */
package com.dordevo.hs_design_token.widget.uibase

import android.content.Context
import android.util.AttributeSet

import androidx.annotation.ColorInt

import com.dordevo.hs_design_token.R
import com.dordevo.hs_design_token.utils.getColorFromRes
import com.dordevo.hs_design_token.widget.IDTView
import com.dordevo.hs_design_token.widget.uibase.style.DynamicSVGSupportable
import com.dordevo.hs_design_token.widget.uibase.style.DynamicShapeSupportable

/**
 * desc   : 图片显示
 */
class DTImageView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0) : androidx.appcompat.widget.AppCompatImageView(context, attributeSet, defStyle), DynamicSVGSupportable, DynamicShapeSupportable, IDTView {

    /**
     * A value of 0 means the size was not set in XML. It is passed as is to setSVGDrawable.
     */
    var svgWidth: Int = 0
    var svgHeight: Int = 0
    /**
     * Null means checkHasColor found no color. Every setSVG call that is not a state source
     * overwrites this field.
     */
    @ColorInt var svgColor: Int? = null
    @ColorInt var pressColor: Int? = null
    @ColorInt var selectedColor: Int? = null
    @ColorInt var disableColor: Int? = null
    /**
     * Starts as true, but initBasicParams runs during construction and sets it to false unless
     * dt_is_mirror is set.
     */
    var isMirror = true

    fun initBasicParams(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) {
        val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.DTView, defStyleAttr, 0)
        isMirror = typedArray.getBoolean(R.styleable.DTView_dt_is_mirror, false)
        svgWidth = typedArray.getDimensionPixelSize(R.styleable.DTView_dt_drawable_width, 0)
        svgHeight = typedArray.getDimensionPixelSize(R.styleable.DTView_dt_drawable_height, 0)
        svgColor = checkHasColor(typedArray, R.styleable.DTView_dt_drawable_color, 0)
        pressColor = checkHasColor(typedArray, R.styleable.DTView_dt_drawable_press_color, 0)
        selectedColor = checkHasColor(typedArray, R.styleable.DTView_dt_drawable_selected_color, 0)
        disableColor = checkHasColor(typedArray, R.styleable.DTView_dt_drawable_disable_color, 0)
        // Recycled before the handler calls, so the array is not held across them.
        typedArray.recycle()
        handleSVGStyledAttributes(context, attributeSet, defStyleAttr)
        handleShapeStyledAttributes(context, attributeSet, defStyleAttr)
    }

    /**
     * The defaults are read from the fields at call time, so omitted arguments use the XML or most
     * recently set values.
     */
    fun setSVG(src: String?, isMirror: Boolean = this.isMirror, color: Int? = svgColor) {
        if (src == null) {
            return
        }

        // A '|' marks a state source. That path leaves svgColor and this.isMirror unchanged, and a
        // null drawable clears the image.
        if (src.contains("|")) {
            val drawable = SVGDrawableHelper.getSVGStateDrawable(context, src)
            drawable?.isAutoMirrored = isMirror
            setImageDrawable(drawable)
            return
        }

        // "name-colorRes": the part after '-' names the tint color
        var realSrc = src
        if (realSrc.contains("-")) {
            // Only parts 0 and 1 are used. For example, "ic_a-red" draws ic_a tinted with the
            // color resource named red.
            val svg = realSrc.split("-")
            realSrc = svg[0]
            svgColor = context.getColorFromRes(svg[1])
        } else {
            // Without '-', the color argument is kept, and it may be null. Its default is the
            // current svgColor.
            svgColor = color
        }

        // Stored so that later setSVG calls default to this mirroring.
        this.isMirror = isMirror

        return setSVGDrawable(context, this, realSrc, svgColor, svgWidth, svgHeight, isMirror)
    }

    init {
        initBasicParams(context, attributeSet, defStyle)
        handleSVGStyledAttributes(context, attributeSet, defStyle)
        handleShapeStyledAttributes(context, attributeSet, defStyle)
    }
}
