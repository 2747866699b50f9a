/*
 * Shows a configured web page (config key NewsEarningsChannel2) inside a child
 * BridgeWebViewFragment placed in h5_container. onCreateView builds that child and registers for
 * EventBus, and onDetach unregisters. Each time the tab becomes visible, a page-view timer starts
 * and the URL is reloaded. If the theme segment of the user agent differs from the current theme,
 * the theme and cookies are refreshed first. EventBus events either destroy the web view or, on a
 * null or flagged login change, tear it down and replace the child fragment with a new one.
 */
package com.dordevo.news.chn

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.bus.event.FlagCount
import app.log.Logger
import app.quotes.ThemeMode
import base.presenter.Presenter
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.dordevo.news.R
import com.draledor.base.view.IView
import com.draledor.fragment.LazyFragment
import com.draledor.stock.config.getConfigByKey
import com.draledor.stock.jsbridge.BridgeWebView
import com.draledor.stock.tool.SensorsTracker
import com.draledor.stock.ui.webview.BridgeWebViewFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import web.init.WebNativeEvent
import java.util.Objects

@Instrumented
class HomeFinancialTabH5Fragment : LazyFragment<Presenter<IView>>() {

    /**
     * Null until onCreateView runs, and replaced on a flagged login change, so every use goes
     * through safe calls.
     */
    private var webFragment: BridgeWebViewFragment? = null

    override fun onInvisible2() {
        super.onInvisible2()
        // Ends the timer that notifyVisible starts under the same event name.
        SensorsTracker.trackTimerEnd2("News_Pageview", "资讯_分类浏览", mapOf("first_module" to "财报"))
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        // Runs on every visibility change; isFirst only reaches super, so the reload below happens
        // each time.
        SensorsTracker.trackTimerStart2("News_Pageview")
        try {
            if (webFragment?.bridgeWebView != null) {
                val netAgent = (webFragment?.bridgeWebView as BridgeWebView).settings.userAgentString
                // 从 UserAgent 中取出主题片段，与当前主题不一致时刷新 WebView 主题
                val result = Regex("(THEME/\\w+ NETTYPE)").find(netAgent!!)?.groupValues?.get(1) ?: ""
                if (!result.contains(ThemeMode.currentThemeName())) {
                    (webFragment?.bridgeWebView as? BridgeWebView)?.let { webView ->
                        webView.updataTheme()
                        webView.synCookies()
                    }
                }
            }
            (webFragment?.bridgeWebView as? BridgeWebView)?.loadUrl(getConfigByKey("NewsEarningsChannel2"))
        } catch (e: Exception) {
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Both branches inflate the same layout without attaching it to container; the second goes
        // through the instrumentation wrapper.
        val view = if (!Objects.nonNull(inflater)) {
            inflater.inflate(R.layout.home_finance_tab_h5, container, false)
        } else {
            XMLParseInstrumentation.inflate(inflater, R.layout.home_finance_tab_h5, container, false)
        }
        // Built with the title bar hidden, unlike the replacement created in onLoginChanged.
        webFragment = BridgeWebViewFragment.Builder().url(getConfigByKey("NewsEarningsChannel2")).hideTitleBar(true).build()
        replaceChildFragment(R.id.h5_container, webFragment!!, "", false)
        // The guard is needed because EventBus throws when the same subscriber registers twice,
        // and onCreateView can run again on this instance.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        return view
    }

    override fun onDetach() {
        super.onDetach()
        // Pairs with the registration in onCreateView.
        EventBus.getDefault().unregister(this)
    }

    /**
     * 收到 Web 端事件时销毁 WebView
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onListenWebtoNative(busListen: WebNativeEvent?) {
        Logger.debug("==--==--==----", "HomeRealTradesTabH5Fragment  onListenWebtoNative")
        (webFragment?.bridgeWebView as? BridgeWebView)?.destroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginChanged(busLoginChanged: FlagCount?) {
        // A null event or isFlag set to true rebuilds the page. Any other event posts the string
        // "refresh_web_view" and destroys the current web view without replacing it.
        if (busLoginChanged == null || busLoginChanged.isFlag == true) {
            // Before onCreateView there is no child fragment, so nothing is rebuilt.
            if (webFragment != null) {
                (webFragment?.bridgeWebView as? BridgeWebView)?.let {
                    with(it) {
                        this.clearHistory()
                        this.loadUrl("about:blank")
                        this.destroy()
                    }
                }
                webFragment = BridgeWebViewFragment.Builder().url(getConfigByKey("NewsEarningsChannel2")).build()
                replaceChildFragment(R.id.h5_container, webFragment!!, "", false)
            }
        } else {
            EventBus.getDefault().post("refresh_web_view")
            (webFragment?.bridgeWebView as? BridgeWebView)?.destroy()
        }
    }

    companion object {

        /**
         * Attaches an empty arguments Bundle.
         */
        fun newInstance(): HomeFinancialTabH5Fragment {
            val args = Bundle()
            val fragment = HomeFinancialTabH5Fragment()
            fragment.arguments = args
            return fragment
        }
    }
}
