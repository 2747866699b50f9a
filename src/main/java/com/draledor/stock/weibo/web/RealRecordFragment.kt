/*
 * Hosts a web page in a bridge web view and overlays its own title bar, which shows a user record
 * card that the page pushes through a user-info bridge. onViewCreated inserts the card right after
 * the stock header and hides it. The bridge's change callback then runs updateTitleBar, which
 * switches between the stock title and the card and rebuilds the card in renderUserInfo. Each page
 * start clears the card, and each page finish syncs the card's back and close buttons with the
 * header. Share requests from the header menu or the bottom bar go through openShareMenu to either
 * an image preview screen or a channel dialog, both reporting back to ShareCallback.
 */
package com.draledor.stock.weibo.web

import analytics.events.AppShareTracker
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSONObject
import com.dordevo.annotation.Redirect
import com.dordevo.community.R
import com.dordevo.community.bridge.BarUserInfo
import com.dordevo.community.bridge.BarUserInfoBridge
import com.dordevo.community.bridge.BarUserInfoCall
import com.dordevo.platformcomm.platform.bean.RealShareArticleBean
import com.draledor.activity.CommonActivity
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StatusBarUtils
import com.draledor.common.tools.UiUtil
import com.draledor.controls.image.ImageLoaderHolder
import com.draledor.stock.bean.information.WebPageInfo
import com.draledor.stock.bean.information.WebPageInfo.MenuBean.ShareBean
import com.draledor.stock.jsbridge.BridgeWebView
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.ui.share.callback.SimpleShareCallback
import com.draledor.stock.ui.share.core.ImageShareFragment
import com.draledor.stock.ui.share.core.ShareDialogFragment
import com.draledor.stock.ui.share.core.ShareHelper
import com.draledor.stock.ui.share.core.ShareManager
import com.draledor.stock.ui.share.entity.CustomShareMenu
import com.draledor.stock.ui.share.entity.ShareChannel
import com.draledor.stock.ui.share.entity.ShareResult
import com.draledor.stock.ui.share.util.ShareBitmapUtil
import com.draledor.stock.ui.webview.BridgeWebViewFragment
import com.draledor.stock.ui.webview.extra.ICommunityBottomBar
import com.draledor.stock.weibo.common.WeiboLauncher
import app.binding5.RealRecordTitlebarBinding
import common.json.JsonParser
import org.greenrobot.eventbus.EventBus

/**
 * The route path equals the redirect type below, so router navigation and redirect lookups reach
 * the same fragment.
 */
@Route(
    path = "/community/realTradingRedirect"
)
/**
 * The redirect descriptor maps the incoming "url" value to a String argument under the same key
 * and asks for no title bar, matching the bundle that start and startRedirect build.
 */
@Redirect(androidType = "/community/realTradingRedirect", redirectType = ["""
            realTradingRedirect
            实盘H5页面跳转
            {
                "url": "",
            }
            androidValue
            {
                "params": [
                    {
                        "classType": "String",
                        "key": "url",
                        "value": "#{url}"
                    }
                ],
                "hasTitle": false
            }
        """])
/**
 * Also receives bottom-bar clicks; onClick2 is the hook that opens sharing from there.
 */
class RealRecordFragment : BridgeWebViewFragment(), ICommunityBottomBar.OnBottomBarClickListener {

    /**
     * The stock header from the base layout, set in onViewCreated; as a lateinit it throws if read
     * before that.
     */
    private lateinit var titleBar: View
    private lateinit var binding: RealRecordTitlebarBinding
    /**
     * Carries user info between page and fragment; it is registered on the web view in setBridge,
     * and its change callback is set in onViewCreated.
     */
    private val bridge = BarUserInfoBridge()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        titleBar = view.findViewById(R.ViewIds.header_layout)
        val parent = titleBar.parent as ViewGroup
        // The custom bar goes into the header's own parent one slot after the header, so it lays
        // out directly below it.
        val index = parent.indexOfChild(titleBar) + 1
        // attachToParent is false because addView below places the bar at a chosen index.
        binding = RealRecordTitlebarBinding.inflate(layoutInflater, parent, false)
        // Only on API 35 and newer is the bar adjusted for the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            StatusBarUtils.adjustForStatusBar(binding.root)
        }
        // Stays hidden until the bridge reports a user whose isShow is true.
        binding.root.visibility = View.GONE
        parent.addView(binding.root, index)
        // From here on, every change the page reports refreshes the whole title area.
        bridge.setOnChangedCallback(::updateTitleBar)
    }

    /**
     * With web history the avatar anchors after the close button with a 24dp start margin; without
     * it, after the back button with 10dp. Reassigning layoutParams makes the new constraint take
     * effect.
     */
    private fun updateBackButton() {
        val binding = binding
        val lp = binding.recordImg.layoutParams as ConstraintLayout.LayoutParams
        if (bridgeWebView.canGoBack()) {
            lp.startToEnd = R.ViewIds.recordClose
            lp.marginStart = UiUtil.dipToPxInt(24)
        } else {
            lp.startToEnd = R.ViewIds.recordBack
            lp.marginStart = UiUtil.dipToPxInt(10)
        }
        binding.recordImg.layoutParams = lp
    }

    // Leaves room for the menu button on the right when the page has a menu
    private fun updateRightMargins() {
        val recordLp = binding.tvRecord.layoutParams as ConstraintLayout.LayoutParams
        val hasRecordLp = binding.tvHasRecord.layoutParams as ConstraintLayout.LayoutParams
        // Both labels get 44dp when a menu exists and 0 otherwise, so a later page without a menu
        // frees the space again; only renderUserInfo calls this, for status 2 or 4.
        if (webPageInfo != null && webPageInfo.menu != null) {
            recordLp.marginEnd = UiUtil.dipToPxInt(44)
            hasRecordLp.marginEnd = UiUtil.dipToPxInt(44)
        } else {
            recordLp.marginEnd = 0
            hasRecordLp.marginEnd = 0
        }
        binding.tvRecord.layoutParams = recordLp
        binding.tvHasRecord.layoutParams = hasRecordLp
    }

    /**
     * A null argument restores the stock title and hides the card; onPageStarted uses this to
     * clear stale data.
     */
    private fun renderUserInfo(info: BarUserInfo?) {
        if (info == null) {
            titleBar.findViewById<View>(R.ViewIds.titleTV).visibility = View.VISIBLE
            binding.root.visibility = View.GONE
            return
        }
        // The card shows only when isShow is true; a null isShow counts as false.
        binding.root.visibility = if (info.isShow == true) View.VISIBLE else View.GONE
        binding.recordName.text = info.screenName
        ImageLoaderHolder.getLoader().loadImage(binding.recordImg,
            info.profileImageUrl,
            R.drawable.userinfo_usericon,
            R.drawable.userinfo_usericon)
        // marketType 0 selects icon_hk and any other value selects icon_us; updateTitleBar uses
        // the same rule.
        binding.recordType.setImageResource(if (info.marketType == 0) R.drawable.icon_hk else R.drawable.icon_us)
        val status = info.status
        // Status 2 shows tvHasRecord and status 4 shows tvRecord, and the name row's end is
        // chained to whichever label is visible. Any other status hides both labels and leaves the
        // name constraint unchanged.
        if (status == 2 || status == 4) {
            updateRightMargins()
            binding.tvHasRecord.visibility = if (status == 2) View.VISIBLE else View.GONE
            binding.tvRecord.visibility = if (status == 4) View.VISIBLE else View.GONE
            // realTradeType 1 gives text_real_record; any other value gives sc_text_real_sub_free.
            binding.tvRecord.text = ResourceUtils.getStringById(if (info.realTradeType == 1) R.string.text_real_record else R.string.sc_text_real_sub_free)
            val lp = binding.recordNameType.layoutParams as ConstraintLayout.LayoutParams
            lp.endToStart = if (status == 2) R.ViewIds.tvHasRecord else R.ViewIds.tvRecord
            binding.recordNameType.layoutParams = lp
        } else {
            binding.tvHasRecord.visibility = View.GONE
            binding.tvRecord.visibility = View.GONE
        }
        // A tap sends the other status back to the page: the label shown for 2 requests 4, and the
        // label shown for 4 requests 2. Listeners are attached even to hidden labels and hold this
        // info.
        binding.tvHasRecord.setOnClickListener { callBridgeStatus(info, 4) }
        binding.tvRecord.setOnClickListener { callBridgeStatus(info, 2) }
    }

    /**
     * Sends the user id, false and the requested status to the page through the user-info bridge.
     */
    private fun callBridgeStatus(info: BarUserInfo, status: Int) {
        bridge.callHandler(bridgeWebView, BarUserInfoCall.Data(info.userId, false, status))
    }

    /**
     * The header title and icon are visible exactly when the card is not, so only one of them
     * shows. Back-button anchoring and card content are then refreshed in that order.
     */
    private fun updateTitleBar(info: BarUserInfo?) {
        val titleTV = titleBar.findViewById<TextView>(R.ViewIds.titleTV)
        val headImg = titleBar.findViewById<ImageView>(R.ViewIds.headImg)
        titleTV.visibility = if (info == null || info.isShow != true) View.VISIBLE else View.GONE
        headImg.visibility = if (info == null || info.isShow != true) View.VISIBLE else View.GONE
        // Null info clears the header icon.
        headImg.setImageDrawable(if (info == null) null else ResourceUtils.getDrawable(activity, if (info.marketType == 0) R.drawable.icon_hk else R.drawable.icon_us))
        updateBackButton()
        renderUserInfo(info)
    }

    /**
     * Every new page load drops the previous user's card before the page can report a new one.
     */
    override fun onPageStarted(
        view: BridgeWebView,
        url: String,
        favicon: Bitmap?
    ) {
        super.onPageStarted(view, url, favicon)
        renderUserInfo(null)
    }

    override fun onPageFinished() {
        super.onPageFinished()
        // Read after super.onPageFinished returns; the card's back and close buttons copy the
        // header close button's visibility.
        val visibility = if (titleBar.findViewById<View>(R.ViewIds.closeTV).visibility == View.VISIBLE) View.VISIBLE else View.GONE
        binding.recordBack.visibility = visibility
        binding.recordClose.visibility = visibility
        // History may have changed with the load, so the avatar anchor is recomputed.
        this.updateBackButton()
    }

    override fun setBridge() {
        super.setBridge()
        // Runs after the base bridge setup, adding the user-info handler to the same web view.
        bridge.register(bridgeWebView)
    }

    /**
     * Both share UIs get a callback built the same way, carrying the image, entry point and share
     * bean.
     */
    private fun createShareCallback(
        image: String,
        fromTop: Boolean,
        share: ShareBean
    ): ShareCallback {
        return ShareCallback(image, fromTop, this, share)
    }

    /**
     * Callers must pass a page whose menu and share are non-null, since both are dereferenced with
     * !!. The result is an image preview when previewImageType is 1, otherwise the channel dialog.
     */
    private fun openShareMenu(pageInfo: WebPageInfo, fromTop: Boolean) {
        var customMenu = CustomShareMenu.CustomShareMenuBuilder().build()
        val iconBtns = pageInfo.menu!!.iconBtns
        // A custom label action is added only when at least one icon button is configured;
        // otherwise the default built menu is used.
        if (iconBtns != null && iconBtns.size > 0) {
            val customIconBtns = webPageInfo.menu!!.iconBtns
            customMenu = CustomShareMenu.CustomShareMenuBuilder().setCustomLabelAction(JsonParser.toJsonString(
                customIconBtns)) {

                // One tap on the custom label notifies every configured button's callback with a
                // success bean holding that button's key, and logs a click per button.
                for (btn in customIconBtns!!) {
                    val bean = RealTradeCallbackBean(true, RealTradeCallbackBean.CallbackData(btn.key))
                    // The page's reply is ignored.
                    bridgeWebView.callHandler(btn.callback, JsonParser.toJsonString(bean)) { _ ->
                    }
                    trackShareChannel("自定义图标 (由H5配置)")
                }
            }.build()
        }
        showShareMenu(
            customMenu,
            pageInfo.menu!!.share!!.platforms,
            pageInfo.menu!!.share!!.image,
            pageInfo.menu!!.share!!,
            fromTop,
            pageInfo.menu!!.share!!.previewImageType == 1
        )
    }

    /**
     * Receives the chosen channel from either share UI and holds the fragment to reach its
     * activity and tracker.
     */
    private class ShareCallback(
        private val image: String,
        private val fromTop: Boolean,
        private val fragment: RealRecordFragment,
        private val share: ShareBean
    ) : SimpleShareCallback() {
        /**
         * Copies the realTradeShare fields into an article bean and passes it as JSON to
         * WeiboLauncher.shareIdea. Before that, a successful ShareResult with position 1007 is
         * posted, the same code that onShare gives ShareChannel.DORDEVO.
         */
        override fun onHstShare() {
            val realTradeShare = share.exts.realTradeShare
            val shareBean = RealShareArticleBean(realTradeShare.forumUserId,
                realTradeShare.marketType,
                realTradeShare.screenName,
                realTradeShare.halfYearInc,
                realTradeShare.dayInc,
                realTradeShare.moduleId)
            val event = ShareResult()
            event.channel = ShareChannel.DORDEVO
            event.success = true
            event.operation = "3"
            event.position = "1007"
            EventBus.getDefault().post(event)
            WeiboLauncher.shareIdea(fragment.activity, JsonParser.toJsonString(shareBean))
            EventTracker2.logEventArgs("real_trading_share",
                "",
                arrayOf("", if (fromTop) "" else ""),
                arrayOf("para", ""))
            this.fragment.trackShareChannel("DORDEVO")
        }

        override fun onShare(channel: ShareChannel) {
            // The base64 image is decoded into a bitmap and shared only when one comes back; a
            // null bitmap returns from the lambda and nothing is shared.
            ShareBitmapUtil.transformBase64ToBitmap(image, 10) { bitmap: Bitmap? ->
                shareBitmapToChannel(
                    fragment, channel, bitmap ?: return@transformBase64ToBitmap)
            }
            // The result event is built and posted here whatever the decode outcome.
            val event = ShareResult()
            event.channel = channel
            event.success = true
            event.operation = "3"
            // The seven listed channels map in order to 1001 through 1007, so the third listed
            // channel gives 1003; any other channel gives 0.
            event.position = when(channel) {
                ShareChannel.SINA -> "1001"
                ShareChannel.WEIXIN -> "1002"
                ShareChannel.WEIXIN_CIRCLE -> "1003"
                ShareChannel.QQ -> "1004"
                ShareChannel.FACEBOOK -> "1005"
                ShareChannel.TWITTER -> "1006"
                ShareChannel.DORDEVO -> "1007"
                else -> "0"
            }
            EventBus.getDefault().post(event)

            EventTracker2.logEventArgs("real_trading_share",
                "",
                arrayOf("", if (fromTop) "" else ""),
                arrayOf("para",
                    when (channel.toString()) {
                        "SINA" -> ""
                        "WEIXIN" -> ""
                        "WEIXIN_CIRCLE" -> ""
                        "QQ" -> "QQ"
                        else -> ""
                    }))
            // Tracks by the enum constant's name.
            fragment.trackShareChannel(channel.name)
        }

        companion object {
            /**
             * Uses the fragment's current activity as the share context.
             */
            private fun shareBitmapToChannel(fragment: RealRecordFragment, channel: ShareChannel, bitmap: Bitmap) {
                ShareManager.shareImage(fragment.activity, channel, bitmap)
            }
        }
    }

    private fun showShareMenu(
        target: CustomShareMenu, platforms: List<String>, image: String, share: ShareBean,
        fromTop: Boolean, showImg: Boolean
    ) {
        // The image preview takes precedence; when it handles the request, no dialog is shown.
        if (showShareImg(showImg, platforms, image, fromTop, share)) {
            return
        }
        // The dialog gets the custom menu and the page's platform list as channel JSON, and is
        // shown in the child fragment manager.
        val fragment = ShareDialogFragment.create(target, ShareHelper.getChannelsJson(platforms))
        fragment.setCallback(createShareCallback(image, fromTop, share))
        fragment.show(childFragmentManager, "webView_share_menu")
    }

    /**
     * Returns true only when it started the image share screen, telling showShareMenu to stop.
     */
    private fun showShareImg(
        showImg: Boolean,
        platforms: List<String>,
        image: String,
        fromTop: Boolean,
        share: ShareBean
    ): Boolean {
        if (showImg) {
            ImageShareFragment.start(activity, JSONObject.toJSONString(platforms), image, createShareCallback(image, fromTop, share))
            return true
        }
        return false
    }

    override fun getPageTitle(): String = ""

    /**
     * Always returns true, so the header menu counts as handled even when sharing is disabled or
     * there is no page info.
     */
    override fun showCustomMenu(webPageInfo: WebPageInfo?): Boolean {
        if (webPageInfo?.menu?.share?.disabled == true) {
            return true
        }
        if(null != webPageInfo)
            openShareMenu(webPageInfo, true)
        return true
    }

    /**
     * Same disabled check as showCustomMenu, but opens the menu with fromTop false; returns
     * silently without page info.
     */
    override fun onClick2() {
        val pageInfo = webPageInfo ?: return
        if (pageInfo.menu?.share?.disabled == true) {
            return
        }
        openShareMenu(pageInfo, false)
    }

    // Reports a share click for the given channel
    internal fun trackShareChannel(channelName: String) {
        AppShareTracker.trackAppShareClick(
            appShareContent = "",
            appShareChannel = channelName,
            appShareType = "",
        )
    }

    companion object {
        @JvmStatic
        fun start(context: Context, url: String?) {
            val bundle = Bundle()
            bundle.putString("url", url)
            CommonActivity.ActivityBuilder().setTargetClass(
                RealRecordFragment::class.java
            ).setBundle(bundle).setTitleBar(false).start3(context)
        }

        @JvmStatic
        fun startRedirect(context: Context, redirectValue: JSONObject, gioFrom: String) {
            var url = redirectValue.getString("url")
            if (url.isEmpty()) {
                url = ""
            } else {
                url = if (url.contains("?")) url + "&from=" + gioFrom else url + "?from=" + gioFrom
            }
            val bundle = Bundle()
            bundle.putString("url", url)
            CommonActivity.ActivityBuilder().setTargetClass(
                RealRecordFragment::class.java
            ).setBundle(bundle).setTitleBar(false).start3(context)
        }
    }
}
