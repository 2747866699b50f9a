/*
 * Mutable, serializable bean pairing a numeric item type with name and value text.
 */
package com.dordevo.trade.account.assetinfo.bean

import com.draledor.common.domain.IBean
import java.io.Serializable

class FreezeItem : IBean, Serializable {
    var itemType: Int = 0
    var itemName: String = ""
    var itemValue: String = ""
}
