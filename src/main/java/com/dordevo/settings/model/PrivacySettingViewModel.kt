/*
 * Reads and writes the remote preference keyed "114" through a PrefViewModel that is built lazily
 * on viewModelScope. Results are published on two LiveData objects, and the value is mirrored into
 * UserSettings. queryRecommend publishes the value it read and then syncs it. setRecommend
 * publishes whether the write succeeded and syncs only on success.
 */
package com.dordevo.settings.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.hs.kmp.biz.pref.PrefViewModel
import kotlinx.coroutines.launch
import user.settings.UserSettings

class PrivacySettingViewModel : ViewModel() {

    /**
     * Created on the first call to getPreVM, on viewModelScope, which is cancelled when this
     * ViewModel is cleared.
     */
    private val preVMLazy = lazy { PrefViewModel(viewModelScope) }

    private val queryRecommendData: MutableLiveData<Boolean> = MutableLiveData()
    private val setRecommendData: MutableLiveData<Boolean> = MutableLiveData()

    fun getPreVM() = preVMLazy.value

    fun getQueryRecommendLiveData(): MutableLiveData<Boolean> {
        return queryRecommendData
    }

    fun getSetRecommendLiveData(): MutableLiveData<Boolean> {
        return setRecommendData
    }

    fun isEnabledValue(enabled: String?): Boolean {
        // Only the exact string "1" counts as enabled. For example, null, "0" and "true" all give
        // false.
        return enabled == "1"
    }

    fun queryRecommend() {
        viewModelScope.launch {
            val result = getPreVM().queryOnePref("114", false)
            val enabled = isEnabledValue(result)
            // viewModelScope resumes on the main dispatcher, so value can be assigned directly
            // instead of using postValue.
            getQueryRecommendLiveData().value = enabled
            syncRecommendSetting(enabled)
        }
    }

    fun syncRecommendSetting(enabled: Boolean) {
        UserSettings.getInstance().setMeContentRecommend(enabled)
    }



    fun setRecommend(enable: Boolean) {
        viewModelScope.launch {
            // The switch maps to "1" or "0". If component1 yields null, neither the LiveData nor
            // UserSettings is updated.
            getPreVM().updateOnePref(
                "114",
                if (enable) "1" else "0"
            ).component1()?.let { result ->
                getSetRecommendLiveData().value = result.isSuccess()
                // After a failed write, UserSettings keeps its previous value while the LiveData
                // reports false.
                if (result.isSuccess()) {
                    syncRecommendSetting(enable)
                }
            }
        }
    }
}
