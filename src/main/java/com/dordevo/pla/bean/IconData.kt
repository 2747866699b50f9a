package com.dordevo.pla.bean

import android.graphics.PointF
import com.draledor.common.domain.IBean

/**
 * 图标位置信息
 * @property icon 图标
 * @property point 绘制位置
 */
data class IconData(var icon: Int = 0, var point: PointF? = null) : IBean
