/*
 * Holds the share-trade screen state as LiveData fields for the UI to observe. Each load method
 * sends one request through RealTradeAPI.instance.shareTradeSocialApi() and writes the outcome
 * into its own field. Success stores the payload, and failure stores null after the base
 * ResultObserver failure handling runs. Most calls subscribe with a ResultObserver, while
 * loadUserInfo uses the launch extension, which receives this ViewModel and two callbacks.
 */
package com.dordevo.real_trades

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import callback.ResultObserver
import com.dordevo.real_trades.bean.ShareTradeDiscoverData
import com.dordevo.real_trades.bean.ShareTradeDynamicBean
import com.dordevo.real_trades.bean.ShareTradeRecommendData
import com.dordevo.real_trades.bean.ShareTradeStarShow
import com.dordevo.real_trades.bean.ShareTradeUserInfo
import com.dordevo.real_trades.net.RealTradeAPI
import com.draledor.common.domain.BaseBean
import com.draledor.stock.coroutine.launch

class ShareTradeViewModel : ViewModel() {

    val userInfo = MutableLiveData<ShareTradeUserInfo?>()
    val tradeDynamic = MutableLiveData<ShareTradeDynamicBean?>()
    val shareStartShow : MutableLiveData<ShareTradeStarShow?> = MutableLiveData<ShareTradeStarShow?>()
    val shareTradeRecommend = MutableLiveData<List<ShareTradeRecommendData>?>()
    val shareTradeDiscover = MutableLiveData<List<ShareTradeDiscoverData>?>()
    val disclaimer = MutableLiveData<Boolean>()

    val authorize = MutableLiveData<Boolean>()

    /**
     * A null value means the request failed. An empty list is a successful reply with no entries.
     */
    fun loadRecommend() {
        RealTradeAPI.instance.shareTradeSocialApi()
            .queryShareTradeRecommend()
            .subscribe(object : ResultObserver<List<ShareTradeRecommendData>>() {

                override fun onFailed(code: String, msg: String) {
                    // The base failure handling runs before null is posted.
                    super.onFailed(code, msg)
                    shareTradeRecommend.value = null
                }

                override fun onResult(data: List<ShareTradeRecommendData>) {
                    shareTradeRecommend.value = data
                }
            })
    }

    /**
     * The cursor is passed through unchanged, even when null. Each reply replaces tradeDynamic, so
     * observers must merge pages themselves.
     */
    fun loadTradeDynamic(cursor: String?) {
        RealTradeAPI.instance.shareTradeSocialApi()
            .queryLastTradeDynamic(cursor)
            .subscribe(object : ResultObserver<ShareTradeDynamicBean>() {

                override fun onResult(data: ShareTradeDynamicBean) {
                    tradeDynamic.value = data
                }

                override fun onFailed(code: String, msg: String) {
                    super.onFailed(code, msg)
                    tradeDynamic.value = null
                }
            })
    }

    /**
     * The success callback stores result.data, which may itself be null. The failure callback
     * ignores both of its arguments and clears the field.
     */
    fun loadUserInfo(forumUserId: String?) {
        RealTradeAPI.instance
            .shareTradeSocialApi()
            .queryUserInfo(forumUserId)
            .launch(this, { result, _ ->
                userInfo.value = result.data
            }, { _, _ ->
                userInfo.value = null
            })
    }

    /**
     * The parameters are reordered for the API call: sort goes before queryType, as in (limit,
     * offset, sort, queryType, order). Keep this order if either signature changes.
     */
    fun queryShareTradeDiscover(
        limit: Int, offset: Int, queryType: Int, sort: String, order: String) {
        RealTradeAPI.instance.shareTradeSocialApi()
            .queryShareTradeDiscover(limit, offset, sort, queryType, order)
            .subscribe(object : ResultObserver<List<ShareTradeDiscoverData>>() {

                override fun onFailed(code: String, msg: String) {
                    super.onFailed(code, msg)
                    shareTradeDiscover.value = null
                }

                override fun onResult(data: List<ShareTradeDiscoverData>) {
                    shareTradeDiscover.value = data
                }
            })
    }

    /**
     * Fire-and-forget: the reply reaches AuthorizeObserver, whose onResult is empty, and the
     * authorize field is not written here.
     */
    fun requestAuthorize() {
        RealTradeAPI.instance.shareTradeSocialApi()
            .clickAuthorize()
            .subscribe(AuthorizeObserver())
    }

    /**
     * A nested class, not an inner one, so it holds no reference to the ViewModel. Failures fall
     * back to ResultObserver's own onFailed.
     */
    class AuthorizeObserver : ResultObserver<BaseBean>() {

        override fun onResult(data: BaseBean) {
        }
    }

    /**
     * Updates shareStartShow with the switch payload, or with null after a failure.
     */
    fun loadShareTradeSwitch() {
        RealTradeAPI.instance.shareTradeSocialApi()
            .queryShareTradeSwitch()
            .subscribe(object : ResultObserver<ShareTradeStarShow>() {
                override fun onResult(data: ShareTradeStarShow) {
                    shareStartShow.value = data
                }

                override fun onFailed(code: String, msg: String) {
                    super.onFailed(code, msg)
                    shareStartShow.value = null
                }
            })
    }

    fun clearState() {
    }
}
