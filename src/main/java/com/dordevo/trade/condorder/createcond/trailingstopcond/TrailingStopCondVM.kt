/*
 * Base trailing-stop view model. It defaults the buy/sell way to 2, which subclasses such as the
 * buy variant override, and exposes an investment-tip LiveData that subscribeInvestStudy fills
 * from InvestTipProvider.
 */
package com.dordevo.trade.condorder.createcond.trailingstopcond

import android.app.Application
import androidx.lifecycle.MediatorLiveData
import app.invest.InvestTipProvider
import com.dordevo.router.ads.bean.ADImgesBean
import com.dordevo.trade.condorder.createcond.common.CondVM

open class TrailingStopCondVM(application: Application) : CondVM(application) {
    val investStudyLD = MediatorLiveData<ADImgesBean.DataBean>()

    private fun setInvestStudyValue(value: ADImgesBean.DataBean?) {
        investStudyLD.value = value
    }

    override fun resetBuySellWay() {
        buySellWayLiveData.value = 2
    }

    fun subscribeInvestStudy() {
        InvestTipProvider.getInstance().queryTip(74) {
            setInvestStudyValue(it)
        }
    }
}
