/*
 * Holds the order being amended and the ad tip shown on the trade screen; loadData triggers the
 * tip lookup, and results arrive through advertiseData.
 */
package com.dordevo.trade.placeorder.main.vm

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.invest.InvestTipProvider
import com.hs.kmp.trade.order.bean.EntrustOrderNewBean
import com.dordevo.router.ads.bean.ADImgesBean
import com.draledor.stock.ext.setValueAnyway
import com.draledor.viewmodel.InitLoadVM

/**
 * 废弃
 */
@Deprecated("废弃，容易做成大杂烩")
class TradeMainVM(application: Application) : InitLoadVM(application) {

    /**
     * Set only through setEntrustOrder; null means there is no order, which is what
     * hasEntrustOrder reports.
     */
    private var entrustOrder: EntrustOrderNewBean? = null

    private val advertiseData = MutableLiveData<ADImgesBean.DataBean?>()

    private fun loadAdvertise() {
        InvestTipProvider.getInstance().queryTip(81) {
            // A null tip is ignored, so the last ad shown stays in place.
            if (it != null) {
                advertiseData.setValueAnyway(it)
            }
        }
    }

    fun getAdvertise(): LiveData<ADImgesBean.DataBean?> {
        return advertiseData
    }

    override fun loadData() {
        loadAdvertise()
    }

    fun getEntrustOrder() = entrustOrder

    //是否有委托单
    fun hasEntrustOrder(): Boolean {
        return entrustOrder != null
    }

    /**
     * 设置委托单信息
     */
    fun setEntrustOrder(
        entrustOrder: EntrustOrderNewBean?
    ) {
        this.entrustOrder = entrustOrder
    }
}
