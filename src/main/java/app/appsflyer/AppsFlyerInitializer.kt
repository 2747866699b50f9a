/*
 * Starts AppsFlyer through the provider hub when a provider is present, passing the application,
 * the debug flag and a new deep-link listener.
 */
package app.appsflyer

import com.draledor.base.app.BaseApp
import com.draledor.stock.global.AppGlobals
import router.ProviderHub

object AppsFlyerInitializer {
    fun init() {
        // Any exception during setup is swallowed, so app startup goes on.
        try {
            ProviderHub.getAppsFlyerProvider()?.let {
                val app = AppGlobals.getApplication()
                it.initAppsFlyer(app, BaseApp.isDebug, DeepLinkListener())
            }
        } catch (ignore: Exception) {
        }
    }
}
