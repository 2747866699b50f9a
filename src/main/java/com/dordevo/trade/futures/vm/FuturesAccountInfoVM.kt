/*
 * Provides a view model built on InitLoadVM whose loadData hook is empty, so it fetches nothing.
 */
package com.dordevo.trade.futures.vm

import android.app.Application

import com.draledor.viewmodel.InitLoadVM

/**
 * 期货账户信息 ViewModel
 */
class FuturesAccountInfoVM(application: Application) : InitLoadVM(application) {

    override fun loadData() {}
}
