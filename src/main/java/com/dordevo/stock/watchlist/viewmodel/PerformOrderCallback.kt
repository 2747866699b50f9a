/*
 * Passes a sort result to IndustryOrderVM.orderResult, first showing any failure message as a
 * short toast.
 */
package com.dordevo.stock.watchlist.viewmodel

import hr.ResultCallback
import com.draledor.common.tools.ToastUtil

internal class PerformOrderCallback(private val vm: IndustryOrderVM) : ResultCallback<Any> {

    override fun onFailed(code: String?, msg: String?) {
        ToastUtil.showShortText(msg)
        vm.orderResult.value = false
    }

    override fun onSuccess(t: Any?) {
        vm.orderResult.value = true
    }

}
