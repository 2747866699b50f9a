/*
 * Chooses how a web page's base64 image share is shown, using the previewImageType, type and
 * platforms fields of baseJson. Real-trade posters and requests that name their platforms open
 * ImageShareFragment directly. Every other request shows the default share dialog. Its callback
 * decodes the image only when a channel is picked, with 10 dp corners. It routes the Hst share
 * through a temporary file and every other channel through a bitmap.
 */
package com.draledor.stock.ui.share.util

import android.app.Activity
import android.graphics.Bitmap

import androidx.fragment.app.FragmentManager

import app.providers.ProvidersFacade

import com.alibaba.fastjson.JSONObject
import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.draledor.stock.ui.share.core.ImageShareFragment
import com.draledor.stock.ui.share.core.ShareDialogFragment
import com.draledor.stock.ui.share.core.ShareHelper
import com.draledor.stock.ui.share.core.ShareManager
import com.draledor.stock.ui.share.entity.ShareChannel
import com.draledor.stock.weibo.bean.ShareHstInfo

import java.io.File

@Instrumented
object WebViewShareHelper {

    fun shareWithDataTypeBase64(
        activity: Activity,
        base64: String,
        baseJson: JSONObject,
        manager: FragmentManager
    ) {
        var base64 = base64
        val previewImageType = baseJson.getInteger("previewImageType")
        // A previewImageType other than 1, such as 2, blanks the image string; a missing value
        // leaves it unchanged.
        if (previewImageType != null && previewImageType != 1) {
            base64 = ""
        }
        val type = baseJson.getString("type")
        val platforms = baseJson.getString("platforms")
        //跟随实时实盘海报, 特殊处理
        if (type == "REAL_TRADE_SHARE"){
            // Real-trade posters ignore any platforms in the request and use the serialized
            // ShareHelper.thirdPartyChannels list instead.
            val platformJson = FastJsonInstrumentation.toJSONString(ShareHelper.thirdPartyChannels)
            ImageShareFragment.start(activity, platformJson, base64)
            return
        }
        if (platforms != null) {
            // The platforms string is passed through unchanged as the channel list.
            ImageShareFragment.start(activity, platforms, base64)
        } else {
            //弹出默认样式
            val shareDialogFragment = ShareDialogFragment.create()
            shareDialogFragment.setCallback(ShareCallback(base64, activity))
            shareDialogFragment.show(manager, "base64share")
        }
    }

    /**
     * Holds the raw base64 string and the activity so decoding waits until the user picks a
     * target.
     */
    private class ShareCallback(private val base64: String, private val activity: Activity) :
        share.ShareCallback {
        /**
         * If decoding or saving fails, the null file ends the lambda early and no Hst share is
         * opened.
         */
        override fun onHstShare() {
            //先转化为文件, 再走Hst分享
            ShareBitmapUtil.transformBase64ToFile(base64, 10) { file: File? ->
                shareHstFile(
                    activity,
                    file ?: return@transformBase64ToFile
                )
            }
        }

        /**
         * 外部渠道, 得到bitmap之后再分享
         */
        override fun onShare(channel: ShareChannel?) {
            // Unlike the Hst path, a null bitmap from a failed decode is still passed on to
            // ShareManager.
            ShareBitmapUtil.transformBase64ToBitmap(base64, 10) { bitmap: Bitmap? ->
                shareBitmapToChannel(
                    activity,
                    channel,
                    bitmap
                )
            }
        }

        private fun shareHstFile(activity: Activity, file: File) {
            val info: ShareHstInfo = ShareHstInfo()
            info.file = file
            // The saved file's absolute path doubles as the image URL for the Hst share.
            info.imgUrl = file.absolutePath
            ProvidersFacade.getNavigator().openShare(activity, info)
        }

        private fun shareBitmapToChannel(activity: Activity, channel: ShareChannel?, bitmap: Bitmap?) {
            ShareManager.shareImage(activity, channel, bitmap)
        }
    }

}
