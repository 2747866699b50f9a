/*
 * Holds a currency string and a fail status as LiveData for a tab; nothing in this class sets
 * either value.
 */
package com.draledor.stock.ui.market.fragment.consult.profile.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.draledor.viewmodel.BaseVM

class ZYGCTabViewModel(application: Application) : BaseVM(application) {

    val currency = MutableLiveData<String>()

    val failStatus = MutableLiveData<Int>()

}
