/*
 * Holds a nullable share URL and a panel item list seeded with the browser, link-copy and more
 * menu entries, in that order.
 */
package com.dordevo.share_business.template.bean

import com.draledor.stock.ui.share.entity.ShareMenuType

class ShareControllerLinkCopy {
    var shareUrl: String? = null

    internal val menuList: ArrayList<SharePanelItem> = arrayListOf(
        SharePanelMenuItem(ShareMenuType.BROWSER),
        SharePanelMenuItem(ShareMenuType.LINK_COPY),
        SharePanelMenuItem(ShareMenuType.MORE)
    )

}
