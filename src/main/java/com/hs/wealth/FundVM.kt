/*
 * Holds state shared across the activity. The list fragment writes empty and load-more flags into
 * LiveData, and scroll position and a wallet ad bean are exposed too. loadData starts a whitelist
 * check and, only when it passes, fetches a tip that fills fundWalletUpdateLD.
 */
package com.hs.wealth

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.api2.WhiteListManager
import app.invest.InvestTipProvider
import com.dordevo.router.ads.bean.ADImgesBean
import com.draledor.viewmodel.InitLoadVM

class FundVM(application: Application) : InitLoadVM(application) {


    val fundWalletUpdateLD = MutableLiveData<ADImgesBean.DataBean>()
    var scrollYLD = MutableLiveData<Int>()

    /**
     * True after an empty or failed list load, false after success.
     */
    val newsEmpty = MutableLiveData<Boolean>()

    val finishLoadMoreLD = MutableLiveData<Boolean>()
    val showNoMoreDataLD = MutableLiveData<Boolean>()

    override fun loadData() {
        registerCallbacks()
    }

    /**
     * 校验通过后查询广告位 165，结果写入 fundWalletUpdateLD
     */
    private fun registerCallbacks() {
        WhiteListManager.checkBiz47 { isModifyAd ->
            if (isModifyAd) {
                InvestTipProvider.getInstance().queryTip(
                    165
                ) { adImgesBean -> fundWalletUpdateLD.value = adImgesBean }
            }
        }

    }

}
