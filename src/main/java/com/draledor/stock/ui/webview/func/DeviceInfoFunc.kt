/*
 * Answers the H5 page with mainland restriction parameters as JSON {success: true, data: {...}}.
 * Without a fragment or its context, it replies at once with default values. Otherwise it collects
 * the parameters in the fragment's lifecycleScope, falls back to defaults if collection throws,
 * and replies from that coroutine.
 */
package com.draledor.stock.ui.webview.func

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.alibaba.fastjson.JSONObject
import com.dordevo.common.mainland.AndroidMainlandRestrictionParamProvider
import com.dordevo.common.mainland.MainlandRestrictionParamValues
import com.draledor.stock.jsbridge.JsCallback
import app.log.Logger
import kotlinx.coroutines.launch

class DeviceInfoFunc(private val getFragment: () -> Fragment?) : WebFunc<Unit> {
    /**
     * The input is ignored, because handle needs no data.
     */
    override fun parseData(data: String?) {
    }

    private fun performCallback(data: Map<String, String>, callback: JsCallback?) {
        val regMap = JSONObject()
        regMap.putAll(data)
        val coded = JSONObject()
        coded["success"] = true
        coded["data"] = regMap
        // With no callback, the reply is only logged.
        callback?.onCallBack(coded.toJSONString())
        Logger.debug("DeviceInfoFunc", "performCallback: $coded")
    }

    override fun handle(data: Unit?, callback: JsCallback?) {

        val fragment = getFragment()
        val context = fragment?.context

        if (fragment == null || context == null) {
            val values = MainlandRestrictionParamValues()
            val map = AndroidMainlandRestrictionParamProvider.buildH5ParamMap(values)
            performCallback(map, callback)
            return
        }

        fragment.lifecycleScope.launch {
            // A failure while collecting still produces a reply, built from default values.
            val values = runCatching {
                AndroidMainlandRestrictionParamProvider.collectRestrictionParams(context)
            }.getOrElse {
                MainlandRestrictionParamValues()
            }
            val map = AndroidMainlandRestrictionParamProvider.buildH5ParamMap(values)
            performCallback(map, callback)
        }
    }
}
