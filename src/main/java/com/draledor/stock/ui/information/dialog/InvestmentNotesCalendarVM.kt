/*
 * Keeps an exchange type and a date range set by init. On queryAll it gathers results into a list
 * and publishes the first element through mAllData.
 */
package com.draledor.stock.ui.information.dialog

import android.app.Application
import androidx.fragment.app.Fragment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class InvestmentNotesCalendarVM(application: Application): AndroidViewModel(application) {

    /**
     * This receives only the first element of a query; an empty result leaves the previous value
     * unchanged.
     */
    var mAllData = MutableLiveData<Any>()

    private fun postFirstItem(allData: List<Any>){
        if (allData.isNotEmpty()) mAllData.value = allData[0]
    }

    private var exchangeType: String = ""
    private var startDate: String = ""
    private var endDate: String = ""

    /**
     * Only stores the values; nothing is requested until queryAll runs.
     */
    fun init(exchangeType: String, startDate: String, endDate: String) {
        this.exchangeType = exchangeType
        this.startDate = startDate
        this.endDate = endDate
    }

    fun queryAll(fragment: Fragment) {
        // Runs on Main so that postFirstItem's value assignment happens on the main thread, as
        // LiveData requires.
        viewModelScope.launch(Dispatchers.Main) {
            val allDataList = ArrayList<Any>()

            val requestJob1 = viewModelScope.launch {
                withContext(Dispatchers.IO) {

                }
            }

            // join suspends until the child job and its IO block finish, so the list is read only
            // after that work completes.
            requestJob1.join()

            postFirstItem(allDataList)
        }
    }
}
