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

class MarketOptionPdpVM(application: Application) : AndroidViewModel(application) {
    val data: MutableLiveData<Map<Int, List<TeachAdvertiseBean.ImagesBean>>?> = MutableLiveData()

    /**
     * Loads the images of ad positions 201, 202, 208 and 209 and posts them to [data],
     * or an empty map when nothing came back.
     */
    fun queryTeachAdvertiseInfo() {
        viewModelScope.launch(Dispatchers.IO) {
            // The ids go out as one comma-separated string. The returned map is looked up by each
            // id as an Int.
            val value = ApiProvider.getHomeApi().queryImagesByPositionIds("201,202,208,209").convertOf<Map<Int, List<TeachAdvertiseBean.ImagesBean>>>()
                // A null result is posted as an empty map, so observers always get a value, even
                // when the call returns nothing.
                data.postValue( value?:  mapOf())
        }
    }

    companion object
}
