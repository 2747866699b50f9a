/*
 * Callback named gio that receives a single result string.
 */
package com.dordevo.live

interface ILiveShareGIO {
    fun gio(result: String)
}
