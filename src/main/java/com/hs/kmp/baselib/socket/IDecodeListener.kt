/*
 * Decodes a message from buffered bytes; a null result adds nothing to the pipeline.
 */
package com.hs.kmp.baselib.socket

import java.io.IOException

interface IDecodeListener {
    @Throws(IOException::class)
    fun decode(byteBuf: ByteBuf): Any?
}
