package app.crypto

/**
 * A single-method interface that signs content with a key and may throw.
 */
fun interface Signer {
    @Throws(Exception::class)
    fun sign(content: String?, key: String?): String?
}
