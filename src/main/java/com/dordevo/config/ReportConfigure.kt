/*
 * Sets up the report library during the configure phase, using the commons crash domain, build
 * constants and app identifiers. Its async and privacy hooks do nothing.
 */
package com.dordevo.config

import android.content.Context
import app.quotes.AppConfig
import com.dordevo.common.BuildConfigs
import com.dordevo.report.Configuration
import com.draledor.stock.bean.AppConfigBean
import com.draledor.stock.global.AppGlobals
import router.ProviderHub

class ReportConfigure : ModuleConfigure, PrivacyAction, ConfigMarker {

    override fun configure(context: Context) {
        Configuration.init {
            val aConfig = AppConfigBean.getCommons().domainCrashApi
            // A missing crash domain becomes an empty base URL.
            baseUrl = aConfig ?: ""
            setDebug(AppGlobals.isBaseAppReady())
            deviceId = AppConfig.deviceId
            secretKey = BuildConfigs.REPORT_SIGN
            channelId = AppConfig.userId
            // uid is a lambda, so the user id is read each time the library calls it, and it is
            // empty outside the host process.
            uid = { if (AppGlobals.isHostProcess2()) ProviderHub.getUserinfoProvider().uid else "" }
        }
    }

    override fun asyncConfigure(context: Context) {
    }

    override fun onPrivacyGranted(context: Context) {
    }

}
