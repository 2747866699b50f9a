/*
 * A RelativeLayout that takes design-token styling for compound SVG drawables, state backgrounds,
 * typography and text colors. Each interface hook it implements is a one-line delegation to
 * DrawableStyler, ShapeDrawableHelper, TextFontStyler or ConfigurationHelper, with this layout as
 * the first argument and the caller's target view, attributes or values passed on unchanged. Only
 * the init block calls hooks on its own, in the order drawables, then shape. Font and text-color
 * handling happen only when callers invoke those hooks. The layout holds no fields.
 */
package com.dordevo.hs_design_token.widget

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import app.designstyle.DrawableStyler
import app.designstyle.ShapeDrawableHelper
import app.designstyle.TextFontStyler
import com.dordevo.hs_design_token.widget.uibase.style.DynamicFontSupportable
import com.dordevo.hs_design_token.widget.uibase.style.DynamicSVGCompoundDrawablesSupportable
import com.dordevo.hs_design_token.widget.uibase.style.DynamicShapeSupportable
import kotlin.jvm.JvmOverloads

/**
 * Describe: 样式糖衣RelativeLayout实现
 */
open class DTRelativeLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(
    context, attrs, defStyleAttr
), DynamicSVGCompoundDrawablesSupportable, DynamicShapeSupportable, DynamicFontSupportable,IDTView {

    /**
     * Overload for an already obtained TypedArray; every parameter is nullable and passed to
     * applyDrawableStyles as given, with isBuilder unchanged.
     */
    override fun handleDrawablesStyledAttributes(
        context: Context?,
        view: View?,
        array: TypedArray?,
        isBuilder: Boolean
    ) {
        DrawableStyler.applyDrawableStyles(this, context, view, array, isBuilder)
    }

    override fun handleFontAttributes(
        context: Context?,
        view: View?,
        array: TypedArray?,
        fixedTypography: Boolean
    ) {
        TextFontStyler.applyTypographyAndColors(this, context, view, array, fixedTypography)
    }

    override fun handleShapeAttributes(context: Context?, view: View?, array: TypedArray?) {
        ShapeDrawableHelper.buildStateBackground(this, context, view, array)
    }

    override fun handleDrawablesStyledAttributes(
        context: Context,
        view: View,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) {
        DrawableStyler.initDrawableAttributes(this, context, view, attrs, defStyleAttr)
    }

    override fun handleFontAttributes(
        context: Context,
        view: View,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) {
        TextFontStyler.initFontAttributes(this, context, view, attrs, defStyleAttr)
    }

    /**
     * Runs once per construction. Passing this as the view selects the four-argument AttributeSet
     * overloads, so drawable attributes are initialized before the shape background is applied.
     * The class is open, so any subclass override of these hooks runs before that subclass has
     * initialized its own properties.
     */
    init {
        handleDrawablesStyledAttributes(context, this, attrs, defStyleAttr)
        handleShapeAttributes(context, this, attrs, defStyleAttr)
    }

    override fun handleDrawablesStyledAttributes(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) {
        DrawableStyler.applyDrawableAttributes(this, context, attrs, defStyleAttr)
    }

    override fun handleFontAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        TextFontStyler.applyFontAttributes(this, context, attrs, defStyleAttr)
    }

    override fun handleShapeAttributes(context: Context?, view: View?, attrs: AttributeSet?, defStyleAttr: Int) {
        ShapeDrawableHelper.applyShapeAttributes(this, context, view, attrs, defStyleAttr)
    }

    override fun handleShapeStyledAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        ShapeDrawableHelper.applyShapeAttributesOfView(this, context, attrs, defStyleAttr)
    }

    /**
     * This is the no-argument IDTView hook, not the framework's Configuration callback. It
     * replaces the interface default with ConfigurationHelper.onViewConfigurationChanged.
     */
    override fun onConfigurationChanged() {
        ConfigurationHelper.onViewConfigurationChanged(this)
    }

    /**
     * Accepts any View as the target, whereas setSVGStatesDrawables below requires a TextView.
     * Each of the four drawable names may be null, and width, height and iconTint are forwarded
     * unchanged to setTextViewSVGDrawables.
     */
    override fun setSVGDrawables(textView: View, iconAlignment: Int, startDrawable: String?, topDrawable: String?, endDrawable: String?, bottomDrawable: String?, width: Int, height: Int, iconTint: Int?) {
        DrawableStyler.setTextViewSVGDrawables(this, textView, iconAlignment, startDrawable, topDrawable, endDrawable, bottomDrawable, width, height, iconTint)
    }

    override fun setSVGStatesDrawables(textView: TextView, startDrawable: String?, topDrawable: String?, endDrawable: String?, bottomDrawable: String?, startTopTint: Int?, endBottomTint: Int?, iconAlignment: Int) {
        DrawableStyler.setTextViewStateDrawables(this, textView, startDrawable, topDrawable, endDrawable, bottomDrawable, startTopTint, endBottomTint, iconAlignment)
    }

    override fun setTextColor(
        view: View?,
        @ColorInt color: Int,
        @ColorInt ncolor: Int?,
        @ColorInt pcolor: Int?,
        @ColorInt disableColor: Int?
    ) {
        TextFontStyler.setTextColorStates(this, view, color, ncolor, pcolor, disableColor)
    }
}
