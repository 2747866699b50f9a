/*
 * Turns a JavaScript bridge message that describes a web page's title-bar actions into native
 * action buttons and share panels. `handler` parses the JSON into `WebPageInfo`, inflates the
 * button layout the first time it runs, and shows or hides each button by which fields are
 * present. It then wires click listeners, calls `handleBean` and reports success to the page. The
 * parsed info lives in the `webPageInfo` property, which most listeners read when clicked, so they
 * see the latest message. `showShare` builds the standard panel and sends its clicks to
 * `onMenuClick` or a share callback; long-image and economic shares build their own template
 * panels.
 */
package com.dordevo.web.bridge

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.text.Html
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.CallSuper

import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation
import com.welvilio.sdk.agent.engine.external.JSONObjectInstrumentation
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.dordevo.common.utils.PreferenceStore
import com.dordevo.dialog.WebFontBottomDialog
import com.dordevo.dialog.WebFontInfoDialog
import com.dordevo.share_business.common.ShareBitmapUtils
import com.dordevo.share_business.helper.ShareLinkHelper
import com.dordevo.share_business.helper.ShareQRCodeHelper
import com.dordevo.share_business.template.ShareFactory
import com.dordevo.share_business.template.bean.AppShareClickStatisticsBean
import com.dordevo.share_business.template.bean.SharePanelItem
import com.dordevo.share_business.template.bean.SharePanelMenuItem
import com.dordevo.share_business.template.panel.SharePanelBuilder
import com.dordevo.web.R
import com.dordevo.web.WebCallbackBean
import com.draledor.activity.BaseActivity
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.DateUtil2
import com.draledor.common.tools.StringUtils2
import com.draledor.common.tools.ToastUtil
import com.draledor.controls.image.ImageLoaderHolder
import com.draledor.fragment.BaseFragment
import com.draledor.stock.bean.H5ShareBean
import com.draledor.stock.bean.information.WebPageInfo
import com.draledor.stock.coroutine.ScopeConfig
import com.draledor.stock.coroutine.convertOf
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.jsbridge.BridgeWebView
import com.draledor.stock.jsbridge.JsCallback
import com.draledor.stock.jsbridge.JsMessageHandler
import com.draledor.stock.ui.share.entity.ShareChannel
import com.draledor.stock.ui.share.entity.ShareMenuType
import com.draledor.stock.ui.webview.CustomMenuCallback
import com.draledor.stock.weibo.BottomPopupHelper

import share.ShareCallback

import callback.JsCallbackUtils

import app.api2.ApiProvider
import app.binding3.ShareContentBinding
import app.json.JsonUtils2
import app.loading.LoadingDialog
import app.share2.ShareManager
import app.ui.click.SingleClickListener
import app.web.UrlOpener
import app.webshare.FavoriteHandler
import app.webshare.WebPageLinkShare
import analytics.events.AppShareTracker
import router.ProviderHub
import handler.HandlerUtil
import factory.SzcaScanHandlerFactory

import kotlinx.coroutines.launch

import org.json.JSONObject

/**
 * Registered on the bridge as a `JsMessageHandler`, so the page drives it through `handler`. The
 * class is open, and subclasses extend it through `handleBean` and `moreMenuOnClickEvent`.
 */
open class ActionButtonHandler(
    private val fragment: BaseFragment,
    private val vContainer: ViewGroup,
    private val bridgeWebView: BridgeWebView
) : JsMessageHandler {
    /**
     * The view references stay null until `initViews` runs. `handler` treats a null `search` as
     * the sign that the layout has not been inflated yet, and `reset` uses the same check.
     */
    private var textFone: ImageView? = null
    private var search: ImageView? = null
    private var customer_imgbtn: ImageView? = null
    private var customer_btn: TextView? = null
    private var customer_services: ImageView? = null
    private var refresh_btn: ImageView? = null
    private var more_menu: ImageView? = null
    private var customBtnContainer: LinearLayout? = null
    /**
     * Replaced on every `handler` call. Click listeners and `showMenu` read it at click time
     * rather than capturing it when they are wired.
     */
    var webPageInfo: WebPageInfo? = null
    @Deprecated("")
    var h5ShareBean: H5ShareBean? = null
    /**
     * Set to true in `shareLongImage` and never cleared here. After one long-image share,
     * dismissing the standard panel no longer shows the share tip.
     */
    private var longImageShare = false

    /**
     * Shows the share tip at most once per 15 days, keyed by a preference timestamp. A stored
     * value of 0 (never shown) or a gap of 15 or more days shows it; 10 days since the last tip
     * shows nothing. The new time is saved before the popup is queued, so that moment counts as
     * shown.
     */
    private fun confirmNeedTipFromShare(shareRetweetIv: ImageView?) {
        if (shareRetweetIv == null) return
        val lastTipTime = PreferenceStore.getDefault().getLong("share_bottom_tip_share", 0)
        if (lastTipTime == 0L || DateUtil2.getDaysBetween(
                lastTipTime,
                System.currentTimeMillis()
            ) >= 15
        ) {
            PreferenceStore.getDefault()
                .putLong2("share_bottom_tip_share", System.currentTimeMillis())
            BottomPopupHelper(context).apply {
                // Queued with `post` on the anchor view's message queue rather than shown at once.
                shareRetweetIv.post {
                    showSharePopup(shareRetweetIv, ResourceUtils.getStringById(R.string.wb_bottom_share_tip))
                }
            }
        }
    }

    /**
     * A button with a non-blank `redirectType` is handled natively by the redirect dispatcher.
     * Otherwise the page's JS handler named in `callback` receives `{success: true, data: {key}}`,
     * and its reply is ignored.
     */
    private fun customButtonClick(context: Context, customButton: WebPageInfo.CustomButton) {
        if (StringUtils2.isNonBlank(customButton.redirectType)) {
            ProviderHub.dispatchRedirect(context, customButton.redirectType, customButton.redirectValue)
        } else {
            val data = WebCallbackBean(true, WebCallbackBean.CallbackData(customButton.key))
            bridgeWebView.callHandler(customButton.callback, FastJsonInstrumentation.toJSONString(data)) { _: String? -> }
        }
    }

    /**
     * `requireContext` throws while the fragment is not attached, so every use of this property
     * needs an attached fragment.
     */
    private val context: Context
        get() = fragment.requireContext()

    /**
     * Gets a share callback from the factory, opens its share dialog with the URL, stock text and
     * mission data, then hands it the page data. The caller then calls `onShare` on the returned
     * callback.
     */
    private fun getCustomMenuShareCallback(
        webPageInfo: WebPageInfo?,
        h5ShareBean: H5ShareBean?,
        stockInfo: String?,
        url: String?,
        withMissionPoint: Boolean,
        missionPointId: String?
    ): ShareCallback {
        val shareCallback = SzcaScanHandlerFactory.getCustomShareCallback()
        shareCallback.showShareDialog(fragment.activity, url, stockInfo, withMissionPoint, missionPointId)
        shareCallback.onCustomShare(h5ShareBean, webPageInfo)
        return shareCallback
    }

    /**
     * @param isCMSShare 是否是cms的H5
     */
    private fun getOneLink(isCMSShare: Boolean, url: String?): String? {
        // CMS pages get a link built with the "ARTICLE" code; every other page uses
        // "DYNAMIC_DETAILS".
        val oneLink: String?
        if (isCMSShare) {
            oneLink = ShareLinkHelper.getOneLinkFormCode(
                url,
                "ARTICLE"
            )
        } else {
            oneLink = ShareLinkHelper.getOneLinkFormCode(
                url,
                "DYNAMIC_DETAILS"
            )
        }
        return oneLink
    }

    /**
     * Prefers the web view's current URL and falls back to `originalUrl` when that is null or
     * empty. Returns an empty string when the result is still null.
     */
    private fun getOriginalUrl(): String {
        var url = bridgeWebView?.url
        if (TextUtils.isEmpty(url)) {
            url = bridgeWebView?.originalUrl
        }
        return url ?: ""
    }

    /**
     * Inflates the action-button layout with `vContainer` as parent and caches each child view
     * that `handler` later shows, hides or wires.
     */
    private fun initViews() {
        val view = XMLParseInstrumentation.inflate(context, R.layout.web_titlebar_actionbuttons, vContainer)
        textFone = view.findViewById(R.id.textFone)
        search = view.findViewById(R.id.search)
        customer_imgbtn = view.findViewById(R.id.customer_imgbtn)
        customer_btn = view.findViewById(R.id.customer_btn)
        customer_services = view.findViewById(R.id.customer_services)
        refresh_btn = view.findViewById(R.id.refresh_btn)
        more_menu = view.findViewById(R.id.more_menu)
        customBtnContainer = view.findViewById(R.id.customBtnContainer)
    }

    /**
     * Does nothing unless the share menu has a snapshot. It shows a loading dialog and asks the
     * page's snapshot callback for an image for `snapshot.key`. The reply's `data.compressImage`
     * is loaded as a remote bitmap when it starts with "http"; any other value is decoded as
     * Base64. Every path dismisses the loading dialog.
     */
    private fun onCreateLongBitmapClick(
        withMissionPoint: Boolean,
        missionPointId: String?,
        shareRetweetIv: ImageView?
    ) {
        webPageInfo?.menu?.share?.snapshot?.let { snapshot ->
            LoadingDialog.showWithOptions(
                context,
                ResourceUtils.getStringById(R.string.wb_create_long_image),
                true
            )
            // Request payload has the form `{"success":true,"data":{"key":snapshot.key}}`.
            val jsonObject = JSONObject().put("success", true)
                .put("data", JSONObject().put("key", snapshot.key))
            bridgeWebView.callHandler(
                snapshot.callback,
                JSONObjectInstrumentation.toString(jsonObject)
            ) { result: String ->
                val jsonObject = JSONObject(result)
                // A missing `success` field defaults to true, so only an explicit false aborts.
                if (!jsonObject.optBoolean("success", true)) {
                    LoadingDialog.dismiss()
                    return@callHandler
                }
                // `optString` returns an empty string, not null, for a missing key. The fallback
                // dismiss below therefore runs only when `data` itself is absent.
                jsonObject.optJSONObject("data")?.optString("compressImage")?.let { compressImage ->
                    if (compressImage.startsWith("http") || compressImage.startsWith("https")) {
                        ImageLoaderHolder.getLoader().loadBitmap({ bitmap ->
                            LoadingDialog.dismiss()
                            shareLongImage(bitmap, withMissionPoint, missionPointId, shareRetweetIv)
                        }, compressImage)
                    } else {
                        ShareBitmapUtils.transformBase64ToBitmap(compressImage) { bitmap ->
                            LoadingDialog.dismiss()
                            // A null bitmap from the Base64 conversion only dismisses the loading
                            // dialog; nothing is shared.
                            bitmap?.let { shareLongImage(it, withMissionPoint, missionPointId, shareRetweetIv) }
                        }
                    }
                } ?: run {
                    LoadingDialog.dismiss()
                }
            }
        }
    }

    /**
     * Handles taps on the standard panel's menu items. It returns without acting when there is no
     * page info, the fragment is not live, or it has no activity.
     */
    private fun onMenuClick(
        menu: ShareMenuType,
        withMissionPoint: Boolean,
        missionPointId: String,
        shareRetweetIv: ImageView?
    ) {
        if (webPageInfo == null || !fragment.isLive()) {
            return
        }
        val activity: Activity = fragment.activity ?: return
        when (menu) {
            ShareMenuType.FAVORITE -> {
                // The favorite action needs the host activity to be a `BaseActivity`; the `as`
                // cast throws for any other activity type.
                FavoriteHandler(webPageInfo, activity as BaseActivity?).onClick()
            }
            ShareMenuType.DELETE -> {
                val deleteActionCallback =
                    SzcaScanHandlerFactory.getDeleteActionCallback()
                deleteActionCallback.onCustomAction(activity, webPageInfo)
                deleteActionCallback.onClick()
            }
            ShareMenuType.REPORT -> {
                val reportActionCallback =
                    SzcaScanHandlerFactory.getReportActionCallback()
                reportActionCallback.onCustomAction(activity, webPageInfo)
                reportActionCallback.onClick()
            }
            ShareMenuType.LINK_COPY -> {
                // Copies the configured copy link, or the current URL when that is empty, after
                // passing it through `getOneLink` with the page's CMS flag.
                val copyLink = webPageInfo?.menu?.copyLink?.link
                var url = if (TextUtils.isEmpty(copyLink)) getOriginalUrl() else copyLink
                WebPageLinkShare(
                    activity,
                    getOneLink(webPageInfo!!.isCMSShare, url),
                    webPageInfo?.menu?.share?.title,
                    webPageInfo?.menu?.share?.type, webPageInfo
                ).copyLink()
            }
            ShareMenuType.BROWSER -> {
                // The browser action also takes its URL from the copy-link setting and falls back
                // to the current URL, so both actions open or copy the same link.
                val browserLink = webPageInfo?.menu?.copyLink?.link
                var url = if (TextUtils.isEmpty(browserLink)) getOriginalUrl() else browserLink
                UrlOpener.openUrl(activity, getOneLink(webPageInfo!!.isCMSShare, url))
            }
            ShareMenuType.CREATE_LONG_BITMAP -> {
                onCreateLongBitmapClick(withMissionPoint, missionPointId, shareRetweetIv)
            }
            else -> {}
        }
    }

    /**
     * Shows the long image in a template-two panel with all menus removed. `SAVE_IMAGE` is put
     * first among the channels and `MORE` last, so channels [A, B] become [SAVE_IMAGE, A, B,
     * MORE].
     */
    private fun shareLongImage(
        bitmap: Bitmap,
        withMissionPoint: Boolean,
        missionPointId: String?,
        shareRetweetIv: ImageView?
    ) {
        // Set before the panel is built, so the standard panel's dismiss handler skips its tip
        // from now on.
        longImageShare = true
        ShareFactory.createTemplateTwo().withContent(bitmap)
            .customHeadWrappedInContent()
            .customFootWrappedInContent()
            .setShareCode("ARTICLE")
            .withDismissCallBack {
                // This panel's own dismiss always checks for the tip, whatever the flag says.
                confirmNeedTipFromShare(shareRetweetIv)
            }
            .withAppShareClickStatisticsContent(
                AppShareClickStatisticsBean(webPageInfo?.getContentTypeForStatistic())
            )
            .customSharePanel { val builder = this
                builder.withMission(withMissionPoint, missionPointId)
                    .withMenus { clear() }
                    .withChannels { val it = this
                        var item: SharePanelItem = SharePanelMenuItem(
                            ShareMenuType.SAVE_IMAGE
                        ).apply {
                            icon = R.drawable.icon_menu_save_image
                        }
                        it.add(0, item)
                        item =
                            SharePanelMenuItem(ShareMenuType.MORE)
                        it.add(it.size, item)
                    }
            }
            .build()
    }

    /**
     * Returns when the fragment is not live. Otherwise it shows a loading dialog, fetches the
     * finance content for `contentId` in a global-scope coroutine, and renders the HTML body,
     * title and a QR footer into a share layout. A null response dismisses the loading dialog and
     * shows a toast. The panel offers only a link-copy menu, and the loading dialog closes when
     * the panel's start action runs.
     */
    internal fun showEconomicShare(contentId: String) {
        val activity = fragment.activity
        if (!fragment.isLive) {
            return
        }
        LoadingDialog.show(activity)
        ScopeConfig.getGlobalScope().launch {
            val shareContentBean = ApiProvider.getContentApi().fetchFinanceWordContent(contentId).convertOf()
            if (shareContentBean == null) {
                LoadingDialog.dismiss()
                ToastUtil.showShortText("")
                return@launch
            }
            val shareView = XMLParseInstrumentation.inflate(activity, R.layout.web_layout_share_economic, null)
            val binding = ShareContentBinding.bind(shareView)
            binding.content.text = Html.fromHtml(shareContentBean.content)
            binding.title.text = shareContentBean.title
            binding.footView.setData(ShareQRCodeHelper.createQRCodeData("ARTICLE"))
            ShareFactory.createTemplateTwo().withContent(shareView)
                .customHeadWrappedInContent()
                .customFootWrappedInContent()
                .customSharePanel { val builder = this
                    builder.withMenus { val list = this
                        list.clear()
                        list.add(SharePanelMenuItem(ShareMenuType.LINK_COPY))
                    }.setOnMenuClickListener { shareMenuType ->
                        if (shareMenuType === ShareMenuType.LINK_COPY) {
                            // Copies the raw copy-link value without the `getOneLink` conversion,
                            // and an empty string when none is configured.
                            val link = webPageInfo?.menu?.copyLink?.link ?: ""
                            val clipboard = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                            val clip = ClipData.newPlainText("Label", link)
                            clipboard.setPrimaryClip(clip)
                            ToastUtil.showIconToast(activity, R.drawable.icon_succeed, R.string.txt_copy_link_success)
                        }
                        Unit
                    }
                }
                .withStartAction { LoadingDialog.dismiss() }.build()
        }
    }

    /**
     * 分享面板
     */
    fun showMenu(
        addCopy: Boolean,
        withMissionPoint: Boolean,
        missionPointId: String,
        elementPosition: String,
        shareRetweetIv: ImageView? = null,
        statusId: String? = "",
        shareType: Int? = 0
    ) {
        // Always shares the stored `webPageInfo`, so this does nothing before a page message has
        // been parsed.
        showShare(webPageInfo, withMissionPoint, missionPointId, elementPosition, shareRetweetIv, statusId, shareType)
    }

    /**
     * 快速分享
     */
    fun showQuickShare(activity: Activity?, statusId: String? = "", shareType: Int? = 0) {
        // Runs only with an activity, page info and a `flash` extension on the share menu. When
        // the user picks a channel, the share is recorded through `ShareManager` with `statusId`
        // and a default type of 2, and a click event is tracked with the share title and channel
        // name.
        activity?.takeIf { webPageInfo != null }?.let { activity ->
            val flash = webPageInfo!!.menu?.share?.exts?.flash
            if (flash != null) {
                ProviderHub.getNewsProvider().wholeWeekNewsShare(
                    flash,
                    { shareChannel ->
                    HandlerUtil.post {
                        ShareManager.share(statusId, shareType ?: 2)
                    }
                    val title = webPageInfo?.menu?.share?.title ?: ""
                    AppShareTracker.trackAppShareClick(
                        "", "", title, null,
                        shareChannel.name, ""
                    )
                }, null, null)
            }
        }
    }

    /**
     * Builds and shows the standard share panel. A fragment that implements `CustomMenuCallback`
     * and returns true from `showCustomMenu` takes over completely, and nothing else happens.
     */
    private fun showShare(
        webPageInfo: WebPageInfo?,
        withMissionPoint: Boolean,
        missionPointId: String,
        elementPosition: String,
        shareRetweetIv: ImageView? = null,
        statusId: String? = "",
        shareType: Int? = 0
    ) {
        if (webPageInfo == null) return
        if (fragment is CustomMenuCallback && (fragment as CustomMenuCallback).showCustomMenu(webPageInfo)) {
            return
        }
        // Writes to the passed object, which is normally the stored `webPageInfo`, so the position
        // stays set for later statistics and callbacks.
        webPageInfo.elementPosition = elementPosition
        var stockInfo = ""
        // `stockInfo` is built from the related stock's name and code and later passed to the
        // custom share callback.
        webPageInfo.menu?.share?.exts?.relatedStock?.let { relatedStock ->
            stockInfo += if (relatedStock.code.endsWith("")) {
                relatedStock.code.substring(0, relatedStock.code.length - 3).let {
                    "$" + relatedStock.name + "" + it + "$ "
                }
            } else {
                "$" + relatedStock.name + " " + relatedStock.code + "$ "
            }
        }
        // The liveness check comes after the page info has been changed, so those changes happen
        // even when no panel is shown.
        if (!fragment.isLive()) {
            return
        }
        // A long-image channel goes in front of the default channels only when the page supplied a
        // snapshot callback.
        val panelBuilder = SharePanelBuilder().withMission(withMissionPoint, missionPointId)
            .withChannels { val list = this
                if (webPageInfo.menu?.share?.snapshot != null) {
                    list.add(
                        0,
                        SharePanelMenuItem(ShareMenuType.CREATE_LONG_BITMAP)
                    )
                }
            }
            .withMenus { val it = this
                // The menu list is rebuilt in a fixed order: FAVORITE (with its current state),
                // then DELETE for the user's own content or else REPORT when a report id exists,
                // then BROWSER unless `openInBrowser` is 2, then LINK_COPY when a copy link
                // exists, and MORE last. For example, a favorite, a report id, `openInBrowser` 1
                // and no copy link give [FAVORITE, REPORT, BROWSER, MORE].
                it.clear()
                webPageInfo.menu?.let { menu ->
                    menu.favorite?.let { _ ->
                        it.add(
                            SharePanelMenuItem(
                                ShareMenuType.FAVORITE
                            ).apply {
                                hasAddFavorite = menu.favorite!!.favorite
                            })
                    }
                    if (menu.share?.isOneSelf == true) {
                        it.add(
                            SharePanelMenuItem(
                                ShareMenuType.DELETE
                            )
                        )
                    } else if (!TextUtils.isEmpty(menu.report?.id)) {
                        it.add(
                            SharePanelMenuItem(
                                ShareMenuType.REPORT
                            )
                        )
                    }
                    if (menu.openInBrowser != 2) {
                        it.add(
                            SharePanelMenuItem(
                                ShareMenuType.BROWSER
                            )
                        )
                    }
                    if (menu.copyLink != null) {
                        it.add(
                            SharePanelMenuItem(
                                ShareMenuType.LINK_COPY
                            )
                        )
                    }
                }
                it.add(SharePanelMenuItem(ShareMenuType.MORE))
            }
            .setOnMenuClickListener { menu ->
                onMenuClick(
                    menu,
                    withMissionPoint,
                    missionPointId,
                    shareRetweetIv
                )
            }
            .setOnChannelClickListener { shareChannel ->
                if (statusId?.isNotEmpty() ?: false) {
                    // Posts the share record only for a non-empty `statusId`, with type 1 when
                    // `shareType` is null.
                    HandlerUtil.post {
                        ShareManager.share(statusId, shareType ?: 1)
                    }
                }
                // A new share callback is made for every channel tap, using the URL the web view
                // has at that moment.
                val shareCallback = getCustomMenuShareCallback(
                    webPageInfo,
                    h5ShareBean,
                    stockInfo, getOriginalUrl(), withMissionPoint, missionPointId
                )
                // One specific channel constant also triggers `onHstShare` before the common share
                // path.
                if (shareChannel === ShareChannel.DORDEVO) {
                    shareCallback.onHstShare()
                }
                // Reports the chosen channel to the page before the callback performs the share.
                ShareResultUtils.sendShareResultToH5(shareChannel, "2", false)
                shareCallback.onShare(shareChannel)
            }
        // Third-party channels are enabled only when the page sent share data. The statistics
        // title falls back to the content type when no share title exists.
        ShareFactory.createTemplateZero()
            .needThirdPartyShare(webPageInfo.menu?.share != null).setPanelBuilder(panelBuilder)
            .withAppShareClickStatisticsContent(
                AppShareClickStatisticsBean(
                    webPageInfo.getContentTypeForStatistic(),
                    null,
                    webPageInfo.menu?.share?.title ?: webPageInfo.getContentTypeForStatistic()
                )
            )
            .withDismissCallBack {
                // Skipped once any long image has been shared in this handler's lifetime, because
                // the flag is never reset.
                if (!longImageShare) {
                    confirmNeedTipFromShare(shareRetweetIv)
                }
            }
            .show()
    }

    @CallSuper
    open fun handleBean(bean: WebPageInfo?, function: JsCallback?) {}

    /**
     * Entry point for the bridge message. It binds each optional field of the parsed page info to
     * its button: a field present means the button is visible and wired, and a field absent means
     * it is hidden. Buttons keep their listeners from earlier messages, but those listeners read
     * the property again when clicked.
     */
    override fun handler(dataFromJs: String, function: JsCallback) {
        // Inflates the layout only on the first message; later messages reuse the same views.
        if (search == null) {
            initViews()
        }
        val context = context
        // A blank payload reports failure to the page through the callback.
        if (!StringUtils2.isNonBlank(dataFromJs)) {
            JsCallbackUtils.invokeCallback(function, false, null)
        }
        webPageInfo = JsonUtils2.parseBean(dataFromJs, WebPageInfo::class.java)
        if (webPageInfo != null) {
            // The font button opens a bottom dialog. Each value picked there is sent to the page's
            // font callback as `{"textFone":"<value>"}`, so 1.2 gives `{"textFone":"1.2"}`.
            if (webPageInfo!!.textFone != null) {
                textFone?.visibility = View.VISIBLE
                textFone?.setPadding(10, 10, 10, 10)
                textFone?.setOnClickListener {
                    WebFontBottomDialog { value: Float ->
                        bridgeWebView.callHandler(
                            "HS:JSBRIDGE:ACTION_TEXTFONE:CALLBACK",
                            "{\"textFone\":\"" + value + "\"}"
                        ) { }
                    }.show(fragment.childFragmentManager, "WebFontBottomDialog")
                }
                // The info dialog gets state 1 when the page has no search entry and 2 when it has
                // one. It is shown only when `createIfAllowed` returns a dialog.
                val state = if (webPageInfo?.search == null) 1 else 2
                WebFontInfoDialog.createIfAllowed(state)
                    ?.show(fragment.childFragmentManager, "WebFontInfoDialog")
            } else {
                textFone?.visibility = View.GONE
            }
            if (webPageInfo?.search != null) {
                search?.visibility = View.VISIBLE
                search?.setPadding(10, 10, 10, 10)
                search?.setOnClickListener {
                    ProviderHub.openSearchPage(context)
                }
            } else {
                search?.visibility = View.GONE
            }
            // The customer-service button loads its URL in this same web view instead of opening a
            // new screen.
            if (webPageInfo?.onlineCustomerService != null) {
                customer_services?.visibility = View.VISIBLE
                customer_services?.setOnClickListener {
                    bridgeWebView.loadUrl(webPageInfo?.onlineCustomerService?.url)
                }
            } else {
                customer_services?.visibility = View.GONE
            }
            // Refresh loads `refresh.link` when it is non-blank and otherwise reloads the current
            // page.
            if (webPageInfo?.refresh != null) {
                refresh_btn?.visibility = View.VISIBLE
                refresh_btn?.setOnClickListener {
                    if (StringUtils2.isNonBlank(webPageInfo?.refresh?.link)) {
                        bridgeWebView.loadUrl(webPageInfo?.refresh?.link)
                    } else {
                        bridgeWebView.reload()
                    }
                }
            } else {
                refresh_btn?.visibility = View.GONE
            }
            // A single custom button is shown as text when its title is non-blank and as an icon
            // loaded from `iconUrl` otherwise. Both forms run the same redirect.
            if (webPageInfo?.customBtn != null) {
                if (StringUtils2.isNonBlank(webPageInfo?.customBtn?.title)) {
                    customer_btn?.text = webPageInfo?.customBtn?.title
                    customer_btn?.visibility = View.VISIBLE
                    customer_btn?.setOnClickListener {
                        ProviderHub.dispatchRedirect(
                            context,
                            webPageInfo?.customBtn?.redirectType,
                            webPageInfo?.customBtn?.redirectValue
                        )
                    }
                } else {
                    customer_imgbtn?.visibility = View.VISIBLE
                    ImageLoaderHolder.getLoader().loadUrl(
                        customer_imgbtn, webPageInfo?.customBtn?.iconUrl
                    )
                    customer_imgbtn?.setOnClickListener {
                        ProviderHub.dispatchRedirect(
                            context,
                            webPageInfo?.customBtn?.redirectType,
                            webPageInfo?.customBtn?.redirectValue
                        )
                    }
                }
            } else {
                customer_btn?.visibility = View.GONE
                customer_imgbtn?.visibility = View.GONE
            }
            // A non-empty `customBtns` list takes precedence and hides both forms of the single
            // custom button. The container is cleared and rebuilt on every message, so buttons
            // from an earlier message never pile up.
            val customBtns = webPageInfo?.customBtns
            if (customBtns != null && customBtns.size > 0) {
                customer_btn?.visibility = View.GONE
                customer_imgbtn?.visibility = View.GONE

                customBtnContainer?.visibility = View.VISIBLE
                customBtnContainer?.removeAllViews()
                val count = customBtns.size
                for (i in 0 until count) {
                    val btn = customBtns[i]
                    // Titled entries become 16dp text views capped at 100dp wide. Other entries
                    // become 24dp × 24dp icons, and their image is loaded only when `iconType` is
                    // "custom", so other icon types stay blank.
                    if (StringUtils2.isNonBlank(btn.title)) {
                        val TV = TextView(context)
                        TV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                        TV.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary))
                        TV.maxWidth = dpToPxInt(100)
                        TV.text = btn.title
                        customBtnContainer?.addView(TV)
                        // Every button after the first gets a 20dp left margin, giving 20dp gaps
                        // between buttons and none before the first.
                        if (i != 0) {
                            // The cast holds because `addView` on a `LinearLayout` gives the child
                            // `LinearLayout.LayoutParams`, so it must stay after `addView`.
                            val lp = TV.layoutParams as LinearLayout.LayoutParams
                            lp.setMargins(dpToPxInt(20), 0, 0, 0)
                            TV.layoutParams = lp
                        }
                        TV.setOnClickListener {
                            customButtonClick(context, btn)
                        }
                    } else {
                        val IV = ImageView(context)
                        IV.scaleType = ImageView.ScaleType.CENTER_INSIDE
                        if ("custom" == btn.iconType) {
                            ImageLoaderHolder.getLoader().loadUrl(IV, btn.iconUrl)
                        }
                        customBtnContainer?.addView(IV)
                        val lp = IV.layoutParams as LinearLayout.LayoutParams
                        if (i != 0) {
                            lp.setMargins(dpToPxInt(20), 0, 0, 0)
                        }
                        lp.width = dpToPxInt(24)
                        lp.height = dpToPxInt(24)
                        IV.layoutParams = lp
                        IV.setOnClickListener {
                            customButtonClick(context, btn)
                        }
                    }
                }
            } else {
                customBtnContainer?.visibility = View.GONE
            }
            // The more-menu button appears only when the page sent menu data. The listener
            // captures this `menu`, while `showMenu` reads the `webPageInfo` property at click
            // time.
            val menu = webPageInfo?.menu
            if (menu != null) {
                more_menu?.visibility = View.VISIBLE
                more_menu?.setOnClickListener(object : SingleClickListener() {
                    override fun onMultiClick(view: View) {

                        // The share type is checked in order: economic content, then a stock-guess
                        // badge, then a picture share with a flash extension, then an empty type,
                        // then the two status types, and finally the default panel. Only the first
                        // match runs.
                        if (menu.share != null && IS_ECONOMIC == menu.share!!.type) {
                            val contentId = menu.share!!.id
                            showEconomicShare(contentId ?: "")
                        } else if (menu.share != null && GUESS_AWARD_SHARE == menu.share!!.type &&
                            menu.share!!.exts!!.stockguess != null
                        ) {
                            // The guess branch expects `exts` to be non-null once the type
                            // matches, because `!!` throws otherwise. Only badge types 1 and 2
                            // lead to a share; any other type does nothing.
                            val guess = menu.share!!.exts!!.stockguess
                            when (guess.showBadgeType) {
                                1, 2 -> ProviderHub.shareGuess(context, guess)
                            }
                        } else if (menu.share != null && "CMS_724_PICTURE_SHARE" == menu.share!!.type &&
                            menu.share!!.exts != null && menu.share!!.exts!!.flash != null
                        ) {
                            // An empty share id falls back to the favorite id, then to an empty
                            // string. Share id "" with favorite id "x" gives "x".
                            val id =
                                if (menu.share!!.id.isEmpty()) (menu.favorite?.id ?: "")
                                else menu.share!!.id
                            showQuickShare(fragment.activity, id, 2)
                        } else if (menu.share != null && "" == menu.share!!.type) {
                            val id =
                                if (menu.share!!.id.isEmpty()) (menu.favorite?.id ?: "")
                                else menu.share!!.id
                            // Opens the panel with missions off, mission id "51" and share type 1.
                            showMenu(true, false, "51", "top", null, id, 1)
                        } else if (menu.share != null && ("SNS_STATUS_LONG" == menu.share!!.type || "SNS_STATUS_FORUM" == menu.share!!.type)) {
                            val id =
                                if (menu.share!!.id.isEmpty()) (menu.favorite?.id ?: "")
                                else menu.share!!.id
                            // Status shares open the panel with missions on, mission id "22" and
                            // share type 3.
                            showMenu(true, true, "22", "top", null, id, 3)
                        } else {
                            // The default panel turns missions on only when the comment panel type
                            // is "FORUM_STATUS".
                            showMenu(
                                true,
                                webPageInfo?.weiboCommentPanel?.type == "FORUM_STATUS",
                                "",
                                "top"
                            )
                        }
                    }
                })
            } else {
                more_menu?.visibility = View.GONE
            }
        }
        // Runs even when parsing produced no page info, and the page is always told success
        // afterwards.
        handleBean(webPageInfo, function)
        JsCallbackUtils.invokeCallback(function, true, null)
    }

    /**
     * For subclasses that trigger the more menu themselves. It covers the economic and guess
     * branches, and any other type goes to `showShare` with missions off. It uses the given page
     * info, not the stored property.
     */
    protected fun moreMenuOnClickEvent(webPageInfo: WebPageInfo?) {
        if (webPageInfo != null) { //判断是否是经济分享的数据
            if (webPageInfo.menu?.share?.type == IS_ECONOMIC) {
                showEconomicShare(webPageInfo.menu!!.share!!.id ?: "")
            } else if (webPageInfo.menu?.share?.type == GUESS_AWARD_SHARE &&
                webPageInfo.menu!!.share!!.exts?.stockguess != null
            ) {
                val guess = webPageInfo.menu!!.share!!.exts!!.stockguess
                when (guess.showBadgeType) {
                    1, 2 -> ProviderHub.shareGuess(context, guess)
                }
            } else {
                showShare(webPageInfo, false, "", "top")
            }
        }
    }

    /**
     * Does nothing before the layout has been inflated. It hides search, customer service, the
     * text custom button and the more menu, and leaves the font, refresh, icon and list buttons as
     * they were.
     */
    fun reset() {
        if (search != null) {
            search?.visibility = View.GONE
            customer_services?.visibility = View.GONE
            customer_btn?.visibility = View.GONE
            more_menu?.visibility = View.GONE
        }
    }

    /**
     * Share type strings compared with `menu.share.type` to choose the economic-content and
     * stock-guess share flows.
     */
    companion object {
        private const val IS_ECONOMIC = "FINANCE_WORD_CONTENT"
        private const val GUESS_AWARD_SHARE = "STOCKGUESS_MEMBERBADGE"
    }
}
