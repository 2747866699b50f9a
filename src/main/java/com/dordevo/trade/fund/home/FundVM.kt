/*
 * Exposes the fund wallet update tip and the scroll offset that FundFragment observes; loadData
 * runs the wallet whitelist check and then the tip query.
 */
package com.dordevo.trade.fund.home

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.api2.WhiteListManager
import app.invest.InvestTipProvider
import com.dordevo.router.ads.bean.ADImgesBean
import com.draledor.viewmodel.InitLoadVM

class FundVM(application: Application) : InitLoadVM(application) {

    val fundWalletUpdateLD: MutableLiveData<ADImgesBean.DataBean> = MutableLiveData()

    override fun loadData() {
        registerCallbacks()
    }

    var scrollYLD = MutableLiveData<Int>()


    private fun registerCallbacks() {
        // The tip is queried only when the whitelist check passes, so a failed check leaves
        // fundWalletUpdateLD empty.
        WhiteListManager.checkBiz47 {
            if (!it) {
                return@checkBiz47
            }

            InvestTipProvider.getInstance().queryTip(165) { bean ->
                fundWalletUpdateLD.value = bean
            }
        }
    }
}
