package com.dordevo.analysis.assetanalysis.myprofit.vm

import android.app.Application
import com.dordevo.analysis.assetanalysis.myprofit.bean.ProfitLoss
import com.dordevo.trade.common.ext.two.toDouble
import com.draledor.viewmodel.BaseVM

class AssetProfitLossShareVM(application: Application) : BaseVM(application) {

    var accountId: String? = null

    /**
     * 收益统计数据
     */
    var profitLoss: ProfitLoss? = null
        set(value) {
            // allDayProfit and dayProfitRatio are recomputed on every assignment, so they always
            // mirror the current profitLoss.
            field = value
            allDayProfit = value?.allDayProfit.toDouble()
            dayProfitRatio = value?.dayProfitRatio.toDouble()
        }

    var allDayProfit: Double = 0.0
        private set
    var dayProfitRatio: Double = 0.0
        private set

    /**
     * The default must match moneyType's default "2", because the setter does not run for the
     * initializer.
     */
    var exchangeType: String = "K"
        private set
    var moneyType: String? = "2"
        set(value) {
            field = value
            // "2" maps to "K" and "4" to "P". Any other value, including null, gives "v,t".
            exchangeType = if (value == "2") "K" else if (value == "4") "P" else "v,t"
        }
    var shareType = 1

    /** The period the shared figures cover: 0 until now, 1 to 3 the last one, three or six months, 4 this year. */
    var dateDataType: Int = 1

    /** The captured chart shown on the share card. */
    var imagePath: String? = null

    fun profitAmount(): Double = allDayProfit

    fun profitRatio(): Double = dayProfitRatio
}
