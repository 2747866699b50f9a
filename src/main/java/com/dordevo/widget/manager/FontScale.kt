package com.dordevo.widget.manager

/**
 * Multipliers relative to the standard size of 1.0.
 */
enum class FontScale(val scale: Float) {
    STANDARD(1.0f),//标准字体
    MIDDLE(1.1f),//中等字体
    LARGE(1.2f)//大字体
}
