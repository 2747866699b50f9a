/*
 * Turns on crash, error and ANR reporting, but only when FacebookSdk.o() returns true; otherwise
 * setUp returns without registering anything. For each feature it asks FeatureManager and starts
 * the matching handler from inside the callback. Crash shield and thread check are started only
 * within the crash-report callback, so they run only when crash reporting itself is enabled.
 */
package app.crash

import androidx.annotation.RestrictTo
import app.anr.AnrReporter
import com.facebook.FacebookSdk
import com.facebook.internal.FeatureManager
import com.facebook.internal.instrument.crashreport.CrashHandler
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.facebook.internal.instrument.errorreport.ErrorReportHandler
import com.facebook.internal.instrument.threadcheck.ThreadCheckHandler

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
object CrashReporting {

    @JvmStatic
    fun setUp() {
        if (!FacebookSdk.o()) {
            return
        }

        // Each callback receives that feature's enabled flag, and a false flag starts nothing.
        FeatureManager.checkFeature(FeatureManager.Feature.CrashReport) { enabled -> handleCrashReports(enabled) }
        FeatureManager.checkFeature(FeatureManager.Feature.ErrorReport) { enabled -> handleErrorReports(enabled) }
        FeatureManager.checkFeature(FeatureManager.Feature.AnrReport) { enabled -> handleAnrReports(enabled) }
    }

    private fun handleCrashReports(enabled: Boolean) {
        if (enabled) {
            CrashHandler.f.c()
            if (FeatureManager.isEnabled(FeatureManager.Feature.CrashShield)) {
                // CrashShieldSetup.enable is called before CrashShieldHandler.a, following the
                // order written here.
                CrashShieldSetup.enable()
                CrashShieldHandler.a()
            }
            if (FeatureManager.isEnabled(FeatureManager.Feature.ThreadCheck)) {
                ThreadCheckHandler.a()
            }
        }
    }

    private fun handleErrorReports(enabled: Boolean) {
        if (enabled) {
            ErrorReportHandler.d()
        }
    }

    private fun handleAnrReports(enabled: Boolean) {
        if (enabled) {
            AnrReporter.start()
        }
    }

}
