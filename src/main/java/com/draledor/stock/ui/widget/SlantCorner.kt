/*
 * Lists the four corners a slanted shape can cut.
 */
package com.draledor.stock.ui.widget

/**
 * 斜角类型枚举
 */
enum class SlantCorner {
    TOP_LEFT,
    TOP_RIGHT,
    BOTTOM_LEFT,
    BOTTOM_RIGHT
}
