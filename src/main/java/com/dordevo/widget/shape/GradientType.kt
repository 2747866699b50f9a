package com.dordevo.widget.shape

/**
 * 渐变类型
 */
enum class GradientType {

    /**
     * 线性渐变
     */
    LINEAR,

    /**
     * 径向渐变
     */
    RADIAL,

    /**
     * 扫描渐变
     */
    SWEEP;
}
