/*
 * Keeps the shared PermissionManager's quote permissions in line with the server. It takes its
 * input from three places: the aggregated permission query, the Level-2 switch request, and pushed
 * protobuf change notices. Each source ends up calling setPermission or
 * updatePermissionWithoutNotify on PermissionManager.instance. A pushed notice applies its single
 * change at once and then triggers a full re-query with retries. Companion state is shared by
 * every instance, so a fresh PermissionUpdater created for a re-query sees the same retry counter
 * and cached result.
 */
package com.hs.kmp.biz.quote.permisson

import kotlinx.coroutines.CancellableContinuation
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.biz.application.ApplicationConfig
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.quote.permisson.bean.HqPermissionBean
import com.hs.kmp.biz.quote.permisson.bean.LV2SwitchBean
import com.hs.kmp.datacenter.HsNetworkException
import com.hs.kmp.datacenter.DcInstanceHolder
import com.hs.kmp.datacenter.DcUtilHolder
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.util.start
import com.hs.kmp.protos.push.protobuf.notify.HqPermissionChangeNotify

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.suspendCancellableCoroutine

import pbandk.decodeFromByteArray

class PermissionUpdater {

    /**
     * Maps one aggregated result onto the permission flags, account-level flags first, then the
     * current realtime flags. A null bean clears currentNpuHqStm and leaves every "original" flag
     * and CurrentUsPreMarketOption false, while the "real" block is skipped.
     */
    private suspend fun updatePermissionByResult(hqPermissionBean: HqPermissionBean?) {
        PermissionManager.instance.currentNpuHqStm = hqPermissionBean?.npuHqStm
        // Entries with an empty type are dropped, and a missing status counts as "0". With
        // duplicate types, the later entry wins. Only the exact status "1" grants a flag, so
        // {HKLV1:"1", USAll:"0"} enables AccountHkLv1 only.
        val originalMap = mutableMapOf<String, String>()
        hqPermissionBean?.original?.forEach {
            if (!it.type.isNullOrEmpty()) {
                originalMap[it.type] = it.status ?: "0"
            }
        }
        HSKLog.d("permissionM", "originalMap: $originalMap")
        PermissionManager.instance.setPermission(
            PermissionType.AccountHkLv1,
            originalMap[PermissionNotifyType.HKLV1.value] == "1"
        )
        PermissionManager.instance.setPermission(
            PermissionType.AccountHkLv2,
            originalMap[PermissionNotifyType.HKLV2.value] == "1"
        )
        PermissionManager.instance.setPermission(
            PermissionType.AccountUsBasic,
            originalMap[PermissionNotifyType.USBasic.value] == "1"
        )
        PermissionManager.instance.setPermission(
            PermissionType.AccountUsAll,
            originalMap[PermissionNotifyType.USAll.value] == "1"
        )
        PermissionManager.instance.setPermission(
            PermissionType.AccountUsOption,
            originalMap[PermissionNotifyType.USOption.value] == "1"
        )
        PermissionManager.instance.setPermission(
            PermissionType.CboeIndex,
            originalMap[PermissionNotifyType.CBOEIndex.value] == "1"
        )
        PermissionManager.instance.setPermission(
            PermissionType.UsOvernightExtra,
            originalMap[PermissionNotifyType.USOvernight.value] == "1"
        )
        PermissionManager.instance.setPermission(
            PermissionType.AShareAccount,
            originalMap[PermissionNotifyType.AShare.value] == "1"
        )
        PermissionManager.instance.setPermission(
            PermissionType.AccountUsPreMarketOption,
            originalMap[PermissionNotifyType.USPreMarketOption.value] == "1"
        )

        // CboeIndex was already set from the original map above, and it is written again here from
        // usCodeIndicesPermission. When real is present, this later value is the one that stays.
        hqPermissionBean?.real?.apply {
            // The HK and US values go through the same string switch. Each recognised level
            // touches only its own market's flags.
            updateRealtimePermission(newHKPermission)
            updateRealtimePermission(USPermission)
            PermissionManager.instance.setPermission(
                PermissionType.GlobalFutures,
                GlobalFuturesPermission == "YES"
            )
            PermissionManager.instance.setPermission(
                PermissionType.HkFutures,
                HKFuturesPermission == "YES"
            )
            PermissionManager.instance.setPermission(
                PermissionType.SgpFutures,
                (SGPFuturesPermission == "YES")
            )
            PermissionManager.instance.setPermission(
                PermissionType.CurrentUsOption,
                (OptionPermission == "YES")
            )
            PermissionManager.instance.setPermission(
                PermissionType.CurrentAShare,
                (ASharePermission == "YES")
            )
            PermissionManager.instance.setPermission(
                PermissionType.CboeIndex,
                (usCodeIndicesPermission == "1")
            )
            // This is a substring test on the raw value, so a value such as "ARCA,NSDQ" enables
            // both depth-book flags.
            val hasArca =
                depthOrderBookPermission?.contains("ARCA") == true
            PermissionManager.instance.setPermission(
                PermissionType.DepthOrderBookArca,
                hasArca
            )
            val hasNsdq =
                depthOrderBookPermission?.contains("NSDQ") == true
            PermissionManager.instance.setPermission(
                PermissionType.DepthOrderBookNsdq,
                hasNsdq
            )
            PermissionManager.instance.setPermission(
                PermissionType.UsOvernight,
                (usNightPermission == "1")
            )

            PermissionManager.instance.setPermission(
                PermissionType.Crypto,
                (digitalCurrencyPermission == "1")
            )
        }
        // This sits outside the apply block, so a missing real section still writes false here
        // instead of leaving the old value.
        PermissionManager.instance.setPermission(
            PermissionType.CurrentUsPreMarketOption,
            (hqPermissionBean?.real?.preMarketOptionPermission == "1")
        )
    }

    /**
     * 实时行情权限
     * 行情类型[BMP,LV1,LV2,DELAY,BASIC,ALLUS]
     */
    private suspend fun updateRealtimePermission(status: String?) {
        // A null status maps to "default", which matches no branch. Null or unrecognised levels
        // therefore leave the current flags untouched.
        when (status ?: "default") {
            "BMP" -> {
                PermissionManager.instance.setPermission(PermissionType.CurrentHkLv1, false)
                PermissionManager.instance.setPermission(PermissionType.CurrentHkLv2, false)
            }

            "LV1" -> {
                // Both flags are written silently first, so that at most one notice is sent
                // afterwards. For example, going from Lv1=false, Lv2=true to LV1 changes both, but
                // only "CurrentHkLv2 false" is announced.
                val lv1Changed = PermissionManager.instance.updatePermissionWithoutNotify(
                    PermissionType.CurrentHkLv1,
                    true
                )
                val lv2Changed = PermissionManager.instance.updatePermissionWithoutNotify(
                    PermissionType.CurrentHkLv2,
                    false
                )
                // only one change notice is sent, the downgrade takes precedence
                if (lv2Changed) {
                    PermissionManager.instance.sendPermissionChangeNotice(
                        PermissionType.CurrentHkLv2,
                        false
                    )
                } else if (lv1Changed) {
                    PermissionManager.instance.sendPermissionChangeNotice(
                        PermissionType.CurrentHkLv1,
                        true
                    )
                }
            }

            "LV2" -> {
                PermissionManager.instance.setPermission(PermissionType.CurrentHkLv2, true)
            }

            "ALLUS" -> {
                PermissionManager.instance.setPermission(PermissionType.CurrentUsAll, true)
            }

            "BASIC" -> {
                // This uses the same silent-write-then-single-notice pattern as LV1, with
                // CurrentUsAll playing the role of the higher level.
                val basicChanged = PermissionManager.instance.updatePermissionWithoutNotify(
                    PermissionType.CurrentUsBasic,
                    true
                )
                val allChanged = PermissionManager.instance.updatePermissionWithoutNotify(
                    PermissionType.CurrentUsAll,
                    false
                )
                // only one change notice is sent, the downgrade takes precedence
                if (allChanged) {
                    PermissionManager.instance.sendPermissionChangeNotice(
                        PermissionType.CurrentUsAll,
                        false
                    )
                } else if (basicChanged) {
                    PermissionManager.instance.sendPermissionChangeNotice(
                        PermissionType.CurrentUsBasic,
                        true
                    )
                }
            }

            "DELAY" -> {
                PermissionManager.instance.setPermission(PermissionType.CurrentUsBasic, false)
                PermissionManager.instance.setPermission(PermissionType.CurrentUsAll, false)
            }
        }
    }

    /**
     * 抢兵升级
     */
    suspend fun grabPermission(): RespData<LV2SwitchBean?>? {
        // Posts an empty form-JSON body to the platform's Level-2 switch endpoint. The endpoint
        // reports which level was granted.
        val apiParams = ApiParams().apply {
            baseUrl = HSAppUrl.Platform
            urlPath = "/lv2/switch"
            params = emptyMap()
            method = HSHttpMethod.post
            type = HSRequestType.FormJson
        }
        // getOrNull turns a failed request into null, which then falls into the else branch below.
        val result = Requests.request<LV2SwitchBean>(apiParams).getOrNull()
        when (result?.data?.newPermission) {
            "LV1" -> {
                PermissionManager.instance.setPermission(PermissionType.CurrentHkLv1, true)
            }

            "LV2" -> {
                PermissionManager.instance.setPermission(PermissionType.CurrentHkLv2, true)
            }

            else -> {
                PermissionManager.instance.checkPermission(PermissionType.AccountHkLv1).let {
                    PermissionManager.instance.setPermission(PermissionType.CurrentHkLv1, it)
                }
                PermissionManager.instance.checkPermission(PermissionType.AccountHkLv2).let {
                    PermissionManager.instance.setPermission(PermissionType.CurrentHkLv2, it)
                }
            }
        }
        // The response is handed back on the main dispatcher after the permission updates have
        // been made.
        return withContext(Dispatchers.Main) {
            result
        }
    }

    /**
     * 处理服务端推送权限变化
     */
    suspend fun handelPermissionSocketMsg(byteArray: ByteArray?) {
        // A null payload is ignored entirely and does not trigger the re-query.
        if (byteArray == null) return
        val decodeFromByteArray =
            HqPermissionChangeNotify.decodeFromByteArray(byteArray)
        val permissionType =
            PermissionType.getPermissionTypeFromServerType(decodeFromByteArray.type)
        // Types unknown to PermissionType skip the direct update. The full re-query below still
        // runs for them.
        if (permissionType != PermissionType.Unknown) {
            PermissionManager.instance.setPermission(
                permissionType,
                decodeFromByteArray.status == "1"
            )
        }
        //重新查询后台行情权限
        PermissionUpdater().requestPermissionFromServer(5)
    }

    /**
     * Shared by all instances, because each pushed notice creates a new PermissionUpdater.
     */
    companion object {
        /**
         * Set to true when a query starts. It goes back to false on success or when the retry
         * budget runs out.
         */
        private var requesting = false
        /**
         * Counts failed attempts and picks the retry delay. Below 10 the delay is 3 s, otherwise
         * 15 s. A success resets it to 0.
         */
        private var retryCount = 0
        /**
         * Holds the last successfully applied result and can only be written from inside this
         * class. While it is null, failures keep re-arming the retry budget.
         */
        var cachedPermission: HqPermissionBean? = null
            private set
    }

    /**
     * 重试查询行情权限
     */
    suspend fun requestPermissionFromServer(requestTimeIfFailed: Int): HqPermissionBean? {
        var requestTime = requestTimeIfFailed
        // An empty sid means no session, so no request is sent and no state changes.
        if (ApplicationConfig.sid().isNullOrEmpty()) {
            //用户未登录滚粗
            HSKLog.d("permissionM", "用户未登录！！！")
            return null
        }
        HSKLog.d("permissionM", "用户已登录********")
        requesting = true
        try {
            // Bridges the data center's callback API into a suspend call. The continuation is
            // handed to the three handlers given to start, and the coroutine waits until one of
            // them resumes it. Failures surface here as HsNetworkException.
            var hqPermissionBean: HqPermissionBean? = suspendCancellableCoroutine {
                DcInstanceHolder.run {
                    getCommonData<HqPermissionBean>(
                        HSAppUrl.Platform,
                        "/hqPermission/aggregation",
                        null,
                        HSRequestType.FormJson
                    ).apply {
                        dcApiConfig.enabled = true
                        // The CACHE_SERVER read strategy is set together with the URL parameters
                        // before start is called.
                        dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
                        setUrlParams(
                            HSAppUrl.Platform,
                            "/hqPermission/aggregation",
                            null,
                            HSRequestType.FormJson
                        )
                    }.config(ReadStrategyConfigurer(false))
                        .start<HqPermissionBean>(
                            PermissionResultResumer(it as CancellableContinuation<Any?>),
                            PermissionResponseResumer(it),
                            PermissionErrorHandler(it as CancellableContinuation<Any>)
                        )
                }
            }
            requesting = false
            retryCount = 0
            // The result is applied before it is cached, so cachedPermission only holds a result
            // that has already been pushed into PermissionManager.
            updatePermissionByResult(hqPermissionBean)
            cachedPermission = hqPermissionBean
            return withContext(Dispatchers.Main) { hqPermissionBean }
        } catch (e: HsNetworkException) {
            HSKLog.d("permissionM", "查询权限失败 ${e.msg}")
            // Budget example: with 5 and a cache present, a failure retries with 4. With no cache,
            // the budget is reset to 1, so retries continue until one succeeds. Code "10006"
            // forces 0: one more attempt is made, and if that also fails, the else branch stops
            // and resets the state.
            if (requestTime > 0) {
                requestTime--
                if (cachedPermission == null) {
                    requestTime = 1
                }
                if (e.code == "10006") {
                    requestTime = 0
                }
                if (retryCount < 10) {
                    delay(3000L)
                } else {
                    delay(15000L)
                }
                // The retry runs inline, so this call only returns after the whole retry chain has
                // finished.
                requestPermissionFromServer(requestTime)
                retryCount++
            } else {
                requesting = false
                retryCount = 0
            }
            return withContext(Dispatchers.Main) { null }
        }
    }
}
