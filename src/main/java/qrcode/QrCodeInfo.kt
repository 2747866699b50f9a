/*
 * Holds a QR code bitmap and its content string, both nullable and read-only.
 */
package qrcode

import android.graphics.Bitmap

open class QrCodeInfo(val bitmap: Bitmap?, val content: String?)
