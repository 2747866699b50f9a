/*
 * Contract for a callback that receives the pieces of a composed request.
 */
package com.dordevo.stock.watchlist.callback

interface ComposeReqCallback {
    fun onDataStart(securityCodes: String?, mixReq: String?, type: String)
}
