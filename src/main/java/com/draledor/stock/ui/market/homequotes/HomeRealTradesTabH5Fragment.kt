/*
 * Hosts an H5 page in a child BridgeWebViewFragment loaded from SHARE_H5_MASTER, and keeps it in
 * step with the theme and login state through EventBus. onCreateView builds the web fragment and
 * registers for events; onDetach unregisters. When the tab becomes visible, the theme tag in the
 * web view's user agent is compared with the current theme, and a mismatch posts
 * "refresh_web_view". Logout and web-to-native events destroy the web view, while login replaces
 * the web fragment.
 */
package com.draledor.stock.ui.market.homequotes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.dordevo.quotes.R
import com.draledor.base.view.IView
import com.draledor.common.tools.StatusBarUtils
import com.draledor.fragment.LazyFragment
import com.draledor.stock.bean.AppConfigBean
import com.draledor.stock.jsbridge.BridgeWebView
import com.draledor.stock.ui.webview.BridgeWebViewFragment
import app.bus.event.FlagCount
import app.log.Logger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import base.presenter.Presenter
import app.quotes.ThemeMode
import web.init.WebNativeEvent
import java.util.Objects

@Instrumented
class HomeRealTradesTabH5Fragment : LazyFragment<Presenter<IView?>?>() {
    override fun getPageTitle(): String? {
        return ""
    }


    private var webViewFragment: BridgeWebViewFragment? = null
    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        try {
            val bridgeWebView = webViewFragment?.getBridgeWebView()
            if (bridgeWebView != null) {
                val view: BridgeWebView =
                    bridgeWebView as BridgeWebView
                val userAgent = view.getSettings().userAgentString
                // Takes the text from THEME/ through NETTYPE. With no match, themeInfo is empty,
                // so a non-empty current theme name triggers the refresh. Any exception, including
                // a null user agent, is swallowed.
                val themeInfoPr = Regex("(THEME/\\w+ NETTYPE)").find(userAgent!!)?.groupValues?.get(1) ?: ""
                val themeInfo = themeInfoPr
                val currentThemeName = ThemeMode.currentThemeName()
                if (!themeInfo.contains(currentThemeName)) {
                    EventBus.getDefault().post("refresh_web_view")
                }
            }
        } catch (ignored: Exception) {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val mRootView = if (!Objects.nonNull(inflater)
        ) inflater.inflate(R.layout.home_real_trades_tab_h5, container, false) else XMLParseInstrumentation.inflate(
            inflater,
            R.layout.home_real_trades_tab_h5,
            container,
            false
        )
        StatusBarUtils.adjustForStatusBar(mRootView)
        webViewFragment =
            BridgeWebViewFragment.Builder()
                .url(AppConfigBean.getH5Url().SHARE_H5_MASTER)
                .hideTitleBar(true)
                .hideShowNoticeViewStub(true)
                .build()
        replaceChildFragment(R.id.h5_container, (webViewFragment)!!, "", false)

        // The guard avoids a second register when the view is recreated, since EventBus throws on
        // duplicate registration.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        return mRootView
    }

    companion object {
        fun newInstance(): HomeRealTradesTabH5Fragment {
            val args = Bundle()
            val fragment = HomeRealTradesTabH5Fragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onListenWebtoNative(busListen: WebNativeEvent?) {
        Logger.debug("==--==--==----", "HomeRealTradesTabH5Fragment  onListenWebtoNative")

        val bridgeWebView = (webViewFragment?.bridgeWebView) as? BridgeWebView
        bridgeWebView?.let {
           it.destroy()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginChanged(busLoginChanged: FlagCount?) {
        // A null event or isFlag true counts as logged in; only an explicit false takes the logout
        // branch.
        val flag = busLoginChanged?.isFlag != false

        if (!flag) {
            // 退出登录相关逻辑
            EventBus.getDefault().post("refresh_web_view")
            val webView =(webViewFragment?.bridgeWebView) as? BridgeWebView
            webView?.destroy()
        } else {
            // 登录后刷新界面
            webViewFragment?.let {
                it.removeSelf()
                webViewFragment =
                        BridgeWebViewFragment.Builder()
                            .url(AppConfigBean.getH5Url().SHARE_H5_MASTER)
                            .hideTitleBar(true)
                            .hideShowNoticeViewStub(true)
                            .build()
                replaceChildFragment(
                    R.id.h5_container, (webViewFragment)!!, "",
                    false
                )
            }

        }
    }
}
