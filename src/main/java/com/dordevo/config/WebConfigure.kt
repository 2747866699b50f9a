/*
 * Module configuration hook that gives the web helper the user id as its channel number at
 * configure time. Whenever the main config changes, it forwards the WEBVIEW_BACKUP_HOSTS common
 * setting to that helper.
 */
package com.dordevo.config

import android.content.Context
import app.quotes.AppConfig
import com.dordevo.web.global.WebInitHelper
import com.draledor.stock.config.MainConfigBean

class WebConfigure : ModuleConfigure {


    override fun configure(context: Context) {
        WebInitHelper.channelNo = AppConfig.userId
    }

    override fun onAppConfigChanged(config: MainConfigBean) {
        val cfg = config.getCommons()["WEBVIEW_BACKUP_HOSTS"]
        if (cfg == null){
            return
        }else{
            // The cast throws if the value is present but not a String. A missing key leaves the
            // current backup hosts untouched.
            WebInitHelper.setWebViewBackupHosts(cfg as String)
        }
    }


    override fun preConfigure(context: Context) {
        super.preConfigure(context)
    }

    override fun asyncConfigure(context: Context) {

    }
}
