/*
 * Pure Kotlin SHA-1. getDigestOfBytes resets the running hash and pads the message to whole
 * 64-byte blocks. It then loads each block's sixteen words into the shared schedule and runs
 * processBlock to fold them into hashState, and finally writes the five state words out as 20
 * big-endian bytes. hashState and schedule are instance fields written by every digest call, so
 * one instance must finish a call before the next starts. getDigestOfString gives a lowercase hex
 * form of the same digest.
 */
package com.hs.kmp.baselib.net.signature

// 純 Kotlin 的 SHA1 實作
internal class SHA1 {
    /**
     * Standard SHA-1 starting values. computeHash copies them into hashState, so the constants
     * themselves are never modified.
     */
    private val initialHash: IntArray =
        intArrayOf(0x67452301, 0xefcdab89.toInt(), 0x98badcfe.toInt(), 0x10325476, 0xc3d2e1f0.toInt())
    private var hashState: IntArray = IntArray(5)
    /**
     * Message schedule: computeHash fills words 0-15 for each block and processBlock derives words
     * 16-79.
     */
    private val schedule: IntArray = IntArray(80)

    companion object {

        private fun encodeBytes(bytearray: ByteArray): String {
            var strbuf = ""
            for (i in bytearray.indices) {
                strbuf += byteToHex(bytearray[i])
            }
            return strbuf
        }

        private fun byteToHex(ib: Byte): String {
            val charray = charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f')
            // Masking with 0xF0 and 0x0F cancels the sign extension of negative bytes. For 0xAB
            // the high index is 10 and the low index is 11, giving "ab".
            val hexChars = charArrayOf(charray[(0x00F0 and ib.toInt()) ushr 4], charray[0x000F and ib.toInt()])
            return hexChars.concatToString()
        }
    }

    /**
     * Appends 0x80, zero bytes and the 64-bit bit length so the total is a multiple of 64. For 3
     * bytes there are 52 zeros, and 3+1+52+8 = 64. At exactly 56 bytes the length no longer fits,
     * so 63 zeros give 128. For 60 bytes, 59 zeros also give 128.
     */
    private fun padMessage(bytedata: ByteArray): ByteArray {
        val messageLength = bytedata.size.toLong()
        val paddingLength: Long
        val totalLength: Long

        if (messageLength % 64 < 56) {
            paddingLength = 55 - (messageLength % 64)
            totalLength = messageLength - (messageLength % 64) + 64
        } else if (messageLength % 64 == 56L) {
            paddingLength = 63
            totalLength = messageLength + 72
        } else {
            paddingLength = 119 - (messageLength % 64)
            totalLength = messageLength + 64 - (messageLength % 64) + 64
        }

        val paddedMessage = bytedata.copyInto(ByteArray(totalLength.toInt()))

        var padIndex = messageLength.toInt()
        paddedMessage[padIndex++] = 0x80.toByte()

        for (i in 0 until paddingLength) {
            paddedMessage[padIndex++] = 0
        }

        // The length is in bits, written big-endian into the last eight bytes.
        val messageLengthBits = messageLength * 8
        paddedMessage[padIndex++] = (messageLengthBits shr 56).toByte()
        paddedMessage[padIndex++] = (messageLengthBits shr 48 and 0xFF).toByte()
        paddedMessage[padIndex++] = (messageLengthBits shr 40 and 0xFF).toByte()
        paddedMessage[padIndex++] = (messageLengthBits shr 32 and 0xFF).toByte()
        paddedMessage[padIndex++] = (messageLengthBits shr 24 and 0xFF).toByte()
        paddedMessage[padIndex++] = (messageLengthBits shr 16 and 0xFF).toByte()
        paddedMessage[padIndex++] = (messageLengthBits shr 8 and 0xFF).toByte()
        paddedMessage[padIndex] = (messageLengthBits and 0xFF).toByte()

        return paddedMessage
    }

    /**
     * Each byte is masked to 0-255 before shifting; otherwise a negative byte would set all the
     * higher bits of the word.
     */
    private fun readBigEndianInt(bytedata: ByteArray, position: Int): Int {
        return ((0x000000FF and bytedata[position].toInt()) shl 24) or
                ((0x000000FF and bytedata[position + 1].toInt()) shl 16) or
                ((0x000000FF and bytedata[position + 2].toInt()) shl 8) or
                (0x000000FF and bytedata[position + 3].toInt())
    }

    /**
     * Expects schedule[0..15] to hold the current block. It expands the schedule and runs four
     * 20-step rounds, each with its own function and constant. It then adds the result into
     * hashState and zeroes schedule.
     */
    private fun processBlock() {
        for (i in 16..79) {
            schedule[i] = rotateLeft(schedule[i - 3] xor schedule[i - 8] xor schedule[i - 14] xor schedule[i - 16], 1)
        }

        val workingHash = IntArray(5)
        for (i in 0..4) {
            workingHash[i] = hashState[i]
        }

        for (i in 0..19) {
            val temp = (rotateLeft(workingHash[0], 5) + choose(workingHash[1], workingHash[2], workingHash[3])
                    + workingHash[4] + schedule[i] + 0x5a827999.toInt())
            workingHash[4] = workingHash[3]
            workingHash[3] = workingHash[2]
            workingHash[2] = rotateLeft(workingHash[1], 30)
            workingHash[1] = workingHash[0]
            workingHash[0] = temp
        }

        for (i in 20..39) {
            val temp = (rotateLeft(workingHash[0], 5) + parity(workingHash[1], workingHash[2], workingHash[3])
                    + workingHash[4] + schedule[i] + 0x6ed9eba1)
            workingHash[4] = workingHash[3]
            workingHash[3] = workingHash[2]
            workingHash[2] = rotateLeft(workingHash[1], 30)
            workingHash[1] = workingHash[0]
            workingHash[0] = temp
        }

        for (i in 40..59) {
            val temp = (rotateLeft(workingHash[0], 5) + majority(workingHash[1], workingHash[2], workingHash[3])
                    + workingHash[4] + schedule[i] + 0x8f1bbcdc.toInt())
            workingHash[4] = workingHash[3]
            workingHash[3] = workingHash[2]
            workingHash[2] = rotateLeft(workingHash[1], 30)
            workingHash[1] = workingHash[0]
            workingHash[0] = temp
        }

        for (i in 60..79) {
            val temp = (rotateLeft(workingHash[0], 5) + parity(workingHash[1], workingHash[2], workingHash[3])
                    + workingHash[4] + schedule[i] + 0xca62c1d6.toInt())
            workingHash[4] = workingHash[3]
            workingHash[3] = workingHash[2]
            workingHash[2] = rotateLeft(workingHash[1], 30)
            workingHash[1] = workingHash[0]
            workingHash[0] = temp
        }

        for (i in 0..4) {
            hashState[i] += workingHash[i]
        }

        schedule.fill(0)
    }

    /**
     * Each bit of x selects the bit from y when set and the bit from z when clear.
     */
    private fun choose(x: Int, y: Int, z: Int): Int {
        return x and y or (x.inv() and z)
    }

    private fun parity(x: Int, y: Int, z: Int): Int {
        return x xor y xor z
    }

    /**
     * Each result bit is set when at least two of the three input bits are set.
     */
    private fun majority(x: Int, y: Int, z: Int): Int {
        return x and y or (x and z) or (y and z)
    }

    private fun rotateLeft(x: Int, y: Int): Int {
        return x shl y or (x ushr (32 - y))
    }

    /**
     * toByte keeps the low eight bits, so no masking is needed after the unsigned shifts.
     */
    private fun writeBigEndianInt(intValue: Int, byteData: ByteArray, position: Int) {
        byteData[position] = (intValue ushr 24).toByte()
        byteData[position + 1] = (intValue ushr 16).toByte()
        byteData[position + 2] = (intValue ushr 8).toByte()
        byteData[position + 3] = intValue.toByte()
    }

    private fun computeHash(bytedata: ByteArray): Int {
        // Restarting from a copy of the initial values lets one instance hash several messages in
        // turn.
        hashState = initialHash.copyOfRange(0, initialHash.size)

        val paddedMessage = padMessage(bytedata)
        val blockCount = paddedMessage.size / 64

        for (i in 0 until blockCount) {
            for (wordIndex in 0..15) {
                schedule[wordIndex] = readBigEndianInt(paddedMessage, i * 64 + wordIndex * 4)
            }
            processBlock()
        }

        // The returned 20 is the digest length in bytes; getDigestOfBytes ignores it and reads
        // hashState instead.
        return 20
    }

    fun getDigestOfBytes(byteData: ByteArray): ByteArray {
        computeHash(byteData)
        val digest = ByteArray(20)
        for (i in hashState.indices) {
            writeBigEndianInt(hashState[i], digest, i * 4)
        }
        return digest
    }

    /**
     * Returns 40 lowercase hex characters, two per digest byte.
     */
    fun getDigestOfString(byteData: ByteArray): String {
        return encodeBytes(getDigestOfBytes(byteData))
    }
}
