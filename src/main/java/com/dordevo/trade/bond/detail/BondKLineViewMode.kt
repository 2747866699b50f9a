/*
 * Requests bond chart data for the stored ISIN code and publishes each success through LiveData,
 * showing failures as a short toast.
 */
package com.dordevo.trade.bond.detail

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import api2.TradeApiFactory
import com.dordevo.trade.bond.bean.BondKLineBean
import com.draledor.common.tools.ToastUtil
import com.draledor.network.rx.ResultObserver

/**
 * 债券 K 线图
 */
class BondKLineViewMode : ViewModel() {

    /**
     * Assigned through value, which LiveData only accepts on the main thread.
     */
    val kLineData = MutableLiveData<BondKLineBean>()

    private var isinCode: String? = null

    /**
     * Uses whatever code setIsinCode last stored, possibly null; earlier requests are not
     * cancelled, so the last reply wins.
     */
    fun loadKLineData(type: Int) {
        TradeApiFactory.financeApi()
            .bondQueryKLine(isinCode, type)
            .subscribe(object : ResultObserver<BondKLineBean>() {
                override fun onResult(data: BondKLineBean) {
                    kLineData.value = data
                }

                override fun onFailed(code: String?, msg: String?) {
                    super.onFailed(code, msg)
                    ToastUtil.showShortText(msg)
                }
            })
    }

    /**
     * 切换到某个债券
     */
    fun setIsinCode(isinCode: String?) {
        this.isinCode = isinCode
    }

    companion object
}
