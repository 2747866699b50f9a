/*
 * Holds one grid cell; type 0 is the default, and placeholder() gives type 0 with no name.
 */
package com.dordevo.post.emoji

data class EmojiCell(val type: Int, val name: String?) {

    constructor(name: String?) : this(0, name)


    companion object {
        @JvmStatic
        fun placeholder(): EmojiCell {
            return EmojiCell(name = null)
        }
    }
}
