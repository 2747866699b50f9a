package com.dordevo.hs_design_token.widget.uibase.style

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import app.designstyle.DrawableStyler

/**
 * [TextView]的四个方向SVG的drawable处理 接口
 */
interface DynamicSVGCompoundDrawablesSupportable {

    /**
     * 处理 SVG Drawables
     */
    fun handleDrawablesStyledAttributes(context: Context, attributeSet : AttributeSet?, defStyle: Int) =
        DrawableStyler.applyDrawableAttributes(this, context, attributeSet, defStyle)

    /**
     * 设置4个方向图片属性
     */
    fun handleDrawablesStyledAttributes(context: Context, view: View, attributeSet: AttributeSet?, defStyle: Int) =
        DrawableStyler.initDrawableAttributes(this, context, view, attributeSet, defStyle)

    /**
     * 设置4个方向 SVG 图片属性
     */
    fun handleDrawablesStyledAttributes(context: Context?, view: View?, typedArray: TypedArray?, recycle: Boolean = true) =
        DrawableStyler.applyDrawableStyles(this, context, view, typedArray, recycle)

    /**
     * 设置 TextView SVG 四个方向图片属性
     */
    fun setSVGDrawables(view: View, drawablePadding: Int, start: String?, top: String?, end: String?, bottom: String?, width: Int, height: Int, color: Int?) =
        DrawableStyler.setTextViewSVGDrawables(this, view, drawablePadding, start, top, end, bottom, width, height, color)

    /**
     * 设置状态下的 TextView SVG 四个方向图片属性
     */
    fun setSVGStatesDrawables(view: TextView, start: String?, top: String?, end: String?, bottom: String?, width: Int?, height: Int?, drawablePadding: Int) =
        DrawableStyler.setTextViewStateDrawables(this, view, start, top, end, bottom, width, height, drawablePadding)

}
