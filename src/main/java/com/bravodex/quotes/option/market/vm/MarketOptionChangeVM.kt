/*
 * Fetches institutional option changes on an IO coroutine with fixed query arguments and posts the
 * converted bean to list.
 */
package com.bravodex.quotes.option.market.vm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api.market.ApiLocator
import com.draledor.stock.bean.quotation.OptionChangedBean
import com.draledor.stock.coroutine.convertOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MarketOptionChangeVM(application: Application) : AndroidViewModel(application) {

    fun queryHotUsOption(key: String) {
        viewModelScope.launch(context = Dispatchers.IO) {
            val dataBean =
                ApiLocator.getNewsApi().getInstitutionalChanges("all", 5, 0, 0, "netAmount", "", 1)
                    .convertOf<OptionChangedBean>()
            // When conversion gives null, nothing is posted, so observers keep the previous value.
            dataBean?.apply {
                list.postValue(this)
            }
        }


    }

    val list = MutableLiveData<OptionChangedBean>()

}
