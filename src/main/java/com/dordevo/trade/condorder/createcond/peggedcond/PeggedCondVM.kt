/*
 * Loads security data for the pegged-stock picker from queryCondSecurity on the IO scheduler and
 * publishes the condData list through condSecurityLiveData. It remembers the last requested code,
 * so a repeat call with the same non-blank code re-sends the stored value instead of requesting
 * again. A failure posts null and forgets the code, so the next call retries. Each subscription is
 * registered through bindDisposable.
 */
package com.dordevo.trade.condorder.createcond.peggedcond

import android.app.Application
import androidx.lifecycle.MutableLiveData
import api2.TradeApiFactory
import callback.ResultObserver
import com.dordevo.trade.condorder.createcond.common.CondVM
import com.dordevo.trade.condorder.createcond.common.data.CondDataBean
import com.dordevo.trade.condorder.createcond.common.data.CondSecurityBean
import com.draledor.stock.ext.setValueAnyway
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 *    desc   : 盯住股票VM
 */
class PeggedCondVM(application: Application) : CondVM(application) {
    val condSecurityLiveData = MutableLiveData<List<CondDataBean>?>()
    var securityCode = ""

    private fun requestSecurityData(securityCode: String, dataType: String) {
        // The code is stored before the response arrives, so a repeat call while a request is
        // still pending re-sends whatever value is currently held.
        this.securityCode = securityCode
        TradeApiFactory.orderApi().queryCondSecurity(securityCode, dataType)
            .subscribeOnScheduler(object : ResultObserver<CondSecurityBean>() {

                override fun onResult(data: CondSecurityBean) {
                    condSecurityLiveData.setValueAnyway(data.condData)
                }

                override fun onFailed(code: String, msg: String) {
                    super.onFailed(code, msg)
                    // The code is cleared only if no later request has replaced it, so a failed
                    // "A" after a newer "B" request keeps "B".
                    if (this@PeggedCondVM.securityCode == securityCode) {
                        this@PeggedCondVM.securityCode = ""
                    }
                    condSecurityLiveData.setValueAnyway(null)
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    bindDisposable(d)
                }
            }, Schedulers.io())
    }

     fun getPeggedStockList(securityCode:String,dataType: String){
        // A blank code always triggers a request, because it is never treated as already loaded.
        if (securityCode.isBlank()||securityCode != this.securityCode){
            requestSecurityData(securityCode,dataType)
        }else{
            condSecurityLiveData.setValueAnyway(condSecurityLiveData.value)
        }
    }

}
