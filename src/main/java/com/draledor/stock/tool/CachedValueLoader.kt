package com.draledor.stock.tool

/**
 * The unread count the title bars' message badges show, kept for the session and reset on logout
 * (LoginHelper.logout). Nothing in this program requests the count, so it stays 0 until a caller
 * sets it.
 */
object CachedValueLoader {
    private var value = 0

    fun fetchValue(callback: (Int) -> Unit) {
        callback(value)
    }

    @JvmStatic
    fun reset() {
        value = 0
    }
}
