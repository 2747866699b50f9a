/*
 * Decodes a hex constant once at load; every read returns that same ByteString.
 */
package app.net2

import okio.ByteString
import okio.ByteString.Companion.decodeHex

private val MARKER_BYTES = "000000ffff".decodeHex()

val markerBytes: ByteString
    get() = MARKER_BYTES
