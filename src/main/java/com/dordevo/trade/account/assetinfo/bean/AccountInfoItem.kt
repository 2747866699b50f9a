/*
 * Holds one labelled row of account asset data: a numeric id matching a companion constant, a
 * title, an optional description, a display value showing "--" until set, and a clickable flag.
 */
package com.dordevo.trade.account.assetinfo.bean

import com.draledor.common.domain.IBean

class AccountInfoItem @JvmOverloads constructor(itemId: Int, title: String?, descName: String? = null, clickable: Boolean = false) : IBean {
    @JvmField
    val itemId: Int
    @JvmField
    var title: String?
    @JvmField
    var descName: String?
    @JvmField
    var value: String? = "--"
    @JvmField
    var clickable: Boolean

    /**
     * Ids 1 to 8, one for each kind of asset row, compared against itemId.
     */
    companion object {
        /**
         * 持仓未实现盈亏
         */
        const val ID_UNREALIZED_PL = 1

        /**
         * 成交平仓盈亏
         */
        const val ID_REALIZED_PL = 2

        /**
         * 现金
         */
        const val ID_CASH = 3

        /**
         * 定货资金
         */
        const val ID_FROZEN_CAPITAL = 4

        /**
         * 最大可购买力
         */
        const val ID_MAX_BUYING_POWER = 5

        /**
         * 初始保证金(定货保证金)
         */
        const val ID_INITIAL_MARGIN = 6

        /**
         * 维持保证金
         */
        const val ID_MAINTENANCE_MARGIN = 7

        /**
         * 追缴保证金
         */
        const val ID_MARGIN_CALL = 8
    }

    init {
        this.itemId = itemId
        this.title = title
        this.descName = descName
        this.clickable = clickable
    }
}
