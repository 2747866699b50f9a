/*
 * Callback for switching and updating an option-chain data set; switchDataType passes itself to
 * OptionChainDataSetHelper.dispatchDataSet.
 */
package com.draledor.stock.ui.market.optionchain.helper

import android.view.View

interface DataSetOPCallback {
    @Deprecated("")
    fun switchDataType() {
        OptionChainDataSetHelper.dispatchDataSet(this)
    }

    fun switchDataType2() {}

    fun updateDataSet(v: View)
}
