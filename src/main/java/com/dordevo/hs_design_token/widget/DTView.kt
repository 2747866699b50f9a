/*
 * A plain View that still implements the drawable, shape and font hooks, so it can act as the
 * styling host for a target view passed in as an argument. Every override forwards to
 * DrawableStyler, ShapeDrawableHelper, TextFontStyler or ConfigurationHelper, with this view first
 * and all other arguments unchanged. Construction applies the AttributeSet drawable attributes and
 * then the AttributeSet shape attributes. Every other hook waits for an outside caller. DTView is
 * final and has no fields, so nothing beyond the base View is shared between calls.
 */
package com.dordevo.hs_design_token.widget

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import app.designstyle.DrawableStyler
import app.designstyle.ShapeDrawableHelper
import app.designstyle.TextFontStyler
import com.dordevo.hs_design_token.widget.uibase.style.DynamicFontSupportable
import com.dordevo.hs_design_token.widget.uibase.style.DynamicSVGCompoundDrawablesSupportable
import com.dordevo.hs_design_token.widget.uibase.style.DynamicShapeSupportable
import kotlin.jvm.JvmOverloads

class DTView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), DynamicSVGCompoundDrawablesSupportable,
    DynamicShapeSupportable, DynamicFontSupportable,IDTView {

    /**
     * Takes an already obtained TypedArray rather than an AttributeSet; context, view and array
     * may all be null and go to applyDrawableStyles unchanged.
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

    override fun handleFontAttributes(context: Context,
                                      view: View,
                                      attrs: AttributeSet?,
                                      defStyleAttr: Int) {
        TextFontStyler.initFontAttributes(this, context, view, attrs, defStyleAttr)
    }

    /**
     * With this as the view, the calls resolve to the view-taking AttributeSet overloads:
     * initDrawableAttributes runs first, then applyShapeAttributes. Because DTView is final, these
     * are always the implementations reached from the constructor.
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
     * Overrides IDTView's no-argument default so that configuration changes go to
     * onViewConfigurationChanged rather than ConfigurationHelper.onConfigurationChanged; this is
     * separate from View.onConfigurationChanged(Configuration).
     */
    override fun onConfigurationChanged() {
        ConfigurationHelper.onViewConfigurationChanged(this)
    }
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
