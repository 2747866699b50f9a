/*
 * Joins a CardView with the SVG drawable, shape and font styling interfaces and IDTView.
 * CardView's constructor reads attrs first. The init block then passes the same attrs and
 * defStyleAttr to the drawable handler and afterwards to the shape handler, each through this
 * class's own override. Every override below only calls one named supertype's default body, so the
 * class adds no logic of its own.
 */
package com.dordevo.hs_design_token.widget

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.cardview.R
import androidx.cardview.widget.CardView
import com.dordevo.hs_design_token.widget.uibase.style.DynamicFontSupportable
import com.dordevo.hs_design_token.widget.uibase.style.DynamicSVGCompoundDrawablesSupportable
import com.dordevo.hs_design_token.widget.uibase.style.DynamicShapeSupportable

/**
 * Card view that applies drawable and shape attributes during construction and forwards each
 * styling hook to the default of the interface named in its super<...> call.
 * When no style is passed, the theme's cardViewStyle from androidx.cardview is used.
 */
open class DTCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = R.attr.cardViewStyle
) : CardView(context, attrs, defStyleAttr), DynamicSVGCompoundDrawablesSupportable,
    DynamicShapeSupportable,
    DynamicFontSupportable, IDTView {

    /**
     * Both calls dispatch virtually, and the class is open. A subclass that overrides either
     * handler therefore has its body run here, before that subclass's own property initializers.
     * No font handler is called during construction.
     */
    init {
        handleDrawablesStyledAttributes(context, this, attrs, defStyleAttr)
        handleShapeAttributes(context, this, attrs, defStyleAttr)
    }

    /**
     * Overload that takes an already obtained TypedArray and an applyDefaults flag instead of raw
     * attrs. Init uses the four-argument form with a view instead.
     */
    override fun handleDrawablesStyledAttributes(
        context: Context?, view: View?, typedArray: TypedArray?, applyDefaults: Boolean
    ) {
        // super<T> picks which supertype's default body runs. Where more than one listed supertype
        // declares a member with this signature, Kotlin requires an explicit override like this
        // one.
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
     * The three font overloads follow the drawable ones (view plus attrs, TypedArray plus flag,
     * attrs only). None of them is called inside this class.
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
     * Context and View are nullable to match the interface signature; init always passes this card
     * and its non-null context.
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
     * Separate from View.onConfigurationChanged(Configuration); this one takes no argument and
     * only runs IDTView's default body.
     */
    override fun onConfigurationChanged() {
        super<IDTView>.onConfigurationChanged()
    }

    /**
     * Passes all nine arguments on in the same order. flag is second here but last in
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
     * Only textColor is required; the other three colors may be null and are passed on unchanged.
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
