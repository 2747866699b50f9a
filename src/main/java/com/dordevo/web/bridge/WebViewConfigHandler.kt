/*
 * Applies a title-bar layout sent by the web page over the JavaScript bridge to a native title bar
 * that holds two alternative layouts, customTitleRoot and rootWebConfig. handler parses the JSON
 * into WebViewConfigInfo and then does one of three things: it hides the bar, it switches to the
 * custom layout and styles it, or it restores the default layout. In the custom path,
 * addCustomView must run first because it sets binding, and pointCenter then calls the setters for
 * text, buttons, colours, status bar and navigation bar. URLs that sent a config are remembered,
 * so resetTitleBar, run after a back navigation, restores the default bar only for pages that
 * never configured one.
 */
package com.dordevo.web.bridge

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.lib.basekit.MainThreadHandler
import com.dordevo.web.R
import com.draledor.common.domain.IBean
import com.draledor.common.tools.ColorUtils2
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StatusBarUtils
import com.draledor.common.tools.UiUtil
import com.draledor.controls.image.ImageLoaderHolder
import com.draledor.stock.ext.setVisible
import com.draledor.stock.jsbridge.BridgeWebView
import com.draledor.stock.jsbridge.JsCallback
import com.draledor.stock.ui.webview.BridgeWebViewFragment
import com.draledor.stock.ui.webview.bridgeHandlers.AbstractBridgeHandler
import app.quotes.ThemeMode
import app.binding3.WebConfigBinding
import common.json.JsonParser
import router.ProviderHub

/**
 * The fragment is required, but the other three constructor values may be null, and handler does
 * nothing unless titleBar, bridgeWebView and activity are all present; subclasses can override
 * buttonsStatus to receive the parsed button state.
 */
@Instrumented
open class WebViewConfigHandler(private val titleBar: View?, private val bridgeWebView: BridgeWebView?, private val activity: Activity?, private val bridgeWebViewFragment: BridgeWebViewFragment) : AbstractBridgeHandler() {

    /**
     * Assigned only in addCustomView, so any setter that reads binding before a custom config has
     * arrived would throw; resetTitleBar avoids binding for this reason.
     */
    private lateinit var binding: WebConfigBinding
    /**
     * Makes setStatusBar run once per handler, so the status-bar setup and the top margin are not
     * applied again on later configs.
     */
    private var hasSetFragment = false
    /**
     * Filled in handler before the JSON is parsed, so a page whose config is hidden or not custom
     * is still excluded from resetTitleBar.
     */
    private val newTitleBarUrl = hashSetOf<String>()

    /**
     * 单纯设置 titleBar 的中间部分
     */
    private fun addCustomView(titleBar: View) {
        val custom = titleBar.findViewById<View>(R.id.customTitleRoot)
        custom.setVisible(false)
        val root = titleBar.findViewById<ConstraintLayout>(R.id.rootWebConfig)
        root.setVisible(true)
        titleBar.setVisible(true)
        // The binding is rebuilt from the same root view on every custom config, so the setters
        // always act on the current title bar views.
        binding = WebConfigBinding.bind(root)
    }

    /**
     * Null config does nothing. setSlideByWebConfig runs after the text setters, so its colours
     * override any earlier styling; a footer isHide of 1 makes the navigation bar translucent, and
     * any other value, null included, clears that.
     */
    private fun pointCenter(info: WebViewConfigInfo?) {
        if (info == null) {
            return
        }
        setBackListener(info)
        setCloseListener(info)
        // 文字拓展
        setCustomTitleByWebConfig(info)
        // 图标拓展
        setCustomIconByWebConfig(info)
        // 主标题
        setMainTitleByWebConfig(info)
        // 副标题
        setSubTitleByWebConfig(info)
        // 是否需要滑动
        setSlideByWebConfig(info)
        // 是否显示底部导航
        setNavByWebConfig(info.footer?.isHide == 1)
    }

    private fun resetTitleBar() {
        // Runs one second after goBack and checks the URL the web view reports at that moment; a
        // page that configured its own bar keeps it.
        if (bridgeWebView == null || bridgeWebView.url in newTitleBarUrl) {
            return
        }
        titleBar?.findViewById<View>(R.id.customTitleRoot)?.apply {
            this.visibility = View.VISIBLE
        }
        titleBar?.findViewById<View>(R.id.rootWebConfig)?.apply {
            this.visibility = View.GONE
        }
        setNavByWebConfig(false)
        // The default bar follows the app theme. A light theme gets dark status-bar text on a
        // white parent; a dark theme gets light text on black. Passing a null header forces the
        // resource colour.
        if (ThemeMode.isLightTheme()) {
            setFullScreenStatusBar(activity, true)
            setRootBg(null, R.color.common_white)
        } else {
            setFullScreenStatusBar(activity, false)
            setRootBg(null, R.color.common_black)
        }
    }

    /**
     * 设置返回按钮的图标和点击事件, slide 为 0 时使用白色图标
     */
    private fun setBackListener(info: WebViewConfigInfo) {
        // Only isSlide == 0 selects the white icon; 1, null or any other value selects the other
        // drawable.
        val resId =
            if (info.header?.isSlide == 0) {
                R.drawable.hs_web_icon_back_white
            } else {
                R.drawable.hs_web_icon_back_blank
            }
        binding.webConfigBack.setImageResource(resId)
        binding.webConfigBack.setOnClickListener {
            // With web history, back stays inside the page and schedules resetTitleBar; without
            // history it closes the page with false, whereas the close button passes true.
            if (bridgeWebViewFragment.canGoBack()) {
                bridgeWebViewFragment.goBack()
                MainThreadHandler.postDelayedOnMain({
                    resetTitleBar()
                }, 1000) // 延迟 1s 后重置标题栏
            } else {
                bridgeWebViewFragment.closePage(false)
            }
        }
    }

    open fun buttonsStatus(btnStatus: WebViewConfigInfo.BtnStatus?){}

    private fun setCloseListener(info: WebViewConfigInfo?) {
        val btnStatus = info?.btnStatus
        // The close button is hidden only when closeStatus is present and not the exact string
        // "1". If btnStatus is null, the check yields null rather than false, so visibility falls
        // to the history check. Visibility is computed once, when the config is applied.
        if (btnStatus?.isCloseVisible() == false) {
            binding.webConfigClose.visibility = View.GONE
        } else {
            binding.webConfigClose.visibility = if (bridgeWebViewFragment.canGoBack()) View.VISIBLE else View.GONE
        }
        binding.webConfigClose.setOnClickListener {
            bridgeWebViewFragment.closePage(true)
        }
    }

    /**
     * 自定义的图标
     */
    private fun setCustomIconByWebConfig(info: WebViewConfigInfo) {
        // The icon is hidden when iconUrl is null or empty, but the loader is still called with
        // that value.
        binding.iconBtn.visibility = if (info.header?.customBtn?.iconUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
        ImageLoaderHolder.getLoader().loadUrl(
            binding.iconBtn, info.header?.customBtn?.iconUrl
        )

        binding.iconBtn.setOnClickListener {
            // The icon and the text button dispatch the same redirect, and they read redirectType
            // and redirectValue from the captured info when clicked.
            ProviderHub.dispatchRedirect(activity, info.header?.customBtn?.redirectType, info.header?.customBtn?.redirectValue)
        }
    }

    /**
     * 自定义按钮文字
     */
    private fun setCustomTitleByWebConfig(info: WebViewConfigInfo) {
        // The text button sits 28dp from the end when there is no icon and 16dp when an icon is
        // present.
        val lp = binding.titleBtn.layoutParams as ConstraintLayout.LayoutParams
        binding.titleBtn.text = info.header?.customBtn?.title
        if (info.header?.customBtn?.iconUrl.isNullOrEmpty()) {
            lp.marginEnd = UiUtil.dipToPxInt(28)
        } else {
            lp.marginEnd = UiUtil.dipToPxInt(16)
        }
        binding.titleBtn.layoutParams = lp
        binding.titleBtn.setOnClickListener {
            ProviderHub.dispatchRedirect(activity, info.header?.customBtn?.redirectType, info.header?.customBtn?.redirectValue)
        }


    }

    /**
     * Integer flags are compared against 1 (or 0 for isSlide), so absent fields behave as off.
     */
    data class WebViewConfigInfo(val header: PointCenterHeader?, val footer: PointCenterFooter?, val btnStatus: BtnStatus?) : IBean {

        data class BtnStatus(val closeStatus: String?):IBean{
             fun isCloseVisible():Boolean{
                // Exact string comparison: "1" means visible, and null or any other string means
                // not visible.
                return closeStatus =="1"
            }
        }

        data class PointCenterHeader(
            val isCustom: Int?, val isHide: Int?, val backgroundColor: String?, val mainTitle: String?, val subTitle: String?, val isSlide: Int?,
            val mainTitleColor: String?, val subTitleColor: String?, val customBtn: PointCustomBtn?
        ) : IBean {

            data class PointCustomBtn(
                val iconUrl: String?,
                val title: String?,
                val redirectType: String?,
                val redirectValue: String?,
                val color: String?,
            ) : IBean

        }

        data class PointCenterFooter(val isHide: Int?) : IBean
    }

    /**
     * 设置 状态栏不同的情况
     */
    private fun setFullScreenStatusBar(activity: Activity?, blackText: Boolean) {
        activity?.window?.apply {
            // Clears translucent mode and draws a transparent bar background, so the page content
            // shows under the status bar.
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) // 清除透明状态栏
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

            // 设置状态栏全透明
            statusBarColor = Color.TRANSPARENT // 全透明状态栏
            // 设置系统 UI 样式
            val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && blackText) {
                // Android 6.0+ 支持浅色状态栏
                (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
            } else {
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN // 只允许内容延伸
            }
            // This assignment replaces every system UI flag instead of OR-ing, so flags set
            // elsewhere are cleared.
            decorView.systemUiVisibility = flags
        }
    }


    /**
     * 设置主标题文字
     */
    private fun setMainTitleByWebConfig(info: WebViewConfigInfo) {
        binding.mainTitle.text = info.header?.mainTitle
    }

    /**
     * 设置主标题颜色
     */
    private fun setMainTitleColor(header: WebViewConfigInfo.PointCenterHeader?, defaultColorId: Int) {
        // A non-empty colour string from the page wins; otherwise the given resource colour is
        // used.
        val colorInt = if (!header?.mainTitleColor.isNullOrEmpty()) {
            ColorUtils2.parseColor(header?.mainTitleColor ?: "")
        } else {
            ResourceUtils.getColor(defaultColorId)
        }
        binding.mainTitle.setTextColor(colorInt)
    }

    /**
     * 是否需要滑动
     */
    private fun setSlideByWebConfig(info: WebViewConfigInfo) {
        // isSlide == 1 gives the light scheme: dark status text, white default background and dark
        // titles. Any other value, null included, gives the dark scheme, for example a black
        // background with a white main title.
        if (info.header?.isSlide == 1) {
            setFullScreenStatusBar(activity, true)
            setRootBg(info.header, R.color.common_white)
            setMainTitleColor(info.header, R.color.common_gray_333333)
            setSubTitleColor(info.header, R.color.common_gray_999999)
            setCusTitleColor(info.header, R.color.common_gray_333333)
            setCloseTitleColor(info.header, R.color.common_gray_333333)
        } else {
            setFullScreenStatusBar(activity, false)
            setRootBg(info.header, R.color.common_black)
            setMainTitleColor(info.header, R.color.common_white)
            setSubTitleColor(info.header, R.color.common_gray_999999)
            setCusTitleColor(info.header, R.color.common_gray_999999)
            setCloseTitleColor(info.header, R.color.common_gray_999999)
        }
    }

    /**
     * 设置副标题文字
     */
    private fun setSubTitleByWebConfig(info: WebViewConfigInfo) {
        val subTitle = info.header?.subTitle
        val lp = binding.mainTitle.layoutParams as ConstraintLayout.LayoutParams
        // With a subtitle, the main title's bottom constraint is removed; without one, it is
        // pinned to rootWebConfig's bottom.
        if (!subTitle.isNullOrEmpty()) {
            binding.subTitle.visibility = View.VISIBLE
            binding.subTitle.text = info.header?.subTitle
            // UNSET drops the main title's bottom constraint while a subtitle is shown. Without a
            // subtitle, the title is pinned to the bottom of rootWebConfig.
            lp.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
        } else {
            binding.subTitle.visibility = View.GONE
            lp.bottomToBottom = R.id.rootWebConfig
        }
        // Reassigning layoutParams is what applies the changed constraint.
        binding.mainTitle.layoutParams = lp
    }

    /**
     * 设置副标题颜色
     */
    private fun setSubTitleColor(header: WebViewConfigInfo.PointCenterHeader?, defaultColorId: Int) {
        val colorInt = if (!header?.subTitleColor.isNullOrEmpty()) {
            ColorUtils2.parseColor(header?.subTitleColor?:"")
        } else {
            ResourceUtils.getColor(defaultColorId)
        }
        binding.subTitle.setTextColor(colorInt)
    }

    private fun setCusTitleColor(header: WebViewConfigInfo.PointCenterHeader?, defaultColorId: Int) {
        // The smart cast on header.customBtn relies on these being vals; a missing button or an
        // empty colour falls back to the resource.
        val colorInt = if (header == null || header.customBtn == null || header.customBtn.color.isNullOrEmpty()) {
            ResourceUtils.getColor(defaultColorId)
        } else {
            ColorUtils2.parseColor(header.customBtn.color)
        }
        binding.titleBtn.setTextColor(colorInt)
    }

    private fun setCloseTitleColor(header: WebViewConfigInfo.PointCenterHeader?, defaultColorId: Int) {
        // The header is not read; the close text always takes the default colour passed by
        // setSlideByWebConfig.
        val colorInt = ResourceUtils.getColor(defaultColorId)
        binding.webConfigClose.setTextColor(colorInt)
    }


    /**
     * 是否自定义
     */
    override fun handler(dataFromJs: String?, function: JsCallback?) {
        if (titleBar == null || bridgeWebView == null || activity == null) {
            return
        }
        // The URL is recorded even when parsing later yields null or a non-custom config.
        newTitleBarUrl.add(bridgeWebView.url)
        val info = JsonParser.parseObjectWithDefaults(dataFromJs,WebViewConfigInfo::class.java)
        // 是否隐藏
        if (info != null && info.header != null &&
            info.header.isHide == 1) {
            // isHide takes precedence over isCustom. The whole bar is hidden, and no status bar or
            // colours are changed.
            titleBar.setVisible(false)
            return
        }
        if (info != null && info.header != null &&
            info.header.isCustom == 1) {
            // Must come before pointCenter, because it assigns binding and makes rootWebConfig
            // visible.
            addCustomView(titleBar)
            // 设置状态栏
            setStatusBar()
            // 开始要处理的
            pointCenter(info)
            // 回调按钮状态
            buttonsStatus(info.btnStatus)
        } else {
            // 下面的执行,表示非自定义的, 就不做透明处理了
            titleBar.findViewById<View>(R.id.customTitleRoot).setVisible(true)
            // A null config, a null header or isCustom not equal to 1 all land here and restore
            // the default layout.
            titleBar.findViewById<View>(R.id.rootWebConfig).setVisible(false)
        }
    }

    /**
     * 让 titleBar 露出了状态栏的高度
     */
    fun setMargin4StatusBar(root: View?) {
        // Below API 23 nothing is shifted, matching setFullScreenStatusBar, which sets the
        // light-status flag only from that level.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return
        }
        root ?: return
        val realHeight = StatusBarUtils.getStatusBarHeight(root.context)
        val lp = root.layoutParams
        if (lp is ViewGroup.MarginLayoutParams) {
            // A top margin equal to the status-bar height keeps the bar clear of the transparent
            // status bar that content is drawn under.
            lp.topMargin = realHeight
        }
        if (lp != null) {
            // Reassigning the params is what applies the margin; if the params are not margin
            // params, they are set back unchanged.
            root.layoutParams = lp
        }
    }

    private fun setStatusBar() {
        if (hasSetFragment) {
            return
        }
        StatusBarUtils.applyStatusBar(activity)
        setMargin4StatusBar(titleBar)
        hasSetFragment = true
    }

    /**
     * 设置 状态栏颜色
     */
    private fun setStatusBarColor(info: WebViewConfigInfo) {
        // An absent backgroundColor is passed to parseColor as an empty string.
        val backgroundColor = info.header?.backgroundColor ?: ""
        val colorInt = ColorUtils2.parseColor(backgroundColor)
        (titleBar?.parent as? ViewGroup)?.apply {
            setBackgroundColor(colorInt)
        }
    }

    /**
     * 是否显示底部导航栏, 如果是自定义的
     */
    fun setNavByWebConfig(isHide: Boolean) {
        if (isHide) {
            // true makes the navigation bar translucent, and false clears that flag.
            activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        } else {
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }
    }

    /**
     * 设置 根布局颜色
     */
    fun setRootBg(header: WebViewConfigInfo.PointCenterHeader?, defaultColorId: Int) {
        (titleBar?.parent as? ViewGroup)?.apply {
            // Colours the title bar's parent, not the bar itself; nothing happens if the parent is
            // not a ViewGroup.
            val colorInt = if (!header?.backgroundColor.isNullOrEmpty()) {
                ColorUtils2.parseColor(header?.backgroundColor ?: "")
            } else {
                ResourceUtils.getColor(defaultColorId)
            }
            this.setBackgroundColor(colorInt)
        }
    }

}
