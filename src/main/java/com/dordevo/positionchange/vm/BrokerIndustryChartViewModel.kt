/*
 * Holds LiveData for a broker's industry chart: chartData for the chart bean and failedStatus for
 * a failure string. It loads nothing itself.
 */
package com.dordevo.positionchange.vm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.dordevo.positionchange.bean.BrokerIndustrialChartBean
import com.draledor.viewmodel.BaseVM

public class BrokerIndustryChartViewModel(application: Application) : BaseVM(application) {

    val chartData = MutableLiveData<BrokerIndustrialChartBean>()
    val failedStatus = MutableLiveData<String>()
}
