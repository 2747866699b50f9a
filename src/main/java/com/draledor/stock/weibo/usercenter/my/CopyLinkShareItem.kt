/*
 * Link-share item whose copy hook reports a "复制链接" click through MyWeiboContentUI. It then returns
 * true so the base class runs its copy action instead of sharing. Each call logs one tracking
 * event.
 */
package com.draledor.stock.weibo.usercenter.my

import android.app.Activity
import com.draledor.stock.bean.information.WebPageInfo
import app.webshare.WebPageLinkShare

open class CopyLinkShareItem(
    link: String,
    private val ui: MyWeiboContentUI,
    activity: Activity,
    info: WebPageInfo,
) : WebPageLinkShare(activity, link, "標題", "", info) {

    /**
     * 是否有自定义 复制link方法
     * @return true 无需分享执行 copy动作
     */
    override fun hasCustomCopyHandler(): Boolean {
        ui.trackAppShareClick("复制链接")
        return true
    }
}
