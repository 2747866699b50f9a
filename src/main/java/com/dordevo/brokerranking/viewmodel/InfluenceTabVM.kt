/*
 * Holds only an update date LiveData, and nothing here loads or sets it.
 */
package com.dordevo.brokerranking.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.draledor.viewmodel.BaseVM

class InfluenceTabVM(application: Application) : BaseVM(application) {
    val updateDate = MutableLiveData<String?>()
}
