/*
 * Loads the investor's holdings broken down by industry, once per ViewModel. The query returns
 * early when a value is already held. Otherwise it fetches the data in viewModelScope and posts
 * the unwrapped result, which may be null.
 */
package com.dordevo.stock.staragency.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dordevo.stock.staragency.api.API
import com.dordevo.stock.staragency.bean.IndustryDisBean
import com.draledor.stock.coroutine.convertOf
import kotlinx.coroutines.launch

class AgencyHoldDetailVM : ViewModel() {

    var industryDistribution = MutableLiveData<IndustryDisBean?>()

    /**
     * 查询持股行业分布
     */
    fun queryAgencyIndustryDistribution( investorID: String?) {
        if (industryDistribution.value != null) {
            return
        }
        viewModelScope.launch {
            val bean = API.finToolsApi().queryAgencyIndustryDistribution(investorID).convertOf()
            industryDistribution.postValue(bean)
        }
    }
}
