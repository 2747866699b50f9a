/*
 * Fetches a user's extended profile fields from the home API and keeps the full set in memory. The
 * callback form of getUserExtInfoBean serves that cache once UserInfoCallback has stored a
 * response, and otherwise requests a fixed key list. clearUserExtInfo empties the cache. Other
 * calls fetch chosen keys without caching, though the buy-power flag is copied into an existing
 * cached bean. The suspend variant wraps the callback path in a cancellable coroutine. Request
 * failures reach callers as a null result.
 */
package com.draledor.stock.net.api

import app.api2.ApiProvider
import callback.ResultObserver
import com.draledor.stock.bean.UserExtInfoBean
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import callback.ResultCallback

object UserExtInfoApi {

    private var userExtInfo: UserExtInfoBean? = null

    private var userInfoLoaded: Boolean = false

    val promoCode: String?
        get() {
            // With no cache this returns an empty string. With a cached bean it returns that
            // bean's promoCode, which may be null.
            val bean = userExtInfo ?: return ""
            return bean.promoCode
        }



    private fun fetchUserExtInfo(callback: ResultCallback<UserExtInfoBean>) {
        // Keys are separated by a pipe. This is the key set stored in the cache.
        val keyList = "stockEmail|authWay|AEInfo|promoCode|isPI|unitedBuyPowerFlag|areaType"
        ApiProvider.getHomeApi().fetchUserExtInfo(keyList)
            .subscribeOnMainThread(UserInfoCallback(callback))
    }

    @JvmStatic
    fun clearUserExtInfo() {
        userExtInfo = null
        userInfoLoaded = false
    }

    fun getUserExtInfoBean(callback: ResultCallback<UserExtInfoBean>) {
        // A cache hit needs both the bean and the loaded flag. Calls made before the first
        // response arrives each send their own request.
        if (userExtInfo != null && userInfoLoaded) {
            callback.onResult(userExtInfo)
        } else {
            fetchUserExtInfo(callback)
        }
    }

    /**
     * Always requests; the cache is not consulted.
     */
    fun performGetUnitedBuyPowerFlag(callback: ResultCallback<Boolean>) {
        val keyList = "unitedBuyPowerFlag"
        ApiProvider.getHomeApi().fetchUserExtInfo(keyList)
            .subscribeOnMainThread(UnitedBuyPowerCallback(callback))
    }

    suspend fun queryIsPI(): Boolean {
        // Reads only the cache and never actually suspends. With no cached bean the answer is
        // false.
        return userExtInfo?.isPI() ?: false
    }

    fun querySpecifiedUserExtInfo(params: String, callback: ResultCallback<UserExtInfoBean>) {
        ApiProvider.getHomeApi().fetchUserExtInfo(params)
            .subscribeOnMainThread(SpecifiedInfoCallback(callback))
    }

    suspend fun getUserExtInfoBean(params: String): UserExtInfoBean? {
        // Resumes with the fetched bean, or with null when the request fails.
        return suspendCancellableCoroutine { continuation->
            querySpecifiedUserExtInfo(params, ContinuationCallback(continuation))
        }
    }

    private class UnitedBuyPowerCallback(private val callback: ResultCallback<Boolean>) : ResultObserver<UserExtInfoBean>() {
        override fun onResult(data: UserExtInfoBean) {
            // The flag is copied only when a cached bean exists. The caller gets the value from
            // the response.
            userExtInfo?.unitedBuyPowerFlag = data.unitedBuyPowerFlag
            callback.onResult(data.isUnitedBuyPower)
        }

        override fun onFailed(code: String?, msg: String?) {
            // A failure reports null rather than false.
            callback.onResult(null)
        }
    }

    private class SpecifiedInfoCallback(private val callback: ResultCallback<UserExtInfoBean>) : ResultObserver<UserExtInfoBean>() {
        override fun onResult(data: UserExtInfoBean) {
            callback.onResult(data)
        }

        override fun onFailed(code: String?, msg: String?) {
            callback.onResult(null)
        }
    }

    private class UserInfoCallback(private val callback: ResultCallback<UserExtInfoBean>) : ResultObserver<UserExtInfoBean>() {
        override fun onResult(data: UserExtInfoBean) {
            // The flag and bean are set before the callback runs, so the callback sees a filled
            // cache.
            userInfoLoaded = true
            userExtInfo = data
            callback.onResult(userExtInfo)
        }

        override fun onFailed(code: String?, msg: String?) {
            // A failure leaves the cache as it was.
            callback.onResult(null)
        }
    }

    private class ContinuationCallback(private val continuation: CancellableContinuation<UserExtInfoBean?>) : ResultCallback<UserExtInfoBean> {
        override fun onResult(data: UserExtInfoBean?) {
            resume(data)
        }

        /**
         * Result.success is used even for null, so the coroutine never resumes with an exception.
         */
        fun resume(bean: UserExtInfoBean?) {
            val result = Result.success(bean)
            continuation.resumeWith(result)
        }
    }
}
