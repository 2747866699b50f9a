/*
 * Builds the mainland-restriction state for a screen: it collects the device's location, mobile
 * network codes and VPN value, applies the debug override, asks the shared remote check for a
 * verdict, and wraps the outcome in a MainlandRestrictionUiState. The query parameters and the
 * filtered order-parameter map are built once, before the remote call, so the success and failure
 * paths carry the same parameters. A failed or throwing check always yields the unrestricted state
 * rather than an error. Tip text is fetched from MainlandRestrictionTextProvider only when the
 * verdict is a hit.
 */
package com.dordevo.trade.common.mainland

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.github.kittinunf.result.Result
import com.hs.kmp.biz.mainland.domain.model.MainlandRestrictionParams
import com.hs.kmp.biz.mainland.presentation.MainlandRestrictionManager
import com.dordevo.common.mainland.AndroidMainlandRestrictionParamProvider
import com.dordevo.common.mainland.MainlandRestrictionDebugConfig
import com.dordevo.common.mainland.MainlandRestrictionParamValues
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 内地限制协调器，负责：
 * 1. 采集业务参数
 * 2. 调用 KMP 远程判定
 * 3. 生成本地化提示文案
 * 4. 组装下单接口所需的参数 Map
 */
object MainlandRestrictionCoordinator {

    /**
     * 异步检查内地限制状态并生成 UI 状态。
     */
    suspend fun checkRestriction(context: Context): MainlandRestrictionUiState {
        // If collecting or overriding the parameters throws, a default
        // MainlandRestrictionParamValues is used instead, so the remote query still runs.
        val values = runCatching {
            AndroidMainlandRestrictionParamProvider.collectRestrictionParams(context)
                .let(MainlandRestrictionDebugConfig::applyOverride)
                .also {
                    MainlandRestrictionDebugConfig.isDebugEnabled()
                }
        }.getOrDefault(MainlandRestrictionParamValues())
        val queryParams = values.toRestrictionParams()
        // Built before the remote call so the fallback states below can reuse it.
        val paramsForOrder = buildOrderParamMap(queryParams)

        return runCatching {
            val result = MainlandRestrictionManager.checkRestriction(queryParams)
            when (result) {
                is Result.Failure -> {
                    // A remote failure is treated as not restricted, and result stays null.
                    MainlandRestrictionUiState.unrestricted(
                        queryParams = queryParams,
                        paramsForOrder = paramsForOrder,
                    )
                }

                is Result.Success -> {
                    val remoteResult = result.value
                    // If the text lookup throws, the tip falls back to "". The state then stays
                    // restricted, but hasVisibleTip is false.
                    val tipText = if (remoteResult.hit) {
                        runCatching {
                            MainlandRestrictionTextProvider.getCurrentText(remoteResult.vpnSwitchOpen)
                        }.getOrDefault("")
                    } else {
                        ""
                    }

                    MainlandRestrictionUiState(
                        restricted = remoteResult.hit,
                        tipText = tipText,
                        paramsForOrder = paramsForOrder,
                        queryParams = queryParams,
                        result = remoteResult,
                    )
                }
            }
        }.getOrElse {
            // Any exception thrown while calling the check or building the state also falls back
            // to the unrestricted state.
            MainlandRestrictionUiState.unrestricted(
                queryParams = queryParams,
                paramsForOrder = paramsForOrder,
            )
        }
    }

    /**
     * 在生命周期作用域内异步执行内地限制查询。
     */
    fun checkRestrictionWithLifecycle(
        lifecycleOwner: LifecycleOwner,
        context: Context,
        onResult: (MainlandRestrictionUiState) -> Unit,
    ): Job {
        return lifecycleOwner.lifecycleScope.launch {
            val uiState = checkRestriction(context)
            // The callback is skipped if the owner has reached DESTROYED by the time the check
            // returns.
            if (lifecycleOwner.lifecycle.currentState != Lifecycle.State.DESTROYED) {
                onResult(uiState)
            }
        }
    }

    /**
     * 将共享参数映射为实际请求参数 Map，并剔除空值。
     */
    fun buildOrderParamMap(params: MainlandRestrictionParams): Map<String, String> {
        // Blank or null values get no key. For example, longitude "12.5", latitude "" and vpn null
        // give {longitude=12.5} plus any non-blank mcc or mnc entries.
        return mutableMapOf<String, String>().apply {
            putIfNotBlank("longitude", params.longitude)
            putIfNotBlank("latitude", params.latitude)
            putIfNotBlank("mcc", params.mcc)
            putIfNotBlank("mnc", params.mnc)
            putIfNotBlank("vpn", params.vpn)
        }
    }

    /**
     * 仅保留非空字符串参数。
     */
    private fun MutableMap<String, String>.putIfNotBlank(key: String, value: String?) {
        // isNullOrBlank lets the compiler treat value as a non-null String inside this block.
        if (!value.isNullOrBlank()) {
            this[key] = value
        }
    }

    /**
     * 将平台采集到的业务参数映射为 KMP 共享层的查询参数。
     */
    private fun MainlandRestrictionParamValues.toRestrictionParams(): MainlandRestrictionParams {
        return MainlandRestrictionParams(
            latitude = latitude,
            longitude = longitude,
            mcc = mcc,
            mnc = mnc,
            vpn = vpn,
        )
    }
}
