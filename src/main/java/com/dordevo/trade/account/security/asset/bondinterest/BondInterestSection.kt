/*
 * Wraps either a text header row or a bond interest item, so one list can mix both kinds.
 */
package com.dordevo.trade.account.security.asset.bondinterest

import com.chad.library.adapter.base.entity.SectionEntity
import com.dordevo.trade.bond.account.BondInterestBean

class BondInterestSection : SectionEntity<BondInterestBean> {
    constructor(header: String) : super(true, header)

    constructor(bean: BondInterestBean) : super(bean)
}
