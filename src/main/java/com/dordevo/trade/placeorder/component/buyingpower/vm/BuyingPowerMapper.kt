/*
 * Turns a max-available-asset response into tag-to-value pairs and maps the same tags to display
 * titles, either as fixed Chinese strings or as string resource ids. A screen looks up a value
 * from parsing by its tag and a label by that same tag, so the keys must match across all three
 * functions. The tag entrust_amount has a title in both title mappings but no entry from parsing.
 */
package com.dordevo.trade.placeorder.component.buyingpower.vm

import com.dordevo.trade.R
import com.dordevo.trade.placeorder.component.buyingpower.bean.MaxAvailableAssetBean

object BuyingPowerMapper {

    @JvmStatic
    fun parsing(amount: MaxAvailableAssetBean?, orderType: Int): Map<String, String?> {
        // A null amount still yields all 17 keys, each with a null value.
        return buildMap {
            put("enable_buy_max", amount?.longOpenAvailable) /*可买*/
            put("enable_sell_max", amount?.longCloseAvailable)  /*可卖*/
            put("available_capital", amount?.cashAvailableAmount) //现金可用资金
            put("cash_max_buy", amount?.cashAvailableToOpen) /*现金可买*/
            put("enable_margin_balance", amount?.marginAvailableAmount) /*可用保证金*/
            put("enable_margin_buy_amount", amount?.marginAvailableToOpen) /*保证金可买*/
            put("short_selling_pool", amount?.shortOpenPool) /*沽空池*/
            put("available_Short_selling", amount?.shortBuyPower) /*沽空购买力*/
            put("position_status", amount?.positionStatus) //持仓情况
            put("short_sale", amount?.shortOpenAvailable)  /*可沽空*/
            put("short_position", amount?.shortCloseAvailable) /*可平仓*/
            put("enable_buy_max_power", amount?.cashAndMarginAvailableAmount) /*最大购买力*/
            // The odd-lot keys read the same long open and close fields as enable_buy_max and
            // enable_sell_max, so they always carry identical values.
            put("enable_buy_max_odd", amount?.longOpenAvailable) /*碎股可买*/
            put("enable_sell_max_odd", amount?.longCloseAvailable) /*碎股可卖*/
            put("combo_consumed_power", amount?.consumedAvailableAmount)    // 组合消耗购买力
            // This reads the same field as enable_buy_max_power, so the two keys carry the same
            // value under different titles.
            put("combo_max_power", amount?.cashAndMarginAvailableAmount)    // 组合最大购买力
            put("combo_closeable", amount?.maxSellAvailable ?: null)        // 组合最大可平仓
        }
    }

    @JvmStatic
    fun titleForCNChinese(tag: String): String {
        // Tags not listed here, such as the two margin keys and position_status, give an empty
        // string rather than null.
        return when (tag) {
            "available_capital" -> "现金可用"
            "enable_buy_max_power" -> "最大购买力"
            "enable_buy_max" -> "最大可买"
            "enable_sell_max" -> "最大可卖"
            "cash_max_buy" -> "现金可买"
            "short_selling_pool" -> "沽空池"
            "available_Short_selling" -> "沽空购买力"
            "short_sale" -> "可沽空"
            "short_position" -> "可平仓"
            "enable_buy_max_odd" -> "碎股可买"
            "enable_sell_max_odd" -> "碎股可卖"
            "entrust_amount" -> "委托金额"
            "combo_consumed_power" -> "消耗购买力"
            "combo_max_power" -> "最大购买力"
            "combo_closeable" -> "可平仓"
            else -> ""
        }
    }

    @JvmStatic
    fun titleMapping(): HashMap<String, Int> {
        // A new map is built on each call and holds 15 tags; the margin keys and position_status
        // have no resource here, so a lookup for them returns null.
        val hash = HashMap<String, Int>()
        hash.put("entrust_amount", R.string.ts_entrust_amount)
        hash.put("available_capital", R.string.ts_available_capital)
        hash.put("enable_buy_max_power", R.string.ts_max_enable_buy)
        hash.put("enable_buy_max", R.string.ts_can_buy)
        hash.put("enable_sell_max", R.string.ts_can_sell)
        hash.put("cash_max_buy", R.string.ts_cash_max_buy)
        hash.put("short_selling_pool", R.string.ts_short_selling_pool)
        hash.put("available_Short_selling", R.string.ts_available_short_selling)
        hash.put("short_sale", R.string.ts_short_sale)
        hash.put("short_position", R.string.ts_short_position)
        hash.put("enable_buy_max_odd", R.string.ts_odd_lot_buy)
        hash.put("enable_sell_max_odd", R.string.ts_odd_lot_sell)

        hash.put("combo_consumed_power", R.string.trade_app_18_1)    // 消耗购买力
        hash.put("combo_max_power", R.string.trade_app_18_2)        // 最大购买力
        hash.put("combo_closeable", R.string.trade_app_18_3)        // 可平仓

        return hash
    }
}
