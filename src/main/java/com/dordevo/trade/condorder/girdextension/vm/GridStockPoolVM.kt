/*
 * Holds a sortType (starting at 0) and an update-time LiveData; loadData fetches nothing, so both
 * change only when set from outside.
 */
package com.dordevo.trade.condorder.girdextension.vm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.draledor.viewmodel.InitLoadVM

class GridStockPoolVM(application: Application) : InitLoadVM(application) {

    var sortType: Int = 0

    val updateTimeLiveData = MutableLiveData<String>()

    override fun loadData() {
    }

}
