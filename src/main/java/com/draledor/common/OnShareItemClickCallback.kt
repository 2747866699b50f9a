/*
 * Listener for a tap on one share channel in a share list.
 */
package com.draledor.common

import com.draledor.stock.ui.share.entity.ShareChannel

interface OnShareItemClickCallback {
    fun onItemClick(channel: ShareChannel)
}
