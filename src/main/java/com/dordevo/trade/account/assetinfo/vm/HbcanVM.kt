/*
 * Holds the HBCAN sign status as LiveData for HBCANUtil to observe. loadData trusts a local signed
 * record first and otherwise asks the trade permission API for "bcan", marking the uid signed when
 * the answer counts as signed.
 */
package com.dordevo.trade.account.assetinfo.vm

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.draledor.stock.ext.request
import com.draledor.stock.ext.setValueNotSame
import com.draledor.viewmodel.InitLoadVM
import api2.TradeApiFactory
import app.log.Logger

class HbcanVM(application: Application) : InitLoadVM(application) {
    // HBCAN 签署状态
    private val signStatus = MutableLiveData<Boolean>()
    fun getSignOrNotLD():LiveData<Boolean>{
        return signStatus
    }

    override fun loadData() {
        // A uid already recorded as signed skips the network query.
        if (!HBCANUtil.isSigned()) queryPermission() else signStatus.setValueNotSame(true)
    }

    /**
     * 查询 bcan 交易权限
     */
    fun queryPermission() {
        request(
            TradeApiFactory.financeApi().queryTradePermission("bcan"),
            {
                addToComposite(it)
            },
            {
                val bcane = it.get("bcan") as Int?
                val bSigned = bcane == null || bcane != 0
                Logger.info("tmk-hbcan", "onResult--  " + bSigned)
                signStatus.setValueNotSame(bSigned)
                if (bSigned) HBCANUtil.markSigned()
            },
            { _, _ ->
            }
        )
    }
}
