/*
 * Base type for every row in the bond market list. It meets StockBase with empty code, name and
 * status and a data type of -1, and it leaves the row type to subclasses. The companion constants
 * are the row type values that getItemType returns.
 */
package com.dordevo.trade.bond.market

import com.draledor.stock.db.StockBase
import com.draledor.stock.db.StockBaseUtil

abstract class BondFilterItem : StockBase, MultiItem {
    /**
     * 股票代码（指数、板块、债券皆为空）
     */
    override fun getStockCode(): String {
        return ""
    }

    /**
     * 股票名称（指数、板块、债券皆为空）
     */
    override fun getStockName(): String {
        return ""
    }

    /**
     * 股票状态（指数、板块、债券皆为空）
     */
    override fun getStockStatus(): String {
        return ""
    }

    /**
     * 最新时间
     */
    override fun getRealTime(): String? {
        // Real-time text and the delay flag both come from StockBaseUtil, which is given this row.
        return StockBaseUtil.resolveRealTime(this)
    }

    /**
     * 是否延时数据
     */
    override fun isDelayTime(): Boolean {
        return StockBaseUtil.isRealTimeAvailable(this)
    }

    /**
     * 数据类型
     */
    override fun getDataType(): Int {
        return -1
    }

    override abstract fun getItemType(): Int

    companion object {
        const val TYPE_LABEL: Int = 0
        const val TYPE_GRID_EXPONENT_BOND_ITEM: Int = 1
        const val TYPE_LINEAR_OPERATING_BOND_ITEM: Int = 2
        const val TYPE_LINEAR_ALL_BOND_ITEM: Int = 3
        const val TYPE_LINEAR_ALL_BOND_HEADER: Int = 4
        const val TYPE_LINEAR_ALL_BOND_EMPTY: Int = 5
    }
}
