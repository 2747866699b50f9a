/*
 * Shows a share panel for a stock detail screenshot and handles what the user picks in it. A
 * throttled share call checks for a live Activity, then, in a global-scope coroutine, builds a
 * stock URL, a short link and QR header, and assembles a template around the screenshot. Panel
 * callbacks route channel taps to event logging and menu taps to copy or browser actions. The
 * nested share-info class fills the outgoing share data, and its listener requests mission point
 * "50" once a share ends.
 */
package com.draledor.stock.ui.market

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import com.hs.kmp.biz.quote.option.OptionComboDisplayUtil
import com.dordevo.common.R
import com.dordevo.common.utils.replace
import com.dordevo.point.point.MissionPointProvider
import com.dordevo.share_business.common.ShareBitmapUtils
import com.dordevo.share_business.helper.ShareLinkHelper
import com.dordevo.share_business.helper.ShareQRCodeHelper
import com.dordevo.share_business.template.ShareFactory
import com.dordevo.share_business.template.bean.AppShareClickStatisticsBean
import com.dordevo.share_business.template.panel.SharePanelBuilder
import com.dordevo.share_business.template.two.IShareInfoTwo
import com.dordevo.share_business.widget.ShareCommonHeadView3
import com.draledor.common.tools.ToastUtil
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.coroutine.ScopeConfig
import com.draledor.stock.global.AppGlobals
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.ui.share.entity.ShareChannel
import com.draledor.stock.ui.share.entity.ShareMenuType
import com.draledor.stock.weibo.bean.ShareHstInfo
import share.ShareActionListener
import app.web.UrlOpener
import kotlinx.coroutines.launch

object ScrollStockShare {

    /**
     * Time of the last accepted share call in milliseconds; the only state shared between calls.
     */
    private var lastShareTime = 0L

    fun share(screenShot: Bitmap, stockInfo: StockBaseInfo?) {
        // 限制快速点击分享按钮
        val currentTime = System.currentTimeMillis()
        // Calls under 1000 ms after the last accepted one are dropped: accepted at 5000, a call at
        // 5800 returns, one at 6000 goes ahead.
        if (currentTime - lastShareTime < 1000) {
            return
        }
        // Set before the Activity check, so a call that then finds no Activity still starts the
        // 1000 ms window.
        lastShareTime = currentTime

        // 获取有效的 Activity
        val activity = getActiveActivity() ?: return

        // 启动协程处理分享逻辑
        ScopeConfig.globalScope.launch {
            // 准备个股 URL
            val stockUrl = buildStockUrl(stockInfo)

            // 生成短链接
            val shortLink = ShareLinkHelper.getOneLinkFormCode(stockUrl, "QUOTATION_DETAIL")

            // 生成二维码内容
            val qrContentInfo = ShareQRCodeHelper.createQRCodeData("QUOTATION_DETAIL", stockUrl)
            // The QR header is made from the same "QUOTATION_DETAIL" code and stock URL as the
            // short link.
            val qrHeadView = ShareCommonHeadView3.newInstance(qrContentInfo)

            // 创建分享 UI
            val templateBuilder = ShareFactory.createTemplateTwo()
                .customHead(qrHeadView)
                .withContent(
                    ShareBitmapUtils.prepareContent(
                        screenShot,
                        0f,
                        1f,
                        0,
                        0
                    )
                )
                .customFootWrappedInContent()
                .customShareInfo(buildShareInfo(activity, stockInfo))
                .withAppShareClickStatisticsContent(
                    AppShareClickStatisticsBean(
                        "个股详情页",
                        "个股行情",
                        stockInfo?.stockName,
                    )
                )
                .customSharePanel {
                    // Runs with the panel builder as receiver; the short link reaches the copy and
                    // browser actions from here.
                    setupPanelListeners(this, stockInfo, shortLink)
                }

            // 有短链接时传入短链接
            if (shortLink.isNotEmpty()) {
                // The link-copy control is only given a non-empty short link. With an empty one it is never
                // called.
                templateBuilder.withControllerLinkCopy(shortLink)
            }

            // 添加截图回收处理
            templateBuilder.withStartAction { screenShot.recycle() }
                .build()
        }
    }

    /**
     * 构建个股详情链接
     */
    private fun buildStockUrl(stockInfo: StockBaseInfo?): String {
        // A null stockInfo gives a null dataType, which is unsupported, so the download link is
        // used.
        return StringBuilder().apply {
            if (isSupportedDataType(stockInfo?.dataType)) {
                append("https://www.stockapp.example/quotes/")
                // Only reached for dataType 10000 or 20000, so the path starts with one of those
                // two numbers and a dash.
                append(stockInfo?.dataType)
                append("-")
                append(stockInfo?.stockCode?.replace(".", "-"))
            } else {
                // Any other dataType, 20005 included, shares the download link instead of a quotes
                // page.
                append(ShareLinkHelper.getDownloadLink())
            }
        }.toString()
    }

    /**
     * 设置分享面板监听器
     */
    private fun setupPanelListeners(
        builder: SharePanelBuilder,
        stockInfo: StockBaseInfo?,
        stockLink: String
    ) {
        // Looks up the Activity again at panel setup; if none is live, neither listener is set and
        // taps do nothing here.
        val activity = getActiveActivity() ?: return

        builder.setOnChannelClickListener { shareChannel ->
            onChannelClicked(stockInfo,shareChannel)
        }

        builder.setOnMenuClickListener { shareMenuType ->
            onMenuClicked(activity, stockLink, shareMenuType)
        }
    }

    /**
     * 处理渠道点击事件
     */
    private fun onChannelClicked(
        stockInfo: StockBaseInfo?,
        shareChannel: ShareChannel
    ) {
        // 上报分享渠道点击
        reportChannelClick(shareChannel, stockInfo)
    }

    /**
     * 处理菜单点击事件
     */
    private fun onMenuClicked(
        activity: Activity,
        stockLink: String,
        shareMenuType: ShareMenuType?
    ) {
        // A null menu type falls into the else branch.
        when (shareMenuType) {
            ShareMenuType.LINK_COPY -> {
                // 复制链接到剪贴板
                val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // Copies the short link passed in, so it holds whatever the share call produced.
                val clip = ClipData.newPlainText("Label", stockLink)
                clipboard.setPrimaryClip(clip)
                // The success toast follows setPrimaryClip with no check of its outcome.
                ToastUtil.showIconToast(activity, R.drawable.icon_succeed, R.string.txt_copy_link_success)
            }

            // Opens the same short link that the copy action uses.
            ShareMenuType.BROWSER -> {
                // 在浏览器中打开
                UrlOpener.openUrl(activity, stockLink)
            }

            else -> {
                // 其他类型不处理
            }
        }
    }

    /**
     * 获取有效的 Activity
     */
    private fun getActiveActivity(): Activity? {
        // Null when no current Activity exists, or when it is finishing or destroyed.
        val activity = AppGlobals.getCurrentAvailableActivity2()
        return if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
            activity
        } else {
            null
        }
    }

    /**
     * Used only by the share callback; a null context returns before any provider is made.
     */
    private fun requestMissionPoint(context: Context?){
        val danJiaoContext = context ?: return
        val missionPointProvider = MissionPointProvider(danJiaoContext)
        // Mission id "50" matches the missionPointId set in getHstShareInfo.
        missionPointProvider.getMissionPointById("50",true)
    }

    /**
     * 构建分享信息
     */
    private fun buildShareInfo(
        context: Context,
        stockInfo: StockBaseInfo?
    ): IShareInfoTwo {
        // The Activity from share is kept as the context, which the callback later uses for
        // mission points.
        return ScrollStockShareInfo(
            stockInfo = stockInfo,
            context = context
        )
    }

    /**
     * 报告分享渠道点击
     */
    private fun reportChannelClick(
        shareChannel: ShareChannel,
        stockInfo: StockBaseInfo?
    ) {
        // Used as an expression, this when must cover every ShareChannel, so a new channel stops
        // the build until it gets a label.
        val platform = when (shareChannel) {
            ShareChannel.QQ -> "QQ"
            ShareChannel.SINA -> "微博"
            ShareChannel.DORDEVO -> "示例社区"
            ShareChannel.FACEBOOK -> "Facebook"
            ShareChannel.TWITTER -> "twitter"
            ShareChannel.WHATSAPP -> "WhatsApp"
            ShareChannel.WEIXIN -> "微信好友"
            ShareChannel.WEIXIN_CIRCLE -> "朋友圈"
            ShareChannel.MORE -> "更多"
        }
        // The channel label is logged as the value of "para"; stockInfo is not sent.
        EventTracker2.logEventArgs(
            "StockDetails_Share_Channel_Clicks",
            "个股详情页分享各渠道的点击数",
            arrayOf("para", platform)
        )
    }

    /**
     * 检查数据类型是否支持
     */
    private fun isSupportedDataType(dataType: Int?): Boolean {
        // Null or any other number returns false.
        return (dataType == 10000 || dataType == 20000)
    }

    /**
     * Supplies stock-specific data to the share template and makes the listener that runs after
     * sharing.
     */
    class ScrollStockShareInfo(
        private val stockInfo: StockBaseInfo?,
        private val context: Context
    ) : IShareInfoTwo() {

        /**
         * Non-null only when dataType is 20005; a blank built name falls back to stockName, or to
         * an empty string if that is null.
         */
        private val displayName: String? = stockInfo?.takeIf { it.dataType == 20005 }?.let {
            OptionComboDisplayUtil.buildDisplayNameAndCodeForNative(it.stockCode)
                .ifBlank { it.stockName.orEmpty() }
        }

        override fun createShareDrawer(): ShareActionListener {
            return ScrollStockShareCallback(context)
        }

        /**
         * Builds on the base info, then overwrites the stock fields when stockInfo is present.
         */
        override fun getHstShareInfo(bitmap: Bitmap?): ShareHstInfo {
            val info = super.getHstShareInfo(bitmap)
            stockInfo?.let {
                info.stockCode = it.stockCode
                info.stockName = it.stockName
                info.dataType = it.dataType
            }
            if (displayName != null) {
                // Set only when displayName exists, i.e. for dataType 20005.
                info.noAddEndStockCode = true
            }
            info.missionPointId = "50"
            return info
        }

        /**
         * For dataType 20005 the display name replaces the base share text.
         */
        override fun getShareContent(): String = displayName ?: super.getShareContent()

        /**
         * All three outcomes (success, cancel, error) request the mission point the same way.
         */
        class ScrollStockShareCallback(
            private val context: Context
        ) : ShareActionListener {

            override fun onSuccess(shareChannel: ShareChannel) {
                ScrollStockShare.requestMissionPoint(context)
            }

            override fun onCancel(shareChannel: ShareChannel) {
                ScrollStockShare.requestMissionPoint(context)
            }

            override fun onError(shareChannel: ShareChannel, throwable: Throwable) {
                ScrollStockShare.requestMissionPoint(context)
            }
        }
    }
}
