/*
 * Fetches one bond order's detail through the finance API and publishes it in `detailInfo`, which
 * the fragment observes. Every `queryDetail` call starts a new request. On success the LiveData
 * value is replaced. On failure the previous value is kept and the server message is shown as a
 * short toast.
 */
package com.dordevo.trade.bond.account.history.detail

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import api2.TradeApiFactory
import com.dordevo.trade.bond.bean.BondOrderDetailBean
import com.draledor.common.tools.ToastUtil
import com.draledor.network.rx.ResultObserver

class BondHistoryDetailViewModel : ViewModel() {
    val detailInfo: MutableLiveData<BondOrderDetailBean> = MutableLiveData<BondOrderDetailBean>()

    fun queryDetail(orderId: String) {
        TradeApiFactory
            .financeApi()
            .bondQueryOrderDetail(orderId)
            .execute(object : ResultObserver<BondOrderDetailBean>() {
                override fun onResult(data: BondOrderDetailBean) {
                    // `setValue` on LiveData is only allowed on the main thread.
                    detailInfo.value = data
                }

                override fun onFailed(
                    code: String?,
                    msg: String?,
                ) {
                    super.onFailed(code, msg)
                    ToastUtil.showShortText(msg)
                }
            })
    }
}
