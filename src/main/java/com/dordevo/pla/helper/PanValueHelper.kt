/*
 * Turns an OptionDataHelper's Y-axis maximum and minimum texts into max-profit and max-loss
 * strings and passes them to one registered DataCallback. init must run before updateData, or the
 * computed pair is dropped because dataCallback is still null.
 */
package com.dordevo.pla.helper

import com.dordevo.pla.R
import com.draledor.common.tools.DateUtil2
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.getDefault

class PanValueHelper {

    private val expProbabilityLabel = ResourceUtils.getStringById(R.string.qt_pla_exp_p_probability)
    private val platePProbabilityLabel = ResourceUtils.getStringById(R.string.qt_pla_plate_p_probability)
    private val expBalanceLabel = ResourceUtils.getStringById(R.string.qt_pla_exp_balance)
    private val platePlBalanceLabel = ResourceUtils.getStringById(R.string.qt_pla_plate_pl_balance)
    private val expExpectProfitLabel = ResourceUtils.getStringById(R.string.qt_pla_exp_expect_profit)
    private val plateExpectProfitLabel = ResourceUtils.getStringById(R.string.qt_pla_plate_expect_profit)

    private var lastUpdateTime = DateUtil2.formatDateMillis(System.currentTimeMillis())

    private val placeholder = "--"

    private var dataCallback: DataCallback? = null

    private var optionDataHelper: OptionDataHelper? = null

    fun reset() {

    }

    fun release() {

    }

    fun init(dataCallback: DataCallback) {
        this.dataCallback = dataCallback
    }

    /**
     * Keeps the helper, then replaces a top "+∞" or a bottom "-∞" with the trade_app_4_41 string.
     * Other values pass through: the maximum through getDefault and the minimum as returned.
     * Example: max "1200", min "-∞" reports ("1200", that string).
     */
    fun updateData(helper: OptionDataHelper) {
        optionDataHelper = helper
        optionDataHelper?.let {
            val maxP = if (it.getYMaxText() == "+∞") {
                ResourceUtils.getStringById(R.string.trade_app_4_41)
            } else {
                it.getYMaxText().getDefault()
            }
            val minP = if (it.getYMinText() == "-∞") {
                ResourceUtils.getStringById(R.string.trade_app_4_41)
            } else {
                it.getYMinText()
            }
            dataCallback?.onSuccess(maxP, minP)
        }
    }

    fun interface DataCallback {
        fun onSuccess(maxProfit: String?, maxLoss: String?)
    }


}
