/*
 * Holds state shared by the futures account page: refresh requests, the chosen currency, whether
 * amounts are visible, and scroll measurements. Each value is a private MutableLiveData exposed as
 * a read-only LiveData. The currency and the visibility flag are also written to a preferences
 * file named after the current user's `hsNo`, so they persist for that user.
 */
package com.dordevo.trade.futures.vm

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dordevo.lib.basekit.utils.SpUtils
import com.dordevo.trade.R
import com.dordevo.trade.common.ext.toResStr
import com.draledor.stock.ext.setValueAnyway
import com.draledor.viewmodel.BaseVM
import router.ProviderHub

class ParamsChangedVM(application: Application) : BaseVM(application) {

    private val mutableOnRefresh = MutableLiveData<Boolean>()
    val onRefreshLD = mutableOnRefresh as LiveData<Boolean>

    private val mutableCurrencyChanged = MutableLiveData<String>()
    val currencyChangedLD = mutableCurrencyChanged as LiveData<String>

    /**
     * Seeded from preferences so that observers get the saved visibility before any toggle.
     */
    private val mutableFuturesAccountEye = MutableLiveData<Boolean>(getFuturesAccountEyeStatus())
    val futuresAccountEyeLD = mutableFuturesAccountEye as LiveData<Boolean>

    private val mutableBottomTotalScrollRange = MutableLiveData<Int>()
    val bottomTotalScrollRangeLD = mutableBottomTotalScrollRange as LiveData<Int>

    private val mutablePageBottom = MutableLiveData<Int>()
    val pageBottomLD = mutablePageBottom as LiveData<Int>

    private val mutableScrollDistance = MutableLiveData<Int>()
    val scrollDistanceLD = mutableScrollDistance as LiveData<Int>

    fun currencyChanged(moneyType: String) = run {
        // Saved before it is emitted, so an observer that reads `getCurrency()` already sees the
        // new value.
        saveMoneyType(moneyType)
        mutableCurrencyChanged.setValueAnyway(moneyType)
    }

    fun getCurrencyName(moneyType: String?): String = run {
        when (moneyType) {
            "2" -> R.string.unit_HKD
            "1" -> R.string.unit_CNY
            "4" -> R.string.unit_USD
            else -> null
        }.run { this?.toResStr() ?: "" }
    }

    fun getFuturesAccountEyeStatus() = readEyeStatus()
    fun toggleFuturesAccountEye() = run {
        // A missing value counts as visible, matching the stored default of true. The flipped
        // value is persisted first and then emitted.
        val previousStatus = futuresAccountEyeLD.value ?: true
        saveEyeStatus(!previousStatus)
        mutableFuturesAccountEye.setValueAnyway(!previousStatus)
    }

    fun notifyRefresh() = run { mutableOnRefresh.setValueAnyway(true) }
    fun setBottomTotalScrollRange(range: Int) = run { mutableBottomTotalScrollRange.setValueAnyway(range) }
    fun setPageBottom(bottom: Int) = run { mutablePageBottom.setValueAnyway(bottom) }
    fun setScrollDistance(distance: Int) = run { mutableScrollDistance.setValueAnyway(distance) }

    companion object {

        // Preferences are kept per user account
        private fun getPreferences() = run {
            // The user info is read on every call, so after a change of user the next read or
            // write goes to that user's file.
            SpUtils.getByName("FuturesAccountPage_${ProviderHub.getUserinfoProvider().hsNo}")
        }
        private fun saveMoneyType(moneyType: String) = run { getPreferences().putString("moneyType", moneyType) }
        fun getCurrency(): String = run { getPreferences().getString("moneyType", "2") }
        private fun saveEyeStatus(show: Boolean) = run { getPreferences().putBoolean("futuresAccountEyeStatus", show) }
        fun readEyeStatus() = run { getPreferences().getBoolean("futuresAccountEyeStatus", true) }
    }
}
