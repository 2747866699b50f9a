/*
 * Provides three entry points for the builder syntax. Each creates a fresh builder, runs the
 * caller's lambda on it as receiver, then returns that builder's build() result. shape() defaults
 * to a rectangle.
 */
package com.dordevo.widget.shape

import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable

/**
 * 颜色选择器
 */
fun colorSelector(builder: ColorSelectorBuilder.() -> Unit) : ColorStateList{
    val selector = ColorSelectorBuilder()
    builder(selector)
    return selector.build()
}

/**
 * 选择器
 */
fun selector(builder: SelectorBuilder.() -> Unit) : StateListDrawable{
    val selectorBuilder = SelectorBuilder()
    builder(selectorBuilder)
    return selectorBuilder.build()
}

/**
 * 形状
 */
fun shape(shape : ShapeType = ShapeType.RECTANGLE,
          builder : ShapeBuilder.() -> Unit) : GradientDrawable {
    val shapeBuilder = ShapeBuilder(shape)
    builder(shapeBuilder)
    return shapeBuilder.build()
}
