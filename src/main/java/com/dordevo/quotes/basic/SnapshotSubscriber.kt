/*
 * Contract for a push subscriber that reports received snapshots or errors to a single callback.
 */
package com.dordevo.quotes.basic

import com.dordevo.quote.model.SimpleSnapshotResp

interface SnapshotSubscriber {

    interface Callback {
        fun onReceive(data: SimpleSnapshotResp)
        fun onError()
    }

    fun setDataCallback(callback: Callback)
}
