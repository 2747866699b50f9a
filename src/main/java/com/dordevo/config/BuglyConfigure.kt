package com.dordevo.config

import android.app.Application
import android.content.Context
import bugly.BuglyHelper
import com.dordevo.common.BuildConfigs
import com.dordevo.lib.basekit.BaseApp

/**
 * Sets up crash reporting (Bugtags and the crash reporter) from the build settings; ACRA itself is
 * started later by the start-up tasks.
 */
class BuglyConfigure : ModuleConfigure {

    override fun configure(context: Context) {
        BuglyHelper.init(
            context.applicationContext as Application, BuildConfigs.isBugtagsEnabled, BaseApp.isDebug(),
            null, 0, null, BuildConfigs.BUILD_TIME
        )
    }

    override fun asyncConfigure(context: Context) {
    }
}
