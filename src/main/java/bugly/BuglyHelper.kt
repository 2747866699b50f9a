/*
 * Starts crash reporting at app startup. It first stores the debug and Bugtags switches in Flags,
 * then starts BugtagsBridge with the key, event and build time, and last registers the crash
 * listener with CrashReporter.
 */
package bugly

import android.app.Application
import app.analytics2.BugtagsBridge
import constants.Flags
import com.draledor.bugly.report.CrashReporter

class BuglyHelper {

    companion object Initializer {

        @JvmStatic
        fun init(
            app: Application?,
            bugtagsEnable: Boolean,
            appDebug: Boolean,
            appKey: String?,
            event: Int,
            reportListener: CrashReporter.CrashReportListener?,
            buildTime: String?
        ) {

            // Both flags are written before either start call, so code reading Flags during
            // startup sees the new values.
            Flags.debug = appDebug
            Flags.bugtagsEnabled = bugtagsEnable

            BugtagsBridge.start(appKey, app, event, buildTime)
            CrashReporter.getInstance().initWithListener(app, reportListener)
        }
    }

}
