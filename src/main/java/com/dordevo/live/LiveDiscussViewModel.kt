/*
 * Holds observable state for the live discussion screen; LiveAttentionFragment sets
 * isliveShareAttentionShow when its bar appears and hides.
 */
package com.dordevo.live

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dordevo.live.bean.LiveComment

class LiveDiscussViewModel : ViewModel() {

    val userActionsTips = MutableLiveData<LiveComment.CloudCustomData>()

    // 是否出现关注条
    val isliveShareAttentionShow = MutableLiveData<Boolean>()

}
