/*
 * Loads the quick-entry list and publishes it through entranceList.
 */
package com.hs.wealth

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.hs.wealth.net.API
import com.dordevo.bean.EntranceBean
import com.draledor.stock.coroutine.convertOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FunctionListVM(application: Application):AndroidViewModel(application) {

    val entranceList: MutableLiveData<List<EntranceBean>> = MutableLiveData()

    fun loadFunctionList(){
        // The work runs off the main thread, so the result goes out through postValue. Each call
        // starts a new coroutine tied to the view model's scope.
        viewModelScope.launch (Dispatchers.IO){
            val quickEntries = API.foundApi().getQuickEntries()
            // A null conversion becomes an empty list, so observers never get null from this path.
            val result = convertOf(quickEntries) ?: ArrayList<EntranceBean>()
            entranceList.postValue(result)
        }
    }



}
