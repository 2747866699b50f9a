/*
 * Holds per-market account-opening states, each an AccountBean of overall, HKD and USD apply
 * statuses, plus bond-trading flags and a fund account list string.
 */
package com.dordevo.trade.openaccount.bean

import com.draledor.common.domain.BaseBean
import com.draledor.common.domain.IBean
import kotlin.jvm.JvmField

class AccountStatusBean : IBean {

    /**
     *  开户审核状态，1--已开户
     */
    var acHK: AccountBean? = null
    var acUS: AccountBean? = null
    var acFund: AccountBean? = null

    var acAqumon: AccountBean? = null
    var acCrypto: AccountBean? = null
    var acVT: AccountBean? = null

    var allMarketFundAccountList: String? = null
    @JvmField
    var flags: FlagsBean? = null

    /**
     * Inner classes, so an instance needs an enclosing AccountStatusBean; JvmField exposes the
     * flags as plain Java fields.
     */
    inner class FlagsBean : BaseBean() {
        /**
         *  开通债券交易权限
         */
        @JvmField
        var AC_OPENED_BOND = 0

        @JvmField
        var AC_OPENED_BOND_HKD = 0
        @JvmField
        var AC_OPENED_BOND_USD = 0
    }

    inner class AccountBean : IBean {
        var acApplyStatus = 0

        var acApplyStatusOfHKD = 0

        var acApplyStatusOfUSD = 0

    }
}
