package com.dordevo.config

import android.app.Application
import android.content.Context
import bugly.BuglyHelper
import com.dordevo.common.BuildConfigs
import com.draledor.base.app.BaseApp

/**
 * Crash reporting: Bugtags (when the build enables it) and the crash reporter, set up in the
 * configure stage. No Bugtags app key ships with the build.
 */
class BuglyConfigure : ModuleConfigure {

    override fun configure(context: Context) {
        BuglyHelper.init(
            context.applicationContext as Application,
            BuildConfigs.isBugtagsEnabled,
            BaseApp.isDebug,
            null,
            0,
            null,
            BuildConfigs.BUILD_TIME
        )
    }

    override fun asyncConfigure(context: Context) {
    }
}
