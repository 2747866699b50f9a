/*
 * Holds screen state for broker stock views: a mutable list of broker code strings and a Boolean
 * LiveData, tvBrokerTypeShow.
 */
package com.dordevo.positionchange.vm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.draledor.viewmodel.BaseVM

public class BrokerStockViewModel(application: Application) :
    BaseVM(application) {
    val brokerCodeList: MutableList<String> = ArrayList()
    val tvBrokerTypeShow = MutableLiveData<Boolean>()
}
