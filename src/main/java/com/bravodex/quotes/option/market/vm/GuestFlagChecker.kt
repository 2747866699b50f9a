/*
 * Returns true only for a guest whose initialization flag is still false.
 */
package com.bravodex.quotes.option.market.vm

object GuestFlagChecker {
    fun isGuestUninitialized(isGuest: Boolean, initialized: Boolean): Boolean {
        return isGuest && !initialized
    }
}
