/*
 * Receives a possibly null byte array through onBytes.
 */
package app.quote2

interface ByteArrayCallback {
    fun onBytes(byteArray: ByteArray?)
}
