/*
 * Keeps a schedule event push preference and the user's stock groups in LiveData, filling them
 * from network calls launched on the IO dispatcher in viewModelScope. Each call converts its
 * response and posts it with postValue, null included, so observers must accept null.
 * updateStockEventPref reads the cached preference id before it launches, so querying the
 * preference first lets the update carry that id; otherwise the id is sent as null.
 */
package com.dordevo.quotes.vm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dordevo.api.NewsAPI
import com.dordevo.api.PlatformApi
import com.dordevo.quotes.bean.ScheduleEventPrefBean
import com.dordevo.quotes.bean.StockGroupBean
import com.draledor.stock.coroutine.convertOf
import com.draledor.viewmodel.BaseVM
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 订阅相关操作
 */
class ScheduleSettingVM(application: Application) : BaseVM(application) {
    //日程推送订阅pref
    val scheduleEventPrefBean = MutableLiveData<ScheduleEventPrefBean>()
    /**
     * Receives every update response, even a null one, so observers learn that an update call has
     * returned.
     */
    val updateData = MutableLiveData<Any>()

    //用户自选分组数据
    val stockGroupData: MutableLiveData<List<StockGroupBean>> = MutableLiveData()

    //查询所有自选分组的id
    fun getAllGroupIDs(): String {
        // Reads the current value, which may not yet include a postValue still waiting on the main
        // thread. Groups with ids 3 and 7 give "3,7"; no list gives "".
        val stockGroupList = stockGroupData.value
        if (stockGroupList != null) {
            val groupsStr = StringBuilder()
            stockGroupList.forEach { group ->
                if (groupsStr.isNotEmpty()) {
                    groupsStr.append(",")
                }
                groupsStr.append(group.id)
            }
            return groupsStr.toString()
        }
        return ""
    }

    fun queryStockEventPref2() {
        //协程的方式
        viewModelScope.launch(Dispatchers.IO) {
            // A null conversion is posted too, which replaces any cached preference with null.
            NewsAPI.get().queryStockEventPref().convertOf().let { res: ScheduleEventPrefBean? ->
                scheduleEventPrefBean.postValue(res)
            }
        }
    }


    fun queryStockGroupList2() {
        viewModelScope.launch(Dispatchers.IO) {
            // Posting a null list makes getAllGroupIDs return "".
            PlatformApi.get().queryStockGroupList().convertOf().let { res: List<StockGroupBean>? ->
                stockGroupData.postValue(res)
            }
        }
    }


    fun updateStockEventPref(
        pushSwitch: String? = null,
        eventCodes: String? = null,
        stockRangeType: String? = null,
        stockRangeExt: String? = null,
        showSwitch: String? = null,
        showTimeType: String? = null
    ) {
        // Captured on the calling thread before launch, so it is the id cached at call time.
        val id = scheduleEventPrefBean.value?.id
        viewModelScope.launch(Dispatchers.IO) {
            NewsAPI.get().updateStockEventPref(
                id,
                pushSwitch,
                eventCodes,
                stockRangeType,
                stockRangeExt,
                showSwitch,
                showTimeType
            ).convertOf().let { res: ScheduleEventPrefBean? ->
                if (res == null && scheduleEventPrefBean.value == null) {
                    // A null response with nothing cached triggers a fresh query so a preference
                    // can still load. A null response with a preference already cached keeps the
                    // cached value.
                    queryStockEventPref2()
                } else if (res != null) {
                    scheduleEventPrefBean.postValue(res)
                }
                updateData.postValue(res)
            }
        }
    }
}
