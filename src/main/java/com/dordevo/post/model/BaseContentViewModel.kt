/*
 * Asks the API for level info of the given forum user ids and publishes the users through
 * statusListLD.
 */
package com.dordevo.post.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import callback.ResultObserver
import com.dordevo.post.net.API
import com.draledor.stock.weibo.api.bean.ForumUser

class BaseContentViewModel: ViewModel() {
    val statusListLD = MutableLiveData<List<ForumUser>>()
    private var firstLoad = true
    fun queryLevelInfo(forumUserIds: String) {
        // Failure publishes null rather than an empty list; success drops null entries before
        // publishing.
        API.get().queryLevelInfo(forumUserIds).subscribe(object : ResultObserver<MutableList<ForumUser?>?>() {
            override fun onFailed(code: String?, msg: String?) {
                super.onFailed(code, msg)
                statusListLD.value = null
            }
            override fun onResult(data: MutableList<ForumUser?>) {
                statusListLD.value = data.filterNotNull()
            }
        })
    }
}
