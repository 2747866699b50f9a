/*
 * Wraps one row of a sectioned bond list: header rows carry a currency code as header text plus an
 * amount, item rows carry one position model.
 */
package com.dordevo.trade.account.security.asset.positions.bond

import com.chad.library.adapter.base.entity.SectionEntity
import com.hs.kmp.trade.account.securityaccount.presentation.asset.uimodel.BondPositionUiModel

class BondPositionSection : SectionEntity<BondPositionUiModel> {
    var currencyAmount: String = ""
    constructor(header: String, currencyAmount: String = "") : super(true, header) {
        this.currencyAmount = currencyAmount
    }

    constructor(bondPosition: BondPositionUiModel) : super(bondPosition)
}
