/*
 * Renders a view into a Bitmap through ShareBitmapUtils, and the object holds no state of its own.
 */
package com.dordevo.trade.common

import android.graphics.Bitmap
import android.view.View
import com.dordevo.share_business.common.ShareBitmapUtils

object NoteChartShareCreateViewManager {


    fun screenShot(contentView: View): Bitmap {
        return ShareBitmapUtils.getBitmapFromView(contentView)
    }

}
