/*
 * Exposes a fund account status flag that is set only after requestAccountStatus refreshes the
 * user session; loadData does nothing.
 */
package com.dordevo.trade.fund.account.vm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.draledor.stock.bean.UserBean
import com.draledor.viewmodel.InitLoadVM
import app.user.session.UserSession

class FundOpenVM(application: Application) : InitLoadVM(application) {
    val fundAccountStatusLD = MutableLiveData<Boolean?>()

    override fun loadData() {

    }

    fun requestAccountStatus() {
        UserSession.getInstance().refreshUserWithCallback { user ->
            onUserLoaded(user)
        }
    }

    private fun onUserLoaded(

        user: UserBean
    ) {
        // The flag becomes true whenever the refresh callback fires, without reading any field of
        // user.
        fundAccountStatusLD.value = true
    }

}
