/*
 * Fetches account application statuses on the io scheduler and gives the caller a map of statuses
 * keyed by exchange code, or null on failure. The companion's ready makes a fresh instance, stores
 * the callback, then starts the request. The result observer builds the map, posts it to the main
 * thread, then passes the full bean to applyAccountStatus.
 */
package com.dordevo.trade.account.utils

import com.hs.kmp.biz.constant.ExchangeType
import com.dordevo.trade.openaccount.bean.AccountStatusBean
import com.dordevo.trade.openaccount.bean.applyAccountStatus

import api2.TradeApiFactory

import callback.ResultObserver

import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AccountStatusUtil {

    private var callback: ((Map<String, Int>?) -> Unit)? = null

    private val resultCallback = object : ResultObserver<AccountStatusBean>() {
        override fun onResult(accountStatusBean: AccountStatusBean) {
            // Each missing per-market entry becomes status 0 rather than being left out of the
            // map.
            val map = buildStatusMap(
                accountStatusBean.acHK?.acApplyStatus ?: 0,
                accountStatusBean.acUS?.acApplyStatus ?: 0,
                accountStatusBean.acVT?.acApplyStatus ?: 0,
                accountStatusBean.acCrypto?.acApplyStatus ?: 0
            )
            notifyToCallback(map)
            applyAccountStatus(accountStatusBean)
        }

        override fun onFailed(code: String, msg: String) {
            super.onFailed(code, msg)
            // Failure reaches the callback as null, which sets it apart from a zero-filled map.
            notifyToCallback(null)
        }
    }

    private fun buildStatusMap(hk: Int, us: Int, vt: Int, crypto: Int) = hashMapOf(
        "K" to hk,
        "P" to us,
        "A" to vt,
        ExchangeType.CRYPTO_HBL.code to crypto
    )

    private fun notifyToCallback(result: Map<String, Int>?) {
        // The callback always runs on the main dispatcher, whichever thread delivered the result.
        GlobalScope.launch(Dispatchers.Main) {
            callback?.invoke(result)
        }
    }

    private fun fetchAccountStatus() {
        TradeApiFactory.accountStatusApi()
            .queryAccountStatus(true, true, true, false, true)
            .subscribeOnScheduler(resultCallback, Schedulers.io())
    }

    companion object {
        fun ready(callback: (Map<String, Int>?) -> Unit) {
            AccountStatusUtil().apply {
                // The callback is set before the fetch starts, so a result cannot arrive while it
                // is still null.
                this.callback = callback
                fetchAccountStatus()
            }
        }
    }
}
