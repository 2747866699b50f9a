/*
 * Holds the query parameters shared by analysis view models and builds chart axis ranges. Each
 * instance owns one Params, seeded from the currency and weighting saved through ParamsChangedVM
 * and changed through setParams. endDateFilter, yesterday, anchors the default start date.
 */
package com.dordevo.analysis.home.vm

import android.app.Application
import com.draledor.common.tools.DecimalUtils
import com.draledor.stock.ext.formatDate
import com.draledor.stock.ext.getTimeZoneBeijing
import com.draledor.stock.tool.DateConstant
import com.draledor.viewmodel.InitLoadVM
import format.ValuePairMapper
import java.util.Date

abstract class ParamsVM(application: Application) : InitLoadVM(application) {

    class Params {
        /**
         * Initial values are read from the preferences when a Params is built, so later preference
         * changes do not reach an existing instance.
         */
        var moneyType: String = ParamsChangedVM.getCurrency()

        /**
         * Defaults to the same start date that ParamsChangedVM.selectDateOption1 emits.
         */
        var startDate: String = formatDate( DateConstant.getPreviousMonthOr29DaysAgo(ParamsVM.endDateFilter,true), "yyyyMMdd", getTimeZoneBeijing())

        var endDate: String = ""

        /**
         * Starts at 1 whatever index-compare value is saved.
         */
        private var assetIndexCompare: Int = 1

        private var yieldWeighted: Int = ParamsChangedVM.getYieldWeighted()

        val defaultCount:Int = 5

        fun getAssetIndexCompare() = assetIndexCompare

        /** The selected date range as one key, e.g. for caching per range. */
        fun rangeKey() = "${startDate}_$endDate"

        fun getYieldWeighted() = yieldWeighted

        fun setAssetIndexCompare(status: Int) {
             assetIndexCompare = status
        }

        fun setYieldWeighted(type: Int) {
            yieldWeighted = type
        }
    }

    val params = Params()

    /**
     * Runs the block with params as receiver, changing this instance's fields in place.
     */
    fun setParams(p: Params.() -> Unit) {
        p(params)
    }

    companion object{
        /**
         * A getter, so each read recomputes yesterday and the value moves with the clock.
         */
        val endDateFilter: Date get() = DateConstant.yesterday()
    }

    fun getChartValueFormatter(defMax: Double, defMin: Double): ValuePairMapper {
        return ValuePairMapper { value, value2 ->
            computeAxisRange(defMax, defMin, value, value2)
        }
    }

    // Widens the range by 5% of its span on both sides; uses the defaults when both values are zero
    private fun computeAxisRange(defMax: Double, defMin: Double, value: Double, value2: Double): DoubleArray {

        var value: Double = value
        var value2: Double = value2
        var axisMinimum: Double = defMax
        var axisMaximum: Double = defMin

        // Example: value 10 and value2 0 give span 10, pad 0.5 and the result [10.5, -0.5]; with
        // both zero the result is [defMax, defMin].
        if (value != 0.0 || value2 != 0.0) {
            val span: Double = value - value2
            val pad = DecimalUtils.product(span, 0.05)
            value = value + pad
            value2 = value2 - pad
            axisMinimum = value
            axisMaximum = value2
        }

        return  doubleArrayOf(axisMinimum, axisMaximum)
    }
}
