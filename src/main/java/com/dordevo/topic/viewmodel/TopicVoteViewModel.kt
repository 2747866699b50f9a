/*
 * Keeps the current vote object and submits a chosen option for it, reporting the outcome as a
 * VoteResult. setVoteUrl must run before vote, since vote does nothing while no vote object is
 * held.
 */
package com.dordevo.topic.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import callback.ResultObserver
import com.dordevo.platformcomm.platform.bean.Status
import com.dordevo.platformview.net.PlatformViewAPI
import com.draledor.common.domain.BaseBean
import com.draledor.viewmodel.BaseVM

class TopicVoteViewModel(application: Application) : BaseVM(application) {

    sealed class VoteResult {
        object Success : VoteResult()
        data class Error(val message: String) : VoteResult()
    }

    private val voteUrlData = MutableLiveData<Status.VoteUrlObjects?>()
    val voteData: LiveData<Status.VoteUrlObjects?> = voteUrlData

    private val voteResultData = MutableLiveData<VoteResult>()
    val voteResult: LiveData<VoteResult> = voteResultData

    fun setVoteUrl(voteUrlObject: Status.VoteUrlObjects?) {
        voteUrlData.value = voteUrlObject
    }

    /**
     * The option id is sent with a trailing comma, so "3" becomes "3,". Success is posted whatever
     * the returned bean holds, and a failure wraps the server message in Error.
     */
    fun vote(optionId: String) {
        val value = voteUrlData.value ?: return
        PlatformViewAPI.get()
            .voteCreate(value.id, "$optionId,")
            .subscribe(object : ResultObserver<BaseBean>() {
                override fun onFailed(code: String, msg: String) {
                    voteResultData.value = VoteResult.Error(msg)
                }

                override fun onResult(data: BaseBean) {
                    voteResultData.value = VoteResult.Success
                }
            })
    }
}
