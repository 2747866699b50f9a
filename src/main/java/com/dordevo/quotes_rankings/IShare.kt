/*
 * Callback contract for sharing, which receives the title to share.
 */
package com.dordevo.quotes_rankings

interface IShare{
    fun onShare(title:String)
}
