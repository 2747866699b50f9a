/*
 * Plain IBean whose fields are all non-null strings that default to empty.
 */
package com.dordevo.trade.placeorder.entrust.bean

import com.draledor.common.domain.IBean

class USIPOListBean:IBean {
    var share: String =""

    var listingDate: String =""

    /**
     * Stored as text, so parse it before comparing it with highPrice.
     */
    var lowPrice: String =""

    var name: String =""

    var highPrice: String =""

    var securityCode: String =""

    var finacingAmount: String =""

    var timeNode: String =""

}
