package com.dordevo.hs_design_token.widget.uibase.style

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import app.designstyle.TextFontStyler

/**
 * 字体和文本颜色动态加载
 */
interface DynamicFontSupportable {
    /**
     * 字体属性处理
     */
    fun handleFontAttributes(context: Context, attributeSet : AttributeSet?, defStyle: Int) =
        TextFontStyler.applyFontAttributes(this, context, attributeSet, defStyle)

    /**
     * 字体属性初始化处理
     */
    fun handleFontAttributes(context: Context, view: View, attributeSet: AttributeSet?, defStyle: Int) =
        TextFontStyler.initFontAttributes(this, context, view, attributeSet, defStyle)

    /**
     * 根据 TypedArray 处理字体属性
     */
    fun handleFontAttributes(context: Context?, view: View?, typedArray: TypedArray?, recycle: Boolean = true) =
        TextFontStyler.applyTypographyAndColors(this, context, view, typedArray, recycle)

    /**
     * 设置正常,按下,选中, 禁用状态下,字体颜色
     */
    fun setTextColor(
        view: View?,
        @ColorInt normalTxtColor: Int,
        @ColorInt pressedTxtColor: Int?,
        @ColorInt selectedTxtColor: Int?,
        @ColorInt disabledTxtColor: Int?
    ) = TextFontStyler.setTextColorStates(
        this,
        view,
        normalTxtColor,
        pressedTxtColor,
        selectedTxtColor,
        disabledTxtColor
    )
}
