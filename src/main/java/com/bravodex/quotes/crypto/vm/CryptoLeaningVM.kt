/*
 * Keeps the crypto course list in a StateFlow that starts empty. loadCryptoCourse fetches the list
 * in the view-model scope and emits either the result or an empty list.
 */
package com.bravodex.quotes.crypto.vm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.hs.kmp.biz.platform.PlatformApi
import com.hs.kmp.biz.platform.bean.CryptoCourseBean
import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class CryptoLeaningVM (application: Application) : AndroidViewModel(application) {

    // 数据类型为List<CryptoCourseBean>的StateFlow
    var listFlow = MutableStateFlow<List<CryptoCourseBean>>(emptyList())

    /**
     * 请求服务端数据
     */
    fun loadCryptoCourse() {
        viewModelScope.launch {
            try {
                val coursesForCrypto = PlatformApi.requestCryptoCourse()
                // A null response is turned into an empty list, so collectors never see null.
                listFlow.emit(coursesForCrypto ?: emptyList())
            } catch (ex: HsNetworkException) {
                // A network failure also ends as an empty list. StateFlow skips equal values, so
                // if the list is already empty, no collector is notified.
                listFlow.emit(emptyList())
            }
        }
    }
}
