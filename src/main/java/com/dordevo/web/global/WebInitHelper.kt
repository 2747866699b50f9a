/*
 * Runs at app start. Outside the host process it sets a WebView data-directory suffix on Android P
 * and above, then stops. In the host process it queues bridge initialisation with AppInitializer.
 * The companion keeps a privacy-consent flag that the first setPrivacyAgreed call fixes and that
 * reads as agreed while unset. Each call with true queues a whitelist refresh.
 */
package com.dordevo.web.global

import android.content.Context
import android.os.Build
import com.dordevo.global.init.IAppInitService
import com.draledor.common.tools.ProcessUtils
import com.draledor.stock.global.AppGlobals
import com.draledor.stock.jsbridge.WebBridgeInitializer
import com.draledor.stock.ui.webview.ScrollWebView
import app.init.AppInitializer
import app.whitelist.WhiteListGate

class WebInitHelper : IAppInitService {

    override fun init(context: Context) {
        if (!AppGlobals.isHostProcess2()) {
            // 非主进程，无需初始化
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // Each non-host process gets a suffix derived from its process, so processes do
                // not share one WebView data directory.
                ScrollWebView.setDataDirectorySuffix(ProcessUtils.getProcessSuffix(context))
            }
            return
        }

        AppInitializer.getInstance().addRunnableTask({
            WebBridgeInitializer.getInstance().init(context)
        }, 1)
    }

    companion object {
        private var isAgreedPrivacy: Boolean? = null
        var channelNo: String = ""

        /**
         * 是否同意了隐私协议
         */
        @JvmStatic
        fun isAgreedPrivacy(): Boolean {
            if (isAgreedPrivacy != null) return isAgreedPrivacy!!
            return true
        }

        /**
         * Starts the bridge set-up with the application context; WebBridgeInitializer runs it once.
         */
        fun initLazy() {
            WebBridgeInitializer.getInstance().init(AppGlobals.getContext())
        }

        fun setPrivacyAgreed(isAgreed: Boolean) {
            // Later calls leave the stored flag unchanged, but a true value still queues another
            // whitelist refresh.
            if (isAgreedPrivacy == null) {
                this.isAgreedPrivacy = isAgreed
            }

            if (isAgreed) {
                AppInitializer.getInstance().addRunnableTask({
                    WhiteListGate.refreshWhiteList()
                }, 1)
            }
        }

        @Deprecated("域名切换统一使用 BackUpHostURL，WEBVIEW_BACKUP_HOSTS 已停用")
        fun setWebViewBackupHosts(hosts: String) {
            // no-op
        }
    }
}
