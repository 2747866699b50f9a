/*
 * Fetches the user's permission on the IO dispatcher in a global scope, then switches to Main, so
 * every callback method runs on the main thread. On success, the new permission is saved with the
 * current timestamp before onSuccess fires. Failures split into two paths by response code.
 */
package com.hs.quotes.common.exchange

import com.hs.kmp.biz.quote.permisson.PermissionManager
import com.draledor.common.config.AppConfig
import com.draledor.stock.coroutine.ScopeConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object SwitchLV2Util {
    @JvmStatic
    fun switchLV2(callBack: SwitchLV2Callback) {
        ScopeConfig.globalLaunch(Dispatchers.IO) {
            val permission = PermissionManager.grabPermission()
            withContext(Dispatchers.Main) {
                if (permission != null && permission.isSuccess()) {
                    val data = permission.data
                    AppConfig.saveWithTimestamp(data?.newPermission, System.currentTimeMillis())
                    callBack.onSuccess()
                } else {
                    val code = permission?.ro?.respCode
                    val msg = permission?.ro?.respMsg
                    // Response code 30015 goes to onRejected; any other failure, including a null
                    // response, goes to onError with whatever message exists.
                    if (code == "30015") {
                        callBack.onRejected(msg)
                    } else {
                        callBack.onError(msg)
                    }
                }
            }
        }
    }

    interface SwitchLV2Callback {
        fun onSuccess()
        fun onError(msg: String?)
        fun onRejected(msg: String?)
    }
}
