package com.dordevo.settings.widget

/**
 * 字体大小
 */
enum class FontType(val scale: Float) {
    /**
     * Scales are relative to STANDARD at 1.0; LARGE is 20% above it.
     */
    STANDARD(1.0f), //标准
    MIDDLE(1.1f), //大
    LARGE(1.2f), //超大
}
