/*
 * Opens the news page and shows a whole-week news share for untyped shareData. Channel, menu and
 * close clicks come back through three optional callbacks.
 */
package com.dordevo.router.provider

import android.app.Activity
import com.draledor.stock.ui.share.entity.ShareChannel
import com.draledor.stock.ui.share.entity.ShareMenuType

interface INewsProvider: IModuleProvider {
    fun openNewsPage(activity:Activity?)

    fun wholeWeekNewsShare(shareData: Any,
                           channelClickCallBack:((item: ShareChannel)->Unit)?,
                           menuClickCallBack:((ShareMenuType)->Unit)?,
                           closeClickCallBack:(()->Unit)?)
}
