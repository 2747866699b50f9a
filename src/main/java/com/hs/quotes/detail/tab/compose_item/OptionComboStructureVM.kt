/*
 * A view model built on LoadDataVM that exposes an option combo detail response as mutable
 * LiveData for observers to read and update.
 */
package com.hs.quotes.detail.tab.compose_item

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.hs.kmp.biz.quote.options.bean.OptionCombDetailResp
import com.draledor.fragment.mvvmloaddata.LoadDataVM

class OptionComboStructureVM(application: Application) : LoadDataVM(application) {
    val detail: MutableLiveData<OptionCombDetailResp> = MutableLiveData()
}
