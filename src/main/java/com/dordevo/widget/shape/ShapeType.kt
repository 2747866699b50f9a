package com.dordevo.widget.shape

/**
 * 形状类型
 */
enum class ShapeType{

    /**
     * 矩形
     */
    RECTANGLE,

    /**
     * 椭圆
     */
    OVAL,

    /**
     * 线
     */
    LINE,

    /**
     * 圆环
     */
    RING
}
