/*
 * Holds hot-news data for observers: loadHotNews fetches it off the main thread and hands the
 * result to a LiveData that starts as null.
 */
package com.bravodex.quotes.crypto.vm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.hs.kmp.biz.platform.PlatformApi
import com.hs.kmp.biz.platform.bean.HotNewsBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CryptoHotsNewsVM(application: Application) : AndroidViewModel(application) {

    /**
     * 热点资讯数据
     */
    private val liveData = MutableLiveData<HotNewsBean>(null)
    val data: MutableLiveData<HotNewsBean>
        get() = liveData

    fun loadHotNews() {
        viewModelScope.launch(Dispatchers.IO) {
            val temp = PlatformApi.requestHotNews()
            // postValue rather than setValue, because this coroutine runs on an IO thread.
            liveData.postValue(temp)
        }
    }
}
