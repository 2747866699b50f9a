package com.dordevo.trade.account.assetinfo.vm

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api2.TradeRequests
import app.network.ResponseCallback
import com.dordevo.trade.account.assetinfo.bean.ApplyPermission
import com.draledor.stock.bus.LiveDataWrapper
import com.draledor.stock.ext.setValueAnyway
import com.draledor.viewmodel.PullLoadVM
import com.hs.kmp.biz.login_vb.HSAccountManager
import com.hs.kmp.biz.login_vb.Region
import com.hs.kmp.biz.login_vb.StatusType

/**
 * The stock account page's own state: whether the account trades on margin, the margin upgrade
 * a cash account may apply for, and the pull-to-refresh signal the page hands on to its tabs.
 */
class StockAccountVM(application: Application) : PullLoadVM(application) {

    private val applyPermission = MutableLiveData<ApplyPermission?>()

    /** Set when a cash account may apply for margin; the page then shows the upgrade button. */
    val applyPermissionLD: LiveData<ApplyPermission?> get() = applyPermission

    /** One event per pull-to-refresh, for the page to refresh its header and tabs. */
    val refreshStatusLD = LiveDataWrapper<Boolean>()

    /** Margin status is kept for the HK region, as the markets read it. */
    fun isMarginAccount(): Boolean = HSAccountManager.isOpenAccount(StatusType.MARGIN, Region.HK)

    /** Asks the server again whether a cash account may apply for margin. */
    fun refreshAccountInfo() {
        if (isMarginAccount()) return
        TradeRequests.queryApplyPermission(object : ResponseCallback<ApplyPermission>() {
            override fun onResult(data: ApplyPermission) {
                if (data.canApply()) {
                    applyPermission.setValueAnyway(data)
                }
            }
        })
    }

    override fun loadData() {
        refreshAccountInfo()
    }

    override fun onRefresh() {
        refreshAccountInfo()
        refreshStatusLD.send(true)
    }

    /** The account page has no further pages. */
    override fun onLoadMore() {}
}
