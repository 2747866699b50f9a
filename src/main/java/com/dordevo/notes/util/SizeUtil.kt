/*
 * Counts how many bytes a string takes in GBK or UTF-8. The count is used as a length measure, and
 * a null text counts as 0.
 */
package com.dordevo.notes.util

import java.io.UnsupportedEncodingException

object SizeUtil {
    @JvmStatic
    fun lengthByGBK(text: String?): Int {
        // For example, "a中" counts 3 bytes in GBK and 4 in UTF-8.
        return lengthInCharset(text, "GBK")
    }

    private fun lengthInCharset(text: String?, charsetName: String): Int {
        if (text == null) return 0

        var bs: ByteArray = ByteArray(0)
        try {
            bs = text.toByteArray(charset(charsetName))
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        return bs.size
    }

    @JvmStatic
    fun lengthByUTF8(text: String): Int {
        return lengthInCharset(text, "UTF-8")
    }
}
