/*
 * Extends FrameLayout with the SVG drawable, shape and font styling interfaces and IDTView.
 * FrameLayout's constructor consumes attrs first. The init block then reads the same attrs and
 * defStyleAttr again for drawables and then for shape. defStyleAttr defaults to 0, so no theme
 * style attribute is looked up unless the caller passes one. All overrides are one-line forwards
 * to a single named supertype's default body.
 */
package com.dordevo.hs_design_token.widget

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import com.dordevo.hs_design_token.widget.uibase.style.DynamicFontSupportable
import com.dordevo.hs_design_token.widget.uibase.style.DynamicSVGCompoundDrawablesSupportable
import com.dordevo.hs_design_token.widget.uibase.style.DynamicShapeSupportable

open class DTFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr),
    DynamicSVGCompoundDrawablesSupportable, DynamicShapeSupportable, DynamicFontSupportable,
    IDTView {

    /**
     * Drawables are handled before shape. Both calls go through overridable members of an open
     * class, so a subclass's override runs here before its own fields are set. No font handler is
     * called here.
     */
    init {
        handleDrawablesStyledAttributes(context, this, attrs, defStyleAttr)
        handleShapeAttributes(context, this, attrs, defStyleAttr)
    }

    /**
     * Variant for a TypedArray the caller already holds, with applyDefaults; it is not used during
     * construction.
     */
    override fun handleDrawablesStyledAttributes(
        context: Context?, view: View?, typedArray: TypedArray?, applyDefaults: Boolean
    ) {
        // The super<T> qualifier fixes which supertype's default runs. Kotlin demands such an
        // explicit override when more than one listed supertype declares a member with this
        // signature.
        super<DynamicSVGCompoundDrawablesSupportable>.handleDrawablesStyledAttributes(context, view, typedArray, applyDefaults)
    }

    override fun handleDrawablesStyledAttributes(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int
    ) {
        super<DynamicSVGCompoundDrawablesSupportable>.handleDrawablesStyledAttributes(context, attrs, defStyleAttr)
    }

    override fun handleDrawablesStyledAttributes(
        context: Context, view: View, attrs: AttributeSet?, defStyleAttr: Int
    ) {
        super<DynamicSVGCompoundDrawablesSupportable>.handleDrawablesStyledAttributes(context, view, attrs, defStyleAttr)
    }

    /**
     * Three font overloads exist (view plus attrs, TypedArray plus flag, attrs only), all
     * forwarded unchanged to DynamicFontSupportable.
     */
    override fun handleFontAttributes(
        context: Context, view: View, attrs: AttributeSet?, defStyleAttr: Int
    ) {
        super<DynamicFontSupportable>.handleFontAttributes(context, view, attrs, defStyleAttr)
    }

    override fun handleFontAttributes(context: Context?, view: View?, typedArray: TypedArray?, applyDefaults: Boolean) {
        super<DynamicFontSupportable>.handleFontAttributes(context, view, typedArray, applyDefaults)
    }

    override fun handleFontAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        super<DynamicFontSupportable>.handleFontAttributes(context, attrs, defStyleAttr)
    }

    /**
     * Context and View are nullable per the interface signature; init passes this layout and a
     * non-null context.
     */
    override fun handleShapeAttributes(
        context: Context?, view: View?, attrs: AttributeSet?, defStyleAttr: Int
    ) {
        super<DynamicShapeSupportable>.handleShapeAttributes(context, view, attrs, defStyleAttr)
    }

    override fun handleShapeAttributes(context: Context?, view: View?, typedArray: TypedArray?) {
        super<DynamicShapeSupportable>.handleShapeAttributes(context, view, typedArray)
    }

    override fun handleShapeStyledAttributes(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int
    ) {
        super<DynamicShapeSupportable>.handleShapeStyledAttributes(context, attrs, defStyleAttr)
    }

    /**
     * A no-argument hook distinct from View.onConfigurationChanged(Configuration); it only runs
     * IDTView's default body.
     */
    override fun onConfigurationChanged() {
        super<IDTView>.onConfigurationChanged()
    }

    /**
     * Forwards every argument in the same order. flag is the second parameter here but the last in
     * setSVGStatesDrawables.
     */
    override fun setSVGDrawables(
        view: View,
        flag: Int,
        lightString: String?,
        pressedString: String?,
        selectedString: String?,
        disabledString: String?,
        svgWidth: Int,
        svgHeight: Int,
        colorBlockResId: Int?
    ) {
        super<DynamicSVGCompoundDrawablesSupportable>.setSVGDrawables(
            view,
            flag,
            lightString,
            pressedString,
            selectedString,
            disabledString,
            svgWidth,
            svgHeight,
            colorBlockResId
        )
    }

    override fun setSVGStatesDrawables(
        view: TextView,
        lightString: String?,
        pressedString: String?,
        selectedString: String?,
        disabledString: String?,
        colorResId: Int?,
        pressedColorResId: Int?,
        flag: Int
    ) {
        super<DynamicSVGCompoundDrawablesSupportable>.setSVGStatesDrawables(
            view,
            lightString,
            pressedString,
            selectedString,
            disabledString,
            colorResId,
            pressedColorResId,
            flag
        )
    }

    /**
     * textColor is required; selected, pressed and disabled colors may be null and are handed on
     * unchanged.
     */
    override fun setTextColor(
        view: View?,
        @ColorInt textColor: Int,
        @ColorInt textColorSelected: Int?,
        @ColorInt textColorPressed: Int?,
        @ColorInt textColorDisabled: Int?
    ) {
        super<DynamicFontSupportable>.setTextColor(
            view, textColor, textColorSelected, textColorPressed, textColorDisabled
        )
    }
}
