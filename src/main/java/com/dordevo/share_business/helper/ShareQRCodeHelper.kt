package com.dordevo.share_business.helper

import android.graphics.Bitmap
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.dordevo.lib.basekit.utils.ResUtils
import com.dordevo.share_business.R
import com.dordevo.share_business.api.entity.ShareLinkEntity
import com.dordevo.share_business.utils.QrCodeUtil
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.tool.AppVariantUtil
import qrcode.EmptyQrCodeInfo
import qrcode.QrCodeInfo

/**
 * 二维码的帮助类
 */
object ShareQRCodeHelper {

    /**
     * 创建二维码图片
     * @param link String
     * @param qrSize Int
     * @param logoBitmap Bitmap?
     * @return Bitmap
     */
    private fun createQrBitmap(link: String, qrSize: Int = dpToPxInt(52), logoBitmap: Bitmap? = null): Bitmap? {
        return QrCodeUtil.createQRCodeBitmap(
            link, qrSize, qrSize, errorCorrection = ErrorCorrectionLevel.M, logoBitmap = logoBitmap
        )
    }

    /**
     * 创建二维码相关数据
     * @param shareCode String?
     * @param url String?
     * @param size Int 二维码大小
     * @return QrCodeInfo
     */
    fun createQRCodeData(
        shareCode: String? = null, url: String? = null, size: Int = dpToPxInt(52)
    ): QrCodeInfo {

        // This variant gets an empty info before any link lookup or QR bitmap is made.
        if (AppVariantUtil.isVariant100019()) {
            return EmptyQrCodeInfo()
        }

        // Lookup order is the given shareCode, then the "COMMON" entry. A null shareCode also goes
        // through the lookup.
        var entity: ShareLinkEntity? = ShareLinkHelper.findShareLink(shareCode)
        if (entity == null) {
            entity = ShareLinkHelper.findShareLink("COMMON")
        }

        //没有任何配置
        if (entity == null) {

            // With neither entry found, the QR encodes the download link and the caption is the
            // default download text.
            return QrCodeInfo(
                createQrBitmap(
                    ShareLinkHelper.getDownloadLink(),
                    size,
                    null
                ), ResUtils.getString(R.string.share_foot_common_text_download)
            )
        }

        // An entry without a linkUrl is swapped for "COMMON", which can itself be null. Hence
        // entity?.content below.
        if (entity.linkUrl.isNullOrEmpty()) {
            //链接为空的时候，需要通过COMMON 获取
            entity = ShareLinkHelper.findShareLink("COMMON")
        }

        return QrCodeInfo(
            createQrBitmap(
                ShareLinkHelper.getOneLink(url, entity),
                size,
                null
            ),
            entity?.content
        )
    }
}
