/*
 * Extends ConstraintLayout's Layer helper with the SVG drawable, shape and font styling interfaces
 * and IDTView. After Layer's constructor consumes attrs, init passes the same attrs and
 * defStyleAttr to the drawable handler and then to the shape handler. The class is final, so those
 * calls always reach the overrides below. Each override only calls one named supertype's default
 * body. defStyleAttr defaults to 0, so no theme style attribute applies unless a caller supplies
 * one.
 */
package com.dordevo.hs_design_token.widget

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.constraintlayout.helper.widget.Layer
import com.dordevo.hs_design_token.widget.uibase.style.DynamicFontSupportable
import com.dordevo.hs_design_token.widget.uibase.style.DynamicSVGCompoundDrawablesSupportable
import com.dordevo.hs_design_token.widget.uibase.style.DynamicShapeSupportable

class DTLayer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : Layer(context, attrs, defStyleAttr),
    DynamicSVGCompoundDrawablesSupportable, DynamicShapeSupportable, DynamicFontSupportable,
    IDTView {

    /**
     * Drawables are processed before shape, both against this layer view. The font handlers are
     * never called during construction.
     */
    init {
        handleDrawablesStyledAttributes(context, this, attrs, defStyleAttr)
        handleShapeAttributes(context, this, attrs, defStyleAttr)
    }

    /**
     * Overload for an already obtained TypedArray plus an applyDefaults flag; init uses the
     * attrs-based form with a view instead.
     */
    override fun handleDrawablesStyledAttributes(
        context: Context?, view: View?, typedArray: TypedArray?, applyDefaults: Boolean
    ) {
        // super<T> chooses which supertype's default body runs. When more than one listed
        // supertype declares a member with this signature, Kotlin requires an explicit override
        // like this.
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
     * The font overloads cover view plus attrs, TypedArray plus flag, and attrs only, and none is
     * invoked inside this class.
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
     * Nullable Context and View mirror the interface signature; the init call always passes this
     * layer and its context.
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
     * A no-argument hook, not View.onConfigurationChanged(Configuration); it only runs IDTView's
     * default body.
     */
    override fun onConfigurationChanged() {
        super<IDTView>.onConfigurationChanged()
    }

    /**
     * All nine arguments pass through in order; here flag is second, whereas setSVGStatesDrawables
     * takes it last.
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
     * Only textColor must be given; the three other colors are nullable and forwarded as they are.
     */
    override fun setTextColor(
        view: View?,
        @ColorInt textColor: Int,
        @ColorInt textColorSelected: Int?,
        @ColorInt textColorSelectedSsb: Int?,
        @ColorInt textColorDisabled: Int?
    ) {
        super<DynamicFontSupportable>.setTextColor(
            view, textColor, textColorSelected, textColorSelectedSsb, textColorDisabled
        )
    }
}
