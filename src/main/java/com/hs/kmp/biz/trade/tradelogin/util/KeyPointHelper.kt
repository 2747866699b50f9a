/*
 * Records which key-point types the server reports as created, and wraps the key-point query and
 * save endpoints. The array extension queryKeyPoint joins type values into one request through
 * queryKeyPoints. For each created result it writes a JSON true under getKeyForType's key in the
 * user cache, which hasCreateKeyPoint later reads back by the same key. The three request
 * functions share one pattern: data-center caching is enabled with the CACHE_SERVER read strategy,
 * and every exception is folded into a failed Result, so none of them throws.
 */
package com.hs.kmp.biz.trade.tradelogin.util

import com.github.kittinunf.result.Result
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.baselib.utils.getDevice
import com.hs.kmp.biz.exception.HSException
import com.hs.kmp.biz.login_vb.cache.UserCache
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.trade.tradelogin.logindata.KeyPointBean
import com.hs.kmp.biz.trade.tradelogin.logindata.TransAPI
import com.hs.kmp.datacenter.HsNetworkException
import com.hs.kmp.datacenter.config.DcReadStrategyType
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

internal object KeyPointHelper {

    /**
     * Only TRADE_LOGIN sends the device IMEI, and a null IMEI becomes an empty string; every other
     * type sends an empty deviceNo.
     */
    private fun KeyPointType.getDeviceNo(): String {
        return if (this == KeyPointType.TRADE_LOGIN) {
            getDevice().getImei() ?: ""
        } else ""
    }

    /**
     * The writer and the reader must build keys through this one function to match, for example 3
     * gives "KEY_KEY_POINT_3" and null gives "KEY_KEY_POINT_null".
     */
    fun getKeyForType(type: Int?): String {
        return "KEY_KEY_POINT_$type"
    }

    // Reads the flag that queryKeyPoint stores in the user cache
    fun hasCreateKeyPoint(type: KeyPointType): Boolean {
        val key = getKeyForType(type.value)
        val hasCache = UserCache.getBoolean(key)
        return hasCache
    }

    suspend fun Array<KeyPointType>.queryKeyPoint() {
        if (this.isEmpty()) {
            return
        }
        // Values are sent in one request as a comma list, so types with values 1 and 3 become
        // "1,3".
        val types: String = this.joinToString(",") {
            it.value.toString()
        }
        val dataResult = queryKeyPoints(types)
        // A failed request, a null list or an empty list leaves the cache untouched.
        if (dataResult is Result.Success) {
            val serverKeyPointList = dataResult.value ?: return
            if (serverKeyPointList.isEmpty()) {
                return
            }
            serverKeyPointList.forEach {
                // Beans that are not created, or that have a null type, are skipped, and this loop
                // never removes a flag stored earlier.
                if (!it.isCreated()) return@forEach
                val typeValue = it.type?.toInt() ?: return@forEach
                val key = getKeyForType(typeValue)
                // The cache is opened for each bean; when it returns null, nothing is stored and
                // only a message is printed.
                val userCache = UserCache.getOrOpenUserCache()
                if (userCache != null) {
                    // The flag is stored as the JSON encoding of a nullable Boolean true, and a
                    // null encoding falls back to an empty string.
                    JsonUtils.encodeToString(Boolean.serializer().nullable, true).let { json ->
                        userCache.putString(key, json ?: "")
                    }
                } else {
                    println("未登录，无法保存对象：key=$key")
                }
            }
        }
    }


    suspend fun queryKeyPoints(
        types: String,
    ): Result<List<KeyPointBean>, HSException> {
        val api = TransAPI()
        val params = mapOf(
            "types" to types,
        )
        return try {
            val httpResult = api.suspendExRequestForResult<List<KeyPointBean>>(
                HSAppUrl.ExtPlatform,
                "/keypoint/query",
                params,
                HSRequestType.FormJson,
                false,
            ) {
                dcApiConfig.enabled = true
                dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
            }
            Result.success(httpResult)
        } catch (te: HsNetworkException) {
            Result.failure(HSException(te.code, te.msg))
        } catch (e: Throwable) {
            Result.failure(HSException("9999", e.message ?: "Unexpected error occurred"))
        }
    }


    suspend fun saveKeyPointFeature(
        type: KeyPointType,
        features: String = "",
    ): Result<ResultBean, HSException> {
        val api = TransAPI()
        val params = mapOf(
            "type" to type.value.toString(),
            "features" to features,
        )
        return try {
            val httpResult = api.suspendExRequestForResult<ResultBean>(
                HSAppUrl.ExtPlatform,
                "/keypoint/save",
                params,
                HSRequestType.FormJson,
                false,
            ) {
                dcApiConfig.enabled = true
                dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
            }
            Result.success(httpResult)
        } catch (te: HsNetworkException) {
            Result.failure(HSException(te.code, te.msg))
        } catch (e: Throwable) {
            Result.failure(HSException("9999", e.message ?: "Unexpected error occurred"))
        }
    }

    /**
     * This query takes a single type and, unlike queryKeyPoints, also sends deviceNo; it does not
     * write to the user cache.
     */
    suspend fun queryKeyPoint(
        type: KeyPointType,
    ): Result<List<KeyPointBean>, HSException> {
        val api = TransAPI()
        val params = mapOf(
            "types" to type.value.toString(),
            "deviceNo" to type.getDeviceNo(),
        )
        return try {
            val httpResult = api.suspendExRequestForResult<List<KeyPointBean>>(
                HSAppUrl.ExtPlatform,
                "/keypoint/query",
                params,
                HSRequestType.FormJson,
                false,
            ) {
                dcApiConfig.enabled = true
                dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
            }
            Result.success(httpResult)
        } catch (te: HsNetworkException) {
            Result.failure(HSException(te.code, te.msg))
        } catch (e: Throwable) {
            Result.failure(HSException("9999", e.message ?: "Unexpected error occurred"))
        }
    }

}
