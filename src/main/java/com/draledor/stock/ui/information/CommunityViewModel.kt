/*
 * Holds the community screen's live-count state: loadLiveCount fetches the count, publishes it
 * through liveCountLiveData and keeps the returned read time for the next request.
 */
package com.draledor.stock.ui.information

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import api.ApiServices
import callback.ResultObserver
import com.dordevo.platformcomm.platform.bean.LiveCountBean
import forum.ForumApi

class CommunityViewModel : ViewModel() {
    val liveCountLiveData = MutableLiveData<LiveCountBean>()
    /**
     * This is null on the first request; each result's readTime replaces it and is sent on the
     * next query.
     */
    private var lastReadTime: String? = null

    fun loadLiveCount() {
        ApiServices.getSocialApi().queryLiveCount("2", lastReadTime)
            .subscribe(object : ResultObserver<LiveCountBean>() {
                override fun onResult(data: LiveCountBean) {
                    lastReadTime = data.readTime
                    liveCountLiveData.value = data
                }
            })
    }

    /**
     * 清除未读内容
     */
    fun clearUnreadMessages() {
        ForumApi.cleanUnreadMessages(null)
    }
}
