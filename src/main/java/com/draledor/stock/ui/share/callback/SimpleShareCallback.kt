package com.draledor.stock.ui.share.callback

import com.draledor.stock.ui.share.entity.ShareChannel
import share.ShareCallback

/**
 * Both callbacks throw NotImplementedError unless overridden, so subclasses must override each one
 * they can receive.
 */
open class SimpleShareCallback : ShareCallback {
    override fun onHstShare() {
        TODO("Not yet implemented")
    }

    override fun onShare(channel: ShareChannel) {
        TODO("Not yet implemented")
    }

}
