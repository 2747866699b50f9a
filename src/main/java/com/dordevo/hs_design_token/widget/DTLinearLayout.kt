/*
 * A LinearLayout that takes design-token styling for drawables, shapes, fonts and text colors. It
 * does this by forwarding every hook of the Dynamic*Supportable interfaces and IDTView to the
 * static helpers DrawableStyler, ShapeDrawableHelper, TextFontStyler and ConfigurationHelper,
 * always passing itself as the first argument. Construction runs the attribute-set drawable hook
 * and then the attribute-set shape hook. The other hooks run only when something outside calls
 * them. Most hooks come in overloads: one reads an already obtained TypedArray, one takes a target
 * view plus an AttributeSet, and one takes only an AttributeSet. The layout keeps no state of its
 * own.
 */
package com.dordevo.hs_design_token.widget

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import app.designstyle.DrawableStyler
import app.designstyle.ShapeDrawableHelper
import app.designstyle.TextFontStyler
import com.dordevo.hs_design_token.widget.uibase.style.DynamicFontSupportable
import com.dordevo.hs_design_token.widget.uibase.style.DynamicSVGCompoundDrawablesSupportable
import com.dordevo.hs_design_token.widget.uibase.style.DynamicShapeSupportable
import kotlin.jvm.JvmOverloads

open class DTLinearLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), DynamicSVGCompoundDrawablesSupportable,
    DynamicShapeSupportable, DynamicFontSupportable,IDTView {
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
     * Runs after the LinearLayout constructor and, with this as the view argument, resolves to the
     * overloads taking a view and an AttributeSet: drawables go through initDrawableAttributes
     * before shapes go through applyShapeAttributes. Because the class is open, a subclass
     * overriding these hooks has its overrides called before its own properties are initialized.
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
     * This is not View.onConfigurationChanged(Configuration). It is the no-argument IDTView hook,
     * overridden to call onViewConfigurationChanged instead of the interface default's
     * ConfigurationHelper.onConfigurationChanged.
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
