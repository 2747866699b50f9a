/*
 * Receives AppsFlyer deep links and, after a short delay, logs each one and hands it to the
 * provider hub for routing.
 */
package app.appsflyer

import app.log.Logger
import com.dordevo.report.HsDeepLinkListener
import com.draledor.stock.global.AppGlobals
import handler.HandlerUtil
import router.ProviderHub

internal class DeepLinkListener : HsDeepLinkListener {
    override fun onDeepLinking(deepLinkValue: String, deepLinkSub: String) {
        // Posting through the main handler with a 300 ms delay makes redirect run later on the
        // main thread rather than inside the callback.
        HandlerUtil.getMainHandler().postDelayed({ redirect(deepLinkValue, deepLinkSub) }, 300L)
    }

    private fun redirect(deepLinkValue: String, deepLinkSub: String) {
        Logger.info("HST-Appsflyer", "startRedirect: $deepLinkValue - $deepLinkSub")
        ProviderHub.dispatchRedirect(AppGlobals.getApplication(), deepLinkValue, deepLinkSub)
    }
}
