/*
 * Shows one text entry of an action bar, filling an HSDTTextView with text, compound drawables,
 * font, shape, typography and colour taken from a TextStyle. setData sets the text first and then
 * calls applyStyleData, which resolves the style id twice. The first resolve reads layout
 * dimensions into fields and is recycled at once. The second resolve gives a DTView array that
 * drives the drawable, font and shape steps. Typography and text colour from the data are applied
 * last, so they override anything the style set.
 */
package com.dordevo.hs_design_token.widget.actionbar

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.hs_design_token.R
import com.dordevo.hs_design_token.utils.setTypography
import com.dordevo.hs_design_token.widget.textview.HSDTTextView
import com.dordevo.hs_design_token.widget.uibase.SVGDrawableHelper
import com.dordevo.hs_design_token.widget.uibase.style.DynamicFontSupportable
import com.dordevo.hs_design_token.widget.uibase.style.DynamicShapeSupportable
import app.style.TextStyle

@Instrumented
class ActionBarItemView : ConstraintLayout, DynamicShapeSupportable, DynamicFontSupportable   {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * All constructors end here, so the layout is inflated and the text view looked up before any
     * setData call.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {

        init(attrs)

    }

    /**
     * Non-null only between the obtain and recycle calls inside applyStyleData.
     */
    private var styledAttributes: TypedArray? = null
    private var width = 0
    private var height = 0
    private var paddingLeft = 0
    private var paddingRight = 0

    private var textView: HSDTTextView? = null


    /**
     * Sets the start, top, end and bottom compound drawables from the four names in data, each
     * resolved with the style array, and sets the gap between drawables and text. Returns early if
     * any argument is null, and changes nothing unless view is a TextView.
     */
    private fun applyDrawables(
        context: Context?,
        view: View?,
        typedArray: TypedArray?,
        data: TextStyle
    ) {

        if (context == null || view == null || typedArray == null) {
            return
        }

        // Drawable宽度
        val widthIndex = R.styleable.DTView_dt_drawable_width
        val width = typedArray.getDimensionPixelSize(widthIndex, 0)

        // Drawable高度
        val heightIndex = R.styleable.DTView_dt_drawable_height
        val height = typedArray.getDimensionPixelSize(heightIndex, 0)

        // Drawable颜色
        val colorIndex = R.styleable.DTView_dt_drawable_color
        val color = if (typedArray.hasValue(colorIndex)) {
            typedArray.getColor(colorIndex, Color.TRANSPARENT)
        } else {
            null
        }

        if (view is TextView) {

            // The order must match setCompoundDrawablesRelativeWithIntrinsicBounds: start, top,
            // end, bottom. Start and end swap sides in right-to-left layouts.
            val names = listOf(data.start, data.top, data.end, data.bottom)

            val drawables = names.map { SVGDrawableHelper.getSVGStatesDrawable(context, it, typedArray) }

            view.setCompoundDrawablesRelativeWithIntrinsicBounds(
                drawables[0],
                drawables[1],
                drawables[2],
                drawables[3]
            )

            // A non-zero padding in data wins; otherwise the style's dt_drawable_padding is used.
            // For example, data 0 with a style value of 8px gives 8px, while data 4 gives 4
            // whatever the style says. A 0 in data cannot force zero padding over a styled value.
            view.compoundDrawablePadding = if (data.drawablePadding != 0) data.drawablePadding else  typedArray.getDimensionPixelSize(
                R.styleable.DTView_dt_drawable_padding, 0)


        }


    }


    private fun readLayoutDimensions() {
        width = styledAttributes?.getLayoutDimension(
            R.styleable.DTView_android_layout_width, 0) ?: 0
        height = styledAttributes?.getLayoutDimension(
            R.styleable.DTView_android_layout_height, 0) ?: 0

        paddingLeft = styledAttributes?.getLayoutDimension(
            R.styleable.DTView_android_paddingLeft, 0) ?: 0
        paddingRight = styledAttributes?.getLayoutDimension(
            R.styleable.DTView_android_paddingRight, 0) ?: 0
    }


    /**
     * Returns before any style work when the id is 0, which leaves the drawables, font and shape
     * as they were.
     */
    private fun applyStyleData(data: TextStyle) {

        // 检查 sid
        data.styleId.takeIf { it != 0 } ?: return

        // 样式id
        val sid = data.styleId

        styledAttributes = context.obtainStyledAttributes(sid, R.styleable.ActionBarItemView)

        // 读取属性
        readLayoutDimensions()
        // Recycled right after the read, and the field is set to null so no later code reads a
        // recycled array.
        styledAttributes?.recycle()
        styledAttributes = null

        // 获取自定义属性
        val dtArray = context.obtainStyledAttributes(sid, R.styleable.DTView)

        // 应用 Drawable
        applyDrawables(context, textView, dtArray, data)

        // 应用字体
        handleFontAttributes(context, textView, dtArray, false)

        // 应用Shape, StateButton
        handleShapeAttributes(context, textView, dtArray)

    }


    //region - 初始化 -


    private fun init(attrs: AttributeSet?) {

        // 加载布局
        LayoutInflater.from(context).inflate(R.layout.dt_item_action_bar, this,)

        // 初始化实例
        initView()

    }


    private fun initView() {


        // textView
        this.textView = findViewById(R.id.text)


    }

    //endregion


    fun setData(data: TextStyle) {

        // Nothing happens if the layout has no text view; the text is set before styling, so it
        // shows even with a zero style id.
        val textView = this.textView ?: return

        // 设置文字
        textView.text = data.text

        // 应用数据
        applyStyleData(data)

        // 设置字体
        data.typography?.also {
            // Runs after applyStyleData, so explicit typography in data replaces any font the
            // style applied.
            textView.setTypography(it)
        }

        // 设置字体颜色
        data.textColor?.also {
            // textColor is a colour resource id resolved through Resources.getColor; an id that
            // does not exist throws Resources.NotFoundException.
            textView.setTextColor(textView.resources.getColor(it))
        }

        data.shapeData

    }

}
