package com.dordevo.pla.bean

import com.draledor.common.domain.IBean

/**
 * 曲线刻度顶点数据
 * @param x x 坐标
 * @param y y 坐标
 * @param isKey 是否为关键刻度
 */
data class PayoffVertex(
    val x: Double,
    val y: Double,
    val isKey:  Boolean = false
) : IBean
