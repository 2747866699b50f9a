/*
 * Saves a screenshot into the share cache directory, then returns its absolute path to the caller
 * under the given extra key and finishes the activity.
 */
package com.dordevo.trade.common.utils

import android.app.Activity
import android.content.Intent
import com.draledor.common.tools.FileCacheUtils
import com.draledor.stock.ui.share.core.IScreenShot
import com.draledor.stock.ui.share.core.ShareHelper

object ShareBitmapHelper{
    /**
     * 屏幕截图按钮
     */
    fun addScreenButton(activity: Activity, ss: IScreenShot, shareBitmapTagName: String?,requestCode:Int) {
        val path = ShareHelper.saveToFile(FileCacheUtils.getShareDir(), ss.screenShot())
        val intent = Intent()
        intent.putExtra(shareBitmapTagName, path.absolutePath)
        // requestCode is sent as the result code.
        activity.setResult(requestCode, intent)
        activity.finish()

    }
}
