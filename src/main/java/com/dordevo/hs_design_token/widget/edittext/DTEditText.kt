/*
 * EditText that applies design-token styling when it is constructed. Drawable, font and shape
 * attributes are read from XML first, and then the horizontal gravity is turned into a text
 * alignment. Each styling hook required by its interfaces hands its arguments straight to
 * DrawableStyler, TextFontStyler or ShapeDrawableHelper with this view first, so the view holds no
 * styling state of its own. Configuration changes are routed through ConfigurationHelper.
 */
package com.dordevo.hs_design_token.widget.edittext

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatEditText
import com.dordevo.hs_design_token.widget.DTMarker
import com.dordevo.hs_design_token.widget.ConfigurationHelper
import com.dordevo.hs_design_token.widget.IDTView
import com.dordevo.hs_design_token.widget.uibase.style.DynamicFontSupportable
import com.dordevo.hs_design_token.widget.uibase.style.DynamicSVGCompoundDrawablesSupportable
import com.dordevo.hs_design_token.widget.uibase.style.DynamicShapeSupportable
import app.designstyle.DrawableStyler
import app.designstyle.ShapeDrawableHelper
import app.designstyle.TextFontStyler

class DTEditText @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attributeSet, defStyle),
    DynamicFontSupportable, DynamicSVGCompoundDrawablesSupportable, DynamicShapeSupportable, IDTView, DTMarker {


    /**
     * Runs after the AppCompatEditText constructor has applied XML attributes. The alignment step
     * comes last, so it reads whatever gravity the three styling steps leave.
     */
    init {
        // 应用样式属性
        handleDrawablesStyledAttributes(context, attributeSet, defStyle)
        handleFontAttributes(context, attributeSet, defStyle)
        handleShapeStyledAttributes(context, attributeSet, defStyle)

        // 强制更新对齐设置
        updateTextAlignment()
    }


    /**
     * 根据实际重力设置强制对齐方式
     */
    private fun updateTextAlignment() {
        // 使用 raw gravity 判断水平方向
        val horizontalGravity = gravity and Gravity.HORIZONTAL_GRAVITY_MASK

        // Only the horizontal bits are checked. CENTER (0x11) masks to CENTER_HORIZONTAL, so it
        // centres. END and RIGHT mask to RIGHT and follow the gravity. START and LEFT align to
        // the view's start edge.
        textAlignment = when (horizontalGravity) {
            Gravity.CENTER_HORIZONTAL -> TEXT_ALIGNMENT_CENTER
            Gravity.RIGHT -> TEXT_ALIGNMENT_GRAVITY
            // 非居中时对齐到视图起始边
            else -> TEXT_ALIGNMENT_VIEW_START
        }

        // RTL 布局下按首个强方向字符确定文本方向，默认 LTR
        if (context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            // updateTextAlignment is only called from init here, so this is set once at
            // construction and not undone in an LTR configuration.
            textDirection = TEXT_DIRECTION_FIRST_STRONG_LTR
        }
    }

    /**
     * Construction-time overload used by init. It reads drawables from the AttributeSet and
     * defStyle rather than from a TypedArray or an explicit view.
     */
    override fun handleDrawablesStyledAttributes(context: Context, attributeSet: AttributeSet?, defStyle: Int) {
        DrawableStyler.applyDrawableAttributes(this, context, attributeSet, defStyle)
    }

    override fun handleFontAttributes(context: Context, attributeSet: AttributeSet?, defStyle: Int) {
        TextFontStyler.applyFontAttributes(this, context, attributeSet, defStyle)
    }

    /**
     * Builds the state background from an already obtained TypedArray, unlike
     * handleShapeStyledAttributes, which works from the AttributeSet.
     */
    override fun handleShapeAttributes(context: Context?, view: View?, array: TypedArray?) {
        ShapeDrawableHelper.buildStateBackground(this, context, view, array)
    }

    override fun handleShapeStyledAttributes(context: Context, attributeSet: AttributeSet?, defStyle: Int) {
        ShapeDrawableHelper.applyShapeAttributesOfView(this, context, attributeSet, defStyle)
    }

    /**
     * This no-argument override belongs to the design-token interfaces. It is a different method
     * from View.onConfigurationChanged(Configuration) and runs only when something calls it.
     */
    override fun onConfigurationChanged() {
        ConfigurationHelper.applyConfiguration(this)
    }



    /**
     * Icons are passed by name for each side, with a shared size and an optional tint. The helper
     * receives both this instance and the given view.
     */
    override fun setSVGDrawables(
        view: View,
        iconType: Int,
        startIcon: String?,
        endIcon: String?,
        topIcon: String?,
        bottomIcon: String?,
        iconWidth: Int,
        iconHeight: Int,
        iconTint: Int?
    ) {
        DrawableStyler.setTextViewSVGDrawables(this, view, iconType, startIcon, endIcon, topIcon, bottomIcon, iconWidth, iconHeight, iconTint)
    }



    /**
     * 设置不同状态的图标
     * @param textView 目标TextView
     * @param normalName 常规状态图标
     * @param pressedName 按压状态图标（可选）
     * @param disabledName 禁用状态图标（可选）
     * @param selectedName 选中状态图标（可选）
     * @param iconWidth 图标宽度
     * @param iconHeight 图标高度
     * @param iconType 图标位置类型
     */
    override fun setSVGStatesDrawables(
        textView: TextView,
        normalName: String?,
        pressedName: String?,
        disabledName: String?,
        selectedName: String?,
        iconWidth: Int?,
        iconHeight: Int?,
        iconType: Int
    ) {
        // Unlike setSVGDrawables, width and height may be null here and are passed through as they
        // are.
        DrawableStyler.setTextViewStateDrawables(this, textView, normalName, pressedName, disabledName, selectedName, iconWidth, iconHeight, iconType)
    }

    /**
     * State-colour overload alongside the framework setTextColor variants. Null pressed, disabled
     * or selected colours are passed on as null.
     */
    override fun setTextColor(view: View?, @ColorInt color: Int, @ColorInt pressedColor: Int?, @ColorInt disabledColor: Int?, @ColorInt selectedColor: Int?) {
        TextFontStyler.setTextColorStates(this, view, color, pressedColor, disabledColor, selectedColor)
    }

    /**
     * TypedArray-based variant with a default flag, forwarded unchanged.
     */
    override fun handleDrawablesStyledAttributes(context: Context?, view: View?, array: TypedArray?, default: Boolean) {
        DrawableStyler.applyDrawableStyles(this, context, view, array, default)
    }

    override fun handleFontAttributes(context: Context?, view: View?, array: TypedArray?, default: Boolean) {
        TextFontStyler.applyTypographyAndColors(this, context, view, array, default)
    }

    /**
     * AttributeSet-based shape overload that also takes a target view. init uses
     * handleShapeStyledAttributes instead.
     */
    override fun handleShapeAttributes(context: Context?, view: View?, attributeSet: AttributeSet?, defStyle: Int) {
        ShapeDrawableHelper.applyShapeAttributes(this, context, view, attributeSet, defStyle)
    }

    /**
     * Variant taking an explicit view. init calls the three-argument overload, not this one.
     */
    override fun handleDrawablesStyledAttributes(context: Context, view: View, attributeSet: AttributeSet?, defStyle: Int) {
        DrawableStyler.initDrawableAttributes(this, context, view, attributeSet, defStyle)
    }

    override fun handleFontAttributes(context: Context, view: View, attributeSet: AttributeSet?, defStyle: Int) {
        TextFontStyler.initFontAttributes(this, context, view, attributeSet, defStyle)
    }
}
