package com.dordevo.hs_design_token.widget.uibase.style

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.StyleableRes
import app.designstyle.SVGStyler

/**
 * SVG 资源动态加载
 */
interface DynamicSVGSupportable {
    /**
     * It hands SVGStyler both this supportable and the TypedArray. The declared result is nullable even though a default colour is supplied, so
     * callers must handle null rather than assume defValue comes back. A TypedArray that is later
     * recycled through ifRecycle must still be open when this is called.
     */
    fun checkHasColor(array: TypedArray, @StyleableRes index: Int, @ColorInt defValue: Int) : Int? =
        SVGStyler.getOptionalColor(this, array, index, defValue)


    /**
     * SVG 属性样式
     */
    fun handleSVGStyledAttributes(context: Context, attributeSet: AttributeSet?, defStyle: Int) =
        SVGStyler.applySVGAttributes(this, context, attributeSet, defStyle)

    /**
     * SVG Attributes
     */
    fun handleSVGStyledAttributes(
        context: Context?,
        view: View?,
        typedArray: TypedArray?,
        src: String? = null,
        recycle: Boolean = true
    ) = SVGStyler.applySVGDrawable(this, context, view, typedArray, src, recycle)

    /**
     * SVG 属性样式
     */
    fun handleSVGStyledAttributes(context: Context, view: View, attributeSet: AttributeSet?, defStyle: Int) =
        SVGStyler.initSVGAttributes(this, context, view, attributeSet, defStyle)

    /**
     * 按需回收 TypedArray
     */
    fun ifRecycle(array: TypedArray?, recycle: Boolean) =
        SVGStyler.recycleIfNeeded(this, array, recycle)

    /**
     * 设置 Drawable
     */
    fun setDrawable(view: View, drawable: Drawable?) =
        SVGStyler.setViewDrawable(this, view, drawable)

    /**
     *  设置 View 通用的 SVG Drawable
     */
    fun setSVGDrawable(context: Context, view: View, src: String?, color: Int?, width : Int, height : Int, isMirror: Boolean) =
        SVGStyler.setSVGDrawableOnView(this, context, view, src, color, width, height, isMirror)

    /**
     * 选择器 Drawable
     * 分别使用默认、激活、禁用三种颜色
     */
    fun setSVGStateListDrawable(
        context: Context,
        view: View,
        svgName: String?,
        defaultColor: Int?,
        activeColor: Int?,
        disableColor: Int?,
        width : Int,
        height : Int,
        isMirror: Boolean
    ) = SVGStyler.setSVGStateListDrawableOnView(
        this,
        context,
        view,
        svgName,
        defaultColor,
        activeColor,
        disableColor,
        width,
        height,
        isMirror
    )
}
