/*
 * Builds the share and action menu for an H5 page from its menu config. createCommonShareMenu
 * reads each optional section of webPageInfo.menu (share, copyLink, favorite, longImage, report)
 * and hands a matching handler to a CustomShareMenuBuilder slot for each section present. It then
 * always adds the pull-black default and a browser action before building. The two callback
 * helpers call onCustomAction on the new callback at once, while the menu is still being built.
 */
package com.draledor.stock.ui.webview

import android.app.Activity
import android.text.TextUtils
import app.web.UrlOpener
import app.webshare.FavoriteHandler
import app.webshare.WebPageLinkShare
import com.draledor.activity.BaseActivity
import com.draledor.stock.bean.information.WebPageInfo
import com.draledor.stock.ui.share.entity.CustomShareMenu
import com.draledor.stock.ui.webview.extra.IWebCustomActionCallback
import sharelistener.ShareMenuAction
import factory.SzcaScanHandlerFactory

class CustomMenuHelper {
    companion object {

        /**
         * Opens the configured share link. The link is null when the menu or share section is
         * absent, and it is passed on as is.
         */
        private fun shareByLink(activity: Activity, webPageInfo: WebPageInfo?) {
            val shareUrl = webPageInfo?.menu?.share?.link
            UrlOpener.openUrl(activity, shareUrl)
        }

        private fun createSelfShareCallback(activity: Activity, webPageInfo: WebPageInfo?): ShareMenuAction {
            return SzcaScanHandlerFactory.getDeleteActionCallback().apply {
                onCustomAction(activity, webPageInfo)
            }
        }

        private fun createReportCallback(activity: Activity, webPageInfo: WebPageInfo?): ShareMenuAction {
            return SzcaScanHandlerFactory.getReportActionCallback().apply {
                onCustomAction(activity, webPageInfo)
            }
        }

        /**
         * 创建H5页面通用的share菜单栏
         * @param activity activity
         * @param webPageInfo 菜单栏配置数据
         * @param longImageCallback 长图分享操作
         */
        fun createCommonShareMenu(
            activity: Activity,
            addCopy: Boolean,
            webPageInfo: WebPageInfo?,
            longImageCallback: ShareMenuAction?
        ): CustomShareMenu {
            val customMenuBuilder = CustomShareMenu.CustomShareMenuBuilder()
            val share = webPageInfo?.menu?.share
            // Without a share section the menu title is hidden.
            if (share == null) {
                customMenuBuilder.setShowTitle(false)
            }
            // 设置复制链接
            val copyLink = webPageInfo?.menu?.copyLink
            if (copyLink != null) {
                // Only the presence of copyLink is checked here. The title and type come from the
                // share section and may be null.
                customMenuBuilder.setFavoriteAction(
                    WebPageLinkShare(
                        activity,
                        webPageInfo.menu!!.copyLink!!.link,
                        share?.title,
                        share?.type,
                        webPageInfo
                    )
                )
            }
            // 设置收藏
            webPageInfo?.menu?.favorite?.let {
                // The cast requires the activity to be a BaseActivity whenever a favorite section
                // exists, or it throws ClassCastException. The cancel flag follows the stored
                // favorite state.
                customMenuBuilder.setDeleteAction(FavoriteHandler(webPageInfo, activity as BaseActivity))
                customMenuBuilder.setShowCancel(webPageInfo.menu!!.favorite!!.favorite)
            }
            // 设置长图分享操作
            webPageInfo?.menu?.longImage?.let {
                // The long-image action is added only if the page enables it and the caller
                // supplied a callback.
                if (it.open && longImageCallback != null) {
                    customMenuBuilder.setLinkCopyAction(longImageCallback)
                }
            }

            // 设置更多操作 审核，举报等
            if (webPageInfo?.menu?.share?.isOneSelf == true) {
                val shareMenuAction = createSelfShareCallback(activity, webPageInfo)
                customMenuBuilder.setReportAction(shareMenuAction)
            } else if (!TextUtils.isEmpty(webPageInfo?.menu?.report?.id)) {
                val shareMenuAction = createReportCallback(activity, webPageInfo)
                customMenuBuilder.setMoreAction(shareMenuAction)
            }
            customMenuBuilder.setPullBlackDefault()
            // The lambda delays shareByLink until the browser action fires.
            customMenuBuilder.setBrowserAction {
                shareByLink(activity, webPageInfo)
            }
            return customMenuBuilder.build()
        }
    }

}
