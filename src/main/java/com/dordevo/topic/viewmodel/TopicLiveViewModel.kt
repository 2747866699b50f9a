package com.dordevo.topic.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dordevo.platformcomm.platform.bean.LiveDetails
import com.draledor.viewmodel.BaseVM

class TopicLiveViewModel(application: Application) : BaseVM(application) {

    private val liveListData = MutableLiveData<List<LiveDetails>>()
    val liveList: LiveData<List<LiveDetails>> = liveListData

    /**
     * Sets the live list and notifies observers.
     *
     * @param list The new list of live details, or null to clear.
     */
    fun setLiveList(list: List<LiveDetails>?) {
        // Null is stored as is, so observers must handle a null list. Call on the main thread.
        liveListData.value = list
    }
}
