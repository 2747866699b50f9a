/*
 * Fetches the futures account-opening status on a background coroutine, caches it in LiveData and
 * mirrors it into HSAccountManager under the futures status type. loadData and
 * refreshStatusIfEmpty launch the fetch on viewModelScope with the IO dispatcher. Callers can also
 * await requestFuturesStatus directly. Both paths publish the result the same way, and a null
 * conversion leaves the cached value and the account manager untouched.
 */
package com.dordevo.trade.futures.vm

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.hs.kmp.biz.login_vb.HSAccountManager
import com.hs.kmp.biz.login_vb.StatusType
import com.dordevo.trade.futures.bean.FuturesApplyStatus
import com.draledor.stock.coroutine.convertOf
import com.draledor.stock.ext.setValueNotSame
import com.draledor.viewmodel.InitLoadVM

import api2.TradeApiFactory
import app.futures.toApplyStatusCode

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FuturesAccountStatusVM(application: Application) : InitLoadVM(application) {

    private val applyStatus = MutableLiveData<FuturesApplyStatus>()

    val applyStatusLD: LiveData<FuturesApplyStatus>
        get() = applyStatus

    override fun loadData() {
        requestStatus()
    }

    private fun requestStatus() {
        viewModelScope.launch(Dispatchers.IO) {
            requestFuturesStatus()
        }
    }

    /**
     * 挂起式接口，调用方可以同步拿到开户状态
     */
    suspend fun requestFuturesStatus(): FuturesApplyStatus? {
        return TradeApiFactory.accountStatusApi().queryFuturesApplyStatus().convertOf()?.apply {
            applyStatus.setValueNotSame(this)
            syncStatusToAccount(this)
        }
    }

    fun getApplyStatus(): FuturesApplyStatus? = applyStatus.value

    fun refreshStatusIfEmpty() {
        // Only the cached value is checked, and an in-flight request is not tracked, so repeated
        // calls before the first response arrives each launch another request.
        if (applyStatus.value == null) {
            requestStatus()
        }
    }

    private fun syncStatusToAccount(status: FuturesApplyStatus) {
        // Statuses with no matching status code are not pushed to the account manager, but they
        // stay cached in applyStatus.
        val code = status.toApplyStatusCode() ?: return
        HSAccountManager.setStatus(StatusType.FUTURES, code)
    }
}
