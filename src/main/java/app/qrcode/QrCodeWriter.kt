package app.qrcode

import android.graphics.Bitmap
import com.dordevo.share_business.utils.QrCodeUtil
import com.google.zxing.EncodeHintType

/**
 * The QR encoder the share code calls, handed on to the app's own QrCodeUtil (the project's QrWriter names
 * classes no file defines); the hints are QrCodeUtil's own defaults.
 */
object QrCodeWriter {

    @JvmStatic
    fun encodeAsBitmap(contents: String, width: Int, height: Int, hints: Map<EncodeHintType, *>?): Bitmap? =
        QrCodeUtil.createQRCodeBitmap(contents, width, height)
}
