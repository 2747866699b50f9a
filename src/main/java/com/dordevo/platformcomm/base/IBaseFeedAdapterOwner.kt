/*
 * Contract for an owner that takes GIOEvent objects through gio and handles onPauseVideos.
 */
package com.dordevo.platformcomm.base

interface IBaseFeedAdapterOwner {

    fun gio(gioBean: GIOEvent)


    fun onPauseVideos()
}
