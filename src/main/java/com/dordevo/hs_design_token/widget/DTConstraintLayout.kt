/*
 * Extends ConstraintLayout with the SVG drawable, shape and font styling interfaces plus IDTView.
 * ConstraintLayout first reads attrs. The init block then feeds the same attrs and defStyleAttr to
 * the drawable handler and then the shape handler. With the default defStyleAttr of 0, no theme
 * style attribute is consulted. Each override only calls one named supertype's default body, so
 * behavior changes belong in those interfaces or in a replaced forwarding call here.
 */
package com.dordevo.hs_design_token.widget

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import com.dordevo.hs_design_token.widget.uibase.style.DynamicFontSupportable
import com.dordevo.hs_design_token.widget.uibase.style.DynamicSVGCompoundDrawablesSupportable
import com.dordevo.hs_design_token.widget.uibase.style.DynamicShapeSupportable

open class DTConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), DynamicSVGCompoundDrawablesSupportable,
    DynamicShapeSupportable, DynamicFontSupportable, IDTView {

    /**
     * Order is drawables then shape. Because the class is open and these calls dispatch virtually,
     * a subclass override runs here before that subclass's own properties are initialized. Fonts
     * are not handled during construction.
     */
    init {
        handleDrawablesStyledAttributes(context, this, attrs, defStyleAttr)
        handleShapeAttributes(context, this, attrs, defStyleAttr)
    }

    /**
     * Takes an already obtained TypedArray and an applyDefaults flag rather than raw attrs; init
     * does not use this overload.
     */
    override fun handleDrawablesStyledAttributes(
        context: Context?, view: View?, typedArray: TypedArray?, applyDefaults: Boolean
    ) {
        // super<T> selects which supertype's default body runs. When several listed supertypes
        // declare a member with this signature, Kotlin requires an explicit override of this kind.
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
     * The three font overloads mirror the drawable ones (view plus attrs, TypedArray plus flag,
     * attrs only) and all forward to DynamicFontSupportable.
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
     * Nullable Context and View follow the interface signature; the call from init always supplies
     * this layout and its context.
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
     * Not View.onConfigurationChanged(Configuration): this takes no argument and only runs
     * IDTView's default body.
     */
    override fun onConfigurationChanged() {
        super<IDTView>.onConfigurationChanged()
    }

    /**
     * All nine arguments go through in the same order. flag sits second here but last in
     * setSVGStatesDrawables, so positional calls cannot be copied between the two.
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
     * Only textColor is mandatory; the selected, pressed and disabled colors are nullable and
     * passed on as given.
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
