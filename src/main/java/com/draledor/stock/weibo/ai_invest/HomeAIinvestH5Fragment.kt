/*
 * Hosts a child web view fragment that loads the page URL from config key "Investmentpagelink",
 * with a refresh flag added. On each visibility change it compares the theme in the web view's
 * user agent with the app theme. When they differ, it updates the theme and syncs cookies. It is
 * registered on EventBus from `onCreateView` until `onDetach`. A web-to-native event destroys the
 * web view. A login change either destroys the web view or replaces it with a freshly built
 * fragment.
 */
package com.draledor.stock.weibo.ai_invest

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.bus.event.FlagCount
import app.log.Logger
import app.quotes.ThemeMode
import base.presenter.Presenter
import com.dordevo.community.R
import com.draledor.base.view.IView
import com.draledor.fragment.LazyFragment
import com.draledor.stock.config.getConfigByKey
import com.draledor.stock.jsbridge.BridgeWebView
import com.draledor.stock.ui.webview.BridgeWebViewFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import web.init.WebNativeEvent

class HomeAIinvestH5Fragment : LazyFragment<Presenter<IView>>() {

    companion object{
        /**
         * Creates the fragment with an empty argument bundle.
         */
        fun newInstance() : HomeAIinvestH5Fragment{
            val bundle = Bundle()
            val fragment = HomeAIinvestH5Fragment()
            fragment.setArguments(bundle)
            return fragment
        }
    }

    private var webViewFragment: BridgeWebViewFragment? = null

    /**
     * Adds the flag with `&` when the URL already has a `?` anywhere in it, otherwise with `?`.
     * For example, `page` becomes `page?_app_dFresh=y`, and `page?id=1` becomes
     * `page?id=1&_app_dFresh=y`.
     */
    private fun appendFreshParam(originalUrl: String): String {
        return if (originalUrl.contains("?")) {
            "${originalUrl}&_app_dFresh=y"
        } else {
            "${originalUrl}?_app_dFresh=y"
        }
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        // Any exception here is swallowed, so a visibility change never throws. This includes a
        // failed cast on the next lines.
        try {
            webViewFragment?.bridgeWebView?.let { view ->
                val userAgent = (view as BridgeWebView).settings.userAgentString;
                // Captures the `THEME/<word> NETTYPE` segment of the user agent. When the segment
                // is missing, an empty string is compared instead.
                val regex = """(THEME/\w+ NETTYPE)""".toRegex()
                val current = regex.find(userAgent)?.groupValues?.get(1) ?: ""
                if (!current.contains(ThemeMode.currentThemeName())) {
                    (webViewFragment?.bridgeWebView as? BridgeWebView)?.apply {
                        updataTheme()
                        synCookies()
                    }
                }
            }
        } catch (e: Exception) {

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.home_ai_invest_h5, container, false)
        // The same URL-building steps are repeated in `onLoginChanged` when the page is rebuilt.
        val fragment = BridgeWebViewFragment.Builder()
            .url(appendFreshParam(getConfigByKey("Investmentpagelink")))
            .hideTitleBar(true)
            .build()
        webViewFragment = fragment
        replaceChildFragment(R.id.h5_container, fragment, "", false)
        // EventBus throws when an object registers twice, and the view can be created again while
        // the fragment stays attached.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        return view
    }

    override fun onDetach() {
        super.onDetach()
        // Pairs with the registration in `onCreateView`.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onListenWebtoNative(busListen: WebNativeEvent?) {
        Logger.debug("==--==--==----","HomeAIinvestH5Fragment  onListenWebtoNative")
        (webViewFragment?.bridgeWebView as? BridgeWebView)?.destroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginChanged(busLoginChanged: FlagCount?) {
        // Only a non-null event whose flag is false takes this branch. It broadcasts the string
        // "refresh_web_view" and destroys the web view without rebuilding it.
        if(busLoginChanged != null && busLoginChanged.isFlag == false){
            EventBus.getDefault().post("refresh_web_view")
            (webViewFragment?.bridgeWebView as? BridgeWebView)?.destroy()
        }else {
            // A null event or any other flag value rebuilds the page, but only if a child fragment
            // already exists.
            webViewFragment?.let {
                (webViewFragment?.bridgeWebView as? BridgeWebView)?.apply {
                    // The history is cleared and a blank page is loaded so the old page stops
                    // before the web view is destroyed.
                    clearHistory()
                    loadUrl("about:blank")
                    destroy()
                }
                val fragment = BridgeWebViewFragment.Builder()
                    .url(appendFreshParam(getConfigByKey("Investmentpagelink")))
                    .hideTitleBar(true)
                    .build()
                webViewFragment = fragment
                // Swaps the new fragment into the same container, which replaces the destroyed
                // one.
                replaceChildFragment(R.id.h5_container, fragment, "", false)
            }
        }
    }
}
