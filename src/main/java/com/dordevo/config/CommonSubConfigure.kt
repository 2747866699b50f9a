/*
 * Sub-process counterpart of the common setup. preConfigure initializes BaseApp, and configure
 * refreshes the main config with false and then starts web support. Each phase returns early when
 * isLoggedIn() is true.
 */
package com.dordevo.config

import android.content.Context
import com.dordevo.lib.basekit.BaseApp
import com.dordevo.web.global.WebInitHelper
import com.draledor.stock.config.MainConfigManager
import com.draledor.stock.global.AppGlobals

class CommonSubConfigure : ModuleConfigure, ConfigMarker {

    override fun preConfigure(context: Context) {
        if (isLoggedIn()) return
        BaseApp.init(context, AppGlobals.isBaseAppReady());
    }

    override fun configure(context: Context) {
        if (isLoggedIn()) return

        MainConfigManager.instance.refreshConfig(false)

        WebInitHelper().init(context)
    }

    override fun asyncConfigure(context: Context) {
        if (isLoggedIn()) return
    }

}
