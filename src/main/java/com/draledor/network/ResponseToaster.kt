/*
 * Passes an HTTP response code and message to the toast callback configured in HttpLegacyConfig.
 */
package com.draledor.network

import com.draledor.network.http.HttpLegacyConfig

/**
 * 类描述：使用此类，来提示用户http接口响应的toast
 */
object ResponseToaster {
    @JvmStatic
    fun showToast(code: String?, msg: String?) {
        HttpLegacyConfig.get().toast4Response(code, msg)
    }
}
