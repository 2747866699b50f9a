/*
 * Holds the state of the focus main screen in LiveData fields, each filled by one request method.
 * The two follow methods send a batch request and, on success, echo the caller's value into their
 * live data, showing the server message as a toast on failure. refreshShowType chooses between the
 * two ShowType layouts from login state and follow counts, then reports through
 * showTypeChangeLiveData whether the layout changed, together with the caller's force flag. sign
 * clears its live data on failure, while the other query methods here supply only a success
 * handler.
 */
package com.draledor.stock.weibo.information.focus.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import api.ApiServices
import callback.BaseBeanObserver
import com.dordevo.platformcomm.platform.bean.DoubleLiveData
import com.dordevo.platformcomm.platform.bean.RecommendTopicBean
import com.draledor.common.domain.BaseBean
import com.draledor.common.tools.ToastUtil
import com.draledor.stock.bean.VipinfoBean
import com.draledor.stock.bean.home.SignInBean
import com.draledor.stock.coroutine.launch
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.weibo.api.bean.ForumUser
import com.draledor.stock.weibo.api.bean.UserAndTopicCountBean

class FocusMainViewModel : ViewModel() {
    /**
     * value is compared with the 0 or 1 computed in refreshShowType to detect a change.
     */
    enum class ShowType(val value: Int) {
        /**
         * 没有登录或者没有关注用户
         */
        UnLoginOrNotFriends(0),

        LoginAndFollowed(1),
    }

    /**
     * Stays null until the first successful refreshShowType, which therefore always counts as a
     * change.
     */
    var showType: ShowType? = null
        set(value) {
            field = value
        }

    /**
     * 显示类型是否变化 | 是否强制刷新
     */
    val showTypeChangeLiveData = DoubleLiveData<Boolean, Boolean>()

    /**
     * 签到
     */
    val signLiveData = MutableLiveData<SignInBean?>()

    /**
     * vip有效使用期限
     */
    val getVipInfoLiveData = MutableLiveData<VipinfoBean?>()

    /**
     * 查询推荐话题
     */
    val queryRecommendTopicLiveData = MutableLiveData<RecommendTopicBean?>()

    /**
     * 查询特色用户
     */
    val queryBestGroupUserLiveData = MutableLiveData<List<ForumUser>>()

    /**
     * 添加话题关注
     */
    val addTopicAttentionLiveData = MutableLiveData<Int>()

    /**
     * 添加影响力用户关注
     */
    val addInfluentialUserAttentionLiveData = MutableLiveData<Int>()

    /**
     * 添加影响力用户关注
     */
    fun addInfluentialUserAttention(value: Int, uid: String) {
        // value is not sent to the server; it is only written to the live data after the follow
        // succeeds.
        ApiServices.getSocialApi().batchFollow(uid)
            .subscribeOnMainThread(object : BaseBeanObserver<BaseBean>() {
                override fun onFailed(code: String, failedMsg: String) {
                    ToastUtil.showShortText(failedMsg)
                }

                override fun onResult(result: BaseBean) {
                    addInfluentialUserAttentionLiveData.value = value
                }
            })
    }

    /**
     * 添加话题关注
     */
    fun addTopicAttention(value: Int, topicList: String) {
        ApiServices.getSocialApi().addTopicAttentionBatch(topicList).subscribeOnMainThread(
            object : BaseBeanObserver<BaseBean>() {
                override fun onFailed(code: String, failedMsg: String) {
                    ToastUtil.showShortText(failedMsg)
                }

                override fun onResult(result: BaseBean) {
                    addTopicAttentionLiveData.value = value
                }
            }
        )
    }

    /**
     * vip有效使用期限
     */
    fun queryVipInfo() {
        // Only onResult is overridden, so this method sets getVipInfoLiveData only when the
        // request succeeds.
        ApiServices.getCommunityApi().queryVipInfo().subscribeOnMainThread(object : BaseBeanObserver<VipinfoBean>() {
            override fun onResult(result: VipinfoBean) {
                getVipInfoLiveData.value = result
            }
        })
    }

    /**
     * 查询特色用户
     */
    fun queryBestGroupUsers() {
        // A null users list is replaced by an empty one so observers never receive null here.
        ApiServices.getSocialApi().queryBestGroupList(20, "").launch(this, { response, _ ->
            queryBestGroupUserLiveData.value = response.data.users ?: ArrayList()
        })
    }

    /**
     * 查询推荐话题
     */
    fun queryRecommendTopic() {
        ApiServices.getSocialApi().queryRecommendTopic(50, "").launch(this, { response, _ ->
            queryRecommendTopicLiveData.value = response.data
        })
    }

    /**
     * 刷新状态
     */
    fun refreshShowType(forceUpdate: Boolean = false) {
        ApiServices.getSocialApi().queryUserAndTopicCount()
            .subscribeOnMainThread(object : BaseBeanObserver<UserAndTopicCountBean>() {
                override fun onResult(data: UserAndTopicCountBean) {
                    // Worked cases: with an empty token the inner value is 1, and 1.inv() and 1 is
                    // 0, giving UnLoginOrNotFriends; logged in with zero friends and zero topics
                    // also gives 0; logged in with any friend or topic gives 0, whose inv is -1,
                    // and -1 and 1 is 1, giving LoginAndFollowed.
                    val value = if (LoginStateUtil.isTokenEmpty()) {
                        1
                    } else {
                        if (data.friendsCount == 0 && data.topicCareCount == 0) 1 else 0
                    }.inv() and 0x1

                    // forceUpdate is passed on unchanged in both branches, so a forced refresh
                    // reaches observers even when the type stays the same.
                    if (showType == null || showType!!.value != value) {
                        showType = if (value == 1) ShowType.LoginAndFollowed else ShowType.UnLoginOrNotFriends
                        showTypeChangeLiveData.update(true, forceUpdate)
                    } else {
                        showTypeChangeLiveData.update(false, forceUpdate)
                    }
                }
            })
    }

    /**
     * 签到操作
     */
    fun sign() {
        val request = ApiServices.getCommunityApi().signIn()
        // The second lambda sets null, clearing any earlier sign-in result from observers.
        request.launch(this, { response, _ ->
            signLiveData.value = response.data
        }, { _, _ ->
            // 清空数据
            signLiveData.value = null
        })
    }
}
