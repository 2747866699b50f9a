/*
 * A view model whose loadData does nothing, so loading starts no work.
 */
package com.dordevo.trade.tradelogin.setpwd.vm

import android.app.Application

import com.draledor.viewmodel.InitLoadVM

class TransSetInitPasswordVM(application: Application) : InitLoadVM(application){
    override fun loadData() {

    }
}
