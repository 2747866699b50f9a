/*
 * Year chart page: the factory stores year and month in arguments (month defaults to 1), and it
 * uses selection mode 1.
 */
package com.dordevo.analysis.assetanalysis.profitcalendar.ui

class PLChartYearPage : PLChartBasePage() {

    companion object {
        @JvmOverloads
        fun getInstance(year: Int, month: Int = 1): PLChartYearPage {
            val args = getArgs(year, month)
            return PLChartYearPage().apply {
                arguments = args
            }
        }
    }

    override val selectionMode: Int get() = 1

}
