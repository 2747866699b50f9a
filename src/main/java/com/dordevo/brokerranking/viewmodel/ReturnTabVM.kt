/*
 * Holds the selected tab, date and type positions, each starting at 0, plus an update date string,
 * as observable LiveData.
 */
package com.dordevo.brokerranking.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.draledor.viewmodel.BaseVM

class ReturnTabVM(application: Application) : BaseVM(application) {

    val tabPosition = MutableLiveData(0)
    val datePosition = MutableLiveData(0)
    val typePosition = MutableLiveData(0)
    val updateDate = MutableLiveData<String>()
}
