/*
 * Month chart page: the factory stores year and month in arguments (month defaults to 1), and it
 * uses selection mode 0.
 */
package com.dordevo.analysis.assetanalysis.profitcalendar.ui

class PLChartMonthPage : PLChartBasePage() {

    companion object {
        @JvmOverloads
        fun getInstance(year: Int, month: Int = 1): PLChartMonthPage {
            val args = getArgs(year, month)
            return PLChartMonthPage().apply {
                arguments = args
            }
        }
    }

    override val selectionMode: Int get() = 0

}
