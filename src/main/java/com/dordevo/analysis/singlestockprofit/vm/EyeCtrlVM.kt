/*
 * Keeps a per-account flag for whether real asset amounts are shown, exposed as read-only
 * LiveData. The flag is read from the account's store when the view model is built, and toggleEye
 * flips the LiveData and writes the new value back; shown is the default when nothing is stored.
 */
package com.dordevo.analysis.singlestockprofit.vm

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.dordevo.lib.basekit.utils.SpUtils
import com.draledor.stock.ext.setValueAnyway
import com.draledor.viewmodel.BaseVM

import router.ProviderHub

/**
 * 资产金额数据控制类（是否展示真实金额)
 * <p>EyeCtrlVM Class </p>
 */
class EyeCtrlVM(application: Application) : BaseVM(application) {

    private val eyeLDMutable = MutableLiveData(loadEyeStatus())

    val eyeLD: LiveData<Boolean>
        get() = eyeLDMutable

    private fun getAssetStore(): SpUtils {
        // The store name is rebuilt on every call from the current user's hsNo, so each account
        // keeps its own flag.
        return SpUtils.getByName("AccountAnalysisAsset_${ProviderHub.getUserinfoProvider().hsNo}")
    }

    private fun loadEyeStatus(): Boolean {
        return getAssetStore().getBoolean("stockEyeStatus", true)
    }

    private fun saveEyeStatus(show: Boolean) {
        getAssetStore().putBoolean("stockEyeStatus", show)
    }

    fun toggleEye() {
        val current = eyeLDMutable.value ?: true
        eyeLDMutable.setValueAnyway(!current)
        saveEyeStatus(!current)
    }

    fun isEyeOpen() = eyeLDMutable.value ?: true

}
