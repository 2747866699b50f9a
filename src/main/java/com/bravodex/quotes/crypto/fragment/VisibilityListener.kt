/*
 * Lets a holder tell a list whether the user can see it.
 */
package com.bravodex.quotes.crypto.fragment

interface VisibilityListener {

    fun setUserVisible(visible: Boolean)
}
