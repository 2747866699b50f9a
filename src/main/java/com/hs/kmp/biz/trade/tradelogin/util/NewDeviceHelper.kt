/*
 * Decides whether the current device counts as new for trade login, using the TRADE_LOGIN key
 * point that KeyPointHelper reports. isLocalNewDevice checks only that local state. isNewDevice
 * also queries the server when nothing is found locally, and caches the server's TRADE_LOGIN
 * answer in UserCache. saveCreateKeyPoint writes true to UserCache first and then uploads the
 * feature in a background IO coroutine. Because of this order, the local flag is set whatever the
 * upload result.
 */
package com.hs.kmp.biz.trade.tradelogin.util

import com.github.kittinunf.result.Result
import com.github.kittinunf.result.getOrNull
import com.github.kittinunf.result.isSuccess
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.biz.login_vb.cache.UserCache
import com.hs.kmp.biz.trade.tradelogin.logindata.KeyPointBean
import com.hs.kmp.datacenter.util.globalLaunch
import kotlinx.coroutines.Dispatchers

object NewDeviceHelper {
    /**
     * 判断本地是否有对应类型的开通记录，没有则请求服务端
     */
    private suspend fun ensureKeyPointCreated(type: KeyPointType): Boolean {
        val helper = KeyPointHelper

        // 1. 本地缓存优先
        if (helper.hasCreateKeyPoint(type)) {
            return true
        }

        // 2. 查询服务端
        val result = helper.queryKeyPoint(type)
        // A failed server query yields false, so isNewDevice reports a new device when the server
        // cannot be reached.
        return when (result) {
            // 缓存交易登录状态
            is Result.Success -> cacheTradeLoginState(result.getOrNull())
            is Result.Failure -> false
        }
    }

    /**
     * 从服务端返回结果中提取交易登录开通状态并缓存
     *
     * @param list 服务端返回的 KeyPointBean 列表
     * @return 解析到的 isCreated 值，未找到时返回 false
     */
    private fun cacheTradeLoginState(list: List<KeyPointBean>?): Boolean {
        // A null or empty list, or one with no TRADE_LOGIN entry, gives false and leaves UserCache
        // untouched. Otherwise the bean's isCreated value is both stored under the TRADE_LOGIN key
        // and returned.
        val result = list
            ?.takeIf { it.isNotEmpty() }
            ?.firstOrNull { it.type == KeyPointType.TRADE_LOGIN.value }
            ?.let { bean ->
                UserCache.putBoolean(
                    KeyPointHelper.getKeyForType(KeyPointType.TRADE_LOGIN.value),
                    bean.isCreated(),
                )
                bean.isCreated()
            }
            ?: false
        return result
    }

    /**
     * 判断当前登录设备是不是本地新设备
     */
    fun isLocalNewDevice(): Boolean {
        HSKLog.i("==HS==", "-isLocalNewDevice")
        val helper = KeyPointHelper
        val hasKeyPoint = helper.hasCreateKeyPoint(KeyPointType.TRADE_LOGIN)
        return !hasKeyPoint
    }

    /**
     * 保存设备create信息到服务器中和本地缓存
     */
    fun saveCreateKeyPoint() {
        HSKLog.i("==HS==", "-saveCreateKeyPoint")
        val helper = KeyPointHelper
        // An already marked device is neither written nor uploaded again.
        if (helper.hasCreateKeyPoint(KeyPointType.TRADE_LOGIN)) return
        HSKLog.i("==HS==", "-saveCreateKeyPoint   TRADE_LOGIN   ")
        val key = helper.getKeyForType(KeyPointType.TRADE_LOGIN.value)
        UserCache.putBoolean(key, true)

        // The caller returns before the upload finishes. A failed upload only shows up as false in
        // the log below, and the local flag written above stays true.
        globalLaunch(Dispatchers.IO, block = {
            val result = helper.saveKeyPointFeature(KeyPointType.TRADE_LOGIN)
            result.fold(
                { HSKLog.i("==HS==", "-putObject   TRADE_LOGIN   ") },
                { },
            )
            HSKLog.i("==HS==", "-saveCreateKeyPoint   ${result.isSuccess()}")
        })
    }

    /**
     * 判断是否为新设备，本地无记录时查询服务端
     */
    suspend fun isNewDevice(): Boolean {
        HSKLog.i("==HS==", "-isNewDevice")
        // The result is inverted: a created TRADE_LOGIN key point means a known device.
        return !ensureKeyPointCreated(KeyPointType.TRADE_LOGIN)
    }
}
