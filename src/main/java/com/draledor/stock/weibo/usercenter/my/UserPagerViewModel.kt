/*
 * Backs a forum user's profile page with LiveData fields that the screen observes, and fills them
 * from network requests that each public method starts. Each request writes its result straight
 * into the matching LiveData. Several failure paths write null or false instead of leaving the
 * field alone. Block state lives in limited and limiting, and applyLimitState derives unified from
 * them, so all three should change only through that method.
 */
package com.draledor.stock.weibo.usercenter.my

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import api.ApiServices
import callback.ResultObserver
import com.dordevo.real_trades.bean.ShareTradeUserInfo
import com.dordevo.real_trades.net.RealTradeAPI
import com.draledor.common.tools.ToastUtil
import com.draledor.stock.bean.CommonBannerBean
import com.draledor.stock.bean.LimitQueryBean
import com.draledor.stock.bean.StockEntity
import com.draledor.stock.bean.information.ScShareTradeRatioBean
import com.draledor.stock.coroutine.Coroutine
import com.draledor.stock.coroutine.convertOf
import com.draledor.stock.coroutine.launch
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.weibo.api.bean.ForumUser
import com.dordevo.settings.bean.PullBlackBean
import forum.ForumApi
import app.network.ResponseCallback
import app.api2.ApiProvider
import app.api2.WhiteListManager

class UserPagerViewModel : ViewModel() {

    // limited 或 limiting 任一为 true 时为 true
    val unified = MutableLiveData<Boolean>()

    /**
     * Written only by applyLimitState, and may hold null; isLimited reads null as false.
     */
    val limited = MutableLiveData<Boolean>()

    val limiting = MutableLiveData<Boolean>()

    // 用户信息
    val userInfoLiveData = MutableLiveData<ForumUser>()

    // 其他用户信息
    val otherUserInfoLiveData = MutableLiveData<ForumUser>()

    // 个股
    val stockLiveData = MutableLiveData<List<StockEntity>>()

    // 取消拉黑
    val limitCancelLiveData = MutableLiveData<PullBlackBean>()

    // 拉黑
    val limitCreateLiveData = MutableLiveData<PullBlackBean>()

    // 企业banner
    val enterpriseBannerLiveData = MutableLiveData<CommonBannerBean>()

    /**
     * Created on first access with false; nothing in this class changes it afterwards.
     */
    val personalAddNotes: MutableLiveData<Boolean> by lazy {
        MutableLiveData(false)
    }

    /** 社区主页实盘开通入口开关 */
    val shareTradeSwitch = MutableLiveData<Boolean>()

    /** 用户实盘信息，拉取失败时为 null */
    val userShareTradeInfo = MutableLiveData<ShareTradeUserInfo?>()

    /** 用户实盘比例信息，拉取失败时为 null */
    val userShareTradeRatio = MutableLiveData<ScShareTradeRatioBean?>()

    /**
     * Both flags are stored as given, null included, then unified is recomputed through isLimited
     * and isLimiting, which read null as false. unified is written only when the value differs, so
     * its observers get no repeated emission. Example: limited=null and limiting=true gives
     * unified=true. Because unified starts out null, the first call always sets it.
     */
    private fun applyLimitState(limited: Boolean?, limiting: Boolean?) {
        this.limited.value = limited
        this.limiting.value = limiting

        val newUnified = (isLimited() || isLimiting())
        if (newUnified != unified.value) {
            unified.value = newUnified
        }
    }

    fun createLimit(userID: String?) {
        // On failure, only the server message is shown as a toast, and limitCreateLiveData keeps
        // its previous value.
        ApiServices.getSocialApi().limitCreate(userID, 1).subscribeOnMainThread(object : ResultObserver<PullBlackBean>() {
            override fun onResult(data: PullBlackBean) {
                limitCreateLiveData.value = data
            }

            override fun onFailed(code: String, msg: String) {
                super.onFailed(code, msg)
                ToastUtil.showShortText(msg)
            }
        })
    }

    fun limitQuery(uid: String?) {
        // A logged-out user is treated as neither limited nor limiting, and no request is made.
        if (LoginStateUtil.isTokenEmpty()) {
            applyLimitState(limited = false, limiting = false)
            return
        }

        // An empty or null uid returns without touching the flags, so the values from an earlier
        // query stay in place.
        if (TextUtils.isEmpty(uid)) {
            return
        }

        Coroutine.scope(this) {

            val result = ApiProvider.getForumApi().queryUserLimit(uid).convertOf()

            // If the converted result is null, both flags become null, and unified then resolves
            // to false.
            val queryBean = result as LimitQueryBean?

            applyLimitState(queryBean?.limited, queryBean?.limiting)
        }
    }

    fun queryEnterpriseBanner(userID: String?) {
        ApiServices.getCommunityApi()
            .queryCommonBanner(117, userID).subscribeOnMainThread(object : ResultObserver<CommonBannerBean>() {
                override fun onResult(data: CommonBannerBean) {
                    enterpriseBannerLiveData.value = data
                }

                // Failure posts null rather than keeping a banner from an earlier call.
                override fun onFailed(code: String, msg: String) {
                    super.onFailed(code, msg)
                    enterpriseBannerLiveData.value = null
                }
            })
    }

    fun queryStocks(code: String?) {
        // A null code skips the request. No failure handler is given, so stockLiveData keeps its
        // old list when the request fails.
        if (code == null) {
            return
        }
        ApiServices.getMessageApi().querySimpleBySecurityCodes(code)
                .subscribeOnMainThread(object : ResultObserver<List<StockEntity>>() {
                    override fun onResult(data: List<StockEntity>) {
                        stockLiveData.value = data
                    }
                })
    }

    /** 拉取用户实盘信息 */
    fun queryUserShareTradeInfo(forumUserId: String?) {
        // Success posts result.data, and failure posts null, as the field's comment states.
        RealTradeAPI.shareTradeSocialApi().queryUserInfo(forumUserId).launch(
            this,
            { result, _ -> userShareTradeInfo.value = result.data },
            { _, _ -> userShareTradeInfo.value = null }
        )
    }

    /** 拉取用户实盘比例 */
    fun queryUserShareTradeRatio(forumUserId: String?) {
        ApiServices.getTradingDeskApi().queryShareTradeRatio(2, forumUserId).launch(
            this,
            { result, _ -> userShareTradeRatio.value = result.data },
            { _, _ -> userShareTradeRatio.value = null }
        )
    }

    /** 拉取实盘开通开关 */
    fun shareTradeSwitch() {
        // 仅白名单用户才请求
        if (!WhiteListManager.isWhiteListedSync(WhiteListManager.BIZ_TYPE_66)) {
            // For users outside the whitelist, shareTradeSwitch is never written, so it stays at
            // its last value, which is null before any call.
            return
        }
        // Only the main flag of the response is used; any failure turns the switch off.
        ApiServices.getTradingDeskApi().shareTradeSwitch().launch(
            this,
            { result, _ -> shareTradeSwitch.value = result.data.main },
            { _, _ -> shareTradeSwitch.value = false }
        )
    }

    fun unReadClear(forumUser: ForumUser?) {
        // Requires a login token and a user id. The response is converted but never stored, so
        // nothing here observes the outcome.
        if (LoginStateUtil.isTokenEmpty() || forumUser == null || forumUser.id == null) {
            return
        }
        Coroutine.scope {
            ApiServices.getSocialApi()
                    .unReadClear(forumUser.id, 0).convertOf()
        }
    }

    /**
     * Reads a null or unset value as not limited, which is the same fallback applyLimitState
     * relies on.
     */
    fun isLimited(): Boolean {
        return limited.value ?: false
    }

    fun isLimiting(): Boolean {
        return limiting.value ?: false
    }

    fun loadOtherUserInfo(userId: String?) {
        if (userId == null) {
            return
        }
        // A null bean from onResult is posted as is. Errors are ignored, so otherUserInfoLiveData
        // keeps its last value.
        ForumApi.loadOtherUser(userId, object : ResponseCallback<ForumUser?>() {
            override fun onResult(bean: ForumUser?) {
                otherUserInfoLiveData.value = bean
            }

            override fun reportError(errorCode: String, msg: String, e: Exception?) {
            }
        })
    }

    fun loadUserInfo() {
        // Follows the same pattern as loadOtherUserInfo but for the logged-in user: a null bean is
        // posted and errors leave the value unchanged.
        ForumApi.loadCurrentUser(object : ResponseCallback<ForumUser?>() {
            override fun onResult(bean: ForumUser?) {
                userInfoLiveData.value = bean
            }

            override fun reportError(errorCode: String, msg: String, e: Exception?) {
            }
        })
    }

    fun cancelLimit(userID: String?) {
        // Mirrors createLimit: success fills limitCancelLiveData, and failure only shows the
        // message.
        ApiServices.getSocialApi().limitCancel(userID, 1).subscribeOnMainThread(object : ResultObserver<PullBlackBean>() {
            override fun onResult(data: PullBlackBean) {
                limitCancelLiveData.value = data
            }

            override fun onFailed(code: String, msg: String) {
                super.onFailed(code, msg)
                ToastUtil.showShortText(msg)
            }
        })
    }

}
