/*
 * Adds shape background styling to a view through default methods that all forward to
 * ShapeDrawableHelper with this supportable. The overloads work from raw attributes with or
 * without a View, or from a TypedArray already obtained.
 */
package com.dordevo.hs_design_token.widget.uibase.style

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import app.designstyle.ShapeDrawableHelper

interface DynamicShapeSupportable {
    /**
     * Takes no View, so the helper gets only this supportable, the context, the attribute set and
     * defStyle.
     */
    fun handleShapeStyledAttributes(context: Context, attributeSet: AttributeSet?, defStyle: Int) =
        ShapeDrawableHelper.applyShapeAttributesForSupportable(this, context, attributeSet, defStyle)

    /**
     *  设置 ShapeDrawable 样式
     */
    fun handleShapeAttributes(context: Context?, view: View?, attributeSet: AttributeSet?, defStyle: Int) =
        ShapeDrawableHelper.applyShapeAttributesToView(this, context, view, attributeSet, defStyle)

    /**
     * 根据 TypedArray 设置 ShapeDrawable 样式
     */
        fun handleShapeAttributes(context: Context?, view: View?, attributeSet: TypedArray?) =
            ShapeDrawableHelper.applyStateBackground(this, context, view, attributeSet)
}
