/*
 * Fetches the user's report-access permission and a page of investment reports in background
 * coroutines, posting each converted result to its own LiveData for observers.
 */
package com.hs.wealth.report

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.hs.wealth.net.API
import com.draledor.stock.coroutine.convertOf
import com.draledor.viewmodel.BaseVM
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class InvestmentReportVM(application: Application) : BaseVM(application) {
    val investmentReportList = MutableLiveData<InvestmentReportBean>()
    val userPermission = MutableLiveData<PermissionBean>()

    fun checkUser(reportUserType: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            // A null user type is sent as an empty string.
            var bean: PermissionBean? =
                API.foundApi().checkUser(reportUserType ?: "").convertOf()
            // postValue is used because this coroutine runs on an IO thread, where setValue would
            // throw.
            userPermission.postValue(bean)
        }
    }

    fun queryInvestReport(pageNo: Int, pageSize: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            var bean: InvestmentReportBean? =
                API.foundApi().queryInvestReport(pageNo, pageSize).convertOf()
            investmentReportList.postValue(bean)
        }
    }
}
