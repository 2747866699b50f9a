package com.dordevo.pla.bean

import android.graphics.Path
import com.dordevo.pla.R
import com.draledor.common.domain.IBean
import com.draledor.common.tools.ResourceUtils
import theme.ThemeUtils

/**
 * 分段线段数据实体
 * @param path 路径
 * @param isUp 是否上涨
 * @param startValue 开始值
 * @param endValue 结束值
 * @param rate 盈亏率
 * @param tag 盈利或亏损
 * @param zero 零点在数据中的比例
 */
data class PathBean(
        /**路径*/
        var path: Path,
        /**是否上涨*/
        var isUp: Boolean,
        /**开始值*/
        var startValue: Double = 0.0,
        /**结束值*/
        var endValue: Double = 0.0,
        /**盈亏率*/
        var rate: Double = 0.0,
        /**盈利或亏损*/
        var tag: String = "",
        /**零点在数据中的占比*/
        var zero: Double = 0.0
) : IBean {
    /**红涨，所以如果涨则是红色*/
    private val red = if (ThemeUtils.isRedRise()) {
        // Colours resolve once per instance, so a later isColorInverted change affects only beans
        // built afterwards.
        ResourceUtils.getColor(R.color.c_qt_pla_red)
    } else {
        ResourceUtils.getColor(R.color.c_qt_pla_green)
    }
    /**绿跌，所以如果跌则是绿色*/
    private val green = if (ThemeUtils.isRedRise()) {
        ResourceUtils.getColor(R.color.c_qt_pla_green)
    } else {
        ResourceUtils.getColor(R.color.c_qt_pla_red)
    }

    /**根据当前曲线是否是上涨状态获取曲线的颜色*/
    fun color(): Int {
        // Rising paths take red, falling take green; each field already reflects the inversion
        // choice made at construction.
        return if (isUp) {
            red
        } else {
            green
        }
    }
}
