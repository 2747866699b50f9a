/*
 * Holds the settings and computed drawing data for one line-chart segment: colours, line width,
 * dashed-line endpoints and description, fill entries, paths, icons and x values. Two checks tell
 * a caller whether explicit coordinates or an x-value range are set.
 */
package com.dordevo.pla.bean

import android.graphics.Path
import com.draledor.common.domain.IBean
import com.draledor.stock.ext.dpToPx
import com.draledor.stock.ui.widget.chart.entity.ChartEntry
import java.util.ArrayList

/**
 * description:线性图数据
 */
data class SegmentData(
        var cLine: Int = 0,//线性颜色
        var cShadow: Int = 0,//阴影区域整体颜色
        var cLineColor: Int = 0,//线性区域颜色
        var cDotLine: Int = 0,//虚线颜色
        var isShowShadow: Boolean = true,
        var lineWidth: Float = 1f.dpToPx(),//线性宽度
        var sx: Float = -1f,//虚线起始x坐标
        var ex: Float = -1f,//虚线结束x坐标
        var sy: Float = -1f,//虚线起始y坐标
        var ey: Float = -1f,//虚线结束y坐标
        var sIndex: Int = -1,
        var eIndex: Int = -1,
        var isShowDes: Boolean = false,//是否显示虚线的描述
        var des: String? = "",//虚线的描述
        var areaEntities: ArrayList<ChartEntry>? = null,//填充区域数据
        var path: Path? = null,
        var shadowPath: Path? = null,
        var icons: ArrayList<IconData>? = null,
        var rate: Double = 0.0,//百分比
        var zeroX: Double = 0.0,//0轴值
        var startXValue: Double = Double.NaN,
        var endXValue: Double = Double.NaN
) : IBean {
    companion object {
        /**
         * Matches the NaN default of startXValue and endXValue. Since NaN never equals itself,
         * test with isNaN() rather than ==.
         */
        const val NO_X_VALUE = Double.NaN
    }

    /**
     * Declared in the body, so it is left out of the generated equals, hashCode, copy and
     * toString.
     */
    var isUp: Boolean = false

    fun hasXValueRange(): Boolean {
        // Equal ends count as no range: start 2.0 and end 2.0 give false.
        return !startXValue.isNaN() && !endXValue.isNaN() && endXValue > startXValue
    }

    fun isUseXY(): Boolean {
        // Any one coordinate left at its -1 default makes this false.
        return sx != -1f && ex != -1f && sy != -1f && ey != -1f
    }

}
