/*
 * Implementers must supply the two "2" methods; the other two default to RefreshCallbacks helpers.
 */
package com.dordevo.pla.callback

import app.pla.callbacks.RefreshCallbacks

interface RefreshCallback {
    fun analysisStateChanged2()
    fun emptyUI2()
    fun analysisStateChanged() { RefreshCallbacks.attachRefreshDefault(this) }
    fun emptyUI() { RefreshCallbacks.detachRefreshDefault(this) }
}
