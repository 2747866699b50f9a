/*
 * Holds the Provider interface taken by ReportHelper and a popupUninterestedDialog entry point
 * that checks LoginStateUtil.needLogin() first. The constructor argument is not stored, and the
 * provider getter returns null.
 */
package com.draledor.stock.weibo.information.recommend.feed

import android.view.View
import com.dordevo.platformcomm.platform.RecommendRefusePopupWindow
import com.draledor.stock.tool.LoginStateUtil

class ReportHelper(provider: Provider) {

    val provider: Provider?
        get() = null

    fun popupUninterestedDialog(view: View, position: Int) {
        if (!LoginStateUtil.needLogin()) throw NullPointerException()
    }


    private val popupCallback = RecommendRefusePopupWindow.OnSubmitListener { _, _, _, _ ->
        throw NullPointerException()
    }

    interface Provider

}
