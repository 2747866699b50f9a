/*
 * Declares the chart-wide settings and calculations an implementation must supply. These are the
 * BBI and VWAP parameters, volume units and formatting keyed by qt field type, and MA, EMA, BBI,
 * BOLL and SAR series computed from any element list through selector lambdas. The three default
 * methods pass this instance to `ChartLabelUtils`, so the label offset and touch text depend on
 * the implementation's other members.
 */
package com.draledor.stock.ui.widget.kChart.config

import app.chart5.ChartLabelUtils
import com.draledor.stock.ui.widget.kChart.entity.index.VWAPBean

/**
 * 行情全局简单参数配置
 */
interface ChartInterface {

    /**
     * `BBIEntity` reads this map for the "BBI" flag, which is on only when the value is "1", and
     * for the "MA1" to "MA7" period values as strings.
     */
    val BBIBean: Map<String, String>

    val VWAPBean: VWAPBean

    /**
     * 传递 qt字段类型, 用于正确返回手数或股数
     *
     * @return 手/股/张
     */
    fun cjType(dataType: Int): String


    /**
     * 检验成交量是否含有单位
     *
     * @param volume    成交量
     * @param dataType  qt字段类型
     */
    fun formatVolume(volume: String?, dataType: Int?, code: String?): String

    /**
     * 检验成交量是否含有单位
     *
     * @param volume    成交量
     * @param dataType  qt字段类型
     * @return  不包含 “手”、 “股”等单位文字
     */
    fun formatVolumeWithOutUnit(volume: String?, dataType: Int?, code: String?): String

    /*
     * 格式化K线指标计算参数
     */
    fun <T> ma(data: List<T>, ma: Int, valueSelector: (T) -> Double?): List<Double?>

    fun <T> ema(data: List<T>, ma: Int, valueSelector: (T) -> Double?): List<Double?>

    /**
     * BBI 多空指标 BBI=（M1日均线收盘价+N2日均线收盘价+M3日均线收盘价+M4日均线收盘价）/4
     */
    fun <T> bbi(data: List<T>, maCycle: List<Int>, valueSelector: (T) -> Double?): List<Double?>

    /**
     * 计算BOLL指标
     */
    fun <T> boll(data: List<T>, maCycle: Int, k: Int, valueSelector: (T) -> Double?): Triple<List<Double?>, List<Double?>, List<Double?>>

    /**
     * 计算SAR指标
     */
    fun <T> sar(data: List<T>, cycle: Int, step: Int, limit: Int, highSelector: (T) -> Double?, lowSelector: (T) -> Double?, priceSelector: (T) -> Double?): List<Pair<Double?, Int>?>


    /**
     * The result is whatever `ChartLabelUtils.labelOffset` derives from this configuration.
     */
    fun getMaxScale(): Float {
        return ChartLabelUtils.labelOffset(this)
    }

    fun minuteTouch(time: String?, dataType: Int): String {
        return ChartLabelUtils.formatText(this, time, dataType)
    }


    fun minTouch(time: String?, dataType: Int): String {
        return ChartLabelUtils.formatLabel(this, time, dataType)
    }
}
