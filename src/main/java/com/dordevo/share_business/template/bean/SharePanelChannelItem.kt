/*
 * Panel item that carries one share channel plus the inherited icon and text.
 */
package com.dordevo.share_business.template.bean

import com.draledor.stock.ui.share.entity.ShareChannel

class SharePanelChannelItem(val channel: ShareChannel) : SharePanelItem()
