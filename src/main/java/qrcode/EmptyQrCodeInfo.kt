/*
 * A QR code info object whose bitmap and content are both null.
 */
package qrcode

class EmptyQrCodeInfo : QrCodeInfo(null, null)
