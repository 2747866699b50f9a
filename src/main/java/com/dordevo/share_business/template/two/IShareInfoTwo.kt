/*
 * Base for share information with overridable defaults: empty content text, a new
 * ShareResultListener on each call, and a ShareHstInfo built from the given bitmap and
 * getShareContent(). Overriding only getShareContent therefore changes the text inside the built
 * info.
 */
package com.dordevo.share_business.template.two

import android.graphics.Bitmap
import app.share.callback.ShareResultListener
import com.draledor.stock.ui.share.core.ShareHelper
import com.draledor.stock.weibo.bean.ShareHstInfo
import share.ShareActionListener

/**
 *Description ：分享信息
 */
abstract class IShareInfoTwo {
    /**
     * 获取分享内容
     *
     * @return String
     */
    open fun getShareContent(): String {
        return ""
    }

    /**
     * 获取回调监听
     *
     * @return ShareActionListener
     */
    open fun createShareDrawer(): ShareActionListener? {
        return ShareResultListener()
    }

    /**
     * 获取分享信息
     *
     * @return ShareHstInfo
     */
    open fun getHstShareInfo(bitmap: Bitmap?): ShareHstInfo {
        return ShareHelper.createShareInfo(
            bitmap,
            getShareContent()
        )
    }
}
