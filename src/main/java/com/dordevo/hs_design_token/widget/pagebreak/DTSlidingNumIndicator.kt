/*
 * Shows a page counter made of two text labels, inflated from a layout into this ConstraintLayout:
 * one label tracks a running position and the other holds a fixed number. The constructor inflates
 * the layout and caches both labels. setNumber then fills the fixed label and resets the running
 * one to 1, and setViewLayoutParams rewrites the running label from a position. Every style
 * override forwards to SVGStyler, TextFontStyler or ShapeDrawableHelper with this view as the
 * first argument, so the styling behaviour is decided in those helpers.
 */
package com.dordevo.hs_design_token.widget.pagebreak

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.StyleableRes
import androidx.constraintlayout.widget.ConstraintLayout

import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.hs_design_token.R
import com.dordevo.hs_design_token.widget.DTMarker
import com.dordevo.hs_design_token.widget.uibase.style.DynamicFontSupportable
import com.dordevo.hs_design_token.widget.uibase.style.DynamicSVGSupportable
import com.dordevo.hs_design_token.widget.uibase.style.DynamicShapeSupportable

import app.designstyle.SVGStyler
import app.designstyle.ShapeDrawableHelper
import app.designstyle.TextFontStyler

/**
 * 滑动页码
 */
@Instrumented
class DTSlidingNumIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), DynamicShapeSupportable, DynamicFontSupportable,
    DynamicSVGSupportable, DTMarker {

    /**
     * Label for the running position; it stays null until initView resolves it, and every setter
     * writes through a safe call, so a null lookup silently skips updates.
     */
    private var activeNumView : TextView?= null

    /**
     * Label for the number passed to setNumber, and written only there.
     */
    private var defaultNumView : TextView?= null

    init {
        // Runs once per construction, after the ConstraintLayout constructor has finished.
        initView(attrs)
    }

    private fun initView(attrs: AttributeSet?) {
        // Passing this as root attaches the layout's children to this view and returns this view
        // itself, so the findViewById calls below search the newly inflated children.
        val view = LayoutInflater.from(context).inflate(R.layout.dt_pagebreak_num_indicator, this)
        activeNumView = view.findViewById(R.id.tv_active)
        defaultNumView = view.findViewById(R.id.tv_default)
    }

    override fun checkHasColor(
        typedArray: TypedArray,
        @StyleableRes attr: Int,
        @ColorInt defaultColor: Int,
    ): Int? {
        return SVGStyler.getOptionalColor(this,typedArray,attr, defaultColor)
    }

    override fun handleFontAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        TextFontStyler.applyFontAttributes(this,context, attrs, defStyleAttr)
    }

    override fun handleFontAttributes(
        context: Context?,
        view: View?,
        typedArray: TypedArray?,
        ifRecycle: Boolean,
    ) {
        TextFontStyler.applyTypographyAndColors(this,context,view,typedArray,ifRecycle)
    }

    override fun handleFontAttributes(
        context: Context,
        view: View,
        attrs: AttributeSet?,
        defStyleAttr: Int,
    ) {
        TextFontStyler.initFontAttributes(this,context,view,attrs,defStyleAttr)
    }

    override fun handleSVGStyledAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        SVGStyler.applySVGAttributes(this,context, attrs, defStyleAttr)
    }

    override fun handleSVGStyledAttributes(
        context: Context?,
        view: View?,
        typedArray: TypedArray?,
        fileName: String?,
        ifRecycle: Boolean,
    ) {
        SVGStyler.applySVGDrawable(this,context,view,typedArray,fileName,ifRecycle)
    }

    override fun handleSVGStyledAttributes(
        context: Context,
        view: View,
        attrs: AttributeSet?,
        defStyleAttr: Int,
    ) {
        SVGStyler.initSVGAttributes(this,context,view,attrs,defStyleAttr)
    }

    override fun handleShapeAttributes(ctx: Context?, attrs: View?, typedArray: TypedArray?) {
        ShapeDrawableHelper.buildStateBackground(this,ctx, attrs, typedArray)
    }

    override fun handleShapeAttributes(
        context: Context?,
        view: View?,
        attrs: AttributeSet?,
        defStyleAttr: Int,
    ) {
        ShapeDrawableHelper.applyShapeAttributesToView(this,context,view,attrs,defStyleAttr)
    }

    override fun handleShapeStyledAttributes(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
    ) {
        ShapeDrawableHelper.applyShapeAttributesOfView(this,context,attrs,defStyleAttr)
    }

    override fun ifRecycle(
        typedArray: TypedArray?,
        recycle: Boolean,
    ) {
        SVGStyler.recycleIfNeeded(this,typedArray,recycle)
    }

    override fun setDrawable(
        view: View,
        drawable: Drawable?,
    ) {
        SVGStyler.setViewDrawable(this,view,drawable)
    }

    fun setNumber(number : Int){
        // Zero and negative values are ignored, leaving both labels as they were. For number 5 the
        // labels read "1" and "5". Each accepted call resets the running label to "1", even if the
        // position had already moved on.
        if(number > 0){
            activeNumView?.text = "1"
            defaultNumView?.text = number.toString()
        }
    }

    /**
     * Both SVG drawable setters pass every colour, the nullable fileName and resourceId, and the
     * recycle flag straight to SVGStyler with this view as owner.
     */
    override fun setSVGDrawable(
        context: Context,
        imageView: View,
        fileName: String?,
        resourceId: Int?,
        mainColor: Int,
        selectedColor: Int,
        ifRecycle: Boolean,
    ) {
        SVGStyler.setSVGDrawableOnView(this,context,imageView,fileName,resourceId,mainColor,selectedColor,ifRecycle)
    }

    override fun setSVGStateListDrawable(
        context: Context,
        imageView: View,
        fileName: String?,
        resourceId: Int?,
        pressedColor: Int?,
        focusedColor: Int?,
        mainColor: Int,
        selectedColor: Int,
        ifRecycle: Boolean,
    ) {
        SVGStyler.setSVGStateListDrawableOnView(this,context,imageView,fileName,resourceId,
            pressedColor,focusedColor,mainColor,selectedColor,ifRecycle)
    }

    /**
     * Pressed, focused and disabled colours are nullable and are forwarded as they are, so a
     * caller can leave any of them unset.
     */
    override fun setTextColor(
        view: View?,
        @ColorInt normalColor: Int,
        @ColorInt pressedColor: Int?,
        @ColorInt focusedColor: Int?,
        @ColorInt disabledColor: Int?,
    ) {
        TextFontStyler.setTextColorStates(this,view,normalColor,pressedColor,focusedColor,disabledColor)
    }

    fun setViewLayoutParams(position: Int, positionOffset: Float) {
        // Turns a zero-based position into a one-based label, so position 0 shows "1" and position
        // 4 shows "5". The value is not clamped against the number given to setNumber.
        activeNumView?.text = (position + 1).toString()
    }


}
