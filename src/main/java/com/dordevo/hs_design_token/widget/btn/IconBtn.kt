/*
 * Lays out an icon button as a LinearLayout that gets its font, SVG and shape styling by handing
 * each interface call to the app.designstyle helpers, passing itself as the first argument.
 * SVGStyler covers optional colors, SVG and plain drawables, and TypedArray recycling.
 * TextFontStyler covers font attributes and text color states, and ShapeDrawableHelper covers
 * backgrounds and shape attributes. Several interface methods are overloaded, so the helper method
 * that runs depends on the argument types the caller passes. Configuration changes go to
 * ConfigurationHelper with this view.
 */
package com.dordevo.hs_design_token.widget.btn

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import androidx.annotation.StyleableRes
import app.designstyle.SVGStyler
import app.designstyle.ShapeDrawableHelper
import app.designstyle.TextFontStyler
import com.dordevo.hs_design_token.widget.ConfigurationHelper
import com.dordevo.hs_design_token.widget.IDTView
import com.dordevo.hs_design_token.widget.uibase.style.DynamicFontSupportable
import com.dordevo.hs_design_token.widget.uibase.style.DynamicSVGSupportable
import com.dordevo.hs_design_token.widget.uibase.style.DynamicShapeSupportable

/**
 * icon形式的按钮
 */
class IconBtn @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?=null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr),
    DynamicFontSupportable,
    DynamicShapeSupportable,
    DynamicSVGSupportable,
    IDTView {
    /**
     * SVGStyler.getOptionalColor decides from the array, index and given color whether a color or
     * null comes back.
     */
    override fun checkHasColor(array: TypedArray, @StyleableRes index: Int, @ColorInt color: Int): Int? {
        return SVGStyler.getOptionalColor( this,array, index, color)
    }
    /**
     * This overload takes no view. The font overloads that take a View with a TypedArray or an
     * AttributeSet route to applyTypographyAndColors and initFontAttributes instead.
     */
    override fun handleFontAttributes(context: Context, attrs: AttributeSet?, defStyle: Int) {
        TextFontStyler.applyFontAttributes( this,context, attrs, defStyle)
    }
    /**
     * In the same way, the SVG overloads route by their arguments to applySVGAttributes,
     * applySVGDrawable and initSVGAttributes.
     */
    override fun handleSVGStyledAttributes(context: Context, attrs: AttributeSet?, defStyle: Int) {
        SVGStyler.applySVGAttributes( this,context, attrs, defStyle)
    }
    /**
     * handleShapeAttributes with a TypedArray reaches buildStateBackground and with an
     * AttributeSet reaches applyShapeAttributes, while handleShapeStyledAttributes uses
     * applyShapeAttributesOfView.
     */
    override fun handleShapeAttributes(context: Context?, view: View?, array: TypedArray?) {
        ShapeDrawableHelper.buildStateBackground( this,context, view, array)
    }
    override fun handleShapeStyledAttributes(context: Context, attrs: AttributeSet?, defStyle: Int) {
        ShapeDrawableHelper.applyShapeAttributesOfView( this,context, attrs, defStyle)
    }


    /**
     * The should flag is passed through unchanged, so SVGStyler.recycleIfNeeded decides whether
     * the array is recycled.
     */
    override fun ifRecycle(array: TypedArray?, should: Boolean) {
        SVGStyler.recycleIfNeeded( this,array, should)
    }

    override fun setDrawable(setView: View, backgroundDrawable: Drawable?) {
        SVGStyler.setViewDrawable( this,setView, backgroundDrawable)
    }

    override fun setSVGDrawable(ctx:Context,view: View, svgName: String?,color: Int?,width: Int,height: Int, mirror: Boolean) {
        SVGStyler.setSVGDrawableOnView( this,ctx,view, svgName, color,width,height, mirror)
    }

    /**
     * Unlike setSVGDrawable's single color, this takes separate normal, selected and disabled
     * colors; the sizes and the mirror flag are forwarded as given.
     */
    override fun setSVGStateListDrawable( ctx:Context, setView: View, svgName: String?, colors: Int?, selectColor: Int?, disableColor: Int?,width: Int,height: Int, mirror: Boolean) {
        SVGStyler.setSVGStateListDrawableOnView( this,ctx, setView, svgName, colors, selectColor, disableColor,width,height, mirror)
    }

    override fun setTextColor(
        setView: View?, @ColorInt textColor: Int,
        @ColorInt textSelectColor: Int?, @ColorInt textPressColor: Int?, @ColorInt textDisableColor: Int?
    ) {
        TextFontStyler.setTextColorStates( this,setView,textColor,textSelectColor,textPressColor,textDisableColor)
    }

    override fun handleFontAttributes(context: Context?, view: View?, array: TypedArray?, should: Boolean) {
        TextFontStyler.applyTypographyAndColors( this,context,view, array, should)
    }

    override fun handleSVGStyledAttributes(ctx:Context?, view: View?, svgNameKey: TypedArray?, svgColor: String?,
                                           should: Boolean) {
        SVGStyler.applySVGDrawable( this,ctx,view, svgNameKey, svgColor,should)
    }

    override fun handleShapeAttributes(ctx: Context?, view: View?, attrs: AttributeSet?, defStyle: Int) {
        ShapeDrawableHelper.applyShapeAttributes( this, ctx, view, attrs, defStyle)
    }

    override fun handleFontAttributes(ctx:Context,view: View, attrs: AttributeSet?, defStyle: Int) {
        TextFontStyler.initFontAttributes( this,ctx,view, attrs, defStyle)
    }

    override fun handleSVGStyledAttributes(ctx:Context,view: View, attrs: AttributeSet?, defStyle: Int) {
        SVGStyler.initSVGAttributes( this,ctx,view,attrs,defStyle)
    }

    override fun onConfigurationChanged() {
        ConfigurationHelper.onConfigurationChanged(this)
    }

}
