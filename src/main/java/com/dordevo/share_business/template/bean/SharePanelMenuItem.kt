/*
 * Panel item for one menu type, with two mutable flags, favorite added and blocked, that both
 * start false.
 */
package com.dordevo.share_business.template.bean

import com.draledor.stock.ui.share.entity.ShareMenuType

class SharePanelMenuItem(val menu: ShareMenuType) : SharePanelItem() {

    /**
     * 是否已经加入到自选库了
     */
    var hasAddFavorite = false

    /**
     * 是否已经被拉黑了
     */
    var hasPullBlack = false
}
