/*
 * Builds an invite link from the H5 share URL, with the user's promo code and channel added as
 * query parameters, then renders the link as a square QR bitmap.
 */
package app.share

import android.graphics.Bitmap
import android.net.Uri
import app.qrcode.QrCodeWriter
import com.draledor.stock.bean.UserExtInfoBean
import com.draledor.stock.config.getH5Url

object QrCodeShare {

    @JvmStatic
    fun createInviteQrCode(
        data: UserExtInfoBean?,
        channelID: String?,
        qrSize: Int
    ): Bitmap? {
        // Null data returns null before any URL is built.
        data ?: return null
        val uri = Uri.parse(getH5Url("appShareUrl"))
            .buildUpon()
            .apply {
                appendQueryParameter("invite", data.promoCode)
                appendQueryParameter("invite_cnl", channelID)
            }.build()
            .toString()
        // qrSize is used as both the width and the height.
        return QrCodeWriter.encodeAsBitmap(uri, qrSize, qrSize, null)

    }

}
