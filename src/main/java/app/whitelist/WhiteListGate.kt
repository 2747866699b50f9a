/*
 * Offers static checks of whether a URL's host is allowed, backed by HostWhiteListMgr, and
 * refreshes that list whenever the app comes to the foreground.
 */
package app.whitelist

import com.hs.kmp.biz.util.HostWhiteListMgr
import com.dordevo.global.AppLifecycleObserver

class WhiteListGate {

    companion object Facade {
        /**
         * Registers the listener once, when the companion first initializes on first use of a
         * Facade member. No foreground refresh happens before then.
         */
        init {
            AppLifecycleObserver.getInstance()
                .addListener { onAppStateChanged(it) }
        }

        private fun onAppStateChanged(appIsForeground: Boolean) {
            if (appIsForeground) {
                refreshWhiteList()
            }
        }

        @JvmStatic
        fun isUrlInWhiteList(url: String?): Boolean {
            return HostWhiteListMgr.isUrlAllowed(url)
        }

        @JvmStatic
        fun refreshWhiteList() {
            HostWhiteListMgr.updateHostWhiteList()
        }
    }
}
