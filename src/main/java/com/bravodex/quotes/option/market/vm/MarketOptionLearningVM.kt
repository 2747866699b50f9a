/*
 * Fetches one ad position's images on an IO coroutine tied to the ViewModel's lifetime and exposes
 * them as LiveData.
 */
package com.bravodex.quotes.option.market.vm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api2.ApiProvider
import com.dordevo.router.ads.bean.TeachAdvertiseBean
import com.draledor.stock.coroutine.convertOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MarketOptionLearningVM(application: Application) : AndroidViewModel(application) {
    val list: MutableLiveData<List<TeachAdvertiseBean.ImagesBean>> = MutableLiveData()

    /**
     * Loads the images of ad position 204 and posts them to [list].
     */
    fun queryTeachAdvertiseInfo() {
        viewModelScope.launch(Dispatchers.IO) {
            // The reply is read as a map keyed by position id; if parsing yields null or key 204
            // is absent, nothing is posted and observers keep the last list.
            ApiProvider.getHomeApi().queryImagesByPositionIds("204").convertOf<Map<Int, List<TeachAdvertiseBean.ImagesBean>>>()?.get(204)
                ?.let {
                    list.postValue(it)
                }
        }
    }

    companion object
}
